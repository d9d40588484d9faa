package com.quavilio.jgeo.seismic.memory;

import com.quavilio.jgeo.seismic.data.cgTraceData;

/**
 * Very simple repository of seismic related data.
 * <p>
 * All the data are accessible directly through their respective data structures. It is expected
 * that these will be accessed directly but this object exposes convenience methods to simplify
 * access. Clients of this class should be able to directly place data in this structure and expect
 * the classes that access this container to be able to access the data correctly.
 * </p><p>
 * The arrays should be treated as read-only structures by clients accessing this class. It is
 * basically a pointer to data that should be treated as core elements of the application.
 * </p>
 */
public class cgMemoryDataSource implements Cloneable
{
   private cgTraceData[] _traceData;            // Container for trace samples.
   private cgMemoryTraceHeaderField[] _traceHeaderField; // Container for header values.
   private int _samplesPerTrace;                // Number of samples for each trace.
   private double _sampleRate;                  // Trace sample rate.
   private double _sampleStart;                 // First sample location.
   private double _startValue;                  // Scaling value for first sample.

   /**
    * Allocates memory buffers for each of the objects.
    * <p>
    * There is just enough information in this constructor to simply allocate the array data
    * objects that are expected to be populated by callers of this class.
    * </p>
    *
    * @param traceNum Number of traces in the dataset.
    * @param samplesNum Number of samples per trace.
    * @param headerFieldsNum Number of header fields available in the data.
    */
   public cgMemoryDataSource(int traceNum, int samplesNum, int headerFieldsNum)
   {
      // Allocate traces in the dataset.
      _traceData = new cgTraceData[traceNum];
      // Each trace's key is its 0-based position in the array, the same index that getTraceData
      // takes.
      for (int i=0; i<traceNum; ++i)
      {
         _traceData[i] = new cgTraceData();
         _traceData[i].setKey(i);
      }

      // Allocate the header fields. However, only the trace field metadata
      // is allocated at this time. The contents of the fields need to be
      // populated by callers.
      _traceHeaderField = new cgMemoryTraceHeaderField[headerFieldsNum];
      // Every field starts with default metadata and null field data. Field data needs one value
      // per trace, because cgMemoryTraceMetaData indexes it by trace id.
      for (int i=0; i<headerFieldsNum; ++i)
         _traceHeaderField[i] = new cgMemoryTraceHeaderField();

      // Specify default additional parameters.
      _samplesPerTrace = samplesNum;
      // The sample rate defaults to 0.004 until setSampleRate is called. cgMemoryReader copies
      // these values when it is constructed, so set them before creating a reader.
      _sampleRate = 0.004;
      _sampleStart = 0;
      _startValue = 0;
   }


   /**
    * Return the number of traces in the data set
    *
    * @return The number of traces in the data set.
    */
   public int getNumberOfTraces()
   { return _traceData.length; }

   /**
    * Return the number of samples in each of these traces.
    *
    * @return The number of samples in each of the traces data.
    */
   public int getSamplesPerTrace()
   { return _samplesPerTrace; }

   /**
    * Return the number of different fields available in the trace header.
    *
    * @return The number of fields in the trace header.
    */
   public int getTraceHeaderFieldNum()
   { return _traceHeaderField.length; }

   /**
    * Return the data for the specified trace section.
    *
    * @param traceId The 0-based trace to return the data for.
    * @return The data for the specified trace section.
    */
   public cgTraceData getTraceData(int traceId)
   { return _traceData[traceId]; }

   /**
    * Return the desired trace header field.
    *
    * @param fieldNum The field to return.
    * @return The desired header field metadata.
    */
   public cgMemoryTraceHeaderField getTraceHeaderField(int fieldNum)
   { return _traceHeaderField[fieldNum]; }

   /**
    * Sets the time / depth separation between consecutive samples in a trace.
    *
    * @param sampleRate The sample rate to be set.
    */
   public void setSampleRate(double sampleRate)
   { _sampleRate = sampleRate; }

   /**
    * Returns the time / depth separation between consecutive samples in a trace.
    *
    * @return The time / depth separation between consecutive samples in a trace.
    */
   public double getSampleRate()
   { return _sampleRate; }

   /**
    * This value is usually 0 (for Z=0) but this is optional.
    *
    * @param sampleStart Location of first sample data.
    */
   public void setSampleStart(double sampleStart)
   { _sampleStart = sampleStart; }

   /**
    * This value is usually 0 (for Z=0) but this is optional.
    *
    * @return Location of first sample data.
    */
   public double getSampleStart()
   { return _sampleStart; }

   /**
    * This value will usually be 0 in most situations.
    *
    * @param startValue The scaling factor to apply to sample values.
    */
   public void setStartValue(double startValue)
   { _startValue = startValue; }

   /**
    * Returns the scaling factor that is going to be applied to sample values.
    *
    * @return The scaling factor that is going to be applied to sample values.
    */
   public double getStartValue()
   { return _startValue; }

   /**
    * Builds new arrays and clones each trace and header field one by one, so the clone does not
    * share the top-level arrays with this source.
    */
   public Object clone()
   {
      cgMemoryDataSource clone = null;
      try
      {
         clone = (cgMemoryDataSource)super.clone();
         clone._traceData = new cgTraceData[this._traceData.length];
         // After super.clone() this length equals this source's length, because super.clone()
         // copies the field references.
         clone._traceHeaderField = new cgMemoryTraceHeaderField[clone._traceHeaderField.length];
         for (int i=0; i<this._traceData.length; ++i)
            clone._traceData[i] = (cgTraceData)this._traceData[i].clone();
         for (int i=0; i<this._traceHeaderField.length; ++i)
            clone._traceHeaderField[i] = (cgMemoryTraceHeaderField)this._traceHeaderField[i].clone();
      }
      catch (CloneNotSupportedException e)
      { throw new UnsupportedOperationException(e); }
      return clone;
   }
}
