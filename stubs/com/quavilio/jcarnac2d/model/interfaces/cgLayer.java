/*
 * Stand-in for JCarnac2D's cgLayer: one layer of a model.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

public interface cgLayer {

	void render(cgModelRenderer r, cgRect bbox);
}
