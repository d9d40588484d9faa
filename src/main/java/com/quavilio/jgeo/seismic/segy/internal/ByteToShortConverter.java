package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 2 bytes into a short
 *
 */
public class ByteToShortConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        // Big-endian; the short cast keeps the sign, so 0xFF 0xFE gives -2.
        return new Short((short)((source[offset]&0xFF)<<8 | source[offset+1]&0xFF));
    }

}
