package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Callers dereference the result without null checks and write statistics into it when none are
 * collected.
 */
public interface cgTraceMetaDataReader{
	/**
	 * Returns trace meta data, being a statistical storage for the given
	 * trace.
	 * @param pipeline pipeline for which amplitude range is calculated.
	 * @param traceId pipeline internal trace ID, as passed to {@link
	 * cgPipeline#process} method of the pipeline.
	 * @return trace meta data, associated with given trace ID.
	 */
	cgTraceMetaData getTraceMetaData(cgPipeline pipeline, int traceId);
}//cgTraceMetaDataReader
