package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 2 bytes into an unsigned short, held in an int
 *
 */
public class ByteToUShortConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        return Integer.valueOf((source[offset]&0xFF)<<8 | source[offset+1]&0xFF);
    }

}
