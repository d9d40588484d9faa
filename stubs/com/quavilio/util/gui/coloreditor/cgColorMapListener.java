/*
 * Stand-in for the utility library's cgColorMapListener: told when a cgColorMap changes.
 */
package com.quavilio.util.gui.coloreditor;

import java.util.EventListener;
import java.util.EventObject;

public interface cgColorMapListener extends EventListener {

	void colorMapUpdated(cgColorMapEvent e);

	/** A change of a colour map; the source is the map (nothing in JSeismic reads the id). */
	public static class cgColorMapEvent extends EventObject {

		public cgColorMapEvent(Object source, int id) {
			super(source);
		}
	}
}
