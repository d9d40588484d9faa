package com.quavilio.jgeo.seismic.segy.internal;

/**
 * Converts the raw trace data bytes to an IEEE float which is used internally.
 */
public interface SegyTraceDataConverter {

    /**
     * Convert bytes into floats in a format which
     * is used internally such as IEEE 4 byte float
     *
     * @param sourceBytes raw bytes from SEGY trace data
     * @param dest float array to store converted data
     * @param numElements number of elements to convert
     */
    public void convert(byte[] sourceBytes, float[] dest, int numElements);
}
