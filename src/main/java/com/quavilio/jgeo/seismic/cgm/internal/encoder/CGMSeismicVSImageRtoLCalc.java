/*
 * Works out the trace layout for a VS seismic image drawn right to left. Each trace's stored
 * position is mirrored about the right edge of the image's model limits. The step and baseline
 * length come from the left-to-right calculator the factory returns for this image. Trace starts
 * are computed here, with y fixed at 0. The directions match the left-to-right case, so only the x
 * order of traces differs.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.jgeo.seismic.view.cgSeismicVSImage;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 *  Calculator for the cgm seismic parameters in case of a cgSeismicVSImage
 *	and direction "right to left".
 */
public class CGMSeismicVSImageRtoLCalc implements CGMSeismicImageCalc {

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStep(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public double calculateTraceStep(cgTransformation tr,
			cgSeismicImageInterface image) {
		// Delegate to the left-to-right calculator (direction 1)
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.calculateTraceStep(tr, image);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateBaselineLength(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, com.quavilio.jcarnac2d.util.cgRect)
	 */
	public double calculateBaselineLength(cgTransformation tr,
			cgSeismicImageInterface image, cgRect mbox) {
		// Delegated with the direction forced to left to right, so for a VS image the baseline is
		// the height of mbox mapped through tr, as in that calculator.
		return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(
				image,cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT)
				.calculateBaselineLength(tr, image, mbox);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartX(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartX(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId,
			int endTrace) {
        cgSeismicVSImage imageVS=null;
		
		// Trace positions and model limits are read from a VS image, so other types are rejected
		// with IllegalArgumentException before the cast.
		if (!(image instanceof cgSeismicVSImage))
			throw new IllegalArgumentException("CGMSeismicVSImageRtoLCalc: " +
					"argument image must be instance of cgSeismicVSImage");
		
		imageVS=(cgSeismicVSImage)image;
		
		// The right edge of the model limits is the mirror line, so a trace at that position lands
		// at x 0.
		double upperModelLimit = image.getModelLimits().getRight(); 
		
		// Example: right limit 100, trace position 30 and x scale 2 give (100 - 30) * 2 = 140, so
		// larger positions land further left. An index outside the position array throws
		// ArrayIndexOutOfBoundsException.
		return (upperModelLimit - imageVS.getVSRasterizerData().getTracePositions()[virtualTraceId]) * tr.getScaleX();
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#calculateTraceStartY(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface, double, int, int)
	 */
	public double calculateTraceStartY(cgTransformation tr,
			cgSeismicImageInterface image, double traceStep, int virtualTraceId,
			int endTrace) {
		
		// Every trace starts at y 0, as in the left-to-right case.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceAmplitudeDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceAmplitudeDirection(cgTransformation tr,
			cgSeismicImageInterface image) {
		// The amplitude points along +x and the baseline along +y, the same vectors as left to
		// right, because reversing only mirrors the x positions.
		return new Point(1,0);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc#getCGMTraceBaselineDirection(com.quavilio.jcarnac2d.util.cgTransformation, com.quavilio.jgeo.seismic.view.cgSeismicImageInterface)
	 */
	public Point2D getCGMTraceBaselineDirection(cgTransformation tr,
			cgSeismicImageInterface image) {
		return new Point(0,1);
	}

}
