package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Will convert 1 byte into a signed byte, similar to the JAVA implementation.
 *
 */
public class ByteToByteConverter implements SegyByteConverter {

    /**
     * Reads one byte as signed, so 0xFF gives -1.
     */
    public Number convert(byte[] source, int offset) {
        return new Byte(source[offset]);
    }

}
