/*
 * Stand-in for JCarnac2D's cgScaleMethods: where the view position goes when a view zooms.
 */
package com.quavilio.jcarnac2d.view.internal;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

public class cgScaleMethods {

	/**
	 * Moves viewPos for a zoom by the relative factors xScale, yScale. With addViewPos, (x, y) is a
	 * point of the visible window that keeps its content; otherwise (x, y) is a content point that
	 * becomes the new top-left. The result is kept inside the limits.
	 */
	public static void calculateViewPositionInDeviceSpace(int x, int y, double xScale, double yScale,
			Component view, Dimension limits, Point viewPos, boolean addViewPos) {
		if (addViewPos)
			viewPos.setLocation((viewPos.x + x) * xScale - x, (viewPos.y + y) * yScale - y);
		else
			viewPos.setLocation(x * xScale, y * yScale);
		clamp(view, limits, viewPos);
	}

	/**
	 * Centres the visible window of view on the model point (x, y), mapped by tr, kept inside the limits.
	 */
	public static void calculateViewPositionInModelSpace(double x, double y, Component view,
			Dimension limits, cgTransformation tr, Point viewPos) {
		Point2D p = tr.transform(new Point2D.Double(x, y), null);
		viewPos.setLocation(p.getX() - view.getWidth() / 2.0, p.getY() - view.getHeight() / 2.0);
		clamp(view, limits, viewPos);
	}

	private static void clamp(Component view, Dimension limits, Point vp) {
		vp.x = Math.max(0, Math.min(vp.x, Math.max(0, limits.width - view.getWidth())));
		vp.y = Math.max(0, Math.min(vp.y, Math.max(0, limits.height - view.getHeight())));
	}
}
