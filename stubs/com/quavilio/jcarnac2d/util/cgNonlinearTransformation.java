/*
 * Stand-in for JCarnac2D's cgNonlinearTransformation: a transformation whose
 * mapping is not affine, so shapes must go through createTransformedShape
 * (as the CGM renderer does) rather than through the matrix.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.Shape;

public abstract class cgNonlinearTransformation extends cgTransformation {

	@Override
	public abstract Shape createTransformedShape(Shape shape);
}
