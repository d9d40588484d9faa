/*
 * Serves traces from an in-memory data source through the seismic reader interface. The
 * constructor copies the source's sizes and sampling values into metadata, gathers dataset
 * statistics and builds the header layout. process copies samples into a caller's trace, and
 * getTraceMetaData wraps one trace's header values and statistics. The source is held by
 * reference, so sample edits show in later reads, while sizes and sample rate stay as read at
 * construction.
 */
package com.quavilio.jgeo.seismic.memory;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgDataFormat;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

public class cgMemoryReader extends cgSeismicReader
{
   private cgMemoryDataSource _ds;
   private cgRect _modelLimits;
   private cgSeismicMetaData _metaData;
   private cgDataFormat _dataFormat;

   public cgMemoryReader(cgMemoryDataSource ds)
   {
      _ds = ds;

      // With 100 traces of 501 samples at 0.004, the limits run from trace 0 to 99 and from 0 to
      // 2.0 along the samples.
      _modelLimits = new cgRect(0, 0, _ds.getNumberOfTraces()-1, 
         (_ds.getSamplesPerTrace()-1)*_ds.getSampleRate());
      
      _metaData = new cgSeismicMetaData();
      _metaData.setSamplesPerTrace(_ds.getSamplesPerTrace());
      _metaData.setNumberOfTraces(_ds.getNumberOfTraces());
      _metaData.setSampleRate(_ds.getSampleRate());
      _metaData.setSampleStart(_ds.getSampleStart());
      _metaData.setStartValue(_ds.getStartValue());
      // Needs _metaData created above, because the statistics are stored into it.
      calcDataSetStatistics();
      _dataFormat = new cgMemoryDataFormat(_ds);
   }

   public java.lang.Object clone()
   {
      cgMemoryReader clone = (cgMemoryReader)super.clone();
      clone._ds = (cgMemoryDataSource)_ds.clone();
      clone._modelLimits = new cgRect(_modelLimits);
      clone._metaData = (cgSeismicMetaData)_metaData.clone();
      clone._dataFormat = new cgMemoryDataFormat(_ds);
      return clone;
   }

   /**
    * Returns false for a trace index outside the source, or when the range starts at or past the
    * last sample. A null range copies every sample.
    */
   public boolean process(int traceId, cgRangeInt sampleRange, cgTraceData traceDataOut)
   {
      if (traceId<0 || traceId>=_ds.getNumberOfTraces())
         return false;

      if (sampleRange==null)
      {
         int num = _ds.getSamplesPerTrace();
         traceDataOut.setNumberOfSamples(num);
         System.arraycopy(_ds.getTraceData(traceId).getSamples(), 0,
            traceDataOut.getSamples(), 0, num);
      }
      else
      {
         // Limit the range of samples to be processed so that the last
         // sample specified does not go off the end of the input dataset.
         int num = Math.min(sampleRange.getMax()-sampleRange.getMin()+1, 
            _ds.getSamplesPerTrace()-sampleRange.getMin());

         // Watch out for the case where the valid sample range
         // is empty. We'll return at least 1.
         num = Math.max(num, 1);
         // With 500 samples, a range of 490..520 gives min(31, 10) = 10 samples. A range of
         // 600..700 gives -100, which is raised to 1, so the output is set to one sample before
         // the check below returns false.
         traceDataOut.setNumberOfSamples(num);

         // Make sure we don't overwrite or process data outside
         // the trace's defined sample range.
         if (num>_metaData.getSamplesPerTrace())
            num = _metaData.getSamplesPerTrace();

         // Watch out for the case where the requested interval
         // of samples is completely out of the input range of
         // samples on the dataset.
         if (!(sampleRange.getMin()<_ds.getSamplesPerTrace()))
            return false;

         // Copying starts at the range minimum in the source and at index 0 in the output.
         System.arraycopy(_ds.getTraceData(traceId).getSamples(), sampleRange.getMin(),
            traceDataOut.getSamples(), 0, num);
      }
      return true;
   }

   public cgDataFormat getDataFormat()
   { return _dataFormat; }

   public cgRect getModelLimits()
   { return _modelLimits; }

   public cgSeismicMetaData getMetaData()
   { return _metaData; }

   public cgTraceMetaData getTraceMetaData(int traceId)
   {
      cgRect modelLimits = getModelLimits();
      // Ids outside 0 and the last trace index get null. Statistics are recomputed over the whole
      // trace on each call.
      if (traceId<modelLimits.getLeft() || traceId>modelLimits.getRight())
         return null;
      cgMemoryTraceMetaData mdata = new cgMemoryTraceMetaData(traceId, _ds, getTraceDataManager());
      mdata.setTraceParameters(traceId, _ds.getSampleStart(), _ds.getSamplesPerTrace(), cgSeismicConstants.CG_TS_NORMAL);
      calcTraceStatistics(traceId, mdata);
      return mdata;
   }

   private void calcDataSetStatistics()
   {
      // Reads about 200 evenly spaced traces: 1000 traces give a step of 5 (traces 0, 5, ...,
      // 995), and fewer than 200 traces give a step of 1.
      int increment = _ds.getNumberOfTraces()/200;
      if (increment<1)
         increment = 1;
      float minimum = Float.MAX_VALUE;
      float maximum = -Float.MAX_VALUE;
      double sumX = 0;
      double sumX2 = 0;
      float[] samples;
      int count = 0;
      for (int i=0; i<_ds.getNumberOfTraces(); i+=increment)
      {
         samples = _ds.getTraceData(i).getSamples();
         for (int j=0; j<_ds.getSamplesPerTrace(); ++j)
         {
            if (samples[j]<minimum)
               minimum = samples[j];
            if (samples[j]>maximum)
               maximum = samples[j];
            // sumX adds absolute values, so the stored mean is the mean absolute amplitude; the
            // last statistic is the root mean square.
            if (samples[j]<0)
               sumX -= (double)samples[j];
            else
               sumX += (double)samples[j];
            sumX2 += (double)(samples[j]*samples[j]);
         }
         count += _ds.getSamplesPerTrace();
      }
      // With no traces, the extremes keep their starting values of Float.MAX_VALUE and
      // -Float.MAX_VALUE.
      if (count==0)
         _metaData.setDataStatistics(minimum, maximum, 0, 0);
      else
         _metaData.setDataStatistics(minimum, maximum, sumX/count, Math.sqrt(sumX2/count));
   }

   private void calcTraceStatistics(int traceId, cgTraceMetaData metaData)
   {
      float min = Float.MAX_VALUE;
      float max = -Float.MAX_VALUE;
      double sumX = 0;
      double sumX2 = 0;
      float[] samples;
      int count = _ds.getSamplesPerTrace();
      samples = _ds.getTraceData(traceId).getSamples();
      for (int i=0; i<count; ++i)
      {
         if (samples[i]<min)
            min = samples[i];
         if (samples[i]>max)
            max = samples[i];
         if (samples[i]<0)
            sumX -= (double)samples[i];
         else
            sumX += (double)samples[i];
         sumX2 += (double)(samples[i]*samples[i]);
      }
      metaData.setTraceStatistics(min, max, sumX/count, Math.sqrt(sumX2/count));
   }
}
