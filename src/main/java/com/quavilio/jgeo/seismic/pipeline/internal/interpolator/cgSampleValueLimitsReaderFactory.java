package com.quavilio.jgeo.seismic.pipeline.internal.interpolator;

import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Lightweight factory for the {@link cgSampleValueLimitsReader}.
 *
 */
public class cgSampleValueLimitsReaderFactory{

	private static cgDSSampleValueLimitsReader _dataSelectorSampleValueLimitsReader=null;
	private static cgSRSampleValueLimitsReader _seismicReaderSampleValueLimitsReader=null;

	/**
	 * getDataSelector reports a missing selector either by returning null or by throwing
	 * UnsupportedOperationException; both cases get the seismic-reader implementation, and any
	 * other exception propagates.
	 */
	public static cgSampleValueLimitsReader getSampleValueLimitsReader(cgPipeline pipeline){
		cgDataSelector test=null;
		try{
			// Only the null check matters here; the returned selector itself is not used further.
			test=pipeline.getDataSelector();
			if (test==null){
				return getInstanceOfSeismicReaderImplementation();
			}
			return getInstanceOfDataSelectorImplementation();
		}catch(UnsupportedOperationException e){}//expected situation: data selector is not installed into the pipeline
		return getInstanceOfSeismicReaderImplementation();
	}//getSampleValueLimitsReader

	/**
	 * Returns instance of {@link cgSampleValueLimitsReader} implementation for
	 * pipelines which use {@link cgDataSelector}.
	 * @return instance of {@link cgSampleValueLimitsReader} implementation for
	 * pipelines which use {@link cgDataSelector}.
	 */
	private static synchronized cgSampleValueLimitsReader getInstanceOfDataSelectorImplementation(){
		// Instances are created lazily under the class lock, so concurrent callers share one
		// reader of each kind.
		if (_dataSelectorSampleValueLimitsReader==null){
			_dataSelectorSampleValueLimitsReader=new cgDSSampleValueLimitsReader();
		}
		return _dataSelectorSampleValueLimitsReader;
	}//getInstanceOfDataSelectorImplementation

	/**
	 * Returns instance of {@link cgSampleValueLimitsReader} implementation for
	 * pipelines which do NOT use {@link cgDataSelector}.
	 * @return instance of {@link cgSampleValueLimitsReader} implementation for
	 * pipelines which do NOT use {@link cgDataSelector}.
	 */
	private static synchronized cgSampleValueLimitsReader getInstanceOfSeismicReaderImplementation(){
		if (_seismicReaderSampleValueLimitsReader==null){
			_seismicReaderSampleValueLimitsReader=new cgSRSampleValueLimitsReader();
		}
		return _seismicReaderSampleValueLimitsReader;
	}//getInstanceOfSeismicReaderImplementation
}
