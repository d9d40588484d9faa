/*
 * Runs each process of a cgSeismicPipeline through pipeline.process on in-memory traces and
 * compares the output with values worked out by hand. The processes are the normalization modes
 * with scale, limits and percentile clipping, and linear, quadratic and step interpolation. They
 * also include AGC windows in samples and in time, primary and secondary key selection with gaps,
 * and a cgTaperFilterProcess switched on and off. Each test starts from the fixture's pipeline,
 * whose limits -1..1 pass samples through unchanged, then changes one setting at a time.
 */
package com.quavilio.jgeo.seismic.pipeline;

import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.RATE;
import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.pipeline;
import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.process;
import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.reader;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.math.filters.cgTaperFilterProcess;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.Bitmap;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.Image;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.Arrays;

import org.junit.Test;

/**
 * The processes of a cgSeismicPipeline, each driven through the pipeline:
 * normalization, interpolation, AGC, data selection and the taper filter.
 */
public class cgSeismicPipelineProcessesTest {

	private static float[] times(float[] s, double factor) {
		float[] r = new float[s.length];
		for (int i = 0; i < s.length; i++)
			r[i] = (float) (s[i] * factor);
		return r;
	}

	@Test
	public void normalizationModesScaleByTheStatisticTheyName() {
		// data set: minimum -4, maximum 3, average |x| 1.5, RMS sqrt(31/8)
		float[] t0 = { 1, -2, 3, -4 }, t1 = { 0.5f, -0.5f, 0.5f, -0.5f };
		cgSeismicPipeline p = pipeline(reader(new float[][] { t0, t1 }), 1);
		double rms = Math.sqrt(31.0 / 8);

		p.setNormalizationMode(cgTraceNormalization.CG_NM_MAXIMUM);
		// Maximum mode maps the data set's range onto a width of 2: 2 / (3 − (−4)) = 2/7. Trace
		// maximum uses the trace's own range, 1 for t1 and 7 for t0.
		assertArrayEquals(times(t1, 2.0 / 7), process(p, 1), 1e-6f);
		p.setNormalizationMode(cgTraceNormalization.CG_NM_TRACE_MAXIMUM);
		assertArrayEquals(times(t1, 2), process(p, 1), 1e-6f);
		assertArrayEquals(times(t0, 2.0 / 7), process(p, 0), 1e-6f);
		p.setNormalizationMode(cgTraceNormalization.CG_NM_AVERAGE);
		// The mean |x| over all 8 samples is (1+2+3+4+4·0.5)/8 = 1.5. Per trace it is 0.5 for t1
		// and 10/4 = 2.5 for t0.
		assertArrayEquals(times(t1, 1 / 1.5), process(p, 1), 1e-6f);
		p.setNormalizationMode(cgTraceNormalization.CG_NM_TRACE_AVERAGE);
		assertArrayEquals(times(t1, 2), process(p, 1), 1e-6f);
		assertArrayEquals(times(t0, 1 / 2.5), process(p, 0), 1e-6f);
		p.setNormalizationMode(cgTraceNormalization.CG_NM_RMS);
		// Squares sum to 30 + 4·0.25 = 31 over 8 samples. Trace RMS of t0 is sqrt(30/4) =
		// sqrt(7.5).
		assertArrayEquals(times(t1, 1 / rms), process(p, 1), 1e-6f);
		p.setNormalizationMode(cgTraceNormalization.CG_NM_TRACE_RMS);
		assertArrayEquals(times(t0, 1 / Math.sqrt(7.5)), process(p, 0), 1e-6f);

		// the scale is half the output range
		p.setNormalizationScale(3);
		assertArrayEquals(times(t0, 3 / Math.sqrt(7.5)), process(p, 0), 1e-5f);
		p.setNormalizationScale(1);

		// limits: [-8, 8] onto [-1, 1]; limits not around zero are also shifted onto it
		p.setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		p.setNormalizationLimits(-8, 8);
		assertArrayEquals(times(t0, 1 / 8.0), process(p, 0), 1e-6f);
		p.setNormalizationLimits(2, 6);
		// Limits 2..6 have centre 4 and half-width 2, so each sample becomes (x − 4)/2: 1 → -1.5,
		// -2 → -3, 3 → -0.5, -4 → -4.
		assertArrayEquals(new float[] { -1.5f, -3, -0.5f, -4 }, process(p, 0), 1e-6f);
		// Asking for the output range -1..1 gives back the data range 2..6, the inverse of the
		// mapping above.
		cgRangeFloat data = p.getTraceNormalization().getDataRangeFor(new cgRangeFloat(-1, 1));
		assertEquals(2, data.getMin(), 1e-6f);
		assertEquals(6, data.getMax(), 1e-6f);

		// percentile clipping: samples clipped to +-2, which maps onto +-1
		p.setNormalizationMode(cgTraceNormalization.CG_NM_PERCENTILE_CLIPPING);
		((cgTraceNormalization) p.getTraceNormalization()).setPercentileLimit(2);
		// Clipping to ±2 and then dividing by 2: 1 → 0.5, -2 → -1, 3 → 1, -4 → -1.
		assertArrayEquals(new float[] { 0.5f, -1, 1, -1 }, process(p, 0), 1e-6f);
	}

	@Test
	public void interpolationTypesResampleAsNamed() {
		float[] parabola = new float[8];
		for (int k = 0; k < 8; k++)
			parabola[k] = k * k;
		cgSeismicPipeline p = pipeline(reader(new float[][] { parabola }), 1);
		p.setNormalizationLimits(-100, 100); // the samples times 1/100
		// Factor 2 turns 8 samples into 2·8 − 1 = 15, with each original sample at an even index.
		p.setInterpolationScaleFactor(2);

		p.setInterpolationType(cgTraceInterpolator.CG_IT_LINEAR);
		float[] linear = process(p, 0);
		p.setInterpolationType(cgTraceInterpolator.CG_IT_QUADRATIC);
		float[] quadratic = process(p, 0);
		p.setInterpolationType(cgTraceInterpolator.CG_IT_STEP);
		float[] step = process(p, 0);

		assertEquals(15, linear.length);
		for (int k = 1; k < 6; k++) {
			assertEquals(k * k / 100f, linear[2 * k], 1e-6f);
			assertEquals(k * k / 100f, quadratic[2 * k], 1e-6f);
			assertEquals(k * k / 100f, step[2 * k], 1e-6f);
			// At odd indices, linear gives the mean of the neighbours. Quadratic reproduces the
			// parabola exactly at k + 0.5, and step repeats the sample on the left. The loop keeps
			// k inside 1..5, away from both ends.
			assertEquals((k * k + (k + 1) * (k + 1)) / 200f, linear[2 * k + 1], 1e-6f);
			assertEquals((k + 0.5f) * (k + 0.5f) / 100f, quadratic[2 * k + 1], 1e-6f);
			assertEquals(k * k / 100f, step[2 * k + 1], 1e-6f);
		}

		// a range of output samples is the same part of the resampled trace
		p.setInterpolationType(cgTraceInterpolator.CG_IT_LINEAR);
		cgTraceData part = new cgTraceData();
		// Range 5..10 is inclusive, giving six samples equal to linear[5..10].
		assertTrue(p.process(0, new cgRangeInt(5, 10), part));
		assertArrayEquals(Arrays.copyOfRange(linear, 5, 11), Arrays.copyOf(part.getSamples(), 6), 1e-6f);
	}

	@Test
	public void agcEvensOutATraceWhoseAmplitudeGrows() {
		float[] growing = new float[100];
		// Alternating sign with magnitude growing from 1 at sample 0 to 10.9 at sample 99.
		for (int i = 0; i < 100; i++)
			growing[i] = (1 + i / 10f) * (i % 2 == 0 ? 1 : -1);
		cgSeismicPipeline p = pipeline(reader(new float[][] { growing }), 1);
		p.setTraceAGC(new cgTraceAGC());
		p.setTraceAGCUnits(cgTraceAGC.CG_AGC_SAMPLE);
		p.setTraceAGCWindowLength(10);

		float[] out = process(p, 0);
		// Samples 10 to 89 must have magnitude within 0.05 of 1, so the roughly tenfold growth is
		// evened out. The first and last ten samples, where the window meets the trace's ends, are
		// not checked.
		for (int i = 10; i < 90; i++)
			assertEquals(1, Math.abs(out[i]), 0.05);
		// AGC scales magnitude only; the alternating sign survives.
		assertTrue(out[20] > 0 && out[21] < 0);

		// a window in time is the same number of samples
		p.setTraceAGCUnits(cgTraceAGC.CG_AGC_TIME);
		// 10 samples of 0.004 s make 0.04 s, the same window expressed in time.
		p.setTraceAGCWindowLength(10 * RATE);
		assertArrayEquals(out, process(p, 0), 1e-6f);

		// With AGC switched off, the trace passes through unchanged.
		p.applyAGC(false);
		assertArrayEquals(growing, process(p, 0), 1e-6f);
	}

	@Test
	public void dataSelectorKeepsTheKeyRangeAndLeavesGapsWhereTheKeyChanges() {
		float[][] traces = new float[8][4];
		for (int t = 0; t < 8; t++)
			Arrays.fill(traces[t], t / 10f);
		// Two traces for each inline value 10 to 13, one at crossline 1 and one at crossline 2.
		double[] inline = { 10, 10, 11, 11, 12, 12, 13, 13 };
		double[] xline = { 1, 2, 1, 2, 1, 2, 1, 2 };
		cgSeismicPipeline p = pipeline(reader(traces, inline, xline), 1);

		p.setPrimaryKey(0);
		p.setPrimaryKeyStart(11);
		p.setPrimaryKeyEnd(12);
		p.setPrimaryKeyStep(1);
		// Inline 11 to 12 selects real traces 2 to 5 as virtual traces 0 to 3. Virtual trace 4
		// lies beyond them and gives null.
		assertEquals(4, p.getVirtualModelLimits().getWidth(), 0);
		for (int v = 0; v < 4; v++)
			assertArrayEquals(traces[v + 2], process(p, v), 0);
		assertNull(process(p, 4));

		p.setApplyGaps(true);
		p.setGapSize(2);
		assertEquals(6, p.getVirtualModelLimits().getWidth(), 0);
		// A gap of two virtual traces is inserted where the inline changes from 11 to 12. Those
		// virtual traces map to -1 and process returns null for them.
		int[] real = { 2, 3, -1, -1, 4, 5 };
		for (int v = 0; v < 6; v++) {
			assertEquals(real[v], p.virtualToReal(v));
			assertArrayEquals(real[v] < 0 ? null : traces[real[v]], process(p, v), 0);
		}
		// the gap stays empty in the drawing
		Bitmap b = new Image(p).draw(10);
		int background = p.getColorMap().getBackgroundIndex();
		// At 10 pixels per trace, virtual traces 2 and 3 cover columns 20 to 39.
		for (int x = 20; x < 40; x++)
			for (int i = 0; i < b.height; i++)
				assertEquals(b.toString(), background, b.at(x, i));
		assertEquals(b.toString(), p.getColorMap().getForegroundIntIndex(), b.at(5 + 2, 0)); // 0.2 of 10 pixels

		// the secondary key picks within the primary selection
		p.setSecondaryKey(1);
		p.setSecondaryKeyStart(2);
		p.setSecondaryKeyEnd(2);
		// Crossline 2 within inline 11..12 keeps real traces 3 and 5, still separated by the
		// inline gap.
		assertEquals(3, p.virtualToReal(0));
		assertEquals(-1, p.virtualToReal(1));
		assertEquals(5, p.virtualToReal(3));

		// and within the trace numbers
		cgSeismicPipeline q = pipeline(reader(traces, inline, xline), 1);
		q.setSecondaryKey(1);
		q.setSecondaryKeyStart(2);
		q.setSecondaryKeyEnd(2);
		// Without a primary key, crossline 2 keeps traces 1, 3, 5 and 7, so virtual trace 3 is
		// trace 7.
		assertEquals(4, q.getVirtualModelLimits().getWidth(), 0);
		assertArrayEquals(traces[7], process(q, 3), 0);
	}

	@Test
	public void taperFilterProcessInThePipelineKeepsTheBandAndRemovesTheRest() {
		int n = 256;
		double inside = 41 / (n * RATE), outside = 102 / (n * RATE); // about 40 and 100 Hz
		float[] both = new float[n], kept = new float[n];
		for (int i = 0; i < n; i++) {
			// Amplitude 0.4 keeps the sum of both sines within ±0.8, inside the -1..1
			// normalization limits.
			kept[i] = (float) (0.4 * Math.sin(2 * Math.PI * inside * i * RATE));
			both[i] = kept[i] + (float) (0.4 * Math.sin(2 * Math.PI * outside * i * RATE));
		}
		cgSeismicPipeline p = pipeline(reader(new float[][] { both }), 1);
		cgTaperFilterProcess taper = new cgTaperFilterProcess();
		// With its default settings, the taper removes the 100 Hz sine to within 1e-3 and keeps
		// the 40 Hz one.
		p.addProcess(taper);

		assertArrayEquals(kept, process(p, 0), 1e-3f);
		// Switched off, the taper passes both sines through unchanged.
		taper.applyTaper(false);
		assertArrayEquals(both, process(p, 0), 1e-6f);
	}
}
