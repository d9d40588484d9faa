/*
 * Stand-in for JCarnac2D's cgContainerModel: a model made of an ordered list of
 * layers (the first is drawn first), with a bounding box and model listeners.
 */
package com.quavilio.jcarnac2d.model.models;

import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class cgContainerModel implements cgModel {

	private final List<cgLayer> _layers = new ArrayList<cgLayer>();
	private final List<cgModelEventListener> _listeners = new ArrayList<cgModelEventListener>();
	private cgRect _bbox = new cgRect();

	public void addLayer(cgLayer layer) {
		_layers.add(layer);
	}

	/** Inserts the layer before the one now at index. */
	public void insertLayer(cgLayer layer, int index) {
		_layers.add(index, layer);
	}

	public cgLayer getLayer(int index) {
		return _layers.get(index);
	}

	public void removeLayer(cgLayer layer) {
		_layers.remove(layer);
	}

	/** The layers, in render order. */
	public Iterator<cgLayer> getLayers() {
		return _layers.iterator();
	}

	public cgRect getBoundingBox() {
		return _bbox;
	}

	public void setBoundingBox(cgRect bbox) {
		_bbox = bbox;
	}

	public void addModelEventListener(cgModelEventListener l) {
		_listeners.add(l);
	}

	/** Sends a cgModelEvent with id 0 to every listener. */
	public void invalidateModel() {
		cgModelEvent e = new cgModelEvent(this, 0);
		for (cgModelEventListener l : new ArrayList<cgModelEventListener>(_listeners))
			l.modelInvalidated(e);
	}

	/** Renders every layer, in order. */
	public void render(cgModelRenderer r, cgRect bbox) {
		for (cgLayer layer : _layers)
			r.render(layer, bbox);
	}
}
