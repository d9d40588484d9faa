/*
 * Stand-in for JCarnac2D's cgSymbol: a shape whose outline is already given in
 * device pixels (renderers draw it untransformed). JSeismic only tests for it.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

public abstract class cgSymbol implements cgShape {
}
