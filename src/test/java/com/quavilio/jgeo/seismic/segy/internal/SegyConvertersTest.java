/*
 * Checks the SEG-Y byte converters against the cgDataConversion typecasts over one shared byte
 * table, checks the boxed type each integer converter returns, checks the trace-data converters
 * that turn runs of samples into floats, and checks that unsupported type or format codes throw
 * UnsupportedOperationException.
 */
package com.quavilio.jgeo.seismic.segy.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavilio.jgeo.seismic.util.cgDataConversion;

import org.junit.Test;

/**
 * The cases of segy/internal/test (TestByteConverters, TestByteArrayToFloat)
 * as assertions.
 */
public class SegyConvertersTest {

	/**
	 * Eight bytes: enough for one double at offset 0, or for two four-byte values at offsets 0 and
	 * 4.
	 */
	private static final byte[] BYTES = { (byte) 0xE5, (byte) 0xD3, (byte) 0xD9, (byte) 0xCD, 0x05, 0x07, 0x0B, 0x0E };

	private static Number convert(int type, int offset) {
		return SegyByteConverterFactory.getConverter(type).convert(BYTES, offset);
	}

	@Test
	public void byteConvertersGiveTheValuesOfTheOldBigEndianConversions() {
		// A double takes all eight bytes, so it is checked only at offset 0; a delta of 0 demands
		// exact equality.
		assertEquals(cgDataConversion.typecastToDouble(BYTES, 0), convert(64, 0).doubleValue(), 0);
		// Offset 4 makes each narrower conversion read from the second half of the table, so a
		// converter that ignores its offset fails.
		for (int offset : new int[] { 0, 4 }) {
			assertEquals(cgDataConversion.typecastToFloat(BYTES, offset), convert(16, offset).floatValue(), 0);
			assertEquals(cgDataConversion.typecastToInt(BYTES, offset), convert(4, offset).intValue());
			assertEquals(cgDataConversion.typecastToUInt(BYTES, offset), convert(2048, offset).longValue());
			assertEquals(cgDataConversion.typecastToShort(BYTES, offset), convert(2, offset).shortValue());
			assertEquals(cgDataConversion.typecastToUShort(BYTES, offset), convert(1024, offset).intValue());
			assertEquals(BYTES[offset], convert(1, offset).byteValue());
			assertEquals(cgDataConversion.typecastToUByte(BYTES, offset), convert(512, offset).intValue());
		}
		// signed int as Integer, unsigned int as Long, unsigned short as Integer
		assertEquals(Integer.class, convert(4, 0).getClass());
		assertEquals(Long.class, convert(2048, 0).getClass());
		assertEquals(Integer.class, convert(1024, 0).getClass());
	}

	@Test(expected = UnsupportedOperationException.class)
	public void unknownByteConverterTypeIsRefused() {
		SegyByteConverterFactory.getConverter(8);
	}

	@Test
	public void traceDataConvertersTurnOneTwoAndFourByteIntegersIntoFloats() {
		float[] out = new float[8];
		// Eight bytes fill eight, four or two floats, so format 6 reads one byte per sample,
		// format 3 reads two and format 2 reads four.
		SegyTraceDataConverterFactory.getConverter(6).convert(BYTES, out, 8);
		assertArrayEquals(new float[] { -27, -45, -39, -51, 5, 7, 11, 14 }, out, 0);
		out = new float[4];
		SegyTraceDataConverterFactory.getConverter(3).convert(BYTES, out, 4);
		assertArrayEquals(new float[] { -6701, -9779, 1287, 2830 }, out, 0);
		out = new float[2];
		SegyTraceDataConverterFactory.getConverter(2).convert(BYTES, out, 2);
		assertArrayEquals(new float[] { -439100979f, 84347662f }, out, 0);
	}

	@Test(expected = UnsupportedOperationException.class)
	public void unknownSampleFormatIsRefused() {
		// The unsupported format is refused as soon as its converter is requested, before any
		// bytes are converted.
		SegyTraceDataConverterFactory.getConverter(4);
	}
}
