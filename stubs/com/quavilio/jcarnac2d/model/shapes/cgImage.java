/*
 * Stand-in for JCarnac2D's cgImage: an anchored image shape (left-bottom
 * aligned). The JSeismic images draw their own bitmaps, so the java.awt.Image
 * argument of the constructor is not kept.
 */
package com.quavilio.jcarnac2d.model.shapes;

import java.awt.Image;

public abstract class cgImage extends cgAnchoredShape {

	public cgImage(double x, double y, double w, double h, Image image,
			boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
		super(x, y, w, h, 0f, 2, orgInDeviceSpace, sizeInDeviceSpace);
	}
}
