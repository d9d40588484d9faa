/*
 * Stand-in for JCarnac2D's cgAxisThumbViewShape: the thumb of a thumb view.
 * It stands for the visible part of the main view's scrollable limits, as the
 * thumb of a scroll bar does, scaled to the length of the thumb view, and is
 * painted across the whole axis, where the main view is when it paints. It
 * starts hidden.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class cgAxisThumbViewShape {

	private static final Color FILL = new Color(0, 0, 255, 48);

	private Component _view;
	private boolean _horizontal;
	private boolean _visible;
	private Dimension _limits = new Dimension();
	private Point _viewPosition = new Point();
	/** The main view the thumb follows, given by its adapter. */
	private cgCarnacComponent _mainView;

	cgAxisThumbViewShape(Component view, boolean horizontal) {
		_view = view;
		_horizontal = horizontal;
	}

	/**
	 * @param limits the scrollable device size of the main view.
	 * @param viewPosition the top-left of its visible part.
	 */
	public void setBaseViewData(Dimension limits, Point viewPosition) {
		_limits = new Dimension(limits);
		_viewPosition = new Point(viewPosition);
		_view.repaint();
	}

	/** Follows the main view: each paint shows the thumb where the view is. */
	void follow(cgCarnacComponent mainView) {
		_mainView = mainView;
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
		_view.repaint();
	}

	/** True for the thumb of a horizontal axis, which moves along x. */
	public boolean isHorizontal() {
		return _horizontal;
	}

	/** The scrollable length of the main view along the axis. */
	int getTotal() {
		return _horizontal ? _limits.width : _limits.height;
	}

	/** The length of the thumb view, which is also the visible length of the main view. */
	int getLength() {
		return _horizontal ? _view.getWidth() : _view.getHeight();
	}

	/** The view position of the main view along the axis. */
	int getPosition() {
		return _horizontal ? _viewPosition.x : _viewPosition.y;
	}

	/** Sets the view position along the axis. */
	void setPosition(int pos) {
		if (_horizontal)
			_viewPosition.x = pos;
		else
			_viewPosition.y = pos;
		_view.repaint();
	}

	/** The thumb, in the thumb view's pixels. */
	Rectangle getBounds() {
		int len = getLength();
		int total = Math.max(getTotal(), len);
		int start = (int) ((long) getPosition() * len / total);
		int size = (int) ((long) len * len / total);
		return _horizontal ? new Rectangle(start, 0, size, _view.getHeight())
				: new Rectangle(0, start, _view.getWidth(), size);
	}

	void paint(Graphics g) {
		if (!_visible)
			return;
		if (_mainView != null) {
			_limits = new Dimension(_mainView.getLimits());
			_viewPosition = new Point(_mainView.getViewPosition());
		}
		Rectangle r = getBounds();
		g.setColor(FILL);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.blue);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}
}
