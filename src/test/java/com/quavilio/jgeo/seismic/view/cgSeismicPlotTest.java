package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBar;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jgeo.seismic.axes.cgTraceTickGenerator;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A seismic plot over in-memory traces: its trace and sample axes, title and colour bar as painted,
 * and the axes following the view when it scrolls, zooms and is moved by a thumb.
 */
public class cgSeismicPlotTest {

	/** A text drawn by a view, at its anchor (its middle) in the view's window pixels, with its box there. */
	static class Label {
		final String text;
		final double x, y;
		final Rectangle2D box;

		Label(cgText t, cgTransformation tr, Point vp) {
			text = t.getText();
			// The anchor and box are moved from view pixels to window pixels by subtracting the
			// view position.
			x = t.getAnchor(tr).getX() - vp.x;
			y = t.getAnchor(tr).getY() - vp.y;
			box = tr.createTransformedShape(t.getBoundingBox(tr)).getBounds2D();
			box.setRect(box.getX() - vp.x, box.getY() - vp.y, box.getWidth(), box.getHeight());
		}
	}

	/** The texts that a view's model draws in its window, as the view paints it, by anchor. */
	static List<Label> labels(cgPlotView v) {
		final List<Label> labels = new ArrayList<Label>();
		final Point vp = v.getViewPosition();
		final cgTransformation tr = v.getTransformation();
		// This renderer draws as usual and records every cgText it draws whose anchor lies inside
		// the window.
		cgJava2DRenderer r = new cgJava2DRenderer() {
			public void render(cgShape shape, cgRect bbox) {
				super.render(shape, bbox);
				if (shape instanceof cgText) {
					Label l = new Label((cgText) shape, tr, vp);
					if (l.x >= 0 && l.x < v.getWidth() && l.y >= 0 && l.y < v.getHeight())
						labels.add(l);
				}
			}
		};
		// The image is only a drawing target; the recorded labels are the result.
		BufferedImage bi = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		// Shifting by the view position puts the window's top-left corner at (0,0).
		g.translate(-vp.x, -vp.y);
		r.setGraphics(g);
		r.setTransformation(tr);
		// Only the part of the model that the window shows, in model units, is rendered.
		v.getModel().render(r, tr.inverseTransform(new cgRect(new Rectangle(vp.x, vp.y, v.getWidth(), v.getHeight()))));
		g.dispose();
		return labels;
	}

	/** The model point of the seismic view under a point of its window. */
	private static Point2D model(cgSeismicView view, double x, double y) throws Exception {
		Point vp = view.getViewPosition();
		// The window point plus the view position gives the view point; the inverse transformation
		// gives its model point.
		return view.getTransformation().inverseTransform(new Point2D.Double(x + vp.x, y + vp.y), null);
	}

	/** The trace axis of the plot on the header field of the given identifier. */
	private static cgAxisView traceAxis(cgSeismicPlot plot, int key) {
		// Returns null when no top axis has that key field.
		for (Iterator<cgAxisView> i = plot.getAxesIterator(cgSeismicPlot.TOP); i.hasNext();) {
			cgAxisView a = i.next();
			if (((cgTraceTickGenerator) a.getAxisShape().getTickGenerator()).getKeyField() == key)
				return a;
		}
		return null;
	}

	/**
	 * Each label of the CDP axis is the header value of the trace under its middle, or, for a label
	 * at the window's edge (an end label moved inward to stay in the axis), under its box; returns the first.
	 */
	private static String checkCdpLabels(cgSeismicPlot plot) throws Exception {
		cgAxisView axis = traceAxis(plot, 0);
		List<Label> labels = labels(axis);
		assertTrue(labels.size() >= 2);
		for (Label l : labels) {
			boolean edge = l.box.getMinX() <= 0 || l.box.getMaxX() >= axis.getWidth();
			// The CDP header value is 1000 plus the trace index, so "1,000" is trace 0. The text
			// is parsed in the default locale's format.
			double trace = NumberFormat.getInstance().parse(l.text).intValue() - 1000;
			// Trace t spans model x from t to t + 1, so the floor of x is the trace index. An edge
			// label's trace may lie anywhere across its box.
			assertTrue(l.text, Math.floor(model(plot.getView(), edge ? l.box.getMinX() : l.x, 0).getX()) <= trace
					&& trace <= Math.floor(model(plot.getView(), edge ? l.box.getMaxX() : l.x, 0).getX()));
		}
		return labels.get(0).text;
	}

	/**
	 * Each label of the left sample axis is the time, in seconds, of the view row beside its middle,
	 * or, for a label at the window's edge (an end label moved inward), of a row beside its box.
	 */
	private static List<Label> checkTimeLabels(cgSeismicPlot plot) throws Exception {
		cgAxisView axis = plot.getAxesIterator(cgSeismicPlot.LEFT).next();
		List<Label> labels = labels(axis);
		assertTrue(labels.size() >= 3);
		for (Label l : labels) {
			// With two decimals, a label stands for any time within 0.005 of its text.
			assertTrue(l.text, l.text.matches("\\d\\.\\d\\d"));
			boolean edge = l.box.getMinY() <= 0 || l.box.getMaxY() >= axis.getHeight();
			double time = Double.parseDouble(l.text);
			assertTrue(l.text, model(plot.getView(), 0, edge ? l.box.getMinY() : l.y).getY() - 0.005 <= time
					&& time <= model(plot.getView(), 0, edge ? l.box.getMaxY() : l.y).getY() + 0.005);
		}
		return labels;
	}

	/** A plot with the title and a colour bar at the right, the CDP axis above the trace numbers. */
	private static cgSeismicPlot plot() throws Exception {
		cgSeismicView view = new cgSeismicView(ViewFixture.section());
		cgSeismicPlot plot = new cgSeismicPlot(view, cgSeismicPlot.LEFT | cgSeismicPlot.TOP, cgSeismicPlot.NONE,
				cgSeismicPlot.TOP, cgSeismicPlot.RIGHT);
		plot.setTitle("Line 7");
		plot.addTraceAxis("CDP", 10, true);
		plot.updateMiscAnnotation();
		plot.setSize(600, 450);
		ViewFixture.layout(plot);
		return plot;
	}

	@Test
	public void plotLabelsTheTracesAndSamplesShownWithTitleAndColourBar() throws Exception {
		cgSeismicPlot plot = plot();
		// amplitudes -2..2 fill the colour map
		plot.getView().getAbstractPipeline(0).setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		plot.getView().getAbstractPipeline(0).setNormalizationLimits(-2, 2);
		BufferedImage bi = ViewFixture.paint(plot);

		// Trace 0's CDP, 1000, labels the first tick.
		assertEquals(NumberFormat.getInstance().format(1000), checkCdpLabels(plot));
		List<Label> times = checkTimeLabels(plot);
		assertEquals("0.00", times.get(0).text);
		// the labels of the first trace and sample, moved inward, whole in their axes
		assertTrue(labels(traceAxis(plot, 0)).get(0).box.getMinX() > -1e-9 && times.get(0).box.getMinY() > -1e-9);

		// the title, drawn above the axes
		cgLabel title = plot.getPlotTitle();
		assertEquals(Arrays.asList("Line 7"), texts(labels((cgPlotView) title.getComponent(0))));
		Rectangle tb = SwingUtilities.convertRectangle(title.getParent(), title.getBounds(), plot);
		assertTrue(hasInk(bi, tb));
		assertTrue(tb.y + tb.height <= SwingUtilities.convertPoint(traceAxis(plot, 0), 0, 0, plot).y);

		// the colour bar: the colour map from the bottom up, between the normalization's -2 and 2
		cgColorBar bar = null;
		for (Component c : plot.getRightAnnotationContainer().getComponents())
			if (c instanceof cgColorBar)
				bar = (cgColorBar) c;
		cgPlotView barView = (cgPlotView) bar.getComponent(0);
		// Sorted, so the check does not depend on the order of rendering.
		assertEquals(Arrays.asList("-2", "2", plot.getView().getPipeline().getName()), sortedTexts(labels(barView)));
		Color[] ramp = plot.getView().getPipeline().getTraceRasterizer().getColorMap().getColorRamp();
		Rectangle bb = SwingUtilities.convertRectangle(bar, barView.getBounds(), plot);
		// The top pixel holds the last ramp colour and the bottom pixel the first, and the indices
		// never rise going down.
		List<Integer> column = rampColumn(bi, bb, ramp);
		assertEquals(0, (int) column.get(column.size() - 1));
		assertEquals(ramp.length - 1, (int) column.get(0));
		for (int i = 1; i < column.size(); i++)
			assertTrue(column.get(i) <= column.get(i - 1));

		// scrolling moves the trace axes with the view
		plot.getHorizontalScrollbar().setValue(200);
		// After scrolling 200 pixels, the first CDP label is no longer trace 0's.
		assertNotEquals(NumberFormat.getInstance().format(1000), checkCdpLabels(plot));
	}

	@Test
	public void axesFollowAZoomAndAThumbDrag() throws Exception {
		cgSeismicPlot plot = plot();

		// twice the pixels per trace and per second about a point in the window
		plot.scaleTo(200, 100, 2, 2, true);
		ViewFixture.layout(plot);
		// Zooming about (200,100) moves the view down from its top.
		assertNotEquals(0, plot.getView().getViewPosition().y);
		assertNotEquals("0.00", checkTimeLabels(plot).get(0).text);
		String first = checkCdpLabels(plot);

		// the thumb of the CDP axis, dragged right, moves the view and both trace axes
		plot.addThumbViewLocation(cgSeismicPlot.TOP, true);
		cgAxisView cdp = traceAxis(plot, 0);
		cgAxisView traces = traceAxis(plot, -1);
		int x0 = plot.getView().getViewPosition().x;
		// Grab 5 pixels inside the thumb's first painted column, so the press lands on the thumb.
		int grab = paintedThumb(cdp).get(0) + 5;
		drag(cdp, grab, grab + 50);
		int x1 = plot.getView().getViewPosition().x;
		assertTrue(x1 > x0);
		// Both trace axes share the view's horizontal position.
		assertEquals(x1, traces.getViewPosition().x);
		assertNotEquals(first, checkCdpLabels(plot));
		// the other thumb shows the view's new place too
		assertEquals(paintedThumb(cdp), paintedThumb(traces));
	}

	private static void drag(Component c, int from, int to) {
		// All three events are on row 5 with the first button, so the whole drag is a single step
		// from "from" to "to".
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, from, 5, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, to, 5, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, to, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** The columns of a thumb view painted in the thumb's blue outline. */
	private static List<Integer> paintedThumb(Component c) throws Exception {
		// Only row 0 is scanned for the blue outline.
		BufferedImage bi = ViewFixture.paint(c);
		List<Integer> xs = new ArrayList<Integer>();
		for (int x = 0; x < bi.getWidth(); x++)
			if (bi.getRGB(x, 0) == Color.blue.getRGB())
				xs.add(x);
		return xs;
	}

	private static List<String> texts(List<Label> labels) {
		List<String> l = new ArrayList<String>();
		for (Label k : labels)
			l.add(k.text);
		return l;
	}

	private static List<String> sortedTexts(List<Label> labels) {
		List<String> l = texts(labels);
		Collections.sort(l);
		return l;
	}

	private static boolean hasInk(BufferedImage bi, Rectangle r) {
		// A pixel counts as ink when its lowest (blue) byte is under 128.
		for (int y = r.y; y < r.y + r.height; y++)
			for (int x = r.x; x < r.x + r.width; x++)
				if ((bi.getRGB(x, y) & 0xff) < 128)
					return true;
		return false;
	}

	/**
	 * The ramp indices of the pixels, from top to bottom, of the first column of r that has the first
	 * and the last ramp colour.
	 */
	private static List<Integer> rampColumn(BufferedImage bi, Rectangle r, Color[] ramp) {
		// Pixels of no ramp colour, such as borders and labels, are left out of the column. The
		// first column that holds both ends of the ramp is taken as the bar.
		for (int x = r.x; x < r.x + r.width; x++) {
			List<Integer> column = new ArrayList<Integer>();
			for (int y = r.y; y < r.y + r.height; y++)
				for (int i = 0; i < ramp.length; i++)
					if (bi.getRGB(x, y) == ramp[i].getRGB()) {
						column.add(i);
						break;
					}
			if (column.contains(0) && column.contains(ramp.length - 1))
				return column;
		}
		// No column holds both ends of the ramp, so the bar is missing or painted in other
		// colours.
		throw new AssertionError("no colour band in " + r);
	}
}
