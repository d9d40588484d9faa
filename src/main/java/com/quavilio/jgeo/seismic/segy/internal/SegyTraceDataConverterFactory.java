package com.quavilio.jgeo.seismic.segy.internal;

/**
 * Provides the mapping of the file data types to the corresponding
 * Java data type converter.
 *
 */
public class SegyTraceDataConverterFactory {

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
        switch (format) {
            case 5:
                return _IeeeFloatConverter;
            case 6:
            case 8:
                return _OneByteFloatConverter;
            case 3:
                return _TwoByteFloatConverter;
            case 2:
                return _FourByteFloatConverter;
            case 1:
                return _IbmFloatConverter;
            default:
                throw new UnsupportedOperationException("SEGY data sample format code " + format + " not supported");
        }
    }
}
