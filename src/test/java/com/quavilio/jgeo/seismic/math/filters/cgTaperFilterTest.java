/*
 * Checks that cgTaperFilter, built from the sample rate and four corner frequencies, passes a sine
 * inside the band and removes one outside it. In band-reject mode it does the reverse, also for a
 * trace whose length is not a power of two.
 */
package com.quavilio.jgeo.seismic.math.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class cgTaperFilterTest {

	private static final float RATE = 0.004f; // seconds: Nyquist 125 Hz

	/** Sum of sines of the given frequencies (Hz) and amplitude 1. */
	private static float[] sines(int n, double... hz) {
		float[] s = new float[n];
		for (int i = 0; i < n; i++)
			for (double f : hz)
				s[i] += (float) Math.sin(2 * Math.PI * f * i * RATE);
		return s;
	}

	/** Amplitude of the given frequency in the samples. */
	private static double amplitude(float[] s, double hz) {
		double sum = 0;
		for (int i = 0; i < s.length; i++)
			sum += s[i] * Math.sin(2 * Math.PI * hz * i * RATE);
		// Projects the samples onto a sine of that frequency. Over a whole number of periods the
		// mean of sin² is 1/2, so twice the mean product gives the amplitude.
		return 2 * sum / s.length;
	}

	@Test
	public void bandPassRemovesAFrequencyOutsideTheBandAndKeepsOneInside() {
		int n = 256;
		// 41 and 102 whole cycles over 256 samples of 0.004 s put both sines exactly on frequency
		// bins: 41 / 1.024 s ≈ 40.04 Hz and 102 / 1.024 s ≈ 99.6 Hz.
		double inside = 41 / (n * RATE), outside = 102 / (n * RATE); // about 40 and 100 Hz
		float[] out = new cgTaperFilter(RATE, 10, 20, 60, 70).apply(sines(n, inside, outside));
		float[] expected = sines(n, inside);
		assertEquals(n, out.length);
		for (int i = 0; i < n; i++)
			assertEquals(expected[i], out[i], 1e-3);
	}

	@Test
	public void bandRejectRemovesTheBandAndKeepsTheRestForATraceOfAnyLength() {
		// 250 samples of 0.004 s make exactly one second, so 4, 40 and 100 Hz each run whole
		// cycles and amplitude() separates them.
		int n = 250; // padded to 256 inside
		float[] out = new cgTaperFilter(RATE, 10, 20, 60, 70, false).apply(sines(n, 4, 40, 100));
		assertEquals(n, out.length);
		assertEquals(1, amplitude(out, 4), 0.05);
		assertEquals(0, amplitude(out, 40), 0.05);
		assertEquals(1, amplitude(out, 100), 0.05);
	}
}
