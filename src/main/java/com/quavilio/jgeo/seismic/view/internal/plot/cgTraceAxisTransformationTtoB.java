package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * This class is used to provide a standard top to bottom trace
 * transformation for a standard seismic image.
 *
 */
public class cgTraceAxisTransformationTtoB implements cgSeismicAxisTransformation {

	public cgTransformation getAxisTransformation(cgTransformation tr, cgRect ml, cgAxisView axisView, cgPipeline pipeline) {
		// swap the X and Y scales
		double[] switchTrArray = {tr.getScaleY(), 0.0, 0.0, tr.getScaleX(), 0.0, 0.0};
		 // Only the swapped scales carry over; both translation terms are zero.
		 cgTransformation tr0r = new cgTransformation(switchTrArray);
		return tr0r;
	}
}
