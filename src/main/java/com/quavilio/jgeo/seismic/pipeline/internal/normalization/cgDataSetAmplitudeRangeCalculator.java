package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;

/**
 * Implementation of amplitude range calculation which uses the dataset-wide
 * minimum and maximum amplitudes.
 *
 */
public class cgDataSetAmplitudeRangeCalculator implements cgAmplitudeRangeCalculator{

	/**
	 * Calculates an amplitude range using the amplitude limits (min and max
	 * amplitudes) from dataset meta data.
	 * @param pipeline pipeline for which amplitude range is calculated.
	 * @param traceId pipeline internal trace ID, as passed to {@link
	 * cgPipeline#process} method of the pipeline.
	 * @param seismicTraceData placeholder for reading trace data within
	 * calculation method if needed - in this implementation it is not used,
	 * dataset meta data is used to get amplitude range.
	 * @param traceMetaDataReader internal utility used for reading trace meta
	 * data - for this specific implementation it is not used.
	 * @param amplitudeRange output range to be filled with minimum and maximum
	 * amplitudes.
	 */
	public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
									cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
									cgRangeFloat amplitudeRange){
		// Every trace gets the same dataset-wide range; traceId, the trace buffer and the meta
		// data reader are ignored, and no zero-straddling check is applied. Both bounds are
		// re-read from the reader's meta data on each call.
		amplitudeRange.setRange(
			pipeline.getSeismicReader().getMetaData().getMinimumAmplitude(),
			pipeline.getSeismicReader().getMetaData().getMaximumAmplitude());
	}//calculateAmplitudeRange

}//cgDataSetAmplitudeRangeCalculator
