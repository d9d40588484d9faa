/*
 * Stand-in for JCarnac2D's JCarnac facade: the library-wide rendering hints,
 * one shared map (empty at start) that applications may fill.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.RenderingHints;

public final class JCarnac {

	private static final RenderingHints _hints = new RenderingHints(null);

	private JCarnac() {
	}

	/** The rendering hints used by the library; never null. */
	public static RenderingHints getRenderingHints() {
		return _hints;
	}
}
