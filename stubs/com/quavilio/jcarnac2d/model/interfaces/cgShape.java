/*
 * Stand-in for JCarnac2D's cgShape: a shape of a model that draws itself
 * through a cgShapeRenderer.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgShape {

	/**
	 * Draws the shape.
	 * @param r the renderer.
	 * @param modelBox the visible region, in model coordinates.
	 */
	void render(cgShapeRenderer r, cgRect modelBox);

	/** The bounding box of the shape, in model coordinates; may be null. */
	cgRect getBoundingBox(cgTransformation tr);

	/** True when the geometry of the shape is already in device units. */
	boolean isFixedSize();
}
