/*
 * Builds model limits from the main view's model bounding box, replacing the sample-axis extent
 * with the start and end sample values read from the view's first pipeline.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

public class cgModelLimitsCalculatorReg implements cgModelLimitsCalculator
{

	//. Returns the model of the main view
	// For RegSection the sample axis is important
	public cgRect getModelLimits(final cgBaseSeismicView seismicView)
	{
		cgRect vl =
			seismicView.getMainView().getModel().getBoundingBox();
		
		// Horizontal orientation puts the sample range on x and keeps the bounding box's vertical
		// extent; any other orientation puts it on y and keeps the horizontal extent.
		if (cgSeismicImage.calculateOrientation(seismicView.getDirection()) ==
			         cgSeismicImage.CG_SI_HORIZONTAL)
		{
			return new cgRect(
				this.getStartSampleValue(seismicView),
				vl.getBottom(),
				this.getEndSampleValue(seismicView),
				vl.getTop());
		}
		else
		{
			return new cgRect(
				vl.getLeft(),
				this.getStartSampleValue(seismicView),
				vl.getRight(),
				this.getEndSampleValue(seismicView));
		}		

	}

	public double getStartSampleValue(final cgBaseSeismicView seismicView)
	{
		// Pipeline index 0 is read on every call, so the first pipeline alone defines the sample
		// range.
		return(
			 seismicView.getAbstractPipeline(
				 0).getStartSampleValue()
		);
	}
	
	public double getEndSampleValue(final cgBaseSeismicView seismicView)
	{
		return(
			 seismicView.getAbstractPipeline(
				 0).getEndSampleValue()
		);
	}
	
}
