/*
 * Collects shared numeric codes: a floating-point tolerance, data-format codes, sample units and
 * trace states. From CG_DF_BYTE through CG_DF_FX24dot16, each data-format code is a single power
 * of two, so each sets exactly one bit. CG_DF_LOW_NIBBLE and CG_DF_NIBBLE both use 256. The ASCII,
 * single-bit and combined codes are not powers of two. cgHeaderFormat implements this interface,
 * so it can use these names without a prefix.
 */
package com.quavilio.jgeo.seismic.data;

public interface cgSeismicConstants {

    // This is for rounding error acceptable in floating point calculations
    public static final double CG_ROUNDING_ERROR = 0.00001;

    public static final int CG_DF_EBCIDIC   = 0;  // why is this bits 0
    public static final int CG_DF_BYTE      = 1;  // signed character
    public static final int CG_DF_SHORT     = 2;
    public static final int CG_DF_INT       = 4;
    public static final int CG_DF_LONG      = 8;
    public static final int CG_DF_FLOAT     = 16;
    public static final int CG_DF_IBM_FLOAT = 32;
    public static final int CG_DF_DOUBLE    = 64;

   /************************************************************************
    * Nibble formats, storing two integer values in a single byte.
    ************************************************************************/
    public static final int CG_DF_HIGH_NIBBLE = 128;
    /**
     * CG_DF_LOW_NIBBLE and CG_DF_NIBBLE hold the same code, so a format value of 256 matches both
     * names.
     */
    public static final int CG_DF_LOW_NIBBLE  = 256;
    public static final int CG_DF_NIBBLE      = 256;

   /**
    * 8 << 6 is 8 times 64, the next bit above CG_DF_NIBBLE.
    */
   public static final int CG_DF_UBYTE             = (8 << 6);      // 512
    /**
     * Each following code doubles the one before: USHORT 1024, UINT 2048, UINT24 4096, INT24 8192,
     * BCD8 16384, BCD12L 32768, BCD12H 65536, and then BCD16.
     */
    public static final int CG_DF_USHORT            = (CG_DF_UBYTE << 1);
    public static final int CG_DF_UINT              = (CG_DF_USHORT << 1);
    public static final int CG_DF_UINT24            = (CG_DF_UINT << 1);
    public static final int CG_DF_INT24             = (CG_DF_UINT24 << 1);
    public static final int CG_DF_BCD8              = (CG_DF_INT24 << 1);
    public static final int CG_DF_BCD12L            = (CG_DF_BCD8 << 1);
    public static final int CG_DF_BCD12H            = (CG_DF_BCD12L << 1);
    public static final int CG_DF_BCD16             = (CG_DF_BCD12H << 1); // 131072
    /**
     * 8 << 17 is 2 to the 20th, eight times CG_DF_BCD16, so the next two bit positions carry no
     * name here.
     */
    public static final int CG_DF_FX16dot8          = (8 << 17);           // 1048576
    public static final int CG_DF_FX24dot16         = CG_DF_FX16dot8 << 1; // 2097152
    public static final int CG_DF_ASCII8            = 16777224;
    public static final int CG_DF_ASCII10           = (CG_DF_ASCII8 + 2);  // 16777226

    /************************************************************************
     * Defined individual bits as formats.
     ************************************************************************/
    public static final int CG_DF_BIT0 = 34603024;
    /**
     * Each bit code is CG_DF_BIT0 plus the bit index, so CG_DF_BIT7 is 34603031.
     */
    public static final int CG_DF_BIT1 = (CG_DF_BIT0 +  1);
    public static final int CG_DF_BIT2 = (CG_DF_BIT0 +  2);
    public static final int CG_DF_BIT3 = (CG_DF_BIT0 +  3);
    public static final int CG_DF_BIT4 = (CG_DF_BIT0 +  4);
    public static final int CG_DF_BIT5 = (CG_DF_BIT0 +  5);
    public static final int CG_DF_BIT6 = (CG_DF_BIT0 +  6);
    public static final int CG_DF_BIT7 = (CG_DF_BIT0 +  7);

    /************************************************************************
     * Some combined types.
     ************************************************************************/
    public static final int CG_DF_BITS1to9  = 554696969;
    public static final int CG_DF_BITS0to8  = 554696712;
    public static final int CG_DF_BITS4to15 = 554697749;
    public static final int CG_DF_BITS1to4  = 554696964;
    public static final int CG_DF_BITS5to9  = 554697993;
    public static final int CG_DF_BITS0to9  = 554696713;
    public static final int CG_DF_BITS2to11 = 554697233;
    public static final int CG_DF_BITS4to13 = 554697747;
    public static final int CG_DF_BITS0to2  = 554696706;
    public static final int CG_DF_BITS3to31 = 554697521;

    /************************************************************************
     * Seismic specific constants.
     ************************************************************************/
    public static final int CG_SU_TIME         = 0;
    /**
     * Sample units are consecutive codes from 0 to 3, and cgSeismicMetaData starts with
     * CG_SU_TIME.
     */
    public static final int CG_SU_DEPTH_FEET   = 1;
    public static final int CG_SU_DEPTH_METERS = 2;
    public static final int CG_SU_TRACES       = 3;

    // Trace states
    public static final int CG_TS_NORMAL   = 0;
    public static final int CG_TS_REVERSED = 1;
    public static final int CG_TS_KILLED   = 2;


}
