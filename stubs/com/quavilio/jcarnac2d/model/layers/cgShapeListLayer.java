/*
 * Stand-in for JCarnac2D's cgShapeListLayer: a layer holding a list of shapes,
 * rendered in the order they were added.
 */
package com.quavilio.jcarnac2d.model.layers;

import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class cgShapeListLayer implements cgLayer, cgShapeCollection {

	private final List<cgShape> _shapes = new ArrayList<cgShape>();

	public void addShape(cgShape shape) {
		_shapes.add(shape);
	}

	public void removeShape(cgShape shape) {
		_shapes.remove(shape);
	}

	public Iterator<cgShape> getShapes() {
		return _shapes.iterator();
	}

	public void render(cgModelRenderer r, cgRect bbox) {
		for (cgShape shape : _shapes)
			r.render(shape, bbox);
	}
}
