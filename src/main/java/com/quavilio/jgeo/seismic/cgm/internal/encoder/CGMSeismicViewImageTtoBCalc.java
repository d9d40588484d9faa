/*
 * Supplies trace-placement geometry to the CGM encoder for traces that advance along Y, with the
 * step taken as the negated Y scale. The X and Y starts are swapped calls into the
 * CG_SI_LEFT_TO_RIGHT calculator, so its X formula, fed this step, places traces on Y. Amplitudes
 * point along -Y and the baseline along +X.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.awt.Point;
import java.awt.geom.Point2D;

public class CGMSeismicViewImageTtoBCalc implements CGMSeismicImageCalc {

    public double calculateTraceStep(cgTransformation tr, cgSeismicImageInterface image) {
    	// With a Y scale of 0.5 the step is -0.5.
    	return -1 * tr.getScaleY();
    }

    public double calculateBaselineLength(cgTransformation tr, cgSeismicImageInterface image, cgRect mbox) {
    	// Transforms the model box by tr first, so the length is the box width after that
    	// transformation.
    	return tr.transformRect(mbox).getWidth();
    }

    /*
     * X and Y are swapped: uses the Y start of the calculator for view direction 1.
     */
    public double calculateTraceStartX(cgTransformation tr, cgSeismicImageInterface image, double traceStep, int virtualTraceId, int endTrace) {
    	return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc( image, cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT).
    			calculateTraceStartY(tr, image, traceStep, virtualTraceId, endTrace);
    }

    /*
     * X and Y are swapped: uses the X start of the calculator for view direction 1.
     */
    public double calculateTraceStartY(cgTransformation tr, cgSeismicImageInterface image, double traceStep, int virtualTraceId, int endTrace) {
    	return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc( image, cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT).
    			calculateTraceStartX(tr, image, traceStep, virtualTraceId, endTrace);
    }

    public Point2D getCGMTraceAmplitudeDirection(cgTransformation tr, cgSeismicImageInterface image) {
    	return new Point(0, -1);
    }

    public Point2D getCGMTraceBaselineDirection(cgTransformation tr, cgSeismicImageInterface image) {
    	return new Point(1, 0);
    }
}
