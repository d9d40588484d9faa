package com.quavilio.jgeo.seismic.pipeline.internal.interpolator;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Implementation of sample value limits reading for the {@code
 * cgDataSelector}-based pipelines.
 *
 */
public class cgDSSampleValueLimitsReader implements cgSampleValueLimitsReader {

	/**
	 * Limits come from the pipeline's data selector, so this reader needs one installed; see the
	 * factory.
	 */
	public double getStartSampleValue(cgPipeline pipeline){
		return pipeline.getDataSelector().getStartSampleValue();
	}
	public double getEndSampleValue(cgPipeline pipeline){
		return pipeline.getDataSelector().getEndSampleValue();
	}

}// cgDSSampleValueLimitsReader
