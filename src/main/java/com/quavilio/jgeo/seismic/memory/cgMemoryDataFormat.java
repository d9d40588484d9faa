/*
 * Describes the header layout of an in-memory dataset. The constructor turns each trace header
 * field of the data source into a binary field description inside one trace header format, and
 * leaves the line header list empty; the size getters add up the lengths of the formats in each
 * list.
 */
package com.quavilio.jgeo.seismic.memory;

import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgDataFormat;
import com.quavilio.jgeo.seismic.data.cgHeaderFormat;

import java.util.Enumeration;
import java.util.Vector;

public class cgMemoryDataFormat implements cgDataFormat
{
   private Vector<cgHeaderFormat> _lineHeaderFormats, _traceHeaderFormats;

   public cgMemoryDataFormat(cgMemoryDataSource ds)
   {
      _lineHeaderFormats = new Vector<>();
      _traceHeaderFormats = new Vector<>();
      int fieldsNum = ds.getTraceHeaderFieldNum();
      // Each header field occupies 8 bytes.
      cgHeaderFormat traceHeaderFormat = new cgHeaderFormat(
         cgHeaderFormat.CG_HF_BINARY, 8*fieldsNum);
      for (int i=0; i<fieldsNum; ++i)
      {
         cgMemoryTraceHeaderField thf = ds.getTraceHeaderField(i);
         // Field i starts at byte 8*i, so three fields sit at offsets 0, 8 and 16 of a 24-byte
         // header. The name, type, key type and flag are read once here, so later setter calls on
         // the field do not change this description.
         cgBinaryHeaderFieldDesc fieldDesc = new cgBinaryHeaderFieldDesc(8*i,
            thf.getType(), i, thf.getName(), thf.getKeyType(), thf.isAnnStepTraceRelative());
         traceHeaderFormat.addFieldDescription(fieldDesc);
      }
      _traceHeaderFormats.addElement(traceHeaderFormat);
   }

   public Vector<cgHeaderFormat> getLineHeaderFormats()
   { return _lineHeaderFormats; }

   public Vector<cgHeaderFormat> getTraceHeaderFormats()
   { return _traceHeaderFormats; }

   /**
    * Returns 0 as constructed, since the constructor adds no line header format.
    */
   public int getLineHeadersSize()
   {
      int length = 0;
      cgHeaderFormat format;
      for (Enumeration<cgHeaderFormat> e=_lineHeaderFormats.elements(); e.hasMoreElements(); )
      {
         format = e.nextElement();
         length += format.getLength();
      }
      return length;
   }

   public int getTraceHeadersSize()
   {
      int length = 0;
      cgHeaderFormat format;
      for (Enumeration<cgHeaderFormat> e=_traceHeaderFormats.elements(); e.hasMoreElements(); )
      {
         format = e.nextElement();
         length += format.getLength();
      }
      return length;
   }
}
