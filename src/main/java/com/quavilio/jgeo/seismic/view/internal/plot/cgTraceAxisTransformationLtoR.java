/*
 * A left-to-right trace axis needs no adjustment. The caller's transformation object itself is
 * returned, ignoring the model limits, axis view and pipeline, so any later change to the result
 * also changes the caller's transformation.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Transformation for the left to right horizontal trace axis.
 *
 */
public class cgTraceAxisTransformationLtoR implements
		cgSeismicAxisTransformation {


	public cgTransformation getAxisTransformation(cgTransformation tr, cgRect ml, cgAxisView axisView, cgPipeline pipeline) {
		return tr;
	}

}
