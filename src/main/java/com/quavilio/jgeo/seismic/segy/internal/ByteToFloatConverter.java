/*
 * Reinterprets the bits of the int that ByteToIntConverter reads at the offset as an IEEE 754
 * float. A new ByteToIntConverter is created on each call.
 */
package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 4 bytes into a float
 *
 */
public class ByteToFloatConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        ByteToIntConverter byteToIntConverter = new ByteToIntConverter();
        int byteVal = byteToIntConverter.convert(source, offset).intValue();
        return new Float(Float.intBitsToFloat(byteVal));
    }

}
