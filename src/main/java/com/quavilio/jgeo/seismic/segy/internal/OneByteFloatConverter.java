package com.quavilio.jgeo.seismic.segy.internal;

/**
 *
 * Each signed byte will be converted to a float
 *
 */
public class OneByteFloatConverter implements SegyTraceDataConverter {

    @Override
    public void convert(byte[] source, float[] dest, int numElements) {

        // Reads from index 0 of source, which needs numElements bytes.
        int currentOffset = 0;
        int length = 1;

        for (int i = 0; i < numElements; i++) {

            // Each signed byte becomes one float, so 0x80 gives -128.0.
            dest[i] = source[currentOffset];

            currentOffset += length;
        }


    }
}
