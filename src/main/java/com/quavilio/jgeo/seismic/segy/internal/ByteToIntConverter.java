/*
 * Reads four bytes starting at offset as a big-endian signed int, with the most significant byte
 * first.
 */
package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 4 bytes into a signed int
 *
 */
public class ByteToIntConverter implements SegyByteConverter {

    @Override
    public Number convert(byte[] source, int offset) {
        // Masking each byte with 0xFF stops sign extension, so only the first byte's top bit sets
        // the sign; FF FF FF FE gives -2.
        return Integer.valueOf((source[offset]&0xFF)<<24 | (source[offset+1]&0xFF)<<16
                                | (source[offset+2]&0xFF)<<8 | source[offset+3]&0xFF);
    }

}
