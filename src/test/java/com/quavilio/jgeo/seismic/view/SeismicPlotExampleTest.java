package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.segy.cgSegyReader;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The example's path: the example's SEG-Y file in a seismic plot, laid out at a fixed size and painted.
 */
public class SeismicPlotExampleTest {

	private static List<String> texts(List<cgSeismicPlotTest.Label> labels) {
		List<String> l = new ArrayList<String>();
		for (cgSeismicPlotTest.Label k : labels)
			l.add(k.text);
		return l;
	}

	/** The pixels of the colour in the plot's row at the given time across trace t (0-based). */
	private static int count(BufferedImage bi, cgSeismicPlot plot, int t, double time, int rgb) {
		cgSeismicView view = (cgSeismicView) plot.getView();
		Point vp = view.getViewPosition();
		// The left edges of traces t and t + 1 in view coordinates; their distance is the trace
		// width.
		Point2D a = view.getTransformation().transform(new Point2D.Double(t, time), null);
		Point2D b = view.getTransformation().transform(new Point2D.Double(t + 1, time), null);
		// The view position is taken off before converting to plot coordinates, which are those of
		// the painted image.
		Point p = SwingUtilities.convertPoint(view, (int) a.getX() - vp.x, (int) a.getY() - vp.y, plot);
		int n = 0;
		for (int x = p.x; x < p.x + (int) (b.getX() - a.getX()); x++)
			if (bi.getRGB(x, p.y) == rgb)
				n++;
		return n;
	}

	@Test
	public void exampleFileIsShownWithItsReflectorsAndTickLabels() throws Exception {
		cgSegyReader reader = new cgSegyReader("example/synthetic.sgy");
		cgSeismicPlot plot = new cgSeismicPlot(reader);
		plot.setSize(900, 700);
		BufferedImage bi = ViewFixture.paint(plot);

		// the flat reflector's positive lobe at 0.2 s is filled across the section; at 0.1 s there is
		// only the wiggle's line
		int fill = plot.getView().getPipeline().getTraceRasterizer().getColorMap().getPositiveFill().getRGB();
		// Every tenth of the first 60 traces.
		for (int t = 0; t < 60; t += 10) {
			assertTrue("trace " + t, count(bi, plot, t, 0.2, fill) > 3);
			// One pixel is allowed for the wiggle line.
			assertTrue("trace " + t, count(bi, plot, t, 0.1, fill) <= 1);
		}

		// tick labels: trace numbers above, times in seconds at the left
		List<String> traces = texts(cgSeismicPlotTest.labels(plot.getAxesIterator(cgSeismicPlot.TOP).next()));
		assertTrue(traces.toString(), traces.contains("11") && traces.contains("21"));
		List<String> times = texts(cgSeismicPlotTest.labels(plot.getAxesIterator(cgSeismicPlot.LEFT).next()));
		assertTrue(times.toString(), times.contains("0.20") && times.contains("0.40"));
		// The example file has 80 traces.
		assertEquals(80, reader.getMetaData().getNumberOfTraces());
	}
}
