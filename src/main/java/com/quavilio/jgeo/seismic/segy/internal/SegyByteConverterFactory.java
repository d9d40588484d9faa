package com.quavilio.jgeo.seismic.segy.internal;

/**
 * Provides the mapping of the result data type to the segy byte converter type.
 * The converters are shared instances.
 */
public class SegyByteConverterFactory {

    private static ByteToDoubleConverter _ByteToDoubleConverter = new
            ByteToDoubleConverter();

    private static ByteToFloatConverter _ByteToFloatConverter = new
            ByteToFloatConverter();

    private static ByteToIntConverter _ByteToIntConverter = new
            ByteToIntConverter();
    
    private static ByteToUIntConverter _ByteToUIntConverter = new
            ByteToUIntConverter();

    private static ByteToShortConverter _ByteToShortConverter = new
            ByteToShortConverter();
    
    private static ByteToUShortConverter _ByteToUShortConverter = new
            ByteToUShortConverter();

    private static ByteToByteConverter _ByteToByteConverter = new
            ByteToByteConverter();

    private static ByteToUByteConverter _ByteToUByteConverter = new
            ByteToUByteConverter();

    private static ByteToIbmFloatConverter _ByteToIbmFloatConverter = new
            ByteToIbmFloatConverter();

    /**
     * Create an appropriate byte converter for the given result data type
     *
     * @param type result data type
     * @return byte converter
     */
    public static SegyByteConverter getConverter(int type) {
        
        switch (type) {
            case 16:
                return _ByteToFloatConverter;
            case 64:
                return _ByteToDoubleConverter;
            case 2048:
                return _ByteToUIntConverter;
            case 1024:
                return _ByteToUShortConverter;
            case 4:
                return _ByteToIntConverter;
            case 2:
                return _ByteToShortConverter;
            case 1:
                return _ByteToByteConverter;
            case 512:
                return _ByteToUByteConverter;
            case 32:
                return _ByteToIbmFloatConverter;
            default:
                throw new UnsupportedOperationException("SEGY byte converter type not supported");
        }
    }

}
