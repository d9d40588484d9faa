/*
 * Reads eight bytes at the offset as a big-endian IEEE 754 double.
 */
package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 8 bytes into a double
 *
 */
public class ByteToDoubleConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        // Each byte is masked with 0xFF before widening to long, so sign extension cannot set
        // higher bits.
        return new Double(Double.longBitsToDouble((long) (source[offset]&0xFF)<<56 |(long) (source[offset+1]&0xFF)<<48
                                |(long) (source[offset+2]&0xFF)<<40 |(long) (source[offset+3]&0xFF)<<32
                                |(long) (source[offset+4]&0xFF)<<24 |(long) (source[offset+5]&0xFF)<<16
                                |(long) (source[offset+6]&0xFF)<<8 |(long) (source[offset+7]&0xFF)));

    }

}
