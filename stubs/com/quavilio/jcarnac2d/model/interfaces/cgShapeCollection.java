/*
 * Stand-in for JCarnac2D's cgShapeCollection: something that holds shapes.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import java.util.Iterator;

public interface cgShapeCollection {

	Iterator<cgShape> getShapes();
}
