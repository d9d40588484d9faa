/*
 * Supplies trace-placement geometry to the CGM encoder for traces laid out along X. The step is
 * the negated X scale, and each trace's X start is counted back from endTrace. Amplitudes point
 * along +X and the baseline along +Y. Baseline length and the Y start come from the calculator the
 * factory returns for CG_SI_LEFT_TO_RIGHT.
 */
package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.awt.Point;
import java.awt.geom.Point2D;

public class CGMSeismicViewImageRtoLCalc implements CGMSeismicImageCalc {

    public double calculateTraceStep(cgTransformation tr, cgSeismicImageInterface image) {
    	// With an X scale of 2.0 the step is -2.0.
    	return -1 * tr.getScaleX();
    }

    /*
     * Delegates to the calculator for view direction 1.
     */
    public double calculateBaselineLength(cgTransformation tr, cgSeismicImageInterface image, cgRect mbox) {
    	return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(image, cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT).
    			calculateBaselineLength(tr,image,mbox);
    }

    public double calculateTraceStartX(cgTransformation tr, cgSeismicImageInterface image, double traceStep, int virtualTraceId, int endTrace) {
    	// Uses the distance from endTrace plus half a step, so a step of -2.0 with endTrace 10 and
    	// virtualTraceId 7 gives -2.0*3 - 1.0 = -7.0.
    	return traceStep*(endTrace - virtualTraceId) + traceStep/2;
    }

    /*
     * Delegates to the calculator for view direction 1.
     */
    public double calculateTraceStartY(cgTransformation tr, cgSeismicImageInterface image, double traceStep, int virtualTraceId, int endTrace) {
    	return CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(image, cgSeismicImageInterface.CG_SI_LEFT_TO_RIGHT).
    			calculateTraceStartY(tr, image, traceStep, virtualTraceId, endTrace);
    }

    public Point2D getCGMTraceAmplitudeDirection(cgTransformation tr, cgSeismicImageInterface image) {
    	return new Point(1, 0);
    }

    public Point2D getCGMTraceBaselineDirection(cgTransformation tr, cgSeismicImageInterface image) {
    	return new Point(0, 1);
    }
}
