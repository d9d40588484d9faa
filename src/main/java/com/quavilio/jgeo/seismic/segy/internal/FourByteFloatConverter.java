/*
 * Turns numElements big-endian signed 32-bit integers, read from the start of source, into float
 * samples.
 */
package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * 4 byte integer samples are converted to float.
 *
 */
public class FourByteFloatConverter implements SegyTraceDataConverter {

    @Override
    public void convert(byte[] source, float[] dest, int numElements) {

        int currentOffset = 0;
        int length = 4;

        for (int i = 0; i < numElements; i++) {

            int value = (source[currentOffset]&0xFF)<<24 | (source[currentOffset+1]&0xFF)<<16 |
                                    (source[currentOffset+2]&0xFF)<<8 | source[currentOffset+3]&0xFF;

            // Widening the int to float can drop its low bits: 16777217 becomes 16777216.0f.
            dest[i] = value;

            currentOffset += length;
        }
    }
}
