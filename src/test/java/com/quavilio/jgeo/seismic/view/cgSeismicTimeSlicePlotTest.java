package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotBoxContainer;
import com.quavilio.jgeo.seismic.editor.tsliceimage.cgTimeSliceDataSelectorPanel;
import com.quavilio.jgeo.seismic.editor.tsliceimage.cgTimeSliceScalingPanel;
import com.quavilio.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * A time slice plot over an in-memory slice whose traces are the inlines and whose samples are
 * the crosslines.
 */
public class cgSeismicTimeSlicePlotTest {

	/** Pixels per inline (and per crossline) at the view's first scale of 10 per inch. */
	private static final double PIXELS = GetToolkitInfo.getScreenResolution() / 10.0;

	/** The time slice view painted at its size. */
	private static BufferedImage paint(cgSeismicTimeSliceView view) {
		BufferedImage bi = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		view.paint(g);
		g.dispose();
		return bi;
	}

	/** The window x at which the colour of the middle row changes, or -1. */
	private static int edge(BufferedImage bi) {
		int y = bi.getHeight() / 2;
		for (int x = 1; x < bi.getWidth(); x++)
			if (bi.getRGB(x, y) != bi.getRGB(x - 1, y))
				return x;
		return -1;
	}

	private static cgAxisView axis(cgPlotBoxContainer box) {
		for (Component c : box.getComponents())
			if (((cgPlot) c).getComponent(0) instanceof cgAxisView)
				return (cgAxisView) ((cgPlot) c).getComponent(0);
		return null;
	}

	@Test
	public void mapWithAxesIsZoomedAndScrolled() throws Exception {
		cgSeismicTimeSlicePlot plot = new cgSeismicTimeSlicePlot(ViewFixture.slice());
		plot.setSize(600, 450);
		ViewFixture.layout(plot);
		cgSeismicTimeSliceView view = plot.getView();

		// inline and crossline axes around the map
		assertTrue(axis(plot.getTopAnnotationContainer()) != null);
		assertTrue(axis(plot.getBottomAnnotationContainer()) != null);
		assertTrue(axis(plot.getLeftAnnotationContainer()) != null);
		assertTrue(axis(plot.getRightAnnotationContainer()) != null);

		// variable density: the negative inlines left of inline 31, the positive ones right of it
		BufferedImage bi = paint(view);
		int edge = edge(bi);
		assertEquals(30 * PIXELS, edge, 2);
		assertNotEquals(Color.white.getRGB(), bi.getRGB(edge - 5, bi.getHeight() / 2));
		assertNotEquals(Color.white.getRGB(), bi.getRGB(edge + 5, bi.getHeight() / 2));

		// twice as many pixels per inline: 5 inlines per inch, the crosslines unchanged
		plot.scaleTo(0, 0, 2, 1, true);
		cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation) view.getTransformation();
		assertEquals(5, tr.getInlineTraceScale(), 1e-9);
		assertEquals(10, tr.getXlineTraceScale(), 1e-9);
		assertEquals(60 * 2 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);
		assertEquals(-1, edge(paint(view)));

		// the scrollbar moves the map and the inline axes with it
		plot.getHorizontalScrollbar().setValue(400);
		assertEquals(400, view.getViewPosition().x);
		assertEquals(400, axis(plot.getTopAnnotationContainer()).getViewPosition().x);
		assertEquals(30 * 2 * PIXELS - 400, edge(paint(view)), 2);
	}

	@Test
	public void dataSelectionNarrowsTheMapAndItsScrollRange() throws Exception {
		cgSeismicTimeSlicePlot plot = new cgSeismicTimeSlicePlot(ViewFixture.slice());
		plot.setSize(300, 300);
		ViewFixture.layout(plot);
		cgSeismicTimeSliceView view = plot.getView();
		assertEquals(60 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);

		// inlines 1 to 40 through the data selector panel
		cgTimeSliceDataSelectorPanel panel = new cgTimeSliceDataSelectorPanel(view.getPipeline(), view);
		panel.getData();
		ViewFixture.textFields(panel).get(1).setText("40");
		panel.setData();

		assertEquals(40, view.getMainView().getModel().getBoundingBox().getWidth(), 1e-9);
		assertEquals(40 * PIXELS, view.getLimits().width, 1);
		assertEquals(40 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);
	}

	@Test
	public void scalingPanelShowsAndSetsTheInlineAndCrosslineScales() throws Exception {
		cgSeismicTimeSlicePlot plot = new cgSeismicTimeSlicePlot(ViewFixture.slice());
		plot.setSize(600, 450);
		ViewFixture.layout(plot);
		cgSeismicTimeSliceView view = plot.getView();

		cgTimeSliceScalingPanel panel = new cgTimeSliceScalingPanel(view.getPipeline(), view);
		panel.getData();
		List<JTextField> fields = ViewFixture.textFields(panel);
		assertEquals(10, Float.parseFloat(fields.get(0).getText()), 1e-6);
		assertEquals(10, Float.parseFloat(fields.get(1).getText()), 1e-6);

		// 5 inlines and 4 crosslines per inch
		fields.get(0).setText("5");
		fields.get(1).setText("4");
		assertTrue(panel.setData());

		cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation) view.getTransformation();
		assertEquals(5, tr.getInlineTraceScale(), 1e-6);
		assertEquals(4, tr.getXlineTraceScale(), 1e-6);
		assertEquals(5, Float.parseFloat(fields.get(0).getText()), 1e-6);
		assertEquals(4, Float.parseFloat(fields.get(1).getText()), 1e-6);
		// the 60 inlines are 12 inches wide on the screen
		assertEquals(12 * GetToolkitInfo.getScreenResolution(), view.getLimits().width, 1);
	}
}
