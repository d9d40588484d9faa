/*
 * Stand-in for JCarnac2D's cgAbstractRectangularImage: an image shape whose
 * anchor is always its left-bottom corner in model units (alignment 2, origin
 * and size in model space). The java.awt.Image argument is not kept: the
 * JSeismic subclass draws its own bitmap.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.Image;

public abstract class cgAbstractRectangularImage extends cgAnchoredShape {

	public cgAbstractRectangularImage(double x, double y, double w, double h, Image image,
			boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
		super(x, y, w, h, 0f, 2, orgInDeviceSpace, sizeInDeviceSpace);
	}
}
