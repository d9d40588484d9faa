/*
 * Computes CGM trace placement for a right-to-left seismic image by forwarding most calculations
 * to the calculator that the factory returns for the same image in left-to-right direction. Trace
 * step, baseline length and Y start are passed through unchanged. The X start is mirrored by
 * passing endTrace minus virtualTraceId, so traces are placed from the back. The amplitude and
 * baseline directions are fixed unit vectors and are not delegated. A calculator is fetched from
 * the factory on every call, and this class holds no state between calls.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Calculator for the cgm seismic parameters in case of a cgGenericSeismicImage
 * and direction "right to left".
 * 
 *
 */
public class CGMGenericSeismicImageRtoLCalc implements CGMSeismicImageCalc {

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStep(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public double calculateTraceStep(cgTransformation tr,
			cgSeismicImageInterface image) {
		// Delegate to the left-to-right calculator (direction 1)
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.			calculateTraceStep(tr, image);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateBaselineLength(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, com.quavilio.jcarnac2d.util.cgRect)
	 */
	public double calculateBaselineLength(cgTransformation tr,
			cgSeismicImageInterface image, cgRect mbox) {
		// No index mirroring is needed here: the left-to-right result for the same transformation,
		// image and box is returned as is.
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.			calculateBaselineLength(tr, image, mbox);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartX(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartX(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId,
			int endTrace) {
		// Left-to-right calculation which starts from back
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.			calculateTraceStartX(tr, image, traceStep, endTrace-virtualTraceId, endTrace);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartY(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartY(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId, int endTrace) {
		// Unlike calculateTraceStartX, virtualTraceId is passed on unmirrored, so only X flips;
		// with endTrace 10, trace 3 gets the X of left-to-right trace 7 but the Y of trace 3.
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.			calculateTraceStartY(tr,image,traceStep,virtualTraceId, endTrace);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceAmplitudeDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceAmplitudeDirection(cgTransformation tr,
			cgSeismicImageInterface image) {
		// The amplitude direction is always the unit x-vector, whatever tr and image are;
		// java.awt.Point serves as a Point2D with integer coordinates.
		return new Point(1,0);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceBaselineDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceBaselineDirection(cgTransformation tr,
			cgSeismicImageInterface image) {
		// The baseline direction is always the unit y-vector, at right angles to the amplitude
		// direction above.
		return new Point(0,1);
	}

}
