package com.quavilio.jgeo.seismic.segy.internal;

/**
 * Conversion for SEG-Y is not always a straight conversion to
 * a Java primitive. For instance the floats from IBM mainframes
 * use a different alignment of significand and exponent.
 * In other cases such as converting to a float or double the bits
 * are the same but the bytes have to be assembled in big endian order.
 */
public interface SegyByteConverter {

    /**
     * Convert bytes into the appropriate primitive or Object.
     *
     * @param source byte array to convert
     * @param offset where to start reading data
     * @return object representing the bytes, possibly a basic wrapper
     */
    public Number convert(byte[] source, int offset);
}
