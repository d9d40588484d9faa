package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;

/**
 * Implementation of amplitude range calculation using by-trace statistics.
 *
 */
public class cgTraceAmplitudeRangeCalculator implements cgAmplitudeRangeCalculator{

	public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
									cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
									cgRangeFloat amplitudeRange){
		cgTraceMetaData tmd=traceMetaDataReader.getTraceMetaData(pipeline, traceId);
		// Missing statistics force a read of the whole trace into seismicTraceData, replacing its
		// contents; the results go into tmd.
		if (!tmd.isStatisticsCollected()){
			//alas, we have to read the trace

			int virtualTraceId=traceId;
			//check, if we have a data selector? If any, we have different values for
			// virtual trace IDs (selected) and real trace IDs (existed in a dataset)
			try{
				if (pipeline.getDataSelector()!=null){
					virtualTraceId=pipeline.getDataSelector().virtualToReal(traceId);
				}
			}catch(UnsupportedOperationException e){}//expected situation

			pipeline.getSeismicReader().process(virtualTraceId, null, seismicTraceData);
			cgTraceNormalizationMethods.calculateTraceStatistics(seismicTraceData, tmd);
		}
		// The raw per-trace min and max are used as they are, whether or not they span zero.
		amplitudeRange.setRange(tmd.getMinimumAmplitude(), tmd.getMaximumAmplitude());
	}//calculateAmplitudeRange

}//cgTraceAmplitudeRangeCalculator
