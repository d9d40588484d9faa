/*
 * Stand-in for JCarnac2D's cgAxisThumbView: an axis view that can also show,
 * over the axis, a thumb for the visible part of the main view (hidden until
 * the plot enables it); a manipulator lets the user drag the thumb, like the
 * thumb of a scroll bar.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Graphics;

public class cgAxisThumbView extends cgAxisView {

	private cgAxisThumbViewShape _thumb;
	private cgBaseAxisThumbViewManipulator _manipulator;

	/**
	 * @param orientation 1 above the data, 2 below, 3 left, 4 right.
	 */
	public cgAxisThumbView(int orientation, double min, double max, TickGenerator tg, cgAxisRenderer ar) {
		super(orientation, min, max, tg, ar);
		_thumb = new cgAxisThumbViewShape(this, orientation <= 2);
	}

	public cgAxisThumbViewShape getAxisThumbViewShape() {
		return _thumb;
	}

	/** Sets the manipulator that gets the mouse events of this view. */
	public void setManipulator(cgBaseAxisThumbViewManipulator mp) {
		if (_manipulator != null) {
			removeMouseListener(_manipulator);
			removeMouseMotionListener(_manipulator);
		}
		_manipulator = mp;
		addMouseListener(mp);
		addMouseMotionListener(mp);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		_thumb.paint(g);
	}
}
