/*
 * Stand-in for JCarnac2D's cgRect (com.quavilio.jcarnac2d.util), which is not
 * in this tree: a Rectangle2D.Double with the corner constructor and the
 * left/right/bottom/top accessors that JSeismic calls.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class cgRect extends Rectangle2D.Double {

	public cgRect() {
		super();
	}

	/** Corner form: (x1, y1) and (x2, y2); the extents keep their sign. */
	public cgRect(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2 - x1, y2 - y1);
	}

	public cgRect(cgRect r) {
		super(r.x, r.y, r.width, r.height);
	}

	public cgRect(Rectangle r) {
		super(r.x, r.y, r.width, r.height);
	}

	public double getLeft() {
		return x;
	}

	public double getRight() {
		return x + width;
	}

	public double getBottom() {
		return y;
	}

	public double getTop() {
		return y + height;
	}

	/** The overlap of both rectangles, or null when they do not overlap. */
	public cgRect intersection(cgRect r) {
		double x1 = Math.max(getMinX(), r.getMinX());
		double y1 = Math.max(getMinY(), r.getMinY());
		double x2 = Math.min(getMaxX(), r.getMaxX());
		double y2 = Math.min(getMaxY(), r.getMaxY());
		if (x2 < x1 || y2 < y1)
			return null;
		return new cgRect(x1, y1, x2, y2);
	}

	public cgRect union(cgRect r) {
		return new cgRect(Math.min(getMinX(), r.getMinX()), Math.min(getMinY(), r.getMinY()),
				Math.max(getMaxX(), r.getMaxX()), Math.max(getMaxY(), r.getMaxY()));
	}
}
