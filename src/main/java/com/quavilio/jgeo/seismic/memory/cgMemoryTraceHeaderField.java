/*
 * Holds the description of one trace header field together with its values, one double per trace
 * index. cgMemoryTraceMetaData reads those values, and cgMemoryDataFormat turns the description
 * into a binary field description.
 */
package com.quavilio.jgeo.seismic.memory;

import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;

public class cgMemoryTraceHeaderField implements Cloneable
{
   private String _name;
   private int _type;
   private int _keyType;
   private boolean _isAnnStepTraceRelative;
   /**
    * Stays null until setFieldData is called. Readers index it by trace id, so it needs an entry
    * for each trace that is read.
    */
   private double[] _fieldData;

   /**
    * Defaults describe a non-key double field with a localized name and a trace-relative
    * annotation step.
    */
   public cgMemoryTraceHeaderField()
   {
      _name = ResourceLoader.getString("@477.FIELD");
      _type = cgSeismicConstants.CG_DF_DOUBLE;
      _keyType = cgHeaderFieldDesc.CG_KT_NOT_KEY;
      _isAnnStepTraceRelative = true;
      _fieldData = null; // must be allocated by clients.
   }

   public Object clone()
   {
      cgMemoryTraceHeaderField clone = null;
      try
      {
         clone = (cgMemoryTraceHeaderField)super.clone();
         // Only the values array is duplicated; the name string is shared, and a null array stays
         // null in the clone.
         if (_fieldData!=null)
         {
            clone._fieldData = new double[_fieldData.length];
            System.arraycopy(_fieldData, 0, clone._fieldData, 0, _fieldData.length);
         }
      }
      catch (CloneNotSupportedException e)
      { throw new UnsupportedOperationException(e); }
      return clone;
   }

   public cgMemoryTraceHeaderField(String name, int type, int keyType, boolean isAnnStepTraceRelative)
   {
      _name = name;
      _type = type;
      _keyType = keyType;
      _isAnnStepTraceRelative = isAnnStepTraceRelative;
      _fieldData = null; // must be allocated by clients.
   }

   public String getName()
   { return _name; }

   public void setName(String name)
   { _name = name; }

   public int getType()
   { return _type; }

   public void setType(int type)
   { _type = type; }

   public int getKeyType()
   { return _keyType; }

   public void setKeyType(int keyType)
   { _keyType = keyType; }

   public boolean isAnnStepTraceRelative()
   { return _isAnnStepTraceRelative; }

   public void setAnnStepTraceRelative(boolean status)
   { _isAnnStepTraceRelative = status; }

   /**
    * Stores the caller's array itself, so later writes to it are seen through getFieldData and by
    * readers.
    */
   public void setFieldData(double[] data)
   { _fieldData = data; }

   public double[] getFieldData()
   { return _fieldData; }
}
