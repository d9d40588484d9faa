/*
 * Stand-in for JCarnac2D's cgModelEventListener: listens to a cgModel.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgModelEventListener extends EventListener {

	void modelInvalidated(cgModelEvent e);
}
