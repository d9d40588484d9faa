package com.quavilio.jgeo.seismic.segy.internal;

import com.quavilio.jgeo.seismic.segy.cgSegyFormat;

/**
 * Provides the mapping of the file data types to the corresponding
 * Java data type converter.
 *
 */
public class SegyTraceDataConverterFactory {

    /**
     * Shared instances returned to every caller, so converters must keep no per-call state in
     * fields.
     */
    private static IeeeFloatConverter _IeeeFloatConverter = new IeeeFloatConverter();

    private static OneByteFloatConverter _OneByteFloatConverter = new OneByteFloatConverter();

    private static TwoByteFloatConverter _TwoByteFloatConverter = new TwoByteFloatConverter();

    private static FourByteFloatConverter _FourByteFloatConverter = new FourByteFloatConverter();

    private static IbmFloatConverter _IbmFloatConverter = new IbmFloatConverter();


    /**
     * Create an appropriate data converter based on the segy file type
     * defined format code specification for data samples
     *
     * @param format the format code specification
     *
     * @return the trace sample converter
     */
    public static SegyTraceDataConverter getConverter(int format) {
        // The key is a sample format code such as the binary header's Data Format field holds.
        // Every converter here produces floats.
        switch (format) {
            case cgSegyFormat.CG_DATA_FMT_IEEE_FLT:
                return _IeeeFloatConverter;
            case cgSegyFormat.CG_DATA_FMT_1_BYTE_INT:
            // Both one-byte codes share the signed one-byte converter.
            case cgSegyFormat.CG_DATA_FMT_1_BYTE_STD:
                return _OneByteFloatConverter;
            case cgSegyFormat.CG_DATA_FMT_2_BYTE_INT:
                return _TwoByteFloatConverter;
            case cgSegyFormat.CG_DATA_FMT_4_BYTE_INT:
                return _FourByteFloatConverter;
            case cgSegyFormat.CG_DATA_FMT_IBM_FLT:
                return _IbmFloatConverter;
            default:
                // Unsupported codes throw, with the code in the message.
                throw new UnsupportedOperationException("SEGY data sample format code " + format + " not supported");
        }
    }
}
