/*
 * Holds the integer keywords that name header fields and the codes for sample data formats; every
 * class implementing this interface inherits them. Keywords are grouped by value: header fields
 * take 100 to 111, trace header fields 200 to 227, and the user-defined keyword 1000, so the
 * hundreds digit shows which header a keyword addresses.
 */
package com.quavilio.jgeo.seismic.segy;

import com.quavilio.jgeo.seismic.data.cgDataFormat;

/**
 * This interface is implemented by seismic data format implementations
 *
 */

public interface cgSegyFormat extends cgDataFormat {

    //----------------------------//
    // static keyword definitions //
    //----------------------------//

    /* Packed Header Keywords */
    public static final int CG_SHF_LINE_NUMBER             = 100;
    public static final int CG_SHF_TRACES_PER_ENSEMBLE     = 101;
    public static final int CG_SHF_AUX_TRACES_PER_ENSEMBLE = 102;
    public static final int CG_SHF_SAMPLE_INTERVAL         = 103;
    /**
     * The trace block has its own keyword for this, CG_SHF_SAMPLES_IN_TRACE at 214, and
     * CG_SHF_MAXIMUM_SAMPLES_PER_TRACE at 110 is separate again.
     */
    public static final int CG_SHF_SAMPLES_PER_TRACE       = 104;
    public static final int CG_SHF_DATA_FORMAT_CODE        = 105;
    public static final int CG_SHF_TRACES_PER_CDP_ENSEMBLE = 106;
    public static final int CG_SHF_MEASUREMENT_SYSTEM      = 107;
    public static final int CG_SHF_SEGY_REVISION_NUMBER    = 108;
    public static final int CG_SHF_FIXED_LENGTH_FLAG       = 109;
    public static final int CG_SHF_MAXIMUM_SAMPLES_PER_TRACE = 110;
    /**
     * Values 100 to 111 run without gaps, so 112 is the next free value in this block.
     */
    public static final int CG_SHF_NUMBER_OF_EXTENSIONS    = 111;

    /* Packed Trace Header Keywords */
    public static final int CG_SHF_TRACE_SEQUENCE_NUMBER   = 200;
    public static final int CG_SHF_FIELD_RECORD            = 201;
    public static final int CG_SHF_FIELD_TRACE             = 202;
    public static final int CG_SHF_SHOTPOINT_ID            = 203;
    public static final int CG_SHF_CDP_NUMBER              = 204;
    public static final int CG_SHF_CDP_TRACE               = 205;
    public static final int CG_SHF_TRACE_ID                = 206;
    public static final int CG_SHF_REC_ELEVATION           = 207;
    /**
     * This is separate from CG_SHF_ELEVATION_SCALER at 227, so location and elevation scaling are
     * asked for with different keywords.
     */
    public static final int CG_SHF_LOC_SCALER              = 208;
    public static final int CG_SHF_SOURCE_X_LOC            = 209;
    public static final int CG_SHF_SOURCE_Y_LOC            = 210;
    public static final int CG_SHF_RECEIVER_X_LOC          = 211;
    public static final int CG_SHF_RECEIVER_Y_LOC          = 212;
    public static final int CG_SHF_START_TIME              = 213;
    public static final int CG_SHF_SAMPLES_IN_TRACE        = 214;
    public static final int CG_SHF_SAMPLE_RATE             = 215;
    public static final int CG_SHF_CDP_X_LOC               = 216;
    public static final int CG_SHF_CDP_Y_LOC               = 217;
    public static final int CG_SHF_INLINE_NUMBER           = 218;
    public static final int CG_SHF_XLINE_NUMBER            = 219;
    public static final int CG_SHF_SHOTPOINT_NUMBER        = 220;
    public static final int CG_SHF_SURFACE_SRC_ELEVATION   = 221;
    public static final int CG_SHF_SOURCE_DEPTH            = 222;
    public static final int CG_SHF_DATUM_REC_ELEVATION     = 223;
    public static final int CG_SHF_DATUM_SRC_ELEVATION     = 224;
    public static final int CG_SHF_WATER_SRC_DEPTH         = 225;
    public static final int CG_SHF_WATER_GRP_DEPTH         = 226;
    /**
     * Values 200 to 227 run without gaps, so 228 is the next free value in this block.
     */
    public static final int CG_SHF_ELEVATION_SCALER        = 227;

    /* User Defined */
    public static final int CG_SHF_USER_DEFINED = 1000;


    /* Data format codes */
    public static final int CG_DATA_FMT_IBM_FLT     = 1;  // 4-byte IBM FLT
    /**
     * Format codes all lie below 100, so none can be mistaken for a keyword, and 4 and 7 have no
     * constant here.
     */
    public static final int CG_DATA_FMT_4_BYTE_INT  = 2;  // 4-byte 2's complement
    public static final int CG_DATA_FMT_2_BYTE_INT  = 3;  // 2-byte 2's complement
    public static final int CG_DATA_FMT_IEEE_FLT    = 5;  // 4-byte IEEE FLT
    public static final int CG_DATA_FMT_1_BYTE_INT  = 6;  // 1-byte 2's complement
    public static final int CG_DATA_FMT_1_BYTE_STD  = 8;  // 1-byte standard

}
