/*
 * Contract for building an axis's model-to-pixel transformation from the view transformation,
 * model limits, axis view and pipeline; the horizontal and vertical sample-axis classes implement
 * it.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

public interface cgSeismicAxisTransformation
{
	cgTransformation getAxisTransformation
	(
		final cgTransformation tr,
		final cgRect ml,
		final cgAxisView axisView,
	    final cgPipeline pipeline
	);
}
