package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 4 bytes into an unsigned int, held in a long
 *
 */
public class ByteToUIntConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        return Long.valueOf((long) (source[offset]&0xFF)<<24 | (long) (source[offset+1]&0xFF)<<16
                                | (long) (source[offset+2]&0xFF)<<8 | (long) (source[offset+3]&0xFF));
    }

}
