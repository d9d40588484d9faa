/*
 * Before each test, builds a cgMemoryDataSource of three five-sample traces with two header fields
 * and wraps it in a cgMemoryReader. The tests check that the reader reports back the samples,
 * sample rate, amplitude range and header values it was given. They also check that it clips
 * sample ranges to the trace and refuses traces or ranges outside the data.
 */
package com.quavilio.jgeo.seismic.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class cgMemoryReaderTest {

	private static final float[][] TRACES = {
		{ 1, 2, 3, 4, 5 },
		{ -1, -8, 0, 2, 6 },
		{ 0.5f, 0.25f, 9, -3, 1 } };

	private cgMemoryReader _reader;

	@Before
	public void fill() {
		cgMemoryDataSource ds = new cgMemoryDataSource(3, 5, 2);
		for (int t = 0; t < TRACES.length; t++)
			ds.getTraceData(t).setSamples(TRACES[t].clone());
		ds.setSampleRate(0.002);
		ds.getTraceHeaderField(0).setName("CDP");
		ds.getTraceHeaderField(0).setFieldData(new double[] { 100, 101, 102 });
		// Field 1 is given data but no name; the first test expects its name to read "Field".
		ds.getTraceHeaderField(1).setFieldData(new double[] { 2.5, 3.5, 4.5 });
		_reader = new cgMemoryReader(ds);
	}

	private float[] samples(int trace, cgRangeInt range) {
		cgTraceData data = new cgTraceData();
		assertTrue(_reader.process(trace, range, data));
		// Only the first getNumberOfSamples values are kept, so the result has exactly the length
		// the reader reported.
		return Arrays.copyOf(data.getSamples(), data.getNumberOfSamples());
	}

	@Test
	public void memoryReaderGivesBackTheTracesAndTheirHeaderFields() {
		cgSeismicMetaData meta = _reader.getMetaData();
		assertEquals(3, meta.getNumberOfTraces());
		assertEquals(5, meta.getSamplesPerTrace());
		assertEquals(0.002, meta.getSampleRate(), 0);
		// -8 and 9 are the smallest and largest samples over all three traces.
		assertEquals(-8, meta.getMinimumAmplitude(), 0);
		assertEquals(9, meta.getMaximumAmplitude(), 0);
		for (int t = 0; t < TRACES.length; t++)
			assertArrayEquals(TRACES[t], samples(t, null), 0);

		cgTraceMetaData header = _reader.getTraceMetaData(2);
		assertEquals(102, header.getFieldAsInt(0));
		assertEquals(4.5, header.getFieldAsDouble(1), 0);
		// Trace 2 alone runs from -3 to 9.
		assertEquals(-3, header.getMinimumAmplitude(), 0);
		assertEquals(9, header.getMaximumAmplitude(), 0);

		Vector<cgHeaderFieldDesc> fields = _reader.getDataFormat().getTraceHeaderFormats().get(0).getHeaderFields();
		assertEquals("CDP", fields.get(0).getName());
		assertEquals("Field", fields.get(1).getName());
	}

	@Test
	public void sampleRangeIsClippedToTheTraceAndTracesOutsideAreRefused() {
		// The range is inclusive: samples 2 and 3 of trace 1 are 0 and 2.
		assertArrayEquals(new float[] { 0, 2 }, samples(1, new cgRangeInt(2, 3)), 0);
		// Index 40 is clipped to the last index, 4, which leaves samples 3 and 4.
		assertArrayEquals(new float[] { -3, 1 }, samples(2, new cgRangeInt(3, 40)), 0);
		assertFalse(_reader.process(3, null, new cgTraceData()));
		// A range that starts at 5, past the last index 4, gives no samples, so process returns
		// false.
		assertFalse(_reader.process(0, new cgRangeInt(5, 9), new cgTraceData()));
		assertNull(_reader.getTraceMetaData(3));
	}
}
