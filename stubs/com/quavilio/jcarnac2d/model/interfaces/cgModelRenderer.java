/*
 * Stand-in for JCarnac2D's cgModelRenderer: renders the layers and shapes of a model.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

public interface cgModelRenderer {

	void render(cgLayer layer, cgRect bbox);

	void render(cgShape shape, cgRect bbox);
}
