package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;

/**
 * Common interface for all calculators of amplitude range used for the traces
 * amplitude normalization.
 *
 */
public interface cgAmplitudeRangeCalculator{

	/**
	 * Calculates an amplitude range using the amplitude limits (min and max
	 * amplitudes) using trace data and meta data arguments.
	 * @param pipeline pipeline for which amplitude range is calculated.
	 * @param traceId pipeline internal trace ID, as passed to {@link
	 * cgPipeline#process} method of the pipeline.
	 * @param seismicTraceData placeholder for reading trace data within
	 * calculation method, if needed.
	 * @param traceMetaDataReader internal utility used for reading trace meta
	 * data.
	 * @param amplitudeRange output range to be filled with minimum and maximum
	 * amplitudes.
	 */
	void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
									cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
									cgRangeFloat amplitudeRange);

}//cgAmplitudeRangeCalculator
