package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.editor.viewimage.cgDualPipelineEditorBuilder;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceAGC;
import com.quavilio.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A cgSeismicView of a cgDualSeismicPipeline draws each trace and its synthetic as wiggles and
 * fills the difference between them. The three traces are 20 pixels apart (trace t at column
 * 20t+10), one row per sample; the normalization maps the largest seismic amplitude, 0.5, to a
 * quarter of the trace spacing: 5 pixels.
 */
public class cgDualSeismicViewTest {

	/**
	 * Rows 14 and 30 are where lobes() puts its extremes; rows 36 to 39 stay zero before the
	 * shift.
	 */
	private static final int SAMPLES = 40, PEAK = 14, TROUGH = 30;

	/**
	 * Each trace: a positive lobe peaking at 0.5 on row 14 and a negative one at row 30, on trace 1
	 * times up and down; all samples plus shift.
	 */
	private static float[][] lobes(float up, float down, float shift) {
		float[][] t = new float[3][SAMPLES];
		for (int k = 0; k < 3; k++) {
			// i runs 0..11, so each half sine peaks at i = 6: rows 8 + 6 = 14 and 24 + 6 = 30. The
			// lobes cover rows 8 to 19 and 24 to 35, and every other row is zero.
			for (int i = 0; i < 12; i++) {
				float v = (float) (0.5 * Math.sin(Math.PI * i / 12));
				// Only trace 1 differs between the two calls, so traces 0 and 2 equal their
				// synthetics and get no fill.
				t[k][8 + i] = k == 1 ? up * v : v;
				t[k][24 + i] = k == 1 ? -down * v : -v;
			}
			// The shift is added after the lobes, so the zero rows take the shift too.
			for (int i = 0; i < SAMPLES; i++)
				t[k][i] += shift;
		}
		return t;
	}

	/** The view of the traces and of their synthetics, whose trace 1 has twice the peak and 1.6 times the trough. */
	private static cgSeismicView view(float shift) {
		cgDualSeismicPipeline pipeline = new cgDualSeismicPipeline(SeismicBitmapFixture.reader(lobes(1, 1, shift)), SeismicBitmapFixture.reader(lobes(2, 1.6f, shift)));
		pipeline.setNormalizationMode(0);
		pipeline.setNormalizationScale(0.25f);
		pipeline.getTraceRasterizer().setClippingValue(1);
		pipeline.getColorMap().setPositiveFill(Color.red);
		pipeline.getColorMap().setNegativeFill(Color.blue);
		cgSeismicView view = new cgSeismicView(pipeline);
		view.setTransformation(new cgSeismicTransformation(GetToolkitInfo.getScreenResolution() / 20.0, 0, 1, 0, 2, 0.004));
		// 60 pixels wide for three traces of 20, and one row per sample.
		view.setSize(60, SAMPLES);
		return view;
	}

	@Test
	public void differenceIsFilledBetweenTheWigglesAndLandsInPlaceForShiftedData() throws Exception {
		BufferedImage plain = ViewFixture.paint(view(0));
		int black = Color.black.getRGB(), white = Color.white.getRGB();

		// trace 1 at its peak: the trace 5 pixels, its synthetic 10 pixels right of the trace, the
		// negative fill between (the trace is below its synthetic)
		assertEquals(black, plain.getRGB(35, PEAK));
		for (int x = 36; x < 40; x++)
			assertEquals(Color.blue.getRGB(), plain.getRGB(x, PEAK));
		assertEquals(black, plain.getRGB(40, PEAK));
		// near its trough the synthetic 8 pixels left of the trace, the trace 5: the positive fill between
		assertEquals(black, plain.getRGB(22, TROUGH - 1));
		for (int x = 23; x < 25; x++)
			assertEquals(Color.red.getRGB(), plain.getRGB(x, TROUGH - 1));
		assertEquals(black, plain.getRGB(25, TROUGH - 1));
		// nothing filled where the traces and their synthetics are equal
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < SAMPLES; y++)
				if (x < 20 || x >= 40 || y < 8 || y > 36)
					assertTrue(x + "," + y, plain.getRGB(x, y) == black || plain.getRGB(x, y) == white);

		// all samples 3 higher (the data no longer straddles zero, so both are shifted): the same picture
		BufferedImage shifted = ViewFixture.paint(view(3));
		// Every pixel, fill colours included, must match the unshifted picture.
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < SAMPLES; y++)
				assertEquals(x + "," + y, plain.getRGB(x, y), shifted.getRGB(x, y));
	}

	@Test
	public void nullReadersAreRefused() {
		// k = 0 passes a null seismic reader and k = 1 a null synthetic one; each must throw
		// IllegalArgumentException.
		for (int k = 0; k < 2; k++)
			try {
				new cgDualSeismicPipeline(k == 0 ? null : SeismicBitmapFixture.reader(lobes(1, 1, 0)), k == 1 ? null : SeismicBitmapFixture.reader(lobes(1, 1, 0)));
				fail("a null reader was taken");
			} catch (IllegalArgumentException e) {
			}
	}

	@Test
	public void editorOfThePopupItemSetsBothPipelinesAndTheView() throws Exception {
		cgDualSeismicPipeline pipeline = new cgDualSeismicPipeline(SeismicBitmapFixture.reader(lobes(1, 1, 0)), SeismicBitmapFixture.reader(lobes(2, 1.6f, 0)));
		cgSeismicPipeline seismic = (cgSeismicPipeline) pipeline.getSeismicPipeline(), synthetic = (cgSeismicPipeline) pipeline.getSyntheticPipeline();
		seismic.setTraceAGC(new cgTraceAGC());
		synthetic.setTraceAGC(new cgTraceAGC());
		// AGC starts off, so the single checkbox click below has to turn it on in both pipelines.
		pipeline.applyAGC(false);
		cgSeismicView view = new cgSeismicView(pipeline);
		cgSeismicEditor editor = ViewFixture.openEditor(view);
		cgTabEditorBuilder builder = (cgTabEditorBuilder) editor.getBuilder();
		assertTrue(builder instanceof cgDualPipelineEditorBuilder);
		List<JTextField> selection = ViewFixture.textFields(builder.getPanels().getByName("DataSelectorView"));
		// The edits and the click run on the event thread. invokeAndWait returns only after they
		// are done, so the checks below see the applied values.
		SwingUtilities.invokeAndWait(() -> {
			selection.get(1).setText("2"); // last trace
			selection.get(8).setText("0.1"); // end time
			ViewFixture.find(builder.getPanels().getByName("AGCView"), JCheckBox.class, null).get(0).doClick();
			ViewFixture.click(editor, "@399.BUTTON.APPLY");
		});

		// The one editor must have changed the seismic and the synthetic pipeline alike.
		for (cgSeismicPipeline p : new cgSeismicPipeline[] { seismic, synthetic }) {
			assertEquals(2, p.getDataSelector().getPrimaryKeyEnd(), 0);
			assertEquals(0.1, p.getDataSelector().getEndSampleValue(), 1e-6);
			assertTrue(p.getTraceAGC().isApplied());
		}
		// The view's model follows the new selection: traces 0..2 give a width of 2.
		cgRect bbox = view.getMainView().getModel().getBoundingBox();
		assertEquals(2, bbox.getWidth(), 0);
		assertEquals(0.1 + 0.004, bbox.getHeight(), 1e-6); // down to the end of the last sample
		editor.dispose();
	}
}
