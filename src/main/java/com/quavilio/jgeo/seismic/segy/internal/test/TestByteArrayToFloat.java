/*
 * Runs one byte array through three trace-data converters from SegyTraceDataConverterFactory and
 * prints each input byte beside the three converted outputs. Each converter writes into its own
 * float array. The sample count passed to it shrinks from the full byte count to half and then to
 * a quarter.
 */
package com.quavilio.jgeo.seismic.segy.internal.test;

import com.quavilio.jgeo.seismic.segy.internal.SegyTraceDataConverter;
import com.quavilio.jgeo.seismic.segy.internal.SegyTraceDataConverterFactory;

public class TestByteArrayToFloat
{
	private byte[] myByteArray = new byte[] {0xFFFFFFE5, 0xFFFFFFD3, 0xFFFFFFD9, 0xFFFFFFCD,(byte) 0x05,(byte) 0x07, (byte)0x0B, (byte)0x0E};
	
	public void runTest()
	{
		// All three outputs are sized to the byte count, the largest sample count requested, so
		// every convert call has room for what it is asked to write.
		float[] floatOut1 = new float[myByteArray.length];
		float[] floatOut2 = new float[myByteArray.length];
		float[] floatOut4 = new float[myByteArray.length];
		
		SegyTraceDataConverter segyTraceDataConverter;
		
		segyTraceDataConverter = SegyTraceDataConverterFactory.getConverter(6);
		segyTraceDataConverter.convert(myByteArray, floatOut1,myByteArray.length);

		segyTraceDataConverter = SegyTraceDataConverterFactory.getConverter(3);
		segyTraceDataConverter.convert(myByteArray, floatOut2,myByteArray.length / 2);
		segyTraceDataConverter = SegyTraceDataConverterFactory.getConverter(2);
		segyTraceDataConverter.convert(myByteArray, floatOut4,myByteArray.length / 4);
		
		// The loop runs over the byte count, so each row pairs input byte i with element i of
		// every output array, whether or not that converter was asked to fill index i.
		for (int i = 0; i < myByteArray.length; i++)
		{
			System.out.println("myByteArray[" + i + "]= " + myByteArray[i] +
								"output" +
								"_1_BYTE_" + floatOut1[i] +
								"_2_BYTE_" + floatOut2[i] + 
								"_4_BYTE_" + floatOut4[i]);
		}
	}
	
    public static void main(String[] args)
    {
    	TestByteArrayToFloat theTest = new TestByteArrayToFloat();
    	theTest.runTest();
    }
}
