/*
 * Checks that a cgVSSeismicView draws each trace at its own model position, and keeps the relative
 * gaps when the scale changes. view() builds five all-zero traces, whose wiggles are single black
 * columns, at 2 pixels a unit across a view 180 pixels wide. wiggles() reads those columns back
 * from one painted row, so each test compares column lists with the positions. The tests cover
 * placement and respacing through the editor's scaling panel, double-click highlighting of the
 * nearest trace, a scrolled clip view against a plain one, and the reach of a variable-density
 * fill.
 */
package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.editor.variablespacedtraces.cgVSPipelineEditorBuilder;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A cgVSSeismicView draws its traces at their own positions: five flat traces at uneven
 * positions between 0 and 90 units, first at 2 pixels a unit.
 */
public class cgVSSeismicViewTest {

	/**
	 * Ascending model positions in units; at 2 pixels a unit they fall on columns 20, 60, 70, 150
	 * and 160, and their uneven gaps (20, 5, 40, 5) make any respacing visible.
	 */
	private static final double[] POSITIONS = { 10, 30, 35, 75, 80 };

	private static final int DPI = GetToolkitInfo.getScreenResolution();

	private static cgVSSeismicView view() {
		// The same spacing object goes to the view and to its transformation, so both read these
		// positions over the model box from 0 to 90.
		cgVSTraceRasterizerData spacing = new cgVSTraceRasterizerData(POSITIONS, new cgRect(0, 0, 90, 1), 10);
		cgVSSeismicView view = new cgVSSeismicView(SeismicBitmapFixture.reader(new float[POSITIONS.length][20]), spacing);
		// a trace scale of DPI/2 units per inch: 2 pixels a unit
		view.setTransformation(new cgVSSeismicTransformation(spacing, DPI / 2.0, 0, 2, 0.004));
		view.setSize(180, 20);
		return view;
	}

	/** The columns of the wiggles (flat: one column a trace) in the middle row. */
	private static List<Integer> wiggles(BufferedImage bi) {
		List<Integer> x = new ArrayList<Integer>();
		// The scan runs left to right, so the columns come out ascending and, with ascending
		// positions, index t is trace t.
		for (int i = 0; i < bi.getWidth(); i++)
			if (bi.getRGB(i, 10) == Color.black.getRGB())
				x.add(i);
		return x;
	}

	@Test
	public void tracesSitAtTheirPositionsAndTheScalingPanelRespacesThem() throws Exception {
		cgVSSeismicView view = view();
		view.setSize(180, 60); // taller than the data, 19 pixels high
		List<Integer> x = wiggles(ViewFixture.paint(view));
		assertEquals(POSITIONS.length, x.size());
		// Each trace sits at twice its position, e.g. trace 2 at 35 units on column 70.
		for (int t = 0; t < POSITIONS.length; t++)
			assertEquals(2 * POSITIONS[t], x.get(t), 0);

		// the view's editor: its scaling panel shows DPI/2 units per inch; DPI units per inch: 1 pixel a unit
		cgSeismicEditor editor = ViewFixture.openEditor(view);
		cgTabEditorBuilder builder = (cgTabEditorBuilder) editor.getBuilder();
		assertTrue(builder instanceof cgVSPipelineEditorBuilder);
		JTextField traceScale = ViewFixture.textFields(builder.getPanels().getByName("VSScaling")).get(3);
		assertEquals(DPI / 2.0, Double.parseDouble(traceScale.getText()), 1e-4);
		JTextField sampleScale = ViewFixture.textFields(builder.getPanels().getByName("VSScaling")).get(4);
		String samples = sampleScale.getText();
		assertEquals(1 / 0.004 / DPI, Double.parseDouble(samples), 1e-4); // inches a second at 1 pixel a sample
		SwingUtilities.invokeAndWait(() -> {
			// DPI units per inch halves the earlier DPI/2 scale's pixels per unit to 1; the Apply
			// runs on the event thread with the new text already set.
			traceScale.setText(String.valueOf(DPI));
			ViewFixture.click(editor, "@399.BUTTON.APPLY");
		});
		// the sample scale, read back from the view after the Apply, is the one it was
		assertEquals(samples, sampleScale.getText());
		editor.dispose();

		List<Integer> y = wiggles(ViewFixture.paint(view));
		assertEquals(POSITIONS.length, y.size());
		// At 1 pixel a unit neighbouring columns differ by the position gaps, e.g. 5 between the
		// traces at 30 and 35, with 1 pixel of slack for rounding.
		for (int t = 1; t < POSITIONS.length; t++)
			assertEquals(POSITIONS[t] - POSITIONS[t - 1], y.get(t) - y.get(t - 1), 1);
	}

	@Test
	public void doubleClickHighlightsTheTraceNearestToIt() throws Exception {
		cgVSSeismicView view = view();
		ViewFixture.paint(view);
		cgVSSeismicPipeline pipeline = (cgVSSeismicPipeline) view.getPipeline();
		// 34 units: between the traces at 30 and 35, nearer to the one at 35
		view.getMainView().dispatchEvent(new MouseEvent(view.getMainView(), MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 68, 10, 2, false, MouseEvent.BUTTON1));
		// Pixel 68 is 34 units, 4 from the trace at 30 and 1 from the one at 35, so only index 2
		// is highlighted; column 70 then shows the highlight colour and column 60 stays black.
		for (int t = 0; t < POSITIONS.length; t++)
			assertEquals(t == 2, pipeline.isTraceHighlighted(t));
		BufferedImage bi = ViewFixture.paint(view);
		assertEquals(pipeline.getColorMap().getHighlight().getRGB(), bi.getRGB(70, 10));
		assertEquals(Color.black.getRGB(), bi.getRGB(60, 10));
	}

	@Test
	public void scrolledClipViewShowsTheTracesThatTheViewShows() throws Exception {
		List<List<Integer>> shown = new ArrayList<List<Integer>>();
		// Builds the same 100-pixel-wide view once as cgVSSeismicView and once as
		// cgVSSeismicViewClip, scrolls each 40 pixels right and records the wiggle columns.
		for (boolean clip : new boolean[] { false, true }) {
			cgVSTraceRasterizerData spacing = new cgVSTraceRasterizerData(POSITIONS, new cgRect(0, 0, 90, 1), 10);
			cgVSSeismicPipeline pipeline = new cgVSSeismicPipeline(SeismicBitmapFixture.reader(new float[POSITIONS.length][20]), spacing);
			cgVSSeismicView view = clip ? new cgVSSeismicViewClip(pipeline) : new cgVSSeismicView(pipeline);
			view.setTransformation(new cgVSSeismicTransformation(spacing, DPI / 2.0, 0, 2, 0.004));
			view.setSize(100, 20);
			ViewFixture.paint(view);
			view.getMainView().setViewPositionWithoutRepaint(40, 0);
			shown.add(wiggles(ViewFixture.paint(view)));
		}
		// Content columns 40 to 139 are shown, so the traces on content columns 60 and 70 land on
		// 20 and 30, while 20, 150 and 160 fall outside.
		assertEquals(Arrays.asList(20, 30), shown.get(0));
		assertEquals(shown.get(0), shown.get(1));
	}

	@Test
	public void densitiesCoverTheTracesFromHalfASpacingBeforeTheFirstToHalfASpacingAfterTheLast() throws Exception {
		cgVSSeismicView view = view();
		cgVSSeismicPipeline pipeline = (cgVSSeismicPipeline) view.getPipeline();
		pipeline.setPlotType(cgRasterizer.CG_PT_VARIABLE_DENSITY);
		BufferedImage bi = ViewFixture.paint(view);
		int zero = pipeline.getColorMap().getColor(pipeline.getColorMap().getRampSize() / 2).getRGB();
		// Only columns 10 to 169 take the middle ramp colour of the zero samples, 10 pixels before
		// the first trace on column 20 to 10 after the last on column 160; the message names a
		// failing column.
		for (int x = 0; x < 180; x++)
			assertEquals("" + x, x >= 10 && x < 170 ? zero : Color.white.getRGB(), bi.getRGB(x, 10));
	}
}
