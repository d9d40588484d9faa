/*
 * Maps a cgSeismicConstants data type code to the byte converter that decodes a header value of
 * that type. One instance of each converter class is created when this class initializes. Every
 * call for a type returns that same object, so all callers share it. ByteToIbmFloatConverter's
 * lookup tables are static and built under its class lock.
 */
package com.quavilio.jgeo.seismic.segy.internal;

import com.quavilio.jgeo.seismic.data.cgSeismicConstants;

/**
 * Provides the mapping of the result data type to the segy byte converter type.
 * The converters are shared instances.
 */
public class SegyByteConverterFactory {

    /**
     * Created eagerly at class load and never replaced.
     */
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
        
        // Both signed and unsigned variants exist for int, short and byte, so the code must match
        // how the field is declared. For example, the trace header's CG_DF_SHORT scalers get the
        // signed short converter.
        switch (type) {
            case cgSeismicConstants.CG_DF_FLOAT:
                return _ByteToFloatConverter;
            case cgSeismicConstants.CG_DF_DOUBLE:
                return _ByteToDoubleConverter;
            case cgSeismicConstants.CG_DF_UINT:
                return _ByteToUIntConverter;
            case cgSeismicConstants.CG_DF_USHORT:
                return _ByteToUShortConverter;
            case cgSeismicConstants.CG_DF_INT:
                return _ByteToIntConverter;
            case cgSeismicConstants.CG_DF_SHORT:
                return _ByteToShortConverter;
            case cgSeismicConstants.CG_DF_BYTE:
                return _ByteToByteConverter;
            case cgSeismicConstants.CG_DF_UBYTE:
                return _ByteToUByteConverter;
            case cgSeismicConstants.CG_DF_IBM_FLOAT:
                return _ByteToIbmFloatConverter;
            // An unknown type code throws UnsupportedOperationException instead of returning null.
            default:
                throw new UnsupportedOperationException("SEGY byte converter type not supported");
        }
    }

}
