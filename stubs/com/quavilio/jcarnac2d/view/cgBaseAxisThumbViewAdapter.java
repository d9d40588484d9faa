/*
 * Stand-in for JCarnac2D's cgBaseAxisThumbViewAdapter: turns the moves of a
 * thumb into moves of the view it stands for. The view is scrolled through its
 * plot, as by a scroll bar of the plot, so that the plot's annotations follow;
 * updateView() then refreshes the plot once a move ends.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.event.AdjustmentEvent;

import javax.swing.JScrollBar;

public class cgBaseAxisThumbViewAdapter {

	protected cgAxisThumbViewShape _shape;
	private cgCarnacComponent _view;
	private cgPlot _plot;

	public cgBaseAxisThumbViewAdapter(cgAxisThumbViewShape shape, cgCarnacComponent view, cgPlot plot) {
		_shape = shape;
		_view = view;
		_plot = plot;
		shape.follow(view);
	}

	/** Takes the view's current limits and position into the thumb, before a move. */
	void startMove() {
		_shape.setBaseViewData(_view.getLimits(), _view.getViewPosition());
	}

	/** Moves the thumb to start at the given pixel of the thumb view, and scrolls the view with it. */
	void moveThumb(int thumbStart) {
		int len = _shape.getLength();
		int total = _shape.getTotal();
		int pos = Math.max(0, Math.min((int) ((long) thumbStart * total / len), total - len));
		_shape.setPosition(pos);
		JScrollBar bar = new JScrollBar(_shape.isHorizontal() ? JScrollBar.HORIZONTAL : JScrollBar.VERTICAL,
				pos, len, 0, Math.max(total, len));
		_plot.adjustmentValueChanged(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, pos));
	}

	/** Refreshes the plot after a move. */
	protected void updateView() {
		_plot.repaint();
	}
}
