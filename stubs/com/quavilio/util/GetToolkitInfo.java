/*
 * Stand-in for the maker's com.quavilio.util.GetToolkitInfo, not in this tree:
 * the screen resolution and size from the AWT toolkit, headless-safe.
 */
package com.quavilio.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public final class GetToolkitInfo {

	/** Resolution used when there is no screen (headless). */
	private static final int DEFAULT_DPI = 96;

	/** The screen resolution in dots per inch. */
	public static int getScreenResolution() {
		if (GraphicsEnvironment.isHeadless())
			return DEFAULT_DPI;
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/** The screen size in pixels, or null when there is no screen. */
	public static Dimension getScreenSize() {
		if (GraphicsEnvironment.isHeadless())
			return null;
		return Toolkit.getDefaultToolkit().getScreenSize();
	}
}
