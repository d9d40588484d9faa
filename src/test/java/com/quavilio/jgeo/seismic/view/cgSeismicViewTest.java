package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgColorMap;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
import com.quavilio.jgeo.seismic.pipeline.cgTraceRasterizer;
import com.quavilio.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A cgSeismicView over six traces of 40 samples, every sample 0.5, drawn as wiggles with positive
 * fill. At 10 pixels a trace and one row a sample, trace n (counted from 1, as screenToModel counts)
 * lies on columns 10n-10 to 10n-1: its baseline on column 10n-5, filled up to its wiggle half a
 * spacing on, on column 10n.
 */
public class cgSeismicViewTest {

	private static final int BLACK = Color.black.getRGB(), WHITE = Color.white.getRGB();

	/** Six traces of the given constant sample value. */
	private static cgSeismicPipeline pipeline(float value, int plotType) {
		float[][] traces = new float[6][40];
		for (float[] t : traces)
			Arrays.fill(t, value);
		cgSeismicPipeline pipeline = new cgSeismicPipeline(SeismicBitmapFixture.reader(traces));
		// With limits of -1 to 1, the constant 0.5 swings half a spacing, 5 of the 10 pixels, from
		// the baseline.
		pipeline.setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		pipeline.setNormalizationLimits(-1, 1);
		pipeline.setPlotType(plotType);
		return pipeline;
	}

	/** A view of w x h pixels over the traces at 0.5, at 10 pixels a trace whatever the screen resolution. */
	private static cgSeismicView view(int w, int h) {
		cgSeismicView view = new cgSeismicView(pipeline(0.5f, cgRasterizer.CG_PT_WIGGLE | cgRasterizer.CG_PT_POSITIVE_FILL));
		view.setSize(w, h);
		((cgSeismicTransformation) view.getTransformation()).setDataScale(GetToolkitInfo.getScreenResolution() / 10.0, 0);
		return view;
	}

	/** The first and the last column of row y, from x0 on, that are in colour rgb, in one run. */
	private static int[] run(BufferedImage bi, int y, int x0, int rgb) {
		int x = x0;
		// This has no bound. If the colour is missing from x0 on, getRGB fails with an exception.
		while (bi.getRGB(x, y) != rgb)
			x++;
		int first = x;
		while (x + 1 < bi.getWidth() && bi.getRGB(x + 1, y) == rgb)
			x++;
		return new int[] { first, x };
	}

	private static void doubleClick(cgSeismicView view, int x, int y) {
		Component c = view.getMainView();
		// A click count of 2 makes this a double click. No press or release events are sent.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 2, false, MouseEvent.BUTTON1));
	}

	@Test
	public void sectionZoomsHighlightsTheDoubleClickedTraceAndGivesTheTraceUnderAPoint() throws Exception {
		cgSeismicView view = view(100, 60);
		BufferedImage bi = ViewFixture.paint(view);
		for (int n = 1; n <= 6; n++) {
			// The run starts on white column 10n - 8 and spans baseline 10n - 5 to wiggle 10n.
			assertArrayEquals(new int[] { 10 * n - 5, 10 * n }, run(bi, 20, 10 * n - 8, BLACK));
			assertEquals(WHITE, bi.getRGB(10 * n - 7, 20));
		}
		// At one row a sample, the 40 samples end at row 39.
		assertEquals(WHITE, bi.getRGB(30, 45)); // below the 40 samples

		// twice the pixels per trace and per sample, about the top-left corner
		view.scaleTo(0, 0, 2, 2, true);
		bi = ViewFixture.paint(view);
		// At twice the scale, trace 3 spans columns 40 to 59, its baseline is on 50, and its fill
		// reaches 60.
		assertArrayEquals(new int[] { 50, 60 }, run(bi, 20, 41, BLACK));
		assertEquals(BLACK, bi.getRGB(55, 59));

		// Column 55 falls in trace 3. Row 20 at two rows per 4 ms sample is 500 pixels a second,
		// which gives 0.04 s.
		Point2D.Double p = view.screenToModel(55, 20);
		assertEquals(3, p.x, 0);
		assertEquals(0.04, p.y, 1e-9); // row 20 at 500 pixels a second
		// 6 traces at 20 pixels end at column 119.
		assertNull(view.screenToModel(125, 20)); // right of the last trace

		// a double click on trace 3 draws it in the highlight colour, a second one as before
		Color highlight = view.getAbstractPipeline(0).getColorMap().getHighlight();
		doubleClick(view, 55, 20);
		bi = ViewFixture.paint(view);
		assertArrayEquals(new int[] { 50, 60 }, run(bi, 20, 41, highlight.getRGB()));
		assertEquals(BLACK, bi.getRGB(35, 20));
		// A second double click on the same trace clears its highlight.
		doubleClick(view, 55, 20);
		bi = ViewFixture.paint(view);
		assertArrayEquals(new int[] { 50, 60 }, run(bi, 20, 41, BLACK));
	}

	@Test
	public void turnedOnItsSideTheSectionDrawsEachTraceAsARow() throws Exception {
		cgSeismicView view = view(100, 100);
		view.setDirection(cgSeismicImage.CG_SI_TOP_TO_BOTTOM);
		BufferedImage bi = ViewFixture.paint(view);
		// trace 3 on rows 20 to 29, filled from its baseline on row 25 up to row 20; one column a sample
		assertArrayEquals(new int[] { 20, 25 }, columnRun(bi, 39, 16));
		assertEquals(WHITE, bi.getRGB(40, 22));
		assertEquals(3, view.screenToModel(20, 27).x, 0);
		// 6 traces at 10 rows end at row 59.
		assertNull(view.screenToModel(20, 65)); // below the last trace
	}

	/** The first and the last row of column x, from y0 on, that are black, in one run. */
	private static int[] columnRun(BufferedImage bi, int x, int y0) {
		int y = y0;
		while (bi.getRGB(x, y) != BLACK)
			y++;
		int first = y;
		while (bi.getRGB(x, y + 1) == BLACK)
			y++;
		return new int[] { first, y };
	}

	@Test
	public void zoomKeepsThePointOrMakesItTheCornerOrCentresTheModelPointWithinTheLimits() throws Exception {
		// The window is smaller than the section, so it can scroll in both directions.
		cgSeismicView view = view(40, 30); // smaller than the 60 x 40 pixels of the section
		ViewFixture.layout(view);
		Point2D.Double before = view.screenToModel(30, 10);
		// Content point (30, 10) doubles to (60, 20). Keeping it under screen (30, 10) puts the
		// view at (30, 10).
		view.scaleTo(30, 10, 2, 2, true);
		assertEquals(new Point(30, 10), view.getMainView().getViewPosition());
		assertEquals(before, view.screenToModel(30, 10));
		// the content point (20, 8) becomes the top-left corner, at half the scale
		view.scaleTo(20, 8, 0.5, 0.5, false);
		assertEquals(new Point(10, 4), view.getMainView().getViewPosition());
		// the middle of trace 3 at 0.08 s in the middle of the window
		view.scaleTo(2.5, 0.08, 1, 1);
		assertEquals(new Point(5, 5), view.getMainView().getViewPosition());
		// trace 6 can't be centred: the window stops at the end of the section, where its fill ends
		view.scaleTo(5.5, 0.08, 1, 1);
		assertEquals(new Point(20, 5), view.getMainView().getViewPosition());
		BufferedImage bi = ViewFixture.paint(view);
		// Trace 6's baseline is at content 55, which is screen 35. Its fill is cut at the window
		// edge, column 39.
		assertArrayEquals(new int[] { 35, 39 }, run(bi, 5, 31, BLACK));
	}

	@Test
	public void popupMenuOfARightClickInvertsTheDirectionAndRemovesTheHighlightingOfEachPipeline() throws Exception {
		cgSeismicView view = view(100, 60);
		// wiggles only of traces at -0.3, drawn over the first section, which shows through their background
		cgSeismicPipeline over = pipeline(-0.3f, cgRasterizer.CG_PT_WIGGLE);
		over.setTraceRasterizer(new cgTraceRasterizer(cgRasterizer.CG_PT_WIGGLE, new cgColorMap(64, true, true)));
		view.addPipeline(over);
		BufferedImage bi = ViewFixture.paint(view);
		// A value of -0.3 puts the second pipeline's wiggle 3 pixels left of baseline 25, on
		// column 22. The first section's fill, 25 to 30, shows through.
		assertArrayEquals(new int[] { 22, 22 }, run(bi, 10, 21, BLACK));
		assertArrayEquals(new int[] { 25, 30 }, run(bi, 10, 23, BLACK));

		// Column 25 is trace 3, which is index 2 in both pipelines.
		doubleClick(view, 25, 10);
		assertTrue(view.getPipeline(0).isTraceHighlighted(2) && view.getPipeline(1).isTraceHighlighted(2));
		JFrame frame = new JFrame();
		try {
			// The popup is opened on a showing component, so the frame is realized on the event
			// thread first.
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().setLayout(null);
				frame.getContentPane().add(view);
				frame.setSize(200, 150);
				frame.setVisible(true);
			});
			Component c = view.getMainView();
			// A single right click opens the popup.
			SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0,
					InputEvent.BUTTON3_DOWN_MASK, 30, 30, 1, false, MouseEvent.BUTTON3)));
			JPopupMenu menu = view.getPopupMenu();
			assertTrue(menu.isVisible());
			String[] texts = { view.getPipeline(0).getName() + "...", over.getName() + "...", null,
					ResourceLoader.getString("@516.MENU.INVERT_PLOT_DIRECTION"), null,
					ResourceLoader.getString("@518.MENU.REMOVE_ALL_HIGHLIGHTING") };
			assertEquals(texts.length, menu.getComponentCount());
			for (int i = 0; i < texts.length; i++)
				assertEquals(texts[i], texts[i] == null ? null : ((JMenuItem) menu.getComponent(i)).getText());
			JMenuItem remove = (JMenuItem) menu.getComponent(5);
			assertTrue(remove.isEnabled());

			// right to left: trace 3 moves to columns 30 to 39
			SwingUtilities.invokeAndWait(() -> ((JMenuItem) menu.getComponent(3)).doClick());
			assertEquals(cgSeismicImage.CG_SI_RIGHT_TO_LEFT, view.getDirection());
			Color highlight = view.getAbstractPipeline(0).getColorMap().getHighlight();
			bi = ViewFixture.paint(view);
			assertEquals(highlight.getRGB(), bi.getRGB(36, 10));
			assertEquals(BLACK, bi.getRGB(26, 10));
			assertEquals(3, view.screenToModel(35, 10).x, 0);

			SwingUtilities.invokeAndWait(() -> remove.doClick());
			assertFalse(view.getPipeline(0).isAnyTraceHighlighted() || view.getPipeline(1).isAnyTraceHighlighted());
			bi = ViewFixture.paint(view);
			assertEquals(BLACK, bi.getRGB(36, 10));
		}
		finally {
			// The frame is disposed even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}
}
