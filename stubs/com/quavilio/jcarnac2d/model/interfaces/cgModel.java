/*
 * Stand-in for JCarnac2D's cgModel: a model of layers with a bounding box.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.util.cgRect;

public interface cgModel {

	cgRect getBoundingBox();

	void setBoundingBox(cgRect bbox);

	/** Tells the listeners that the model changed. */
	void invalidateModel();

	void addModelEventListener(cgModelEventListener l);

	/** Renders the model region bbox (model coordinates). */
	void render(cgModelRenderer r, cgRect bbox);
}
