/*
 * Stand-in for JCarnac2D's cgViewDelegate: the view state of a carnac view, that is its
 * model-to-device transformation, its limits (the device size of the whole content) and its
 * view position (the top-left of the visible window in that content).
 */
package com.quavilio.jcarnac2d.view.delegate;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Point;

public class cgViewDelegate {

	private cgTransformation _transformation;
	private final Dimension _limits = new Dimension();
	private final Point _viewPosition = new Point();

	public cgTransformation getTransformation() {
		return _transformation;
	}

	public void setTransformation(cgTransformation tr) {
		_transformation = tr;
	}

	/** @return a copy of the limits */
	public Dimension getLimits() {
		return new Dimension(_limits);
	}

	public void setLimits(int w, int h) {
		_limits.setSize(w, h);
	}

	/** @return a copy of the view position */
	public Point getViewPosition() {
		return new Point(_viewPosition);
	}

	public void setViewPosition(int x, int y) {
		_viewPosition.setLocation(x, y);
	}
}
