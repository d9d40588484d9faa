package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 1 byte into an unsigned byte.
 *
 */
public class ByteToUByteConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        // Widened to Short so that 0xFF reads as 255, not -1.
        return new Short((short) (source[offset]&0xFF));
    }

}
