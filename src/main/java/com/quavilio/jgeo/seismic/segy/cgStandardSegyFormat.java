/*
 * Builds a fixed, in-memory description of the standard SEG-Y layout. The line headers are a
 * 3200-byte EBCDIC text header and a 400-byte binary header, and each trace has one 240-byte
 * binary header. The constructor fills the binary header format and the trace header format with
 * field descriptors, then files all three formats into two vectors. Each descriptor gives a byte
 * offset within its header, a data type, a field id, a label, a key role and a boolean flag.
 * Callers read the layout back through the two getters, and the two size methods sum the lengths
 * of the formats in each vector.
 */
package com.quavilio.jgeo.seismic.segy;

import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFormat;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The cgStandardSegyFormat provides the fields of the standard segy file.
 *
 */
public class cgStandardSegyFormat implements cgSegyFormat {

    /**
     * Line header formats in file order, text header first and binary header second. The getter
     * returns this same vector, so changes a caller makes to it change this format.
     */
    private Vector<cgHeaderFormat> _lineHeaderFormats = new Vector<cgHeaderFormat>();
    /**
     * Per-trace header formats: only the 240-byte trace header, which getTraceHeadersSize sums
     * over.
     */
    private Vector<cgHeaderFormat> _traceHeaderFormats = new Vector<cgHeaderFormat>();

    /**
     * Every descriptor is added to its format before the formats go into the vectors. Each
     * descriptor is a new object, so reassigning fieldDesc does not disturb the ones already
     * added.
     */
    public cgStandardSegyFormat()
    {
        //line header EBCDIC text header
        cgHeaderFormat ebcdicHeaderFormat = new cgHeaderFormat(cgHeaderFormat.CG_HF_EBCDIC, 3200);

        //line header binary header
        cgHeaderFormat binaryHeaderFormat = new cgHeaderFormat(
                cgHeaderFormat.CG_HF_BINARY, 400);

        //trace header
        cgHeaderFormat traceHeaderFormat = new cgHeaderFormat(cgHeaderFormat.CG_HF_BINARY, 240);

        //binary header fields
        cgBinaryHeaderFieldDesc fieldDesc = new cgBinaryHeaderFieldDesc(4, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_LINE_NUMBER, "Line Number", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        // Binary header offsets count from the header's first byte. Offset 4 is therefore file
        // byte 3205 in SEG-Y's 1-based numbering (3200 text bytes, plus 4, plus 1).
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        // Two-byte counts and codes use the unsigned short type; the line number above is the only
        // four-byte field in this header.
        fieldDesc = new cgBinaryHeaderFieldDesc(12, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_TRACES_PER_ENSEMBLE, "Traces per Ensemble", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        // The trace header carries its own sample interval and sample count, at offsets 116 and
        // 114.
        fieldDesc = new cgBinaryHeaderFieldDesc(16, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_SAMPLE_INTERVAL, "Sample Interval", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(20, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_SAMPLES_PER_TRACE, "Samples per Trace", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        // The sample format code read here is the kind of value SegyTraceDataConverterFactory maps
        // to a sample converter, so it decides how trace sample bytes are decoded.
        fieldDesc = new cgBinaryHeaderFieldDesc(24, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_DATA_FORMAT_CODE, "Data Format", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(26, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_TRACES_PER_CDP_ENSEMBLE, "Traces per CDP", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(54, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_MEASUREMENT_SYSTEM, "Measurement System", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        // Offsets from 300 on lie past the unassigned block of the binary header.
        fieldDesc = new cgBinaryHeaderFieldDesc(300, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_SEGY_REVISION_NUMBER, "Segy Revision Number",
                cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(302, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_FIXED_LENGTH_FLAG, "Fixed Length Flag",
                cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(304, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_MAXIMUM_SAMPLES_PER_TRACE, "Max Samples per Trace",
                cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        binaryHeaderFormat.addFieldDescription(fieldDesc);
        //end of binary header fields

        //Start of trace header fields
        //trace sequence number
        fieldDesc = new cgBinaryHeaderFieldDesc(0, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_TRACE_SEQUENCE_NUMBER, "TSSN", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //field record
        fieldDesc = new cgBinaryHeaderFieldDesc(8, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_FIELD_RECORD, "FIELD REC", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace number within the field record
        fieldDesc = new cgBinaryHeaderFieldDesc(12, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_FIELD_TRACE, "FIELD TR", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //shot point id
        fieldDesc = new cgBinaryHeaderFieldDesc(16, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_SHOTPOINT_ID, "SHTPT ID", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //CDP ensemble number
        fieldDesc = new cgBinaryHeaderFieldDesc(20, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_CDP_NUMBER, "CDP", cgHeaderFieldDesc.CG_KT_PRIMARY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace number within the CDP ensemble
        fieldDesc = new cgBinaryHeaderFieldDesc(24, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_CDP_TRACE, "CDPTR", cgHeaderFieldDesc.CG_KT_SECONDARY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        //trace id code
        fieldDesc = new cgBinaryHeaderFieldDesc(28, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_TRACE_ID, "TRACE ID", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        // The final argument is true only for the receiver elevation and the source, receiver and
        // CDP X/Y fields. These are the values SEG-Y scales by the elevation and coordinate
        // scalers at offsets 68 and 70.
        fieldDesc = new cgBinaryHeaderFieldDesc(40, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_REC_ELEVATION, "RCV ELEV", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        // The scalers are signed because SEG-Y treats a negative scaler as a divisor. For example,
        // -100 turns a stored 123456 into 1234.56.
        fieldDesc = new cgBinaryHeaderFieldDesc(68, cgSeismicConstants.CG_DF_SHORT, cgSegyFormat.CG_SHF_ELEVATION_SCALER, "ELEVATION SCALER", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(70, cgSeismicConstants.CG_DF_SHORT, cgSegyFormat.CG_SHF_LOC_SCALER, "LOC SCALER", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(72, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_SOURCE_X_LOC, "SRCX", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(76, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_SOURCE_Y_LOC, "SRCY", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(80, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_RECEIVER_X_LOC, "RCVX", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(84, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_RECEIVER_Y_LOC, "RCVY", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        // Start time is signed because the delay it records can be negative.
        fieldDesc = new cgBinaryHeaderFieldDesc(108, cgSeismicConstants.CG_DF_SHORT, cgSegyFormat.CG_SHF_START_TIME, "START TIME", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(114, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_SAMPLES_IN_TRACE, "SAMPLES IN TRACE", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(116, cgSeismicConstants.CG_DF_USHORT, cgSegyFormat.CG_SHF_SAMPLE_RATE, "SAMPLE RATE", cgHeaderFieldDesc.CG_KT_NOT_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(180, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_CDP_X_LOC, "CDPX", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(184, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_CDP_Y_LOC, "CDPY", cgHeaderFieldDesc.CG_KT_ANY_KEY, true);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(188, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_INLINE_NUMBER, "INLINE", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(192, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_XLINE_NUMBER, "XLINE", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        fieldDesc = new cgBinaryHeaderFieldDesc(196, cgSeismicConstants.CG_DF_UINT, cgSegyFormat.CG_SHF_SHOTPOINT_NUMBER, "SHTPT NUM", cgHeaderFieldDesc.CG_KT_ANY_KEY, false);
        traceHeaderFormat.addFieldDescription(fieldDesc);

        // The formats are created per instance, so two cgStandardSegyFormat objects share no
        // vectors or descriptors.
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
        // Adds up the length each line header format reports, and an empty list gives 0. If the
        // formats report the lengths given in the constructor, the total is 3200 + 400 = 3600.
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
        // The same sum over the trace header list. With its single format this is 240 bytes per
        // trace, excluding sample data.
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
