package com.quavilio.jgeo.seismic.segy.internal;

/**
 * 2 byte signed trace data samples are converted to float. The data value is inserted
 * into the result float array.
 *
 */
public class TwoByteFloatConverter implements SegyTraceDataConverter {

    public void convert(byte[] source, float[] dest, int numElements) {

        int currentOffset = 0;
        int length = 2;

        for (int i = 0; i < numElements; i++) {

            // The short cast keeps the sign, so 0x80 0x00 gives -32768.0. Source needs 2 *
            // numElements bytes from index 0.
            short value = (short) ((source[currentOffset]&0xFF)<<8 | source[currentOffset+1]&0xFF);

            dest[i] = value;

            currentOffset += length;
        }
    }

}
