/*
 * Stand-in for JCarnac2D's cgScrollableComponent: a view whose content is larger than its
 * window, and which a plot follows with its scrollbars.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Dimension;
import java.awt.Point;

public interface cgScrollableComponent {

	/** The whole scrollable size in device pixels (the scrollbar maximum). */
	Dimension getScrollableAmount();

	/** The size of the visible window (the scrollbar visible amount). */
	Dimension getVisibleAmount();

	/** The top-left of the visible window in scrollable device space. */
	Point getViewPosition();
}
