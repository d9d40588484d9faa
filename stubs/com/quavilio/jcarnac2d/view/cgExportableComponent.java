/*
 * Stand-in for JCarnac2D's cgExportableComponent: a component that takes a rectangle in an
 * exported picture or printed page.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface cgExportableComponent {

	/** Sets the rectangle the component occupies in the exported picture; null means the export size at the origin. */
	void setExportBounds(Rectangle r);

	/** The size the component wants in an export. */
	Dimension getExportSize();
}
