/*
 * Stand-in for JCarnac2D's cgTransformation: an AffineTransform from model to
 * device coordinates, with the rectangle helpers JSeismic calls.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

public class cgTransformation extends AffineTransform {

	/** The identity. */
	public cgTransformation() {
		super();
	}

	/** The six entries in the order of AffineTransform(double[]). */
	public cgTransformation(double[] flatmatrix) {
		super(flatmatrix);
	}

	public cgTransformation(cgTransformation other) {
		super(other);
	}

	/**
	 * The transformation that maps the rectangle src onto the rectangle dst;
	 * the signs of the extents are kept, so a negative extent flips that axis.
	 * The two flags are false everywhere JSeismic calls this; they are not used here.
	 */
	public cgTransformation(cgRect src, cgRect dst, boolean flag1, boolean flag2) {
		double sx = dst.width / src.width;
		double sy = dst.height / src.height;
		setTransform(sx, 0, 0, sy, dst.x - sx * src.x, dst.y - sy * src.y);
	}

	/** The normalised bounding box of the rectangle r once transformed. */
	public cgRect transformRect(cgRect r) {
		double[] p = corners(r);
		transform(p, 0, p, 0, 4);
		return bounds(p);
	}

	/**
	 * The normalised bounding box of the device rectangle r mapped back to the model.
	 * @throws IllegalStateException when the transformation cannot be inverted.
	 */
	public cgRect inverseTransform(cgRect r) {
		cgRect dst = new cgRect();
		try {
			inverseTransformRect(r, dst);
		} catch (NoninvertibleTransformException e) {
			throw new IllegalStateException(e);
		}
		return dst;
	}

	/** Sets dst to the normalised bounding box of src mapped back to the model. */
	public void inverseTransformRect(cgRect src, cgRect dst) throws NoninvertibleTransformException {
		double[] p = corners(src);
		inverseTransform(p, 0, p, 0, 4);
		dst.setRect(bounds(p));
	}

	/** An independent copy of the same class. */
	public cgTransformation cloneTransformation() {
		return (cgTransformation) clone();
	}

	private static double[] corners(cgRect r) {
		return new double[] { r.getLeft(), r.getBottom(), r.getRight(), r.getBottom(),
				r.getLeft(), r.getTop(), r.getRight(), r.getTop() };
	}

	private static cgRect bounds(double[] p) {
		double x1 = Math.min(Math.min(p[0], p[2]), Math.min(p[4], p[6]));
		double y1 = Math.min(Math.min(p[1], p[3]), Math.min(p[5], p[7]));
		double x2 = Math.max(Math.max(p[0], p[2]), Math.max(p[4], p[6]));
		double y2 = Math.max(Math.max(p[1], p[3]), Math.max(p[5], p[7]));
		return new cgRect(x1, y1, x2, y2);
	}
}
