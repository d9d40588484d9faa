/*
 * Stand-in for JCarnac2D's cgGridShape: a grid over a model box, with
 * horizontal lines at the positions of one tick generator and vertical lines
 * at those of another (either may be null), each drawn by its grid renderer.
 * A change made with notify set invalidates the model of the attribute of
 * the renderer the grid was made with, unless notification is off.
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgGridRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

public class cgGridShape implements cgShape {

	private cgRect _bbox;
	private TickGenerator _hTickGen;
	private TickGenerator _vTickGen;
	private cgGridRenderer _hRenderer;
	private cgGridRenderer _vRenderer;
	private boolean _visible = true;
	private boolean _notification = true;
	private cgModel _owner;

	public cgGridShape(cgRect bbox, TickGenerator hTickGen, TickGenerator vTickGen, cgGridRenderer renderer) {
		_bbox = bbox;
		_hTickGen = hTickGen;
		_vTickGen = vTickGen;
		_hRenderer = renderer;
		_vRenderer = renderer;
		_owner = renderer.getAttribute().getModel();
	}

	public void render(cgShapeRenderer r, cgRect modelBox) {
		if (!_visible)
			return;
		if (_hTickGen != null)
			_hRenderer.render(r, modelBox, _bbox, _hTickGen, true);
		if (_vTickGen != null)
			_vRenderer.render(r, modelBox, _bbox, _vTickGen, false);
	}

	public cgRect getBoundingBox(cgTransformation tr) {
		return _bbox;
	}

	public boolean isFixedSize() {
		return false;
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
		changed(true);
	}

	public void setNotification(boolean notification) {
		_notification = notification;
	}

	public void setBoundingBox(cgRect bbox, boolean notify) {
		_bbox = bbox;
		changed(notify);
	}

	public TickGenerator getHorizontalTickGenerator() {
		return _hTickGen;
	}

	public void setHorizontalTickGenerator(TickGenerator tg, boolean notify) {
		_hTickGen = tg;
		changed(notify);
	}

	public TickGenerator getVerticalTickGenerator() {
		return _vTickGen;
	}

	public void setVerticalTickGenerator(TickGenerator tg, boolean notify) {
		_vTickGen = tg;
		changed(notify);
	}

	public void setHorizontalGridRenderer(cgGridRenderer renderer, boolean notify) {
		_hRenderer = renderer;
		changed(notify);
	}

	private void changed(boolean notify) {
		if (notify && _notification && _owner != null)
			_owner.invalidateModel();
	}
}
