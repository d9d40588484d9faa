package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Implementation of {@link cgTraceMetaDataReader} which supports pipelines
 * using {@code cgDataSelector}. Returns meta data associated with virtual
 * traces.
 *
 */
public class cgDataSelectorTraceMetaDataReader implements cgTraceMetaDataReader{

	/**
	 * traceId is the virtual ID and is passed straight to the selector, which must be installed;
	 * see the factory.
	 */
	public cgTraceMetaData getTraceMetaData(cgPipeline pipeline, int traceId){
		return pipeline.getDataSelector().getVirtualTraceMetaData(traceId);
	}//getTraceMetaData

}//cgDataSelectorTraceMetaDataReader
