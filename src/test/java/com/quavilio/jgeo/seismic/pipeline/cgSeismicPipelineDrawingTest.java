/*
 * Draws in-memory traces through a cgSeismicPipeline and the fixture's Image, then checks the
 * colour index of chosen pixels. The plot types covered are wiggle fills, variable and
 * interpolated density, and colour fills. Other tests cover highlighting, reversed direction,
 * trace status and colour handlers, anti-aliasing, clipping and decimation. Each test draws at a
 * fixed pixel width per trace and compares pixels with indices taken from the pipeline's own
 * colour map. The bitmap's text is passed as the failure message so a mismatch shows the whole
 * drawing.
 */
package com.quavilio.jgeo.seismic.pipeline;

import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.pipeline;
import static com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.reader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.util.JCarnac;

import com.quavilio.jgeo.seismic.data.cgTraceColorHandler;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.Bitmap;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture.Image;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.RenderingHints;
import java.util.Arrays;

import org.junit.Test;

/**
 * A cgSeismicPipeline over in-memory traces draws them into the bitmap of a
 * seismic image. The traces are 20 pixels apart, trace t at column 20t+10, one
 * row per sample; the normalization passes the samples on unchanged, so a
 * sample of 0.35 lies 7 pixels from the baseline.
 */
public class cgSeismicPipelineDrawingTest {

	/**
	 * Each lobe is a half sine over 12 samples, starting at row 8 or row 24. Its extreme at i = 6
	 * therefore falls on row 14 or row 30.
	 */
	private static final int SAMPLES = 40, PEAK = 14, TROUGH = 30;

	/** Each trace: a positive lobe peaking at 0.35 on row 14, a negative one at row 30. */
	private static float[][] lobes(int traces) {
		float[][] t = new float[traces][SAMPLES];
		for (float[] s : t)
			for (int i = 0; i < 12; i++) {
				// At i = 6, sin(π/2) = 1 gives 0.35, which is 7 pixels at 20 pixels per trace.
				s[8 + i] = (float) (0.35 * Math.sin(Math.PI * i / 12));
				s[24 + i] = -s[8 + i];
			}
		return t;
	}

	private static int loc(int trace) {
		// The centre column of trace t at 20 pixels per trace: trace 0 at 10, trace 1 at 30, trace
		// 2 at 50.
		return 20 * trace + 10;
	}

	@Test
	public void wiggleWithPositiveFillFillsThePositiveLobeOnItsSideOnly() {
		cgSeismicPipeline pipeline = pipeline(reader(lobes(3)), 3);
		cgColorMap cmap = pipeline.getColorMap();
		Bitmap b = new Image(pipeline).draw(20);

		for (int t = 0; t < 3; t++) {
			int x = loc(t);
			// At the peak row, columns 1 to 5 right of the baseline lie inside the 7-pixel lobe
			// and take the positive fill. The same columns on the left stay background, as do both
			// sides at the trough row.
			for (int k = 1; k <= 5; k++) {
				assertEquals(b.toString(), cmap.getPositiveFillIntIndex(), b.at(x + k, PEAK));
				assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x - k, PEAK));
				assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x - k, TROUGH));
				assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x + k, TROUGH));
			}
			// Column x+7 is the wiggle's tip at the peak, and x-7 its tip at the trough. Rows 0 to
			// 7 hold zero, so at row 2 the line runs down the baseline.
			assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(x + 7, PEAK));
			assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(x - 7, TROUGH));
			assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(x, 2));
		}
	}

	@Test
	public void densityPixelsFollowTheAmplitudeThroughTheColourRamp() {
		// trace t: -1 .. 1 down the trace, times (t+1)/3
		float[][] traces = new float[3][SAMPLES];
		for (int t = 0; t < 3; t++)
			for (int i = 0; i < SAMPLES; i++)
				traces[t][i] = (-1 + 2f * i / (SAMPLES - 1)) * (t + 1) / 3;
		cgSeismicPipeline pipeline = pipeline(reader(traces), cgRasterizer.CG_PT_VARIABLE_DENSITY);
		int ramp = pipeline.getColorMap().getRampSize();
		// At 10 pixels per trace, columns 0–9 belong to trace 0, 10–19 to trace 1 and 20–29 to
		// trace 2, so x/10 picks the trace. The expected index maps -1..1 linearly onto 0..ramp
		// and truncates; amplitude 1 is clamped to ramp-1, and 0 gives ramp/2.
		Bitmap b = new Image(pipeline).draw(10);

		// each trace fills the columns nearer to it than to its neighbours
		for (int x = 0; x < 30; x++)
			for (int i = 0; i < SAMPLES; i++)
				assertEquals(b.toString(), Math.min((int) ((traces[x / 10][i] + 1) * ramp / 2), ramp - 1), b.at(x, i));

		// interpolated density blends the neighbours across the columns between them
		pipeline.setPlotType(cgRasterizer.CG_PT_INTERPOLATED_DENSITY);
		b = new Image(pipeline).draw(10);
		// Column 10 lies half-way between trace 0's centre at 5 and trace 1's centre at 15. The
		// expected value is the mean of their first samples: -1/3 and -2/3 give -0.5.
		float between = traces[0][0] + 0.5f * (traces[1][0] - traces[0][0]); // column 10, half-way
		assertEquals(b.toString(), (int) ((between + 1) * ramp / 2), b.at(10, 0));
		// Column 29 lies beyond the last centre at 25, so it takes trace 2's value alone.
		assertEquals(b.toString(), (int) ((traces[2][0] + 1) * ramp / 2), b.at(29, 0));
	}

	@Test
	public void colourFillsTakeTheRampColourOfTheSampleOrOfTheLobesExtreme() {
		float[][] traces = lobes(3);
		cgSeismicPipeline pipeline = pipeline(reader(traces), cgRasterizer.CG_PT_POSITIVE_COLOR_FILL);
		int ramp = pipeline.getColorMap().getRampSize(), background = pipeline.getColorMap().getBackgroundIndex();
		int x = loc(1);
		Bitmap b = new Image(pipeline).draw(20);
		// In positive colour fill, a filled pixel takes the ramp index of its own row's sample. At
		// the peak row that sample is 0.35.
		assertEquals(b.toString(), (int) ((traces[1][PEAK] + 1) * ramp / 2), b.at(x + 3, PEAK));
		// Row 10 holds 0.35·sin(π/6) = 0.175, which is 3.5 pixels, so column x+1 is inside the
		// lobe and takes 0.175's index.
		assertEquals(b.toString(), (int) ((traces[1][10] + 1) * ramp / 2), b.at(x + 1, 10));
		assertEquals(b.toString(), background, b.at(x - 3, TROUGH));

		pipeline.setPlotType(cgRasterizer.CG_PT_LOBE_COLOR_FILL);
		b = new Image(pipeline).draw(20);
		// In lobe colour fill, the same pixel on row 10 instead takes the index of the lobe's
		// extreme, the 0.35 at row 14.
		assertEquals(b.toString(), (int) ((traces[1][PEAK] + 1) * ramp / 2), b.at(x + 1, 10));
		// Row 26 holds -0.175, which reaches 3.5 pixels left of the baseline, so x-1 is filled
		// with the index of the trough's -0.35.
		assertEquals(b.toString(), (int) ((traces[1][TROUGH] + 1) * ramp / 2), b.at(x - 1, TROUGH - 4));
	}

	@Test
	public void highlightedTraceTakesTheHighlightIndex() {
		cgSeismicPipeline pipeline = pipeline(reader(lobes(3)), 3);
		// Fill, wiggle tip and baseline of trace 1 all take the highlight index, while its
		// neighbours keep the positive fill and foreground indices.
		pipeline.highlightTrace(1, true);
		cgColorMap cmap = pipeline.getColorMap();
		Bitmap b = new Image(pipeline).draw(20);

		int highlight = cmap.getHighlightIntIndex();
		assertEquals(b.toString(), highlight, b.at(loc(1) + 3, PEAK));
		assertEquals(b.toString(), highlight, b.at(loc(1) + 7, PEAK));
		assertEquals(b.toString(), highlight, b.at(loc(1), 2));
		assertEquals(b.toString(), cmap.getPositiveFillIntIndex(), b.at(loc(0) + 3, PEAK));
		assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(loc(2) + 7, PEAK));
	}

	@Test
	public void reverseDirectionMirrorsEachTraceAndKeepsItsColours() {
		// Direction 2 mirrors each trace about its own baseline. Pixel k right of the centre in
		// the normal drawing must equal pixel k left in the reversed one, for both plot types.
		for (int plotType : new int[] { 5, cgRasterizer.CG_PT_VARIABLE_DENSITY }) {
			cgSeismicPipeline pipeline = pipeline(reader(lobes(3)), plotType);
			Bitmap normal = new Image(pipeline).draw(20);
			pipeline.setDirection(2);
			Bitmap reversed = new Image(pipeline).draw(20);

			for (int t = 0; t < 3; t++)
				for (int k = -9; k <= 9; k++)
					for (int i = 0; i < SAMPLES; i++)
						assertEquals(reversed.toString(), normal.at(loc(t) + k, i), reversed.at(loc(t) - k, i));
		}
		// the negative lobe, drawn on the other side, keeps the negative fill
		cgSeismicPipeline pipeline = pipeline(reader(lobes(3)), 5);
		pipeline.setDirection(2);
		Bitmap reversed = new Image(pipeline).draw(20);
		// Mirrored, the trough lobe lies right of the baseline. At row 30, 4 pixels right, it
		// still takes the negative fill index.
		assertEquals(reversed.toString(), pipeline.getColorMap().getNegativeFillIntIndex(), reversed.at(loc(0) + 4, TROUGH));
	}

	@Test
	public void traceDataManagerColoursTheWigglesAndLeavesKilledTracesOut() {
		cgMemoryReader reader = reader(lobes(3));
		final int[] status = { 0, 2, 1 }; // trace 1 killed, trace 2 of reversed polarity
		cgTraceDataManager manager = new cgTraceDataManager() { };
		manager.setTraceStatusHandler(new cgTraceStatusHandler() {
			public int getTraceStatus(int traceId) {
				return status[traceId];
			}

			public void setTraceStatus(int traceId, int traceStatus) {
			}
		});
		manager.setTraceColorHandler(new cgTraceColorHandler() {
			public int getTraceColorIndex(int traceId) {
				// Colour index 10 + traceId makes each trace's wiggle colour distinct: 10, 11 and
				// 12.
				return 10 + traceId;
			}

			public void setTraceColorIndex(int traceId, int colorIndex) {
			}
		});
		reader.setTraceDataManager(manager);
		cgSeismicPipeline pipeline = pipeline(reader, 3);
		cgColorMap cmap = pipeline.getColorMap();
		Bitmap b = new Image(pipeline).draw(20);

		assertEquals(b.toString(), 10, b.at(loc(0) + 7, PEAK));
		assertEquals(b.toString(), 10, b.at(loc(0), 2));
		// Columns 20 to 39 are trace 1's slot at 20 pixels per trace. With its status it is not
		// drawn at all.
		for (int x = 20; x < 40; x++)
			for (int i = 0; i < SAMPLES; i++)
				assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x, i));
		// With its status, trace 2 swings its peak left, so the tip is at loc-7 in colour 12. The
		// positive fill moves to the trough row, where the flipped sample is positive.
		assertEquals(b.toString(), 12, b.at(loc(2) - 7, PEAK));
		assertEquals(b.toString(), cmap.getPositiveFillIntIndex(), b.at(loc(2) + 3, TROUGH));
		assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(loc(2) + 3, PEAK));

		// a killed trace is also left out of the density
		pipeline.setPlotType(cgRasterizer.CG_PT_VARIABLE_DENSITY);
		b = new Image(pipeline).draw(20);
		for (int x = 20; x < 40; x++)
			for (int i = 0; i < SAMPLES; i++)
				assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x, i));
		// Row 0 holds zero, and column 19 is still in trace 0's slot, so it takes the mid-ramp
		// index even next to the omitted trace 1.
		assertEquals(b.toString(), cmap.getRampSize() / 2, b.at(19, 0));
	}

	@Test
	public void antiAliasingBlendsThePixelTheWiggleLeansTo() {
		float[][] traces = new float[1][SAMPLES];
		Arrays.fill(traces[0], 0.02f); // 0.4 pixels right of the baseline
		cgSeismicPipeline pipeline = pipeline(reader(traces), 1);
		cgColorMap cmap = pipeline.getColorMap();
		RenderingHints hints = JCarnac.getRenderingHints();
		Bitmap plain = new Image(pipeline).draw(20);
		// The hints object is the one the drawing reads. The key is removed in the finally block,
		// so later drawings are unaffected even when an assertion fails.
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		try {
			Bitmap smooth = new Image(pipeline).draw(20);
			for (int i = 0; i < SAMPLES; i++) {
				assertEquals(smooth.toString(), cmap.getForegroundIntIndex(), smooth.at(loc(0), i));
				assertEquals(plain.toString(), cmap.getBackgroundIndex(), plain.at(loc(0) + 1, i));
				int blended = smooth.at(loc(0) + 1, i);
				// With anti-aliasing, the column right of the baseline, toward which the 0.4-pixel
				// offset leans, gets an index between background and foreground. The left column
				// stays background.
				assertTrue(smooth.toString(), blended != cmap.getBackgroundIndex() && blended != cmap.getForegroundIntIndex());
				assertEquals(smooth.toString(), cmap.getBackgroundIndex(), smooth.at(loc(0) - 1, i));
			}
		} finally {
			hints.remove(RenderingHints.KEY_ANTIALIASING);
		}
	}

	@Test
	public void clippingStopsFillsAndWigglesAtTheClippingValue() {
		cgSeismicPipeline pipeline = pipeline(reader(lobes(3)), 3);
		pipeline.getTraceRasterizer().setClippingValue(0.25f); // 5 pixels
		cgColorMap cmap = pipeline.getColorMap();
		Bitmap b = new Image(pipeline).draw(20);

		int x = loc(1);
		// The fill reaches column x+4 but stops before the 5-pixel clip. The wiggle tip that would
		// be at x+7 is not drawn, and neither is the trough 5 pixels left.
		assertEquals(b.toString(), cmap.getPositiveFillIntIndex(), b.at(x + 4, PEAK));
		assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x + 5, PEAK));
		assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x + 7, PEAK));
		assertEquals(b.toString(), cmap.getBackgroundIndex(), b.at(x - 5, TROUGH));
	}

	@Test
	public void tracesCloserThanTheDecimationThresholdAreSkippedInWigglesNotInDensity() {
		float[][] traces = lobes(6);
		// The wiggle type is combined with the density flag by OR, so both are drawn in one
		// bitmap.
		cgSeismicPipeline pipeline = pipeline(reader(traces), 1 | cgRasterizer.CG_PT_VARIABLE_DENSITY);
		pipeline.setDecimationThreshold(40); // every second trace of 20 pixels
		cgColorMap cmap = pipeline.getColorMap();
		Bitmap b = new Image(pipeline).draw(20);

		int zero = cmap.getRampSize() / 2;
		assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(loc(0), 2));
		// Trace 1 is dropped from the wiggles, so at row 2 its centre shows the zero density index
		// instead of a foreground line.
		assertEquals(b.toString(), zero, b.at(loc(1), 2));
		assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(loc(2), 2));
		// the wiggle of a kept trace swings out to 0.35 of the decimated spacing
		assertEquals(b.toString(), cmap.getForegroundIntIndex(), b.at(loc(2) + 14, PEAK));
		// Density still draws the skipped trace: its peak row takes the ramp index of 0.35.
		assertEquals(b.toString(), (int) ((traces[1][PEAK] + 1) * cmap.getRampSize() / 2), b.at(loc(1), PEAK));
	}
}
