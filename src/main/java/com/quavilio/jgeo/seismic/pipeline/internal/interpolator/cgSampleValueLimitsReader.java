package com.quavilio.jgeo.seismic.pipeline.internal.interpolator;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Internal interface defining sample value limits reading from the pipeline
 * for the use in this package.
 *
 */
public interface cgSampleValueLimitsReader {
	/**
	 * Both methods read limits from the given pipeline; implementations keep no per-pipeline
	 * state.
	 */
	public double getStartSampleValue(cgPipeline pipeline);
	public double getEndSampleValue(cgPipeline pipeline);
}//cgSampleValueLimitsReader
