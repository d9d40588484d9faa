package com.quavilio.jgeo.seismic.segy;

import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFormat;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The cgStandardSegyFormat provides the fields of the standard segy file.
 *
 */
public class cgStandardSegyFormat implements cgSegyFormat {

    private Vector<cgHeaderFormat> _lineHeaderFormats = new Vector<cgHeaderFormat>();
    private Vector<cgHeaderFormat> _traceHeaderFormats = new Vector<cgHeaderFormat>();

    public cgStandardSegyFormat()
    {
        //line header EBCDIC text header
        cgHeaderFormat ebcdicHeaderFormat = new cgHeaderFormat(1, 3200);

        //line header binary header
        cgHeaderFormat binaryHeaderFormat = new cgHeaderFormat(
                2, 400);

        //trace header
        cgHeaderFormat traceHeaderFormat = new cgHeaderFormat(2, 240);

        //binary header fields
        cgBinaryHeaderFieldDesc fieldDesc = new cgBinaryHeaderFieldDesc(4, 2048, 100, "Line Number", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(12, 1024, 101, "Traces per Ensemble", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(16, 1024, 103, "Sample Interval", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(20, 1024, 104, "Samples per Trace", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(24, 1024, 105, "Data Format", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(26, 1024, 106, "Traces per CDP", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(54, 1024, 107, "Measurement System", 0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(300, 1024, 108, "Segy Revision Number",
                0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(302, 1024, 109, "Fixed Length Flag",
                0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(304, 1024, 110, "Max Samples per Trace",
                0, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);
        //end of binary header fields

        //Start of trace header fields
        //trace sequence number
        fieldDesc = new cgBinaryHeaderFieldDesc(0, 2048, 200, "TSSN", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //field record
        fieldDesc = new cgBinaryHeaderFieldDesc(8, 2048, 201, "FIELD REC", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace number within the field record
        fieldDesc = new cgBinaryHeaderFieldDesc(12, 2048, 202, "FIELD TR", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //shot point id
        fieldDesc = new cgBinaryHeaderFieldDesc(16, 2048, 203, "SHTPT ID", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //CDP ensemble number
        fieldDesc = new cgBinaryHeaderFieldDesc(20, 2048, 204, "CDP", 1, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace number within the CDP ensemble
        fieldDesc = new cgBinaryHeaderFieldDesc(24, 2048, 205, "CDPTR", 2, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace id code
        fieldDesc = new cgBinaryHeaderFieldDesc(28, 1024, 206, "TRACE ID", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(40, 2048, 207, "RCV ELEV", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(68, 2, 227, "ELEVATION SCALER", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(70, 2, 208, "LOC SCALER", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(72, 2048, 209, "SRCX", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(76, 2048, 210, "SRCY", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(80, 2048, 211, "RCVX", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(84, 2048, 212, "RCVY", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(108, 2, 213, "START TIME", 0, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(114, 1024, 214, "SAMPLES IN TRACE", 0, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(116, 1024, 215, "SAMPLE RATE", 0, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(180, 2048, 216, "CDPX", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(184, 2048, 217, "CDPY", 3, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(188, 2048, 218, "INLINE", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(192, 2048, 219, "XLINE", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(196, 2048, 220, "SHTPT NUM", 3, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        _lineHeaderFormats.addElement(ebcdicHeaderFormat);
        _lineHeaderFormats.addElement(binaryHeaderFormat);
        _traceHeaderFormats.addElement(traceHeaderFormat);
    }

    @Override
    public Vector<cgHeaderFormat> getLineHeaderFormats() {
        return _lineHeaderFormats;
    }

    @Override
    public Vector<cgHeaderFormat> getTraceHeaderFormats() {
        return _traceHeaderFormats;
    }

    /**
     * Returns the size of the line headers
     * @return the size of the line headers in bytes
     */
    public int getLineHeadersSize()
    {
        int length = 0;

        Enumeration<cgHeaderFormat> e = _lineHeaderFormats.elements();
        while (e.hasMoreElements())
        {
            cgHeaderFormat format = e.nextElement();
            length += format.getLength();
        }
        return length;
    }

    /**
     * Returns the size of the trace headers
     * @return the size of the trace headers in bytes
     */
    public int getTraceHeadersSize()
    {
        int length = 0;

        Enumeration<cgHeaderFormat> e = _traceHeaderFormats.elements();
        while (e.hasMoreElements())
        {
            cgHeaderFormat format = e.nextElement();
            length += format.getLength();
        }
        return length;
    }
}
