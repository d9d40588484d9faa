/*
 * Static helpers decode big-endian bytes into Java numbers and turn packed four-byte words into
 * floats through convertIbmToIeee. Each single-value reader assembles bytes most significant
 * first, masking each with 0xFF. Each array reader repeats that step, moving the source index by
 * the element width and the destination index by one. convertIbmToIeee builds two static 512-row
 * lookup tables on its first call, under the class lock. For every word it then uses the top nine
 * bits to pick an XOR mask and an additive correction.
 */
package com.quavilio.jgeo.seismic.util;

/**
 * cgDataConversion contains useful methods to read and convert
 * some data type. 
 *
 */
public class cgDataConversion 
{
	/**
	 * Rows are indexed by the top nine bits of an input word; the second subscript picks a column,
	 * and the value is XORed into the raw word.
	 */
	private static int[][]   _ibm2ieee_m1;
	/**
	 * Added to the float made from the XORed bits; same row and column layout as the mask table.
	 */
	private static float[][] _ibm2ieee_r1;
	/**
	 * Read and cleared only inside the class lock, and set to FALSE only after both tables are
	 * filled, so the tables are built once.
	 */
	private static Boolean   _ibm2ieee_first = Boolean.TRUE;
    
    // Typecasting methods for individual elements
    
	public static double typecastToDouble(byte[] source, int offset) 
	{
         // convert big-endian bits to double
         return Double.longBitsToDouble(
              ((long)(source[offset] & 0xFF) << 56) | 
              ((long)(source[offset+1] & 0xFF) << 48) | 
              ((long)(source[offset+2] & 0xFF) << 40) | 
              ((long)(source[offset+3] & 0xFF) << 32) | 
              ((long)(source[offset+4] & 0xFF) << 24) | 
              ((long)(source[offset+5] & 0xFF) << 16) | 
              ((long)(source[offset+6] & 0xFF) << 8) | 
              ((long)(source[offset+7] & 0xFF))); 
    }
 
    // Typecast an array bytes to an array of doubles
    public static void typecastToDoubleArray
            (byte[] source, double[] dest, int offset, int numElements) 
    {
        // j advances eight per element, so source must hold offset + 8*numElements bytes or the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0, j = offset; i < numElements; i++, j+=8) 
        {
              // Each byte is masked before widening; without the mask a byte such as 0x80 would
              // sign-extend to 0xFFFFFFFFFFFFFF80 and set every higher bit.
              dest[i] = Double.longBitsToDouble(
              ((long)(source[j] & 0xFF) << 56) | 
              ((long)(source[j+1] & 0xFF) << 48) | 
              ((long)(source[j+2] & 0xFF) << 40) | 
              ((long)(source[j+3] & 0xFF) << 32) | 
              ((long)(source[j+4] & 0xFF) << 24) | 
              ((long)(source[j+5] & 0xFF) << 16) | 
              ((long)(source[j+6] & 0xFF) << 8) | 
              ((long)(source[j+7] & 0xFF))); 
                
        }
    }   
   
	public static float typecastToFloat(byte[] source, int offset) 
	{
        // The four bytes become an int bit pattern that Float.intBitsToFloat reinterprets, so
        // bytes 3F 80 00 00 give 1.0f.
        int byte_val = typecastToInt(source, offset);
        float ret_float = Float.intBitsToFloat(byte_val);
        return ret_float;
    }

    public static void typecastToFloatArray
		(byte[] source, float[] dest, int offset, int numElements) 
	{
        for (int i=0, j=offset; i<numElements; i++, j+=4) 
        {
			dest[i] = typecastToFloat(source, j);
        }
    }    	        
 
    public static short typecastToUByte(byte[] source, int offset) 
    {
         // The mask keeps 0 to 255 even for negative stored bytes, so 0xFF yields 255 rather than
         // -1.
         return (short)(((source[offset] & 0xFF) ));     
    }

 	public static void typecastToUByteArray
										(byte[] source, short[] dest, int offset, int numElements) 
	{
        for (int i=0, j=offset; i<numElements; i++, j+=1) 
        {
            dest[i] = (short)(((source[j] & 0xFF) ));     
        }
    }
  
    public static short typecastToShort(byte[] source, int offset) 
    {
         // The cast to short keeps the low 16 bits as a signed value, so bytes FF FE give -2,
         // while typecastToUShort returns 65534 for the same bytes.
         return (short) (
              ((source[offset] & 0xFF) << 8) | 
              ((source[offset+1] & 0xFF) )); 
    }
   
    public static void typecastToShortArray
        (byte[] source, short[] dest, int offset, int numElements) 
	{
        for (int i=0, j=offset; i<numElements; i++, j+=2) 
        {
            dest[i] = (short) (
               ((source[j] & 0xFF) << 8) | 
               ((source[j+1] & 0xFF) )); 
        }
    }
    
    public static int typecastToUShort(byte[] source, int offset) 
    {
        return (((source[offset] & 0xFF) << 8) |  ((source[offset+1] & 0xFF) )); 
    }
   
    public static void typecastToUShortArray
        (byte[] source, int[] dest, int offset, int numElements) 
	{
        for (int i=0, j=offset; i<numElements; i++, j+=2) 
                dest[i] = ((source[j] & 0xFF) << 8) | ((source[j+1] & 0xFF) ); 
    }
    
    public static int typecastToInt(byte[] source, int offset) 
    {
        return (
              ((source[offset] & 0xFF) << 24) | 
              ((source[offset+1] & 0xFF) << 16) | 
              ((source[offset+2] & 0xFF) << 8) | 
              ((source[offset+3] & 0xFF))); 
    }
    
     public static void typecastToIntArray
        (byte[] source, int[] dest, int offset, int numElements) 
	{
        for (int i = 0, j = offset; i < numElements; i++, j+=4) 
        {
            dest[i] = (
                        ((source[j] & 0xFF) << 24) | 
                        ((source[j+1] & 0xFF) << 16) | 
                        ((source[j+2] & 0xFF) << 8) | 
                        ((source[j+3] & 0xFF))); 
        }
     }
     
     public static long typecastToUInt(byte[] source, int offset) 
     {
      // Each byte is cast to long before its shift, so a first byte of 0x80 gives 2147483648 here
      // where typecastToInt gives -2147483648.
      return ( 			
      ((long)(source[offset] & 0xFF) << 24) | 
			((long)(source[offset+1] & 0xFF) << 16) | 
			((long)(source[offset+2] & 0xFF) << 8) | 
			((long)(source[offset+3] & 0xFF))); 
     }  
     
     public static void typecastToUIntArray
        (byte[] source, long[] dest, int offset, int numElements) 
	{
        for (int i = 0, j = offset; i < numElements; i++, j+=4) 
        {
            dest[i] = (((long)(source[j] & 0xFF) << 24) | ((long)(source[j+1] & 0xFF) << 16) | 
          ((long)(source[j+2] & 0xFF) << 8) | ((long)(source[j+3] & 0xFF))); 
        } 
        
     }     

    /**
     * Reads length four-byte words from source index 0 onward, so source needs at least 4*length
     * bytes and destination at least length slots.
     */
    public static void convertIbmToIeee(byte[] source, float[] destination, int length) 
    {    
        int idirec = 0;
        boolean     byte_swap = true;
        
        // Every call passes through the class lock, so a concurrent first call waits until both
        // tables are complete before the conversion loop reads them.
        synchronized(cgDataConversion.class)
        {
            if(_ibm2ieee_first)
            {
		    int index, mhsource, esource;
		    int esun,emod;

		    _ibm2ieee_m1 = new int[512][2];
		    _ibm2ieee_r1 = new float[512][2];

		    /*
		        Build the lookup tables indexed by the 9 high bits (sign and
		        exponent) of the IBM value.

		        If the bias IBM exponent would result in an IEEE normalized
		        number, exponent = bias_IBM_exponent, mantissa unchanged.
		        If the IBM exponent would have resulted in an IEEE
		        unnormalized number, the exponent is biased at 127, and the
		        mantissa scaled (i.e., the most significant mantissa bit set
		        to one).
			*/
            for (index=0; index < 512; index++)
                {
                    // A row index splits into bit 8 (kept through index & 256), bits 1 to 7
                    // (esource, 0 to 127) and bit 0 (mhsource).
                    esource = (index & 255) >> 1;
                    mhsource = index & 1;
                    // esun ranges from -130 to 378 as esource goes from 0 to 127; for index 130,
                    // esource is 65 and esun is 130, which falls in the first branch.
                    esun = 4*esource - 130;
                    if (esun > 0 && esun <= 255)
                    {
                        // The bitwise and binds tighter than the XOR, so this is esun ^ (index &
                        // 255); for index 130 the mask is 0 and the word's bits pass through
                        // unchanged.
                        _ibm2ieee_m1[index][0] = (esun ^ index & 255) << 23;
                        if (mhsource == 1)
                        {
                         _ibm2ieee_r1[index][0] = 0.0f;
                        }
                        else
                        {
                        int temp = (esun | (index & 256))<< 23;
                        // For index 130 the temp bits hold exponent field 130, which is 8.0f, so
                        // the correction is -8.0f.
                        _ibm2ieee_r1[index][0] = -Float.intBitsToFloat(temp);
                        }
                    }
                    else if (esun <= 0)
                    {
                        // Shifting the row index by 23 matches the word's top nine bits, so the
                        // XOR clears sign and exponent and leaves only the low 23 bits; index 0
                        // (esun -130) takes this path.
                        _ibm2ieee_m1[index][0] = index << 23;
                        _ibm2ieee_r1[index][0] = 0.0f;
                    }
                    else 
                    {
                        // Same clearing mask as the low case; the tiny remaining value added to
                        // plus or minus Float.MAX_VALUE rounds to that bound, with the sign taken
                        // from bit 8. Index 254 (esun 378) lands here.
                        _ibm2ieee_m1[index][0] = index << 23;
                        if (index < 256)
                        {
                            _ibm2ieee_r1[index][0] = Float.MAX_VALUE;
                        }
                        else
                        {
                            _ibm2ieee_r1[index][0] = -Float.MAX_VALUE;
                        }
                    }
                            
                // tables for the opposite direction (idirec = 1)
                if (index == 0)
                {
                    _ibm2ieee_m1[index][1] =  0;
                    _ibm2ieee_r1[index][1] = 0.0f;
                }
                else
                {
                    esun     = index & 255;
                    esource  = (esun + (128+5)) >> 2;
                    emod     = 4*esource - esun - 130;
                    if (emod == 0)
                    { 
                       _ibm2ieee_m1[index][1] = (esun | (2*esource+1)) << 23;
                       _ibm2ieee_r1[index][1] = 0.0f;
                    }
                    else
                    {  
                       _ibm2ieee_m1[index][1] = (esun ^ (2*esource-emod)) << 23;
                       int temp    = (2*esource+(index&256)) << 23;
                       _ibm2ieee_r1[index][1] = Float.intBitsToFloat(temp);
                    }
                }
            }

            // Cleared last, after every row of both tables is written.
            _ibm2ieee_first = Boolean.FALSE;
      }
           }	
 
           // j steps four bytes per output sample while i steps one.
           for (int i = 0, j = 0; i < length; i++, j+=4)
           {
            int input_value;
            if(!byte_swap)
            {
            input_value = 	
                          (((source[j] & 0xFF)) |
                          ((source[j+1] & 0xFF) << 8 )  |
                          ((source[j+2] & 0xFF) << 16 ) |
                          ((source[j+3] & 0xFF) << 24)); 	
            }
            else
            {
                input_value= 	
                          ((source[j] & 0xFF) << 24) |
                          ((source[j+1] & 0xFF) << 16 ) |
                          ((source[j+2] & 0xFF) << 8 ) |
                          ((source[j+3] & 0xFF)); 	
            }

            // The unsigned shift keeps a set top bit from spreading, and the nine-bit mask bounds
            // the row to 0 to 511, matching the table size.
            int ibm_exponent = (input_value >>> 23) & 0x01FF;   /* keep 9 bits */
 
            // The XOR rewrites the top bits, and the table correction is added after
            // reinterpretation; both use the same row.
            input_value = input_value ^ _ibm2ieee_m1[ibm_exponent][idirec];
			destination[i] = Float.intBitsToFloat(input_value) + 
                                                _ibm2ieee_r1[ibm_exponent][idirec];

        }
        }
}
