/*
 * Builds the transformation that maps sample values along a vertical axis onto axis-view pixels.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

public class cgSampleAxisTransformationV implements cgSeismicAxisTransformation
{
	

	public cgTransformation getAxisTransformation
	(
		final cgTransformation tr,
		final cgRect ml,
		final cgAxisView axisView,
	    final cgPipeline pipeline
	)
	{
		
		// Shifting the limits by the reader's start value makes the axis show absolute samples:
		// limits 0 to 200 with start 100 map 100 to 300; x is fixed 0 to 1.
		double startValue = pipeline.getSeismicReader().getMetaData().getStartValue();
		cgRect axisMB =
			    new cgRect(0,
				           ml.getBottom() + startValue,
				           1,
				           ml.getTop() + startValue);

		// Pixel height is model height times the view's y scale, so the axis matches the zoomed
		// image; width is the axis view's own.
		cgRect axisDB =
				new cgRect(
				    0,
				    0, 
				    axisView.getSize().width,
				    ml.height * tr.getScaleY());

		return new cgTransformation(axisMB, axisDB, false, false);
	}
}
