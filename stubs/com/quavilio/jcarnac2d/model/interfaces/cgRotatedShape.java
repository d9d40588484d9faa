/*
 * Stand-in for JCarnac2D's cgRotatedShape: a shape turned by an angle.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

public interface cgRotatedShape extends cgShape {

	/** The rotation angle, in radians. */
	float getRotationAngle();

	/** The pivot of the rotation, in model coordinates. */
	Point2D getRotationCenter(cgTransformation tr);
}
