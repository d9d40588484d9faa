/*
 * Works out the trace layout for a generic seismic image that may be rotated, with traces counted
 * from the far end of its width back toward the anchor. The step and baseline length combine the
 * transformation's scales with the image rotation angle, which is in degrees. A trace start is
 * placed in model space, rotated around the image's rotation center and only then mapped by tr.
 * The two direction vectors are the rotated unit axes, with their signs flipped to follow mirrored
 * axes. calculateTraceStartX and calculateTraceStartY build the same model point, so a change to
 * one must be made to the other.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgGenericSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Calculator for the cgm seismic parameters in case of a cgGenericSeismicImage
 * and direction "top to bottom and right to left". 
 *
 */
public class CGMGenericSeismicImageTtoBandRtoLCalc implements
		CGMSeismicImageCalc {

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStep(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public double calculateTraceStep(cgTransformation tr,
			cgSeismicImageInterface image) {
		// Only generic images provide model units per trace, so any other type gets
		// IllegalArgumentException before the cast.
		if (!(image instanceof cgGenericSeismicImage))
			throw new IllegalArgumentException("image needs to be an instance" +
					" of cgGenericSeismicImage");
		
		// Converts degrees to radians; for example, 90 becomes about 1.5708.
		double angle = image.getRotationAngle() / 180.0 * Math.PI;
		
		// The step is the output length of one trace spacing along the rotated direction. Angle 0
		// gives |scaleY| times the units per trace, and angle 90 gives about |scaleX| times it.
		// The root itself is never negative.
		return Math.sqrt(tr.getScaleY() * Math.cos(angle) * tr.getScaleY() * Math.cos(angle)
				+ tr.getScaleX() * Math.sin(angle) * tr.getScaleX() * Math.sin(angle))
				* ((cgGenericSeismicImage)image).getModelUnitsPerTrace();
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateBaselineLength(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, com.quavilio.jcarnac2d.util.cgRect)
	 */
	public double calculateBaselineLength(cgTransformation tr,
			cgSeismicImageInterface image, cgRect mbox) {
		
		// Example: width 40, y scale 3 and x shear 4 give 40 * sqrt(9 + 16) = 200.
		return image.getWidth() * Math.sqrt(tr.getScaleY()*tr.getScaleY() + tr.getShearX()*tr.getShearX());
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartX(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartX(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId,
			int endTrace) {
		// Traces count back from the right end of the width. For example, anchor x 0, width 100,
		// step 5 and trace 3 give model x 85, with y at the anchor before rotation.
		Point2D p = new Point2D.Double(image.getAnchorX() + image.getWidth() - (traceStep * virtualTraceId), image.getAnchorY());

		// The point is rotated by the image angle less 90 degrees about the rotation center
		// obtained for tr, so at an angle of 90 it stays where it is. Only after that rotation is
		// tr applied.
		p = AffineTransform.getRotateInstance((image.getRotationAngle()-90) /180.0*Math.PI, image.getRotationCenter(tr).getX(), image.getRotationCenter(tr).getY()).transform(p, null);
		Point2D dest = tr.transform(p, null);
		return dest.getX();
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartY(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartY(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId,
			int endTrace) {
		Point2D p = new Point2D.Double(image.getAnchorX() + image.getWidth() - (traceStep * virtualTraceId), image.getAnchorY());
		
		// This is the same rotation as in calculateTraceStartX, so both coordinates describe one
		// point.
		p = AffineTransform.getRotateInstance((image.getRotationAngle()-90) /180.0*Math.PI, image.getRotationCenter(tr).getX(), image.getRotationCenter(tr).getY()).transform(p, null);
		Point2D dest = tr.transform(p, null);
		return dest.getY();
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceAmplitudeDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceAmplitudeDirection(cgTransformation tr,
			cgSeismicImageInterface image) {

		// The amplitude starts as the model y unit vector before rotation.
		Point2D p = new Point2D.Double(0, 1);
		
    	// Rotation by the image angle; at 90 degrees, (0,1) becomes about (-1,0).
    	AffineTransform rotation = AffineTransform.getRotateInstance(image.getRotationAngle() /180.0*Math.PI);
		p = rotation.transform(p,null);  
		// Each component takes the sign of the matching scale, so a negative y scale flips the y
		// component. A zero scale zeroes its component, and the vector is then no longer of unit
		// length.
		p.setLocation(p.getX()*signum(tr.getScaleX()), p.getY()*signum(tr.getScaleY()));
      
		return p;

	}

	/**
	 * Unlike Math.signum, a NaN input gives 0 here rather than NaN.
	 */
	private double signum(double value) 
	{
		return (value > 0) ? 1 : (value < 0) ? -1 : 0; 
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceBaselineDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceBaselineDirection(cgTransformation tr,
			cgSeismicImageInterface image) {

		// The baseline starts as the model x unit vector, perpendicular to the amplitude vector.
		// At 90 degrees it rotates to about (0,1), and with a negative y scale the sign step below
		// turns it into (0,-1).
		Point2D p = new Point2D.Double(1, 0);

		AffineTransform rotation = AffineTransform.getRotateInstance(image.getRotationAngle() /180.0*Math.PI);
		p = rotation.transform(p,null);  
		p.setLocation(p.getX()*signum(tr.getScaleX()), p.getY()*signum(tr.getScaleY()));
		
		return p;
	}

}
