package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.jgeo.seismic.view.cgSeismicViewImage;

import java.util.Arrays;

/**
 * Test data and drawing for the pipeline tests: in-memory traces (also for
 * the view and editor tests), and a
 * cgSeismicViewImage whose bitmap is drawn by its own renderToBitmap, with
 * the transformation that maps the selected traces and samples onto it.
 */
public class SeismicBitmapFixture {

	/** Sample rate of the test traces, in seconds. */
	static final double RATE = 0.004;

	/** A memory reader over the traces; key i of a trace is keys[i][trace]. */
	public static cgMemoryReader reader(float[][] traces, double[]... keys) {
		// Every trace must have the length of traces[0]; an empty traces array cannot be read.
		// There is one header field per keys array.
		cgMemoryDataSource ds = new cgMemoryDataSource(traces.length, traces[0].length, keys.length);
		for (int t = 0; t < traces.length; t++)
			ds.getTraceData(t).setSamples(traces[t].clone());
		for (int k = 0; k < keys.length; k++)
			ds.getTraceHeaderField(k).setFieldData(keys[k]);
		ds.setSampleRate(RATE);
		return new cgMemoryReader(ds);
	}

	/**
	 * A pipeline whose normalization passes the samples on unchanged
	 * (limits -1..1, scale 1) and whose wiggles are clipped at one trace spacing.
	 */
	static cgSeismicPipeline pipeline(cgSeismicReader reader, int plotType) {
		return configure(new cgSeismicPipeline(reader), plotType);
	}

	/** The same settings for any pipeline. */
	static <P extends cgAbstractPipeline> P configure(P pipeline, int plotType) {
		pipeline.setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		pipeline.setNormalizationLimits(-1, 1);
		pipeline.setPlotType(plotType);
		pipeline.getTraceRasterizer().setClippingValue(1);
		return pipeline;
	}

	/** The processed samples of a virtual trace. */
	static float[] process(cgSeismicPipeline pipeline, int trace) {
		cgTraceData data = new cgTraceData();
		// null when the pipeline refuses the trace.
		if (!pipeline.process(trace, null, data))
			return null;
		return Arrays.copyOf(data.getSamples(), data.getNumberOfSamples());
	}

	/** The image of a pipeline, drawn into a bitmap of the given size. */
	static class Image extends cgSeismicViewImage {

		Image(cgAbstractPipeline pipeline) {
			super(pipeline);
		}

		/** Draws all selected traces, pixelsPerTrace wide (or per model unit), one row per sample. */
		Bitmap draw(int pixelsPerTrace) {
			cgRect ml = getModelLimits();
			// For example, 3 traces at 20 pixels give 60 columns.
			int width = (int) Math.round(ml.getWidth() * pixelsPerTrace);
			// One row per sample: a model height of 0.16 s gives 40 rows.
			int height = (int) Math.round(ml.getHeight() / RATE);
			cgSeismicBitmap bitmap = new cgSeismicBitmap(width, height, true, getAbstractPipeline().getColorMap());
			// renderToBitmap draws into this bitmap, so it must be set first.
			setBitmapImage(bitmap);
			// Maps the model limits onto the whole pixel rectangle.
			cgTransformation localT = new cgTransformation(ml, new cgRect(0, 0, width, height), false, false);
			renderToBitmap(ml, localT);
			return new Bitmap(bitmap.getData(), width, height, bitmap.getScanLineSize());
		}
	}

	/** The colour indices of a drawn bitmap. */
	static class Bitmap {
		final byte[] data;
		final int width, height, scanLine;

		Bitmap(byte[] data, int width, int height, int scanLine) {
			this.data = data;
			this.width = width;
			this.height = height;
			this.scanLine = scanLine;
		}

		int at(int x, int row) {
			// Rows are scanLine bytes apart. The mask reads the byte as index 0..255.
			return data[row * scanLine + x] & 0xff;
		}

		/** The bitmap as text, one character per pixel (for failure messages). */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("\n");
			for (int r = 0; r < height; r++) {
				for (int x = 0; x < width; x++)
					sb.append((char) ('0' + at(x, r) % 75));
				sb.append('\n');
			}
			return sb.toString();
		}
	}
}
