package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotBoxContainer;
import com.quavilio.jgeo.seismic.editor.tsliceannotation.cgTimeSliceAnnotationEditorBuilder;
import com.quavilio.jgeo.seismic.editor.tsliceimage.cgTimeSliceDataSelectorPanel;
import com.quavilio.jgeo.seismic.editor.tsliceimage.cgTimeSlicePipelineEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.util.GetToolkitInfo;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * A time slice plot over an in-memory slice whose traces are the inlines and whose samples are
 * the crosslines, the amplitude growing with the inline.
 */
public class cgSeismicTimeSlicePlotTest {

	/** Pixels per inline (and per crossline) at the view's first scale of 10 per inch. */
	private static final double PIXELS = GetToolkitInfo.getScreenResolution() / 10.0;

	/**
	 * The axis view of the first cgPlot in the box whose first child is a cgAxisView. Null when
	 * there is none, which is how the axes panel test tells a removed axis.
	 */
	private static cgAxisView axis(cgPlotBoxContainer box) {
		for (Component c : box.getComponents())
			if (c instanceof cgPlot && ((cgPlot) c).getComponent(0) instanceof cgAxisView)
				return (cgAxisView) ((cgPlot) c).getComponent(0);
		return null;
	}

	/** The ramp index of each pixel of a row, -1 for a colour outside the ramp. */
	private static int[] rampRow(BufferedImage bi, int y, Color[] ramp) {
		// new Color(int) is opaque and Color.equals compares alpha too, so only ramp colours with
		// alpha 255 can match.
		List<Color> colors = Arrays.asList(ramp);
		int[] row = new int[bi.getWidth()];
		for (int x = 0; x < row.length; x++)
			row[x] = colors.indexOf(new Color(bi.getRGB(x, y)));
		return row;
	}

	/** The values of the ticks of an axis over a model interval, with their model positions. */
	private static List<double[]> ticks(cgAxisView axis, double start, double stop) {
		TickGenerator tg = axis.getAxisShape().getTickGenerator();
		tg.reset(start, stop, start, stop, 1);
		List<double[]> l = new ArrayList<double[]>();
		while (tg.hasNext()) {
			// next() returns an Object. A tick that is not a Double throws ClassCastException
			// here.
			double value = (Double) tg.next();
			l.add(new double[] { value, tg.getTickPosition() });
		}
		return l;
	}

	/** A plot of the slice, laid out at the given size. */
	private static cgSeismicTimeSlicePlot plot(int w, int h) throws Exception {
		cgSeismicTimeSlicePlot plot = new cgSeismicTimeSlicePlot(ViewFixture.slice());
		plot.setSize(w, h);
		// Sizes, scrollbars and axes are read after this layout, so they reflect w x h.
		ViewFixture.layout(plot);
		return plot;
	}

	@Test
	public void sliceIsAMapThatTheScalingPanelNarrows() throws Exception {
		cgSeismicTimeSlicePlot plot = plot(900, 700);
		cgSeismicTimeSliceView view = plot.getView();
		Color[] ramp = view.getPipeline().getColorMap().getColorRamp();
		// 60 inlines at PIXELS each, rounded. At 96 dots per inch that is 9.6 pixels an inline and
		// 576 pixels.
		int width = (int) Math.round(60 * PIXELS);
		BufferedImage bi = ViewFixture.paint(view);
		assertEquals(width, bi.getWidth());
		// 40 crosslines at the same PIXELS per crossline.
		assertEquals(Math.round(40 * PIXELS), bi.getHeight());

		// along the inline axis the colours run through the ramp, from its first colour to its last
		int[] row = rampRow(bi, 0, ramp);
		assertEquals(0, row[0]);
		assertEquals(ramp.length - 1, row[width - 1]);
		// The amplitude grows with the inline, so the ramp index never falls from left to right.
		for (int x = 1; x < width; x++)
			assertTrue("x " + x, row[x] >= row[x - 1]);
		// along the crossline axis they stay: the same on the row of each crossline
		for (int j = 1; j < 40; j++)
			assertTrue("crossline " + (j + 1), Arrays.equals(row, rampRow(bi, (int) (j * PIXELS), ramp)));

		// the inline axes label the inlines under them, 1, 11, 21... at their middles
		for (cgAxisView axis : new cgAxisView[] { axis(plot.getTopAnnotationContainer()),
				axis(plot.getBottomAnnotationContainer()) }) {
			List<double[]> ticks = ticks(axis, 0, 60);
			assertEquals(6, ticks.size());
			for (int i = 0; i < 6; i++) {
				// Inline n spans model x n - 1 to n, so its tick sits at n - 0.5. For example,
				// inline 11 is at 10.5.
				assertEquals(1 + 10 * i, ticks.get(i)[0], 1e-9);
				assertEquals(10 * i + 0.5, ticks.get(i)[1], 1e-9);
			}
		}

		// twice as many inlines per inch through the scaling panel: the map is half as wide
		cgTimeSlicePipelineEditorBuilder editor = new cgTimeSlicePipelineEditorBuilder(view.getPipeline(), view);
		// The panels are filled from the pipeline before a single field is changed.
		editor.create();
		editor.getData();
		// At 20 inlines per inch instead of 10, the map shrinks to half of width.
		ViewFixture.textFields(editor.getPanels().get(1)).get(0).setText("20");
		ViewFixture.click(editor.getContentPane(), "@399.BUTTON.APPLY");

		bi = ViewFixture.paint(view);
		// The middle row keeps the comparison away from the image edges.
		row = rampRow(bi, bi.getHeight() / 2, ramp);
		int background = view.getMainView().getBackground().getRGB();
		// The columns next to width / 2 are skipped either way, since rounding the half width may
		// put the edge on either side.
		for (int x = 0; x < width / 2 - 1; x++)
			assertTrue("x " + x, row[x] >= 0);
		for (int x = width / 2 + 1; x < width; x++)
			assertEquals("x " + x, background, bi.getRGB(x, bi.getHeight() / 2));
		// The last inline's colour now sits at the new right edge.
		assertEquals(ramp.length - 1, row[width / 2 - 1]);
	}

	@Test
	public void scrollbarMovesTheZoomedMapAndItsInlineAxes() throws Exception {
		cgSeismicTimeSlicePlot plot = plot(900, 700);
		cgSeismicTimeSliceView view = plot.getView();
		Color[] ramp = view.getPipeline().getColorMap().getColorRamp();

		// twice as many pixels per inline: 5 inlines per inch, the crosslines unchanged
		plot.scaleTo(0, 0, 2, 1, true);
		cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation) view.getTransformation();
		assertEquals(5, tr.getInlineTraceScale(), 1e-9);
		assertEquals(10, tr.getXlineTraceScale(), 1e-9);
		// 60 inlines at twice PIXELS is 120 * PIXELS. The tolerance of 1 allows for rounding.
		assertEquals(120 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);
		int[] before = rampRow(ViewFixture.paint(view), 0, ramp);

		// The map and both inline axes must follow the same 200-pixel scroll.
		plot.getHorizontalScrollbar().setValue(200);
		assertEquals(200, view.getViewPosition().x);
		assertEquals(200, axis(plot.getTopAnnotationContainer()).getViewPosition().x);
		assertEquals(200, axis(plot.getBottomAnnotationContainer()).getViewPosition().x);
		int[] after = rampRow(ViewFixture.paint(view), 0, ramp);
		// After scrolling, the row is the earlier row shifted left by 200. The last 200 columns
		// show content not painted before, so they are not compared.
		for (int x = 0; x < after.length - 200; x++)
			assertEquals("x " + x, before[x + 200], after[x]);
	}

	@Test
	public void dataSelectionNarrowsTheMapAndItsScrollRange() throws Exception {
		cgSeismicTimeSlicePlot plot = plot(300, 300);
		cgSeismicTimeSliceView view = plot.getView();
		// The scroll range covers all 60 inlines even though the plot is only 300 pixels wide.
		assertEquals(60 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);

		// inlines 1 to 40 through the data selector panel
		cgTimeSliceDataSelectorPanel panel = new cgTimeSliceDataSelectorPanel(view.getPipeline(), view);
		panel.getData();
		// Field 1 is the last inline, so inlines 1 to 40 give a model width of 40.
		ViewFixture.textFields(panel).get(1).setText("40");
		panel.setData();

		assertEquals(40, view.getMainView().getModel().getBoundingBox().getWidth(), 1e-9);
		assertEquals(40 * PIXELS, view.getLimits().width, 1);
		assertEquals(40 * PIXELS, plot.getHorizontalScrollbar().getMaximum(), 1);
	}

	@Test
	public void axesPanelMovesTheCrosslineAxesAndSetsTheInlineStep() throws Exception {
		cgSeismicTimeSlicePlot plot = plot(900, 700);

		cgTimeSliceAnnotationEditorBuilder editor = new cgTimeSliceAnnotationEditorBuilder();
		editor.create();
		editor.setPlot(plot);
		editor.getData();
		// crossline axes on the left only, an inline label every 5 inlines
		ViewFixture.find(editor.getPanels().get(0), JComboBox.class, null).get(1)
				.setSelectedItem(ResourceLoader.getString("@425.LEFT"));
		ViewFixture.textFields(editor.getPanels().get(0)).get(0).setText("5");
		ViewFixture.click(editor.getContentPane(), "@399.BUTTON.APPLY");

		assertNotNull(axis(plot.getLeftAnnotationContainer()));
		assertNull(axis(plot.getRightAnnotationContainer()));
		List<double[]> ticks = ticks(axis(plot.getTopAnnotationContainer()), 0, 60);
		// A label every 5 inlines over 60 gives 12 ticks. The second one labels inline 6 at 5.5.
		assertEquals(12, ticks.size());
		assertEquals(6, ticks.get(1)[0], 1e-9);
		assertEquals(5.5, ticks.get(1)[1], 1e-9);
	}
}
