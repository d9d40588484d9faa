/*
 * Builds the transformation that maps sample values along a horizontal axis onto axis-view pixels.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

public class cgSampleAxisTransformationH implements cgSeismicAxisTransformation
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
		// limits 0 to 200 with start 100 map 100 to 300; y is fixed 0 to 1.
		double startValue = pipeline.getSeismicReader().getMetaData().getStartValue();
		cgRect axisMB =
			    new cgRect(ml.getLeft()  + startValue,
				           0,
				           ml.getRight() + startValue,
				           1);

		// Pixel width is model width times the view's x scale, so the axis matches the zoomed
		// image; height is the axis view's own.
		cgRect axisDB =
				new cgRect(
				    0,
				    0, 
				    ml.width * tr.getScaleX(),
				    axisView.getSize().height);

		return new cgTransformation(axisMB, axisDB, false, false);
	}
	

}
