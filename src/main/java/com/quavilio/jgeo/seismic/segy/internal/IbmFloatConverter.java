/*
 * Converts numElements big-endian IBM single-precision samples, read from the start of source,
 * into IEEE floats in dest. It uses the same table method as ByteToIbmFloatConverter but keeps its
 * own static copy of the tables, built once under this class's lock. Each sample's sign, exponent
 * and leading fraction bit select an exponent mask and a correction that removes a false implicit
 * 1 or clamps overflow.
 */
package com.quavilio.jgeo.seismic.segy.internal;

/**
 * Converts IBM floating point trace samples to IEEE floating point.
 */
public class IbmFloatConverter implements SegyTraceDataConverter {

    private static int[][]   _ibm2ieee_m1;
    private static float[][]  _ibm2ieee_r1;
    /**
     * This flag is read and cleared only inside the class lock, so concurrent first calls build
     * the tables once.
     */
    private static Boolean    _ibm2ieee_first = true;


    /**
     * 4 byte IBM floating point to IEEE floating point conversion
     */
    public void convert(byte[] source, float[] dest, int numElements) {
        int idirec = 0;
        boolean byte_swap = true;


        // Initialize the ibm<->ieee conversion array if not done already
        synchronized (IbmFloatConverter.class) {

            if (_ibm2ieee_first) {
                _ibm2ieee_m1 = new int[512][2];
                _ibm2ieee_r1 = new float[512][2];
                for (int i = 0; i < 512; i++) {

                    /*  Create tables to convert from IBM to IEEE format */
                    int esource = ((i & 0xff) >> 1);
                    int mhsource = (i & 1);
                    int esun = 4 * esource - 130;
                    if (esun > 0 && esun <= 255) {
                        _ibm2ieee_m1[i][0] = (esun ^ (i & 0xff)) << 23;
                        // A set leading fraction bit needs no correction. For IBM 0.5
                        // (0x40800000), index 129 gives esun 126 and mask 0x7F800000, and the XOR
                        // yields 0x3F000000, which is 0.5f.
                        if (mhsource == 1) {
                            _ibm2ieee_r1[i][0] = 0.0f;
                        } else {
                            // The false implicit 1 is cancelled by adding 2^(esun-127) with the
                            // opposite sign, so the float addition renormalizes the remaining
                            // fraction.
                            int temp = (esun | (i & 0x100)) << 23;
                            _ibm2ieee_r1[i][0] = -Float.intBitsToFloat(temp);
                        }
                    } else if (esun <= 0) {
                        // Underflow: the sign and exponent bits are cleared, leaving the fraction
                        // bits as a small positive subnormal.
                        _ibm2ieee_m1[i][0] = i << 23;
                        _ibm2ieee_r1[i][0] = 0.0f;
                    } else {
                        // Overflow: the result clamps to ±Float.MAX_VALUE, with the sign taken
                        // from index bit 8.
                        _ibm2ieee_m1[i][0] = i << 23;
                        if (i < 256) {
                            _ibm2ieee_r1[i][0] = Float.MAX_VALUE;
                        } else {
                            _ibm2ieee_r1[i][0] = -Float.MAX_VALUE;
                        }
                    }

                    /*  Create tables to convert from IEEE to IBM format */
                    if (i == 0) {
                        _ibm2ieee_m1[i][1] = 0;
                        _ibm2ieee_r1[i][1] = 0.0f;
                    } else {
                        esun = (i & 0xff);
                        esource = (esun + 133) >> 2;
                        int emod = 4 * esource - esun - 130;
                        if (emod == 0) {
                            _ibm2ieee_m1[i][1] = ((esun | ((2 * esource) + 1)) << 23);
                            _ibm2ieee_r1[i][1] = 0.0f;
                        } else {
                            _ibm2ieee_m1[i][1] = (esun ^ ((2 * esource) - emod)) << 23;
                            int temp = ((i & 0x100) + (2 * esource)) << 23;
                            _ibm2ieee_r1[i][1] = Float.intBitsToFloat(temp);
                        }
                    }
                }
            }
            _ibm2ieee_first = false;
        }

        int currentOffset = 0;

        // A numElements of 0 leaves dest untouched.
        for (int i = 0; i < numElements; i++) {
            int input_value;
            if (!byte_swap) {
                input_value = (source[currentOffset] & 0xFF)
                        | (source[currentOffset + 1] & 0xFF) << 8
                        | (source[currentOffset + 2] & 0xFF) << 16
                        | (source[currentOffset + 3] & 0xFF) << 24;
            } else {
                input_value = (source[currentOffset] & 0xFF) << 24
                        | (source[currentOffset + 1] & 0xFF) << 16
                        | (source[currentOffset + 2] & 0xFF) << 8
                        | (source[currentOffset + 3] & 0xFF);
            }
            // For IBM -1.0 (0xC1100000), the index is 386 and the mask is 0. The bits read as
            // -9.0f, and the correction +8.0f gives -1.0f.
            int ibm_exponent = (input_value >>> 23) & 0x1ff;

            /*  Adjust exponent and mantissa sign bits */
            input_value = input_value ^ _ibm2ieee_m1[ibm_exponent][idirec];

            /*  Normalize result if needed and convert to float */
            dest[i] = Float.intBitsToFloat(input_value)
                    + _ibm2ieee_r1[ibm_exponent][idirec];

            // Samples are four bytes apart and reading always starts at source[0]. Source needs at
            // least 4 * numElements bytes and dest at least numElements slots.
            currentOffset += 4;
        }
    }
}
