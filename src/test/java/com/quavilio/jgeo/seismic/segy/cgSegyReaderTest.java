/*
 * Writes small SEG-Y files to a temporary folder in IBM float format 1 or IEEE format 5, then
 * opens each with cgSegyReader. The tests check the metadata, the EBCDIC text header, trace header
 * fields, samples, sample ranges and coordinate scaling. write keeps the reader it opens in a
 * field, so the After method closes it after each test.
 */
package com.quavilio.jgeo.seismic.segy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads small SEG-Y files written by the test: 3200-byte textual header,
 * 400-byte binary header, three traces of 240-byte header and 8 samples.
 */
public class cgSegyReaderTest {

	/**
	 * Every value is a short binary fraction, exact in both IBM and IEEE single precision, so
	 * samples are compared with tolerance 0.
	 */
	private static final float[][] TRACES = {
		{ 0, 1, -2.5f, 0.15625f, 100, -1000.5f, 0.0078125f, 3 },
		{ 2, -4, 8, -16, 32, -64, 128, 255.75f },
		{ -1, 0.5f, -0.25f, 0.125f, 7, 6, 5, 4096 } };

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private cgSegyReader _reader;

	@After
	public void close() throws IOException {
		if (_reader != null)
			_reader.close();
	}

	/** IBM single precision: sign, base-16 exponent biased by 64, 24-bit fraction. */
	private static int ibm(float value) {
		// Zero is returned directly because the second normalization loop would never end for it.
		if (value == 0)
			return 0;
		int sign = value < 0 ? 0x80000000 : 0;
		double v = Math.abs(value);
		int exponent = 64;
		// Divides by 16 until the fraction is below 1. For example, 100 → 6.25 → 0.390625 raises
		// the exponent to 66.
		while (v >= 1) {
			v /= 16;
			exponent++;
		}
		// Values below 1/16 are scaled up: 0.0078125 × 16 = 0.125 lowers the exponent to 63.
		while (v < 1.0 / 16) {
			v *= 16;
			exponent--;
		}
		// The fraction is truncated to 24 bits, which is exact for the values above.
		return sign | exponent << 24 | (int) (v * 0x1000000);
	}

	private cgSegyReader write(int format) throws IOException {
		// Each trace is 240 header bytes plus 4 bytes per sample: 240 + 32 = 272.
		int ns = TRACES[0].length, traceLength = 240 + 4 * ns;
		ByteBuffer b = ByteBuffer.allocate(3600 + TRACES.length * traceLength); // big-endian
		byte[] text = new byte[3200];
		Arrays.fill(text, (byte) 0x40); // EBCDIC blank
		byte[] line = "C 1 JSEISMIC TEST DATA".getBytes("Cp500");
		System.arraycopy(line, 0, text, 0, line.length);
		b.put(text);
		// The absolute puts address the 400-byte binary header by its offset after the 3200 text
		// bytes. They ignore the buffer position that the text put advanced.
		b.putInt(3200 + 4, 77); // line number
		b.putShort(3200 + 16, (short) 4000); // sample interval, microseconds
		b.putShort(3200 + 20, (short) ns);
		b.putShort(3200 + 24, (short) format);
		for (int t = 0; t < TRACES.length; t++) {
			int h = 3600 + t * traceLength;
			b.putInt(h, t + 1); // trace sequence number
			b.putInt(h + 20, 500 + t); // CDP
			b.putShort(h + 28, (short) 1); // trace identification code: seismic data
			b.putShort(h + 30, (short) 1); // vertically summed traces
			b.putShort(h + 70, (short) (t == 2 ? 0 : -10)); // coordinate scaler: divide by 10; 0: none
			b.putInt(h + 72, 123450 + t); // source x
			b.putShort(h + 114, (short) ns);
			b.putInt(h + 188, -5); // inline 0xFFFFFFFB, read as unsigned
			b.putInt(h + 192, 1200 + t); // crossline
			for (int s = 0; s < ns; s++)
				b.putInt(h + 240 + 4 * s, format == 1 ? ibm(TRACES[t][s]) : Float.floatToIntBits(TRACES[t][s]));
		}
		File file = _folder.newFile("test" + format + ".sgy");
		Files.write(file.toPath(), b.array());
		// The reader is kept in the field so close() in the After method can release the file.
		_reader = new cgSegyReader(file.getPath());
		return _reader;
	}

	private static float[] samples(cgSegyReader reader, int trace, cgRangeInt range) {
		cgTraceData data = new cgTraceData();
		assertTrue(reader.process(trace, range, data));
		return Arrays.copyOf(data.getSamples(), data.getNumberOfSamples());
	}

	@Test
	public void ibmFileGivesItsMetadataHeadersAndSamples() throws IOException {
		cgSegyReader reader = write(1);
		cgSeismicMetaData meta = reader.getMetaData();
		assertEquals(3, meta.getNumberOfTraces());
		assertEquals(8, meta.getSamplesPerTrace());
		// 4000 µs from the binary header becomes 0.004 s.
		assertEquals(0.004, meta.getSampleRate(), 1e-12);
		assertEquals(1, meta.getDataFormat());
		assertEquals(77L, meta.getHeaderValues().get(100));
		assertEquals(-1000.5f, meta.getMinimumAmplitude(), 0);
		assertEquals(4096f, meta.getMaximumAmplitude(), 0); // the last sample of the last trace
		// The right limit is the last trace index, 2. The top limit is the time of the last
		// sample, 7 × 0.004 s.
		assertEquals(2, reader.getModelLimits().getRight(), 0);
		assertEquals(7 * 0.004, reader.getModelLimits().getTop(), 1e-12);
		assertTrue(reader.getEbcdicHeader().getEbcdicHeaderAsString().startsWith("C 1 JSEISMIC TEST DATA"));

		cgTraceMetaData header = reader.getTraceMetaData(1);
		// These are the values write stored for trace 1: sequence number 2, CDP 501, crossline
		// 1201 and unscaled source x 123451.
		assertEquals(2, header.getFieldAsInt(200));
		assertEquals(501, header.getFieldAsInt(204));
		assertEquals(1201, header.getFieldAsInt(219));
		assertEquals(1, header.getFieldAsInt(206)); // its 2 bytes only
		// The inline, written as -5, is read as an unsigned 32-bit value: 2^32 − 5 = 4294967291.
		assertEquals(4294967291L, header.getFieldAsDouble(218), 0);
		assertEquals(123451, header.getFieldAsInt(209));
		assertEquals(8, header.getNumberOfSamples());

		for (int t = 0; t < TRACES.length; t++)
			assertArrayEquals(TRACES[t], samples(reader, t, null), 0);
	}

	@Test
	public void ieeeFileGivesItsSamples() throws IOException {
		cgSegyReader reader = write(5);
		assertEquals(5, reader.getMetaData().getDataFormat());
		for (int t = 0; t < TRACES.length; t++)
			assertArrayEquals(TRACES[t], samples(reader, t, null), 0);
	}

	@Test
	public void sampleRangeIsReadAndClippedToTheTrace() throws IOException {
		cgSegyReader reader = write(5);
		// Range 3..5 is inclusive: samples 3, 4 and 5 of trace 1.
		assertArrayEquals(new float[] { -16, 32, -64 }, samples(reader, 1, new cgRangeInt(3, 5)), 0);
		// 6..20 is clipped to the last index 7, leaving two samples.
		assertArrayEquals(new float[] { 5, 4096 }, samples(reader, 2, new cgRangeInt(6, 20)), 0);
	}

	@Test
	public void coordinateScalingAppliesTheScalerAlsoToTracesReadBefore() throws IOException {
		cgSegyReader reader = write(1);
		// Unscaled, the raw header value is returned. With scaling on, scaler -10 divides: 123450
		// → 12345, and 123451 also gives 12345 as an int.
		assertEquals(123450, reader.getTraceMetaData(0).getFieldAsInt(209));
		reader.setCoordinatesScaling(true);
		assertEquals(12345, reader.getTraceMetaData(0).getFieldAsInt(209));
		assertEquals(12345, reader.getTraceMetaData(1).getFieldAsInt(209));
		assertEquals(123452, reader.getTraceMetaData(2).getFieldAsInt(209)); // a scaler of 0 leaves it
		reader.setCoordinatesScaling(false);
		// Switching scaling off again returns the raw value for a trace already read.
		assertEquals(123450, reader.getTraceMetaData(0).getFieldAsInt(209));
	}

	@Test
	public void traceBeyondTheFileIsNotRead() throws IOException {
		cgSegyReader reader = write(1);
		// The file holds only traces 0 to 2, so trace 3 is neither processed nor given a header.
		assertFalse(reader.process(3, null, new cgTraceData()));
		assertEquals(null, reader.getTraceMetaData(3));
	}
}
