/*
 * Stand-in for JCarnac2D's cgAxisView: a plot view whose model holds one axis
 * shape along a model interval. Its transformation maps the interval along the
 * axis to device pixels; ticks, labels and base line are drawn in device
 * pixels across its width (vertical axes) or height (horizontal axes).
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.util.axes.TickGenerator;

public class cgAxisView extends cgPlotView {

	private cgAxisShape _axisShape;
	private final boolean _horizontal;

	/**
	 * @param orientation 1 above the data, 2 below, 3 left, 4 right.
	 * @param min start of the model interval along the axis.
	 * @param max end of the model interval.
	 */
	public cgAxisView(int orientation, double min, double max, TickGenerator tg, cgAxisRenderer ar) {
		_horizontal = orientation <= 2;
		_axisShape = new cgAxisShape(this, orientation, min, max, tg, ar);
		cgShapeListLayer layer = new cgShapeListLayer();
		layer.addShape(_axisShape);
		cgContainerModel model = new cgContainerModel();
		model.addLayer(layer);
		model.setBoundingBox((orientation <= 2) ? new cgRect(min, 0.0, max, 1.0) : new cgRect(0.0, min, 1.0, max));
		setModel(model);
	}

	public cgAxisShape getAxisShape() {
		return _axisShape;
	}

	/** Zooms along the axis only: across it the axis is drawn in device pixels. */
	public void scaleTo(int x, int y, double xScale, double yScale, boolean addViewPos) {
		super.scaleTo(x, y, _horizontal ? xScale : 1, _horizontal ? 1 : yScale, addViewPos);
	}

	public void scaleTo(double x, double y, double xScale, double yScale) {
		super.scaleTo(x, y, _horizontal ? xScale : 1, _horizontal ? 1 : yScale);
	}

	/** Sets the model interval along the axis that the ticks are taken from. */
	public void setModelInterval(double min, double max, boolean notify) {
		_axisShape.setModelInterval(min, max, notify);
	}
}
