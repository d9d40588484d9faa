package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Lightweight factory for the {@link cgTraceMetaDataReader}.
 *
 */
public class cgTraceMetaDataReaderFactory{

	private static cgDataSelectorTraceMetaDataReader _dataSelectorTraceMetaDataReader=null;
	private static cgSeismicReaderTraceMetaDataReader _seismicReaderTraceMetaDataReader=null;

	/**
	 * getDataSelector signals a missing selector either by null or by
	 * UnsupportedOperationException; both select the seismic-reader implementation, while other
	 * exceptions propagate.
	 */
	public static cgTraceMetaDataReader getTraceMetaDataReader(cgPipeline pipeline){
		cgDataSelector test=null;
		try{
			test=pipeline.getDataSelector();
			if (test==null){
				return getInstanceOfSeismicReaderImplementation();
			}
			// With a selector, meta data is looked up by virtual trace ID rather than by dataset
			// trace ID.
			return getInstanceOfDataSelectorImplementation();
		}catch(UnsupportedOperationException e){}//expected situation: data selector is not installed into the pipeline
		return getInstanceOfSeismicReaderImplementation();
	}//getTraceMetaDataReader

	/**
	 * Returns instance of {@link cgTraceMetaDataReader} implementation for
	 * pipelines which use {@link cgDataSelector}.
	 * @return instance of {@link cgTraceMetaDataReader} implementation for
	 * pipelines which use {@link cgDataSelector}.
	 */
	private static synchronized cgTraceMetaDataReader getInstanceOfDataSelectorImplementation(){
		// Lazy creation under the class lock gives one shared reader of each kind; the readers
		// hold no fields.
		if (_dataSelectorTraceMetaDataReader==null){
			_dataSelectorTraceMetaDataReader=new cgDataSelectorTraceMetaDataReader();
		}
		return _dataSelectorTraceMetaDataReader;
	}//getInstanceOfDataSelectorImplementation
	/**
	 * Returns instance of {@link cgTraceMetaDataReader} implementation for
	 * pipelines which do NOT use {@link cgDataSelector}.
	 * @return instance of {@link cgTraceMetaDataReader} implementation for
	 * pipelines which do NOT use {@link cgDataSelector}.
	 */
	private static synchronized cgTraceMetaDataReader getInstanceOfSeismicReaderImplementation(){
		if (_seismicReaderTraceMetaDataReader==null){
			_seismicReaderTraceMetaDataReader=new cgSeismicReaderTraceMetaDataReader();
		}
		return _seismicReaderTraceMetaDataReader;
	}//getInstanceOfSeismicReaderImplementation

}//class cgTraceMetaDataReaderFactory
