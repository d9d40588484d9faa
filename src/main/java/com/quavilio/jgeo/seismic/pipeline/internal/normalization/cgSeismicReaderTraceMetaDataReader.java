package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Implementation of {@link cgTraceMetaDataReader} which supports pipelines
 * using {@code cgSeismicReader} without {@code cgDataSelector}. Returns meta
 * data associated with terminal traces.
 *
 */
public class cgSeismicReaderTraceMetaDataReader implements cgTraceMetaDataReader{

	/**
	 * Without a selector, pipeline trace IDs are used directly as seismic reader trace IDs; no
	 * mapping is applied.
	 */
	public cgTraceMetaData getTraceMetaData(cgPipeline pipeline, int traceId){
		return pipeline.getSeismicReader().getTraceMetaData(traceId);
	}//getTraceMetaData

}//cgSeismicReaderTraceMetaDataReader
