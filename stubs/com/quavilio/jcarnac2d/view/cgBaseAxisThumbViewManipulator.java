/*
 * Stand-in for JCarnac2D's cgBaseAxisThumbViewManipulator: the mouse handler
 * of a thumb view. Pressing on the visible thumb and dragging moves the thumb
 * along the axis through the adapter; releasing it ends the move.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class cgBaseAxisThumbViewManipulator extends MouseAdapter {

	private cgAxisThumbView _view;
	private cgBaseAxisThumbViewAdapter _adapter;
	/** Where in the thumb the mouse holds it, along the axis; -1 when not dragging. */
	private int _grab = -1;

	public cgBaseAxisThumbViewManipulator(cgAxisThumbView view) {
		_view = view;
	}

	public void setMovableManipulator(cgBaseAxisThumbViewAdapter adapter) {
		_adapter = adapter;
	}

	public void mousePressed(MouseEvent e) {
		cgAxisThumbViewShape shape = _view.getAxisThumbViewShape();
		if (!shape.isVisible())
			return;
		_adapter.startMove();
		Rectangle r = shape.getBounds();
		if (r.contains(e.getPoint()))
			_grab = shape.isHorizontal() ? e.getX() - r.x : e.getY() - r.y;
	}

	public void mouseDragged(MouseEvent e) {
		if (_grab >= 0)
			_adapter.moveThumb((_view.getAxisThumbViewShape().isHorizontal() ? e.getX() : e.getY()) - _grab);
	}

	public void mouseReleased(MouseEvent e) {
		if (_grab >= 0) {
			_grab = -1;
			_adapter.updateView();
		}
	}
}
