package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import com.quavilio.jcarnac2d.cgm.CGMElements;
import com.quavilio.jcarnac2d.cgm.CGMElements.Element;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.cgm.CGMOutputProgressDialog;
import com.quavilio.jgeo.seismic.cgm.CGMSeismicEncoder;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A seismic plot over in-memory traces exported to a CGM file. The seismic image is written as the
 * CGM seismic traces of CGMSeismicEncoder: a header (GDP -4) with the trace's start point and scales,
 * and a record (GDP -5) of the trace's amplitudes in picture units, each followed, in density modes,
 * by the colour table index of the sample.
 */
public class cgSeismicPlotExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A trace as written: its baseline start point, its sample spacing and its samples (and colours). */
	private static class Trace {
		float x, y, sampleStep;
		int lineColour;
		boolean withColours;
		int[] values, colours;
	}

	private static cgSeismicPlot plot(int plotType) throws Exception {
		cgSeismicView view = new cgSeismicView(ViewFixture.section());
		view.getPipeline().getTraceRasterizer().setPlotType(plotType);
		cgSeismicPlot plot = new cgSeismicPlot(view);
		plot.setSize(600, 450);
		ViewFixture.layout(plot);
		return plot;
	}

	private static List<Element> export(cgSeismicPlot plot, File f) throws IOException {
		plot.exportToCGM(f.getPath());
		List<Element> cgm = CGMElements.read(Files.readAllBytes(f.toPath()));
		assertEquals("BEGIN METAFILE first", 0, cgm.get(0).cls);
		assertEquals(1, cgm.get(0).id);
		assertEquals("END METAFILE last", 0, cgm.get(cgm.size() - 1).cls);
		assertEquals(2, cgm.get(cgm.size() - 1).id);
		return cgm;
	}

	/** The seismic traces in the order written; a record without a header of its own follows the last one. */
	private static List<Trace> traces(List<Element> cgm) {
		List<Trace> traces = new ArrayList<Trace>();
		Trace header = null;
		float traceStep = 0;
		int sinceHeader = 0, lineColour = -1;
		for (Element e : cgm) {
			ByteBuffer p = e.params.duplicate();
			// A LINE COLOUR element (class 5, id 4) of two bytes is a colour index. The latest one
			// seen becomes the colour of the next header's traces.
			if (e.cls == 5 && e.id == 4 && p.limit() == 2)
				lineColour = p.getShort();
			// Only generalized drawing primitives (class 4, id 10) carry traces.
			if (e.cls != 4 || e.id != 10)
				continue;
			// This is the GDP identifier: -4 is a trace header, and anything else is read as a
			// record of samples.
			if (p.getShort() == -4) {
				header = new Trace();
				header.x = p.getFloat();
				header.y = p.getFloat();
				p.position(p.position() + 3 * 8 + 2); // directions, interleave
				header.sampleStep = p.getFloat();
				p.getFloat(); // amplitude scale
				traceStep = p.getFloat();
				p.position(p.position() + 3 * 4 + 2); // 0, clip limits, display mode
				header.withColours = p.getShort() != 0;
				header.lineColour = lineColour;
				sinceHeader = 0;
				continue;
			}
			Trace t = new Trace();
			// Records after a header are consecutive traces, each one trace step further in x and
			// all at the header's y. A record before any header is not expected.
			t.x = header.x + sinceHeader++ * traceStep;
			t.y = header.y;
			t.sampleStep = header.sampleStep;
			t.lineColour = header.lineColour;
			// Each sample is a 2-byte value, followed by a 2-byte colour index when the header
			// says so.
			int n = p.remaining() / (header.withColours ? 4 : 2);
			t.values = new int[n];
			t.colours = new int[n];
			for (int i = 0; i < n; i++) {
				t.values[i] = p.getShort();
				// The colour index is read unsigned, so a short of -1 gives 65535.
				if (header.withColours)
					t.colours[i] = p.getShort() & 0xFFFF;
			}
			traces.add(t);
		}
		return traces;
	}

	/** The colour table: colour of each index. */
	private static Map<Integer, Color> colourTable(List<Element> cgm) {
		// The COLOUR TABLE (class 5, id 34) holds a 2-byte start index, then three unsigned bytes
		// per colour. Fewer than three bytes left ends the table.
		ByteBuffer p = CGMElements.find(cgm, 5, 34).params.duplicate();
		Map<Integer, Color> table = new HashMap<Integer, Color>();
		for (int i = p.getShort(); p.remaining() >= 3; i++)
			table.put(i, new Color(p.get() & 0xFF, p.get() & 0xFF, p.get() & 0xFF));
		return table;
	}

	private static float[] samples(cgPipeline pipeline, int trace) {
		cgTraceData data = new cgTraceData();
		assertTrue(pipeline.process(trace, null, data));
		return data.getSamples();
	}

	/** Where the view of the plot starts in the plot, which the export keeps. */
	private static Point origin(cgSeismicPlot plot) {
		return SwingUtilities.convertPoint(plot.getView(), 0, 0, plot);
	}

	/** The bounding boxes (x0, y0, x1, y1) of the polygon sets: the glyph outlines of the texts. */
	private static List<float[]> outlines(List<Element> cgm) {
		List<float[]> boxes = new ArrayList<float[]>();
		for (Element e : cgm) {
			// Polygon sets are class 4, id 8. An empty one has no first point to start the box
			// from.
			if (e.cls != 4 || e.id != 8 || e.params.limit() == 0)
				continue;
			float[] p = CGMElements.points(e);
			float[] box = { p[0], p[1], p[0], p[1] };
			for (int i = 2; i < p.length; i += 2) {
				box[0] = Math.min(box[0], p[i]);
				box[1] = Math.min(box[1], p[i + 1]);
				box[2] = Math.max(box[2], p[i]);
				box[3] = Math.max(box[3], p[i + 1]);
			}
			boxes.add(box);
		}
		return boxes;
	}

	/**
	 * Each label outline in the band beside the data (above it for the trace axis, left of it for
	 * the sample axis) stands at a tick of that axis, or, for an end label moved inward to stay in
	 * the band, ends at its tick (its text box, up to 3 units wider than its outline, does); returns
	 * how many there are.
	 */
	private static int labelsAtTicks(List<Element> cgm, Point o, boolean traceAxis) {
		List<Float> ticks = new ArrayList<Float>();
		for (Element e : cgm) {
			if (e.cls != 4 || e.id != 1)
				continue;
			// Polylines (class 4, id 1): a vertical one at or right of the data's left edge and
			// not below its top is a trace axis tick. A horizontal one at or below the top and not
			// right of the left edge is a sample axis tick.
			float[] p = CGMElements.points(e);
			if (traceAxis && p[0] == p[2] && p[0] >= o.x && Math.max(p[1], p[3]) <= o.y)
				ticks.add(p[0]);
			if (!traceAxis && p[1] == p[3] && p[1] >= o.y && Math.max(p[0], p[2]) <= o.x)
				ticks.add(p[1]);
		}
		int labels = 0;
		for (float[] b : outlines(cgm)) {
			// y grows downward here, as in the trace rows o.y + i * step, so "above the data"
			// means y at most o.y.
			boolean inBand = traceAxis ? b[3] <= o.y && b[0] >= o.x : b[2] <= o.x && b[3] > o.y;
			if (!inBand)
				continue;
			labels++;
			boolean atTick = false;
			for (float t : ticks)
				atTick |= traceAxis ? b[0] - 3 <= t && t <= b[2] + 3 : b[1] - 3 <= t && t <= b[3] + 3;
			assertTrue("label outline at a tick", atTick);
		}
		return labels;
	}

	@Test
	public void wigglePlotExportHoldsEachTraceWithItsExtremesAndTheAxisLabels() throws Exception {
		cgSeismicPlot plot = plot(cgRasterizer.CG_PT_WIGGLE);
		cgPipeline pipeline = plot.getView().getPipeline();
		// Trace 7 is highlighted and trace 6 is its plain neighbour, for the colour check below.
		plot.getView().getAbstractPipeline(0).highlightTrace(7, true);
		List<Element> cgm = export(plot, tmp.newFile("wiggles.cgm"));

		// one trace per trace shown, from the top of the data, with its extremes where the screen has them
		cgTransformation tr = plot.getView().getTransformation();
		Point o = origin(plot);
		double rate = pipeline.getSeismicReader().getMetaData().getSampleRate();
		List<Trace> traces = traces(cgm);
		assertEquals(100, traces.size());
		for (int t = 0; t < 100; t++) {
			Trace trace = traces.get(t);
			float[] s = samples(pipeline, t);
			// These are the indices of the largest and smallest sample; the first one wins on
			// ties.
			int hi = 0, lo = 0;
			for (int i = 0; i < trace.values.length; i++) {
				hi = s[i] > s[hi] ? i : hi;
				lo = s[i] < s[lo] ? i : lo;
			}
			assertEquals(o.y, trace.y, 1e-3);
			for (int i : new int[] { hi, lo }) {
				// The baseline sits in the middle of trace t's column, t + 0.5, and the sample
				// adds to it in trace units. For t = 2, a sample of 0.25 and 6 pixels per trace,
				// this gives o.x + 16.5.
				assertEquals(o.x + (t + 0.5 + s[i]) * tr.getScaleX(), trace.x + trace.values[i], 0.5);
				assertEquals(o.y + i * rate * tr.getScaleY(), trace.y + i * trace.sampleStep, 1e-3);
			}
			// Amplitudes keep their order when written, so no value lies beyond the two extremes.
			for (int v : trace.values)
				assertTrue(trace.values[lo] <= v && v <= trace.values[hi]);
		}

		// in the foreground colour, the highlighted trace in the highlight colour
		cgColorMap cmap = pipeline.getTraceRasterizer().getColorMap();
		Map<Integer, Color> colours = colourTable(cgm);
		assertEquals(cmap.getColor(cmap.getForegroundIntIndex()), colours.get(traces.get(6).lineColour));
		assertEquals(cmap.getColor(cmap.getHighlightIntIndex()), colours.get(traces.get(7).lineColour));

		// the axis labels, written as glyph outlines (no CGM text), each at its tick
		for (Element e : cgm)
			assertTrue("no TEXT element", e.cls != 4 || e.id != 4);
		assertTrue(labelsAtTicks(cgm, o, true) >= 2);
		assertTrue(labelsAtTicks(cgm, o, false) >= 3);

		try {
			plot.exportToCGM(new File(tmp.getRoot(), "missing/plot.cgm").getPath());
			fail("a file in a folder that does not exist");
		} catch (IOException expected) {
		}
	}

	@Test
	public void densityExportGivesEachSampleTheColourPaintedOnScreen() throws Exception {
		cgSeismicPlot plot = plot(cgRasterizer.CG_PT_VARIABLE_DENSITY);
		BufferedImage screen = ViewFixture.paint(plot);
		List<Element> cgm = export(plot, tmp.newFile("density.cgm"));

		Map<Integer, Color> colours = colourTable(cgm);
		cgTransformation tr = plot.getView().getTransformation();
		double rate = plot.getView().getPipeline().getSeismicReader().getMetaData().getSampleRate();
		Point o = origin(plot);
		List<Trace> traces = traces(cgm);
		assertEquals(100, traces.size());
		int checked = 0;
		for (int t = 0; t < 100; t++) {
			// Take the middle of trace t's column and of sample i's row, where the screen pixel
			// has the sample's colour.
			int x = (int) (o.x + (t + 0.5) * tr.getScaleX());
			for (int i = 0; i < traces.get(t).colours.length; i++) {
				int y = (int) (o.y + (i + 0.5) * rate * tr.getScaleY());
				// Samples outside the view's visible area were not painted on screen, so they are
				// skipped.
				if (x >= plot.getView().getWidth() + o.x || y >= plot.getView().getHeight() + o.y)
					continue;
				assertEquals("trace " + t + " sample " + i, new Color(screen.getRGB(x, y)),
						colours.get(traces.get(t).colours[i]));
				checked++;
			}
		}
		// More than 1000 compared pixels, so the skipping cannot leave the check empty.
		assertTrue(checked > 1000);
	}

	@Test
	public void cancelStopsTheExportAndLeavesAWellFormedFile() throws Exception {
		assumeFalse("the progress dialog needs a display", GraphicsEnvironment.isHeadless());
		final cgSeismicPlot plot = plot(cgRasterizer.CG_PT_WIGGLE);
		// Set by the Swing listener and read on the export thread.
		final boolean[] clicked = { false };
		// the export thread is held at its first write until Cancel is clicked
		final ByteArrayOutputStream bos = new ByteArrayOutputStream() {
			private boolean _held;

			private void hold() {
				try {
					// Only writes on a thread named "CGM Export" wait. They sleep until the click
					// is seen, and after that no write waits again.
					while (!_held && Thread.currentThread().getName().equals("CGM Export")) {
						Thread.sleep(clicked[0] ? 50 : 5);
						_held = clicked[0];
					}
				} catch (InterruptedException e) {
				}
			}

			public void write(int b) {
				hold();
				super.write(b);
			}

			public void write(byte[] b, int off, int len) {
				hold();
				super.write(b, off, len);
			}
		};
		Thread export = new Thread() {
			public void run() {
				try {
					plot.exportToCGM(new CGMSeismicEncoder(bos));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};
		export.start();
		JButton cancel = null;
		// Poll up to 1000 times at 10 ms for a showing progress dialog and its first button.
		for (int wait = 0; cancel == null && wait < 1000; wait++) {
			Thread.sleep(10);
			for (Window w : Window.getWindows())
				if (w instanceof CGMOutputProgressDialog && w.isShowing())
					cancel = ViewFixture.find(w, JButton.class, null).stream().findFirst().orElse(null);
		}
		assertNotNull("the progress dialog", cancel);
		// told before the dialog's own listener
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clicked[0] = true;
			}
		});
		final JButton button = cancel;
		// The click runs on the event thread; invokeAndWait returns after the listeners have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		// Wait at most 10 s for the export to end after the cancel.
		export.join(10000);

		List<Element> cgm = CGMElements.read(bos.toByteArray());
		// Fewer than all 100 traces means the export stopped early, yet the file still ends with
		// END METAFILE.
		assertTrue(traces(cgm).size() < 100);
		assertEquals("END METAFILE last", 2, cgm.get(cgm.size() - 1).id);
		// the colours after it are written in the colour selection mode in force
		int mode = -1, colours = 0;
		// COLOUR SELECTION MODE (class 2, id 2) 0 is indexed, so a LINE or FILL COLOUR (class 5,
		// id 4 or 23) is then a 2-byte index; otherwise it is 3 bytes of direct colour.
		for (Element e : cgm) {
			if (e.cls == 2 && e.id == 2)
				mode = e.params.getShort(0);
			if (e.cls == 5 && (e.id == 4 || e.id == 23)) {
				assertEquals(mode == 0 ? 2 : 3, e.params.limit());
				colours++;
			}
		}
		// The last mode set is 1, and more than two colour elements were checked.
		assertEquals(1, mode);
		assertTrue(colours > 2);
	}
}
