/*
 * Fills an in-memory data source with three 16-sample traces, 0.004 apart in time from 1.0, and
 * checks that cgSnapSeismicPick moves a pick time onto a sample of the requested kind. The snap
 * helper turns a sample index into a pick time half a sample later and turns the snapped time back
 * into an index.
 */
package com.quavilio.jgeo.seismic.data;

import static org.junit.Assert.assertEquals;

import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;

import org.junit.Before;
import org.junit.Test;

public class cgSnapSeismicPickTest {

	/**
	 * time = START + index * RATE, so sample 12 lies at 1.048.
	 */
	private static final double RATE = 0.004, START = 1.0;

	private static final float[][] TRACES = {
		//0  1  2  3  4   5   6   7   8     9  10 11 12 13  14    15
		{ 0, 1, 3, 2, 1, -1, -2, -4, -3, -0.5f, 1, 2, 6, 2, -1, -0.5f },
		// two peaks in one lobe: local maximum at 2, maximum at 5
		{ 1, 2, 5, 3, 4, 8, 4, -1, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ -1, -2, -5, -3, -4, -8, -4, 1, 0, 0, 0, 0, 0, 0, 0, 0 } };

	private cgSeismicReader _reader;

	@Before
	public void fill() {
		cgMemoryDataSource ds = new cgMemoryDataSource(TRACES.length, 16, 0);
		for (int t = 0; t < TRACES.length; t++)
			ds.getTraceData(t).setSamples(TRACES[t]);
		ds.setSampleRate(RATE);
		ds.setStartValue(START);
		_reader = new cgMemoryReader(ds);
	}

	/** Snaps a pick in the middle of the given sample and returns the sample snapped to. */
	private int snap(int pickType, int trace, int sample) {
		// For sample 3 the pick time is 1.0 + 3.5 * 0.004 = 1.014, halfway to the next sample.
		double time = new cgSnapSeismicPick(pickType, _reader).getSnapValue(trace, START + (sample + 0.5) * RATE);
		double snapped = (time - START) / RATE;
		// Requires the snapped time to fall exactly on a sample, not between two.
		assertEquals(Math.round(snapped), snapped, 1e-9);
		return (int) Math.round(snapped);
	}

	@Test
	public void pickMovesToTheNearestMaximumMinimumAndZeroCrossing() {
		assertEquals(2, snap(cgSnapSeismicPick.NEAREST_MAXIMUM, 0, 3)); // peak of its own lobe
		assertEquals(12, snap(cgSnapSeismicPick.NEAREST_MAXIMUM, 0, 8)); // nearer peak after the trough
		assertEquals(2, snap(cgSnapSeismicPick.NEAREST_MAXIMUM, 0, 6)); // nearer peak before it
		assertEquals(7, snap(cgSnapSeismicPick.NEAREST_MINIMUM, 0, 6));
		assertEquals(14, snap(cgSnapSeismicPick.NEAREST_MINIMUM, 0, 12));
		// The sign changes between sample 9 (-0.5) and sample 10 (1).
		assertEquals(9, snap(cgSnapSeismicPick.NEAREST_ZERO_CROSSING, 0, 8)); // the sample closer to zero
		// The sign changes between sample 4 (1) and sample 5 (-1); both have magnitude 1, and 4 is
		// the one expected.
		assertEquals(4, snap(cgSnapSeismicPick.NEAREST_ZERO_CROSSING, 0, 3));
	}

	@Test
	public void localPickStopsAtTheFirstPeakWhereTheOtherGoesOnInTheLobe() {
		assertEquals(2, snap(cgSnapSeismicPick.NEAREST_LOCAL_MAXIMUM, 1, 1));
		assertEquals(5, snap(cgSnapSeismicPick.NEAREST_MAXIMUM, 1, 1));
		assertEquals(2, snap(cgSnapSeismicPick.NEAREST_LOCAL_MINIMUM, 2, 1));
		assertEquals(5, snap(cgSnapSeismicPick.NEAREST_MINIMUM, 2, 1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownPickTypeIsRefused() {
		// The constructor itself throws, before any snapping is attempted.
		new cgSnapSeismicPick(5, _reader);
	}
}
