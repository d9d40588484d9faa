/*
 * Reads one trace's header values straight from the data source, so each getter sees the field
 * arrays as they are at call time.
 */
package com.quavilio.jgeo.seismic.memory;

import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;

/**
 * Implements a simple in-memory trace metadata provider.
 */
public class cgMemoryTraceMetaData extends cgTraceMetaData
{
   private cgMemoryDataSource _ds;

   public cgMemoryTraceMetaData(int traceId, cgMemoryDataSource ds, cgTraceDataManager traceDataManager)
   {
      super(traceId, traceDataManager);
      _ds = ds;
   }

   public cgMemoryTraceMetaData(int traceId, cgMemoryDataSource ds)
   {
      this(traceId, ds, null);
   }

   public int getSize()
   { return super.getSize()+4; }

   public double getFieldAsDouble(int fieldId)
   {
      double[] fieldData = _ds.getTraceHeaderField(fieldId).getFieldData();
      return fieldData[getTraceId()];
   }

   public float getFieldAsFloat(int fieldId)
   {
      double[] fieldData = _ds.getTraceHeaderField(fieldId).getFieldData();
      return (float)fieldData[getTraceId()];
   }

   public int getFieldAsInt(int fieldId)
   {
      double[] fieldData = _ds.getTraceHeaderField(fieldId).getFieldData();
      // The casts truncate toward zero, so 3.7 gives 3 and -3.7 gives -3. The short getter narrows
      // through int, so 70000.0 becomes 4464.
      return (int)fieldData[getTraceId()];
   }

   public short getFieldAsShort(int fieldId)
   {
      double[] fieldData = _ds.getTraceHeaderField(fieldId).getFieldData();
      return (short)fieldData[getTraceId()];
   }
}
