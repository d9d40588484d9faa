/*
 * Stand-in for JCarnac2D's cgGridRenderer: draws the lines of one direction
 * of a cgGridShape at the positions of a tick generator.
 */
package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.util.axes.TickGenerator;

public interface cgGridRenderer {

	/**
	 * Draws the grid lines across bbox (model coordinates) that fall in modelBox.
	 * @param horizontal true for horizontal lines, at the generator's y positions;
	 *        false for vertical lines, at its x positions.
	 */
	void render(cgShapeRenderer r, cgRect modelBox, cgRect bbox, TickGenerator tg, boolean horizontal);

	/** The attribute of the lines; its model is invalidated when the grid changes. */
	cgGraphicAttribute getAttribute();
}
