package com.quavilio.jgeo.seismic.pipeline.internal.interpolator;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Implementation of sample value limits reading for pipelines without a
 * {@code cgDataSelector}; limits are taken from the seismic reader's model
 * limits.
 *
 */
public class cgSRSampleValueLimitsReader implements cgSampleValueLimitsReader {

	/**
	 * Start maps to the model limits' bottom and end to their top; the data selector is never
	 * consulted here.
	 */
	public double getStartSampleValue(cgPipeline pipeline){
		return pipeline.getSeismicReader().getModelLimits().getBottom();
	}
	public double getEndSampleValue(cgPipeline pipeline){
		return pipeline.getSeismicReader().getModelLimits().getTop();
	}
}// class cgSRSampleValueLimitsReader
