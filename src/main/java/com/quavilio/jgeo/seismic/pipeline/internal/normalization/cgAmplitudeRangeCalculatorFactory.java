package com.quavilio.jgeo.seismic.pipeline.internal.normalization;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;

/**
 * Utility factory for creation of {@link cgAmplitudeRangeCalculator}-inherited
 * implementations.
 *
 */
public class cgAmplitudeRangeCalculatorFactory{

	/**
	 * All callers share this one factory, and the calculators it caches are static, so they are
	 * shared across pipelines.
	 */
	public static cgAmplitudeRangeCalculatorFactory getInstance(){
		return _factory;
	}

	/**
	 * Returns an amplitude range calculator.
	 * @param mode normalization mode.
	 * @return an instance of the requested range calculator, or {@code null} if
	 * range calculator which suits specified normalization mode is not found.
	 */
	public synchronized cgAmplitudeRangeCalculator getAmplitudeRangeCalculator(int mode){
		// Each calculator is built on first request and reused afterwards; none of the calculator
		// classes has fields, so one instance serves every pipeline.
		switch(mode){
		case cgTraceNormalization.CG_NM_MAXIMUM:
			if (_maximumCalculator==null){
				_maximumCalculator=new cgMaximumRangeCalculator();
			}
			return _maximumCalculator;
		case cgTraceNormalization.CG_NM_TRACE_MAXIMUM:
			if (_traceMaximumCalculator==null){
				_traceMaximumCalculator=new cgTraceMaximumCalculator();
			}
			return _traceMaximumCalculator;
		case cgTraceNormalization.CG_NM_AVERAGE:
			if (_averageCalculator==null){
				_averageCalculator=new cgAverageCalculator();
			}
			return _averageCalculator;
		case cgTraceNormalization.CG_NM_TRACE_AVERAGE:
			if (_traceAverageCalculator==null){
				_traceAverageCalculator=new cgTraceAverageCalculator();
			}
			return _traceAverageCalculator;
		case cgTraceNormalization.CG_NM_RMS:
			if (_rmsCalculator==null){
				_rmsCalculator=new cgRMSCalculator();
			}
			return _rmsCalculator;
		case cgTraceNormalization.CG_NM_TRACE_RMS:
			if (_traceRmsCalculator==null){
				_traceRmsCalculator=new cgTraceRMSCalculator();
			}
			return _traceRmsCalculator;
		case cgTraceNormalization.CG_NM_LIMITS:
			if (_limitsCalculator==null){
				_limitsCalculator=new cgLimitsCalculator();
			}
			return _limitsCalculator;
		case cgTraceNormalization.CG_NM_PERCENTILE_CLIPPING:
			if (_percentileClippingCalculator==null){
				_percentileClippingCalculator=new cgPercentileClippingCalculator();
			}
			return _percentileClippingCalculator;
		}//switch
	// Modes not listed above get null; callers must check before use.
	return null;
	}//getAmplitudeRangeCalculator

	//implementations of amplitude range calculators for different normalization modes:
	private static class cgMaximumRangeCalculator implements cgAmplitudeRangeCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			setAmplitudeRange(pipeline, amplitudeRange);
		}
		//calculateAmplitudeRange
		public boolean setAmplitudeRange(cgPipeline pipeline, cgRangeFloat amplitudeRange){
			amplitudeRange.setRange(
				pipeline.getSeismicReader().getMetaData().getMinimumAmplitude(),
				pipeline.getSeismicReader().getMetaData().getMaximumAmplitude());
			// True only when the range straddles zero; subclasses use this to decide whether to
			// replace it with a symmetric range. Example: -4..10 gives true, 1..10 gives false.
			return amplitudeRange.getMin()<0.0f && amplitudeRange.getMax()>0.0f;
		}//setAmplitudeRange
	}//cgMaximumRangeCalculator

	//implementations of amplitude range calculators for different normalization modes:
	private static class cgLimitsCalculator implements cgAmplitudeRangeCalculator{
		/**
		 * The caller's preset min and max pass through untouched, so the range must be filled
		 * before this call.
		 */
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			//nothing to calculate: the amplitude range is left unchanged
		}//calculateAmplitudeRange
	}//cgLimitsCalculator

	private static class cgAverageCalculator extends cgMaximumRangeCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			// With a dataset range of -4..10 and an average of 2.5 the result is -2.5..2.5; a
			// range that does not span zero stays as the raw min and max.
			if (setAmplitudeRange(pipeline, amplitudeRange)){
				float max=(float)(pipeline.getSeismicReader().getMetaData().getAverage());
				amplitudeRange.setRange(-max, max);
			}
		}
	}//cgAverageCalculator

	private static class cgRMSCalculator extends cgMaximumRangeCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			// Same rule as the average mode, with the dataset RMS as the symmetric bound; the
			// double is narrowed to float.
			if (setAmplitudeRange(pipeline, amplitudeRange)){
				float max=(float)(pipeline.getSeismicReader().getMetaData().getRMS());
				amplitudeRange.setRange(-max, max);
			}
		}
	}//cgRMSCalculator

	private static class cgTraceMaximumCalculator implements cgAmplitudeRangeCalculator{

		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			// Getting per-trace statistics may read the trace into seismicTraceData, overwriting
			// whatever it held.
			cgTraceMetaData tmd=getTraceMetaData(pipeline, traceId, seismicTraceData,
												 traceMetaDataReader);
			setAmplitudeRange(tmd, amplitudeRange);
		}//calculateAmplitudeRange

		protected boolean setAmplitudeRange(cgTraceMetaData tmd, cgRangeFloat amplitudeRange){
			amplitudeRange.setRange(tmd.getMinimumAmplitude(), tmd.getMaximumAmplitude());
			return amplitudeRange.getMin()<0.0f && amplitudeRange.getMax()>0.0f;
		}//setAmplitudeRange

		/**
		 * Returns trace meta data, being a statistical storage for the given
		 * trace.
		 * @param pipeline pipeline for which amplitude range is calculated.
		 * @param traceId pipeline internal trace ID, as passed to {@link
		 * cgPipeline#process} method of the pipeline.
		 * @param seismicTraceData placeholder for reading trace data while
		 * calculation is in progress.
		 * @param traceMetaDataReader internal utility used for reading trace
		 * meta data.
		 * @return trace meta data, associated with given trace ID.
		 */
		protected cgTraceMetaData getTraceMetaData(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData,
										 cgTraceMetaDataReader traceMetaDataReader){
			cgTraceMetaData tmd=traceMetaDataReader.getTraceMetaData(pipeline, traceId);
			// The results are written into tmd itself, the object the meta data reader returned.
			if (!tmd.isStatisticsCollected()){
				//alas, we have to read the trace

				int virtualTraceId=traceId;
				//check, if we have a data selector? If any, we have different values for
				// virtual trace IDs (selected) and real trace IDs (existed in a dataset)
				try{
					// getDataSelector may return null or throw UnsupportedOperationException;
					// either way traceId is used unchanged.
					if (pipeline.getDataSelector()!=null){
						virtualTraceId=pipeline.getDataSelector().virtualToReal(traceId);
					}
				}catch(UnsupportedOperationException e){}//expected situation
				// After mapping, virtualTraceId holds the dataset trace ID the seismic reader
				// expects; null is passed as the second argument.
				pipeline.getSeismicReader().process(virtualTraceId, null, seismicTraceData);
				cgTraceNormalizationMethods.calculateTraceStatistics(seismicTraceData, tmd);
			}
			return tmd;
		}//getTraceMetaData

	}//cgTraceMaximumCalculator

	private static class cgTraceAverageCalculator extends cgTraceMaximumCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			cgTraceMetaData tmd=getTraceMetaData(pipeline, traceId, seismicTraceData,
												 traceMetaDataReader);
			// A trace range of -3..6 with a trace average of 1.5 becomes -1.5..1.5; a trace with
			// only non-negative or only non-positive samples keeps its raw min and max.
			if (setAmplitudeRange(tmd, amplitudeRange)){
				float max=(float)(tmd.getAverage());
				amplitudeRange.setRange(-max, max);
			}
		}//calculateAmplitudeRange
	}//cgTraceAverageCalculator

	private static class cgTraceRMSCalculator extends cgTraceMaximumCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			cgTraceMetaData tmd=getTraceMetaData(pipeline, traceId, seismicTraceData,
												 traceMetaDataReader);
			// Same zero-straddling rule, with the trace RMS as the bound.
			if (setAmplitudeRange(tmd, amplitudeRange)){
				float max=(float)(tmd.getRMS());
				amplitudeRange.setRange(-max, max);
			}
		}//calculateAmplitudeRange
	}//cgTraceRMSCalculator

	private static class cgPercentileClippingCalculator implements cgAmplitudeRangeCalculator{
		public void calculateAmplitudeRange(cgPipeline pipeline, int traceId,
										 cgTraceData seismicTraceData, cgTraceMetaDataReader traceMetaDataReader,
										 cgRangeFloat amplitudeRange){
			// The cast requires the pipeline's normalization to be a cgTraceNormalization,
			// otherwise ClassCastException is thrown; a limit of 5 gives the range -5..5 for every
			// trace.
			float max=((cgTraceNormalization)pipeline.getTraceNormalization()).getPercentileLimit();
			amplitudeRange.setRange(-max, max);
		}//calculateAmplitudeRange
	}//cgPercentileClippingCalculator

	//singleton
	static final cgAmplitudeRangeCalculatorFactory _factory=new cgAmplitudeRangeCalculatorFactory();
	private static cgAmplitudeRangeCalculator _maximumCalculator;
	private static cgAmplitudeRangeCalculator _traceMaximumCalculator;
	private static cgAmplitudeRangeCalculator _limitsCalculator;
	private static cgAmplitudeRangeCalculator _averageCalculator;
	private static cgAmplitudeRangeCalculator _rmsCalculator;
	private static cgAmplitudeRangeCalculator _traceAverageCalculator;
	private static cgAmplitudeRangeCalculator _traceRmsCalculator;
	private static cgAmplitudeRangeCalculator _percentileClippingCalculator;
}//cgAmplitudeRangeCalculatorFactory
