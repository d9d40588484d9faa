/*
 * Prints, for the same eight bytes, the result of each static cgDataConversion reader beside the
 * result of the SegyByteConverter that SegyByteConverterFactory returns for an integer code.
 * runTest covers double, float, signed and unsigned int, signed and unsigned short, raw byte and
 * unsigned byte at offset 0. It then repeats every check except the double at offset 4. Each pair
 * prints on one line, helper result first and converter result second.
 */
package com.quavilio.jgeo.seismic.segy.internal.test;

import com.quavilio.jgeo.seismic.segy.internal.SegyByteConverter;
import com.quavilio.jgeo.seismic.segy.internal.SegyByteConverterFactory;
import com.quavilio.jgeo.seismic.util.cgDataConversion;

public class TestByteConverters
{
	/**
	 * Eight bytes hold one eight-byte read at offset 0 or two four-byte reads at offsets 0 and 4;
	 * int literals like 0xFFFFFFD3 compile without a cast because, as constants, they lie within
	 * byte range.
	 */
	byte[] myByteArray = new byte[] { (byte) 0xFFFFFFE5, 0xFFFFFFD3, 0xFFFFFFD9, 0xFFFFFFCD, 0x05, 0x07, 0x0B, 0x0E };
	public void runTest()
	{	
		SegyByteConverter segyByteConverter;
		int offset = 0;
		
		System.out.println("\nByte array offset is " + offset);

// Test double
		System.out.println("\nOld output from util.cgDataConversion.typecastToDouble" + "_NEW_OUTPUT_FROM");
		// typecastToDouble consumes indices offset through offset+7, the whole array here, so this
		// check cannot be repeated once offset moves to 4.
		double testDouble = cgDataConversion.typecastToDouble(myByteArray, offset);
		System.out.print("old:");
		System.out.print("double is " + testDouble);	
		System.out.print(" new: ");
		// The code passed to getConverter selects which converter comes back; the shared local is
		// overwritten by each later section.
		segyByteConverter = SegyByteConverterFactory.getConverter(64);
		// convert returns a Number, so each line unwraps it with the accessor named in its label;
		// a Number of another width would be narrowed or widened by that accessor rather than
		// fail.
		Number outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Double is " + outNumber.doubleValue());

// Test float
		System.out.println("\nOld output from util.cgDataConversion.typecastToFloat" + "_NEW_OUTPUT_FROM");
		float testFloat = cgDataConversion.typecastToFloat(myByteArray, offset);
		System.out.print("old:");
		System.out.print("float is " + testFloat);	
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(16);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Float is " + outNumber.floatValue());
		
// Test int
		System.out.println("\nOld output from util.cgDataConversion.typecastToInt" + "_NEW_OUTPUT_FROM...");
		// The signed read turns negative whenever the first byte has its top bit set: bytes 80 00
		// 00 00 give -2147483648 here but 2147483648 from the unsigned read below.
		int testInt = cgDataConversion.typecastToInt(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("int is " + testInt);		
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(4);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Integer is " + outNumber.intValue());
		
// Test unsigned int
		System.out.println("\nOld output from util.cgDataConversion.typecastToUInt" + "_NEW_OUTPUT_FROM...");
		// typecastToUInt widens each byte to long before shifting, so its results stay within 0 to
		// 4294967295.
		long testUInt = cgDataConversion.typecastToUInt(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("uint (long) is " + testUInt);		
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(2048);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UInt (Long) is " + outNumber.longValue());
		
// Test signed short (2 bytes)
		System.out.println("\nOld output from util.cgDataConversion.typecastToShort" + "_NEW_OUTPUT_FROM...");
		// Only the two bytes at offset and offset+1 are read; bytes FF FE give -2.
		short testShort = cgDataConversion.typecastToShort(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("short is " + testShort);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(2);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Short is " + outNumber.shortValue());
		
// Test unsigned short (2 bytes)
		System.out.println("\nOld output from util.cgDataConversion.typecastToUShort" + "_NEW_OUTPUT_FROM...");
		// Same two bytes as the signed short, kept as a non-negative int from 0 to 65535, so FF FE
		// gives 65534.
		int testUShort = cgDataConversion.typecastToUShort(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("ushort (int) is " + testUShort);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(1024);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UShort (Integer) is " + outNumber.intValue());
		
// The raw byte
		System.out.println("\nOld output prints byte array value" + "_NEW_OUTPUT_FROM...");
		System.out.print("old:");
		// The raw array element prints as Java's signed byte, in -128 to 127.
		System.out.print("byte is " + myByteArray[offset]);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(1);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Byte is " + outNumber.byteValue());
		
// Test unsigned byte
		System.out.println("\nOld output from util.cgDataConversion.typecastToUByte" + "_NEW_OUTPUT_FROM...");
		// typecastToUByte masks with 0xFF, so a negative stored byte prints as 128 to 255; its
		// short result widens to int here.
		int testUByte = cgDataConversion.typecastToUByte(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("ubyte (int) is " + testUByte);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(512);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UByte (Integer) is " + outNumber.intValue());
		
		// Four-byte reads at offset 4 touch indices 4 through 7, the last full span of the array;
		// a larger offset would run past its end.
		offset = 4;
		System.out.println("\nByte array offset is now " + offset);
		
// Test float
		System.out.println("\nOld output from util.cgDataConversion.typecastToFloat" + "_NEW_OUTPUT_FROM...");
		// Each earlier section except the double now repeats with only the offset changed, so the
		// second half of the array goes through the same pairs.
		float testFloat4 = cgDataConversion.typecastToFloat(myByteArray, offset);
		System.out.print("old:");
		System.out.print("float is " + testFloat4);	
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(16);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Float is " + outNumber.floatValue());
		
// Test int
		System.out.println("\nOld output from util.cgDataConversion.typecastToInt" + "_NEW_OUTPUT_FROM...");
		int testInt4 = cgDataConversion.typecastToInt(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("int is " + testInt4);		
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(4);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Integer is " + outNumber.intValue());
		
// Test unsigned int
		System.out.println("\nOld output from util.cgDataConversion.typecastToUInt" + "_NEW_OUTPUT_FROM...");
		long testUInt4 = cgDataConversion.typecastToUInt(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("uint (long) is " + testUInt4);		
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(2048);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UInt (Long) is " + outNumber.longValue());
		
// Test signed short (2 bytes)
		System.out.println("\nOld output from util.cgDataConversion.typecastToShort" + "_NEW_OUTPUT_FROM...");
		short testShort4 = cgDataConversion.typecastToShort(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("short is " + testShort4);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(2);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Short is " + outNumber.shortValue());
		
// Test unsigned short (2 bytes)
		System.out.println("\nOld output from util.cgDataConversion.typecastToUShort" + "_NEW_OUTPUT_FROM...");
		int testUShort4 = cgDataConversion.typecastToUShort(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("ushort (int) is " + testUShort4);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(1024);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UShort (Integer) is " + outNumber.intValue());
		
// The raw byte
		System.out.println("\nOld output prints byte array value" + "_NEW_OUTPUT_FROM...");
		System.out.print("old:");
		System.out.print("byte is " + myByteArray[offset]);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(1);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("Byte is " + outNumber.byteValue());
		
// Test unsigned byte
		System.out.println("\nOld output from util.cgDataConversion.typecastToUByte" + "_NEW_OUTPUT_FROM...");
		int testUByte4 = cgDataConversion.typecastToUByte(myByteArray, offset);
		System.out.print("old:");		
		System.out.print("ubyte (int) is " + testUByte4);
		System.out.print(" new: ");
		segyByteConverter = SegyByteConverterFactory.getConverter(512);
		outNumber = segyByteConverter.convert(myByteArray, offset);
		System.out.println("UByte (Integer) is " + outNumber.intValue());	
	}
	
    public static void main(String[] args)
    {
    	TestByteConverters theTest = new TestByteConverters();
    	theTest.runTest();
    }
}
