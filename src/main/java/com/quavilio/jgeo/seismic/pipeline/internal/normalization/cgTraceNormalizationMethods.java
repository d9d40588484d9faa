package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;

/**
 * Utility methods for trace normalization.
 *
 */
public class cgTraceNormalizationMethods{

	/**
	 * Calculates trace statistics over a trace - minimum, maximum, average of
	 * absolute values and RMS - and stores them into the trace meta data.
	 * @param seismicTraceData seismic data samples of a trace.
	 * @param tmd trace meta data receiving the statistics.
	 */
	public static void calculateTraceStatistics(cgTraceData seismicTraceData, cgTraceMetaData tmd){
		// These starting bounds make the first sample replace both; with zero samples they stay as
		// they are, so minimum exceeds maximum.
		float minimum=Float.MAX_VALUE;
		float maximum=-Float.MAX_VALUE;
		double sumOfAbsoluteValues=0.0d;
		double sumOfSquaredValues=0.0d;
		//collect statistics
		int nsamples=seismicTraceData.getNumberOfSamples();
		float[] tracesamples=seismicTraceData.getSamples();
		// Reads nsamples entries, so the samples array must hold at least that many. Example:
		// samples -2, 1, 3 give an average of 2 and an RMS of sqrt(14/3), about 2.16.
		for (int j=0;j<nsamples;j++){
			if (tracesamples[j]<minimum){
				minimum=tracesamples[j];
			}
			if (tracesamples[j]>maximum){
				maximum=tracesamples[j];
			}
			if (tracesamples[j]<0){//not Math.abs to speed up
				sumOfAbsoluteValues-=tracesamples[j];
			}else{
				sumOfAbsoluteValues+=tracesamples[j];
			}
			sumOfSquaredValues+=(tracesamples[j]*tracesamples[j]);
		}
		if (nsamples==0){
			//find some safe values for degenerate trace: average=0.0, RMS=0.0
			tmd.setTraceStatistics(minimum, maximum, 0.0d, 0.0d);
		}else{
			tmd.setTraceStatistics(minimum, maximum, sumOfAbsoluteValues/nsamples,
								   Math.sqrt(sumOfSquaredValues/nsamples));
		}
	}//calculateTraceStatistics

}//cgTraceNormalizationMethods
