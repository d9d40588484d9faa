/*
 * Stand-in for the axis shape of JCarnac2D's cgAxisView (the type its
 * getAxisShape() returns, not named by JSeismic): an axis along a model
 * interval, with a base line, ticks from a tick generator and their labels,
 * drawn in device pixels by a cgAxisRenderer. A change made with notify set
 * invalidates the view's model, so that the view paints anew.
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

public class cgAxisShape implements cgShape {

	private cgAxisView _view;
	private int _orientation;
	private double _start;
	private double _stop;
	private TickGenerator _tickGenerator;
	private cgAxisRenderer _renderer;
	private cgAttribute _attribute = new cgGraphicAttribute();
	private boolean _ticksVisible = true;
	private boolean _baseLineVisible = true;

	/**
	 * @param orientation 1 above the data, 2 below, 3 left, 4 right.
	 */
	cgAxisShape(cgAxisView view, int orientation, double min, double max, TickGenerator tg, cgAxisRenderer ar) {
		_view = view;
		_orientation = orientation;
		_start = min;
		_stop = max;
		_tickGenerator = tg;
		_renderer = ar;
	}

	/** Sets the model interval the ticks are taken from. */
	void setModelInterval(double min, double max, boolean notify) {
		_start = min;
		_stop = max;
		changed(notify);
	}

	public void render(cgShapeRenderer r, cgRect modelBox) {
		_renderer.render(r, modelBox, _orientation, _start, _stop, _tickGenerator, _ticksVisible, _baseLineVisible,
				_attribute, _view.getSize());
	}

	/** The bounding box of the view's model. */
	public cgRect getBoundingBox(cgTransformation tr) {
		return _view.getModel().getBoundingBox();
	}

	/** Sets the bounding box of the view's model. */
	public void setBoundingBox(cgRect bbox, boolean notify) {
		_view.setBoundingBox(bbox);
		changed(notify);
	}

	/** True: the renderer draws the axis in device pixels. */
	public boolean isFixedSize() {
		return true;
	}

	public TickGenerator getTickGenerator() {
		return _tickGenerator;
	}

	public void setTickGenerator(TickGenerator tg, boolean notify) {
		_tickGenerator = tg;
		changed(notify);
	}

	public void setTicksVisible(boolean visible, boolean notify) {
		_ticksVisible = visible;
		changed(notify);
	}

	public void setBaseLineVisible(boolean visible, boolean notify) {
		_baseLineVisible = visible;
		changed(notify);
	}

	/** Sets the attribute used for the parts the renderer has none for. */
	public void setAttribute(cgAttribute attr) {
		_attribute = attr;
		changed(true);
	}

	private void changed(boolean notify) {
		if (notify)
			_view.getModel().invalidateModel();
	}
}
