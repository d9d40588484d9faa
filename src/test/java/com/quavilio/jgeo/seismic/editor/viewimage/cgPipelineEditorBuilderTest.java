/*
 * Builds a pipeline over ten sine traces with growing amplitude, adds an AGC stage and a long
 * decimation threshold, then opens the pipeline editor on a view of it; @After disposes the editor
 * on the event thread. One test checks the values each tab shows and applies edits in two batches,
 * checking the pipeline values and repainted pixels after each, then cancels a third. The other
 * types a value the clipping field refuses and checks the error dialog and the unchanged pipeline.
 * Tabs are reached by name through the builder's panels.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.quavilio.jgeo.seismic.view.ViewFixture.click;
import static com.quavilio.jgeo.seismic.view.ViewFixture.find;

import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceAGC;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
import com.quavilio.jgeo.seismic.view.ViewFixture;
import com.quavilio.jgeo.seismic.view.cgSeismicView;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The view's pipeline item opens the pipeline editor: its tabs show the pipeline's values,
 * Apply writes edited values back and the view draws with them, Cancel drops them, and a value
 * a field refuses shows the error dialog and leaves the pipeline as it was. Needs a display
 * (xvfb-run under CI).
 */
public class cgPipelineEditorBuilderTest {

	private cgSeismicPipeline _pipeline;
	private cgSeismicView _view;
	private cgSeismicEditor _editor;

	@Before
	public void openEditor() throws Exception {
		float[][] traces = new float[10][50];
		for (int t = 0; t < 10; t++)
			for (int i = 0; i < 50; i++)
				traces[t][i] = (float) Math.sin(i * 0.3 + t) * (t + 1);
		_pipeline = new cgSeismicPipeline(SeismicBitmapFixture.reader(traces));
		_pipeline.setTraceAGC(new cgTraceAGC());
		// a value longer than its field (10 characters) shows cut short
		_pipeline.setDecimationThreshold(0.001234567);
		// The view is created and laid out on the event thread before the editor is opened on it.
		SwingUtilities.invokeAndWait(() -> {
			_view = new cgSeismicView(_pipeline);
			_view.setSize(300, 200);
			_view.doLayout();
		});
		_editor = ViewFixture.openEditor(_view);
		assertNotNull(_editor);
	}

	@After
	public void closeEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> _editor.dispose());
	}

	@Test
	public void tabsShowThePipelineAndApplyWritesBackButCancelDoesNot() throws Exception {
		assertEquals(4, find(_editor, JTabbedPane.class, null).get(0).getTabCount());
		List<JTextField> selector = fields("DataSelectorView");
		List<JTextField> raster = fields("Rasterizer");
		JComboBox<?> normMode = find(panel("Scaling"), JComboBox.class, null).get(0);
		assertEquals(Arrays.asList("1.0", "10.0", "1.0"), texts(selector.subList(0, 3)));
		assertEquals(cgTraceNormalization.CG_NM_RMS, normMode.getSelectedIndex());
		// 0.001234567 has 11 characters and the field shows the first 10, "0.00123456".
		assertEquals(Arrays.asList("2.0", "0.00123456"), texts(raster));
		JTextField window = fields("AGC").get(0);
		assertEquals("250.0", window.getText());
		// Each check box in the rasterizer tab must match the bit of the same index in the
		// rasterizer's plot type.
		assertEquals(_pipeline.getTraceRasterizer().getPlotType(), plotTypeBoxes());
		int[] before = pixels(paint());
		// More than one distinct colour is needed for the later pixel comparisons to detect a
		// change.
		assertTrue(Arrays.stream(before).distinct().count() > 1);

		SwingUtilities.invokeAndWait(() -> {
			// interpolated density excludes variable density and the other way round
			click(panel("Rasterizer"), "@364.INTERPOLATED_DENSITY");
			click(panel("Rasterizer"), "@363.VARIABLE_DENSITY");
			raster.get(0).setText("0.5");
			normMode.setSelectedIndex(cgTraceNormalization.CG_NM_TRACE_MAXIMUM);
			window.setText("20");
			click(_editor, "@399.BUTTON.APPLY");
		});
		// 1 | 2 | 8 = 11, so bits 0, 1 and 3 are set after the two density clicks.
		assertEquals(1 | 2 | 8, _pipeline.getTraceRasterizer().getPlotType());
		assertEquals(0.5f, _pipeline.getTraceRasterizer().getClippingValue(), 0f);
		assertEquals(cgTraceNormalization.CG_NM_TRACE_MAXIMUM, _pipeline.getNormalizationMode());
		assertEquals(20, _pipeline.getTraceAGC().getWindowLength(), 0);
		// the value shown cut short was not touched, so it stays whole
		assertEquals(0.001234567, _pipeline.getDecimationThreshold(), 0);
		int[] drawn = pixels(paint());
		assertFalse(Arrays.equals(before, drawn));

		// a new range of traces: a new model for the view
		SwingUtilities.invokeAndWait(() -> {
			// The key range 3..8 is inclusive, so the new model is 8 - 3 + 1 = 6 wide.
			selector.get(0).setText("3");
			selector.get(1).setText("8");
			click(_editor, "@399.BUTTON.APPLY");
		});
		assertEquals(3, _pipeline.getPrimaryKeyStart(), 0);
		assertEquals(8, _pipeline.getPrimaryKeyEnd(), 0);
		assertEquals(6, _view.getMainView().getModel().getBoundingBox().getWidth(), 0);
		assertFalse(Arrays.equals(drawn, pixels(paint())));

		SwingUtilities.invokeAndWait(() -> {
			raster.get(0).setText("3");
			// Cancel must discard the 3 typed into the clipping field and close the editor.
			click(_editor, "@335.BUTTON.CANCEL");
		});
		assertEquals(0.5f, _pipeline.getTraceRasterizer().getClippingValue(), 0f);
		assertFalse(_editor.isShowing());
	}

	@Test
	public void aRefusedValueShowsTheErrorAndLeavesThePipeline() throws Exception {
		float clipValue = _pipeline.getTraceRasterizer().getClippingValue();
		JTextField clip = fields("Rasterizer").get(0);
		SwingUtilities.invokeAndWait(() -> clip.setText("-1"));
		// The field does not accept "-1" and is left empty, so OK finds no number to read and
		// shows the error.
		assertEquals("", clip.getText());
		// invokeLater is used because the modal error dialog would block an invokeAndWait call.
		// The loop polls for up to about 5 s.
		SwingUtilities.invokeLater(() -> click(_editor, "@398.BUTTON.OK"));
		JDialog error = null;
		for (int i = 0; i < 500 && error == null; i++, Thread.sleep(10))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class, null).isEmpty())
					error = (JDialog) w;
		assertNotNull(error);
		assertEquals("Illegal clipping value format", find(error, JOptionPane.class, null).get(0).getMessage());
		error.dispose();
		assertEquals(clipValue, _pipeline.getTraceRasterizer().getClippingValue(), 0f);
	}

	/** The seismic view's main view painted at its size. */
	private BufferedImage paint() throws Exception {
		return ViewFixture.paint(_view.getMainView());
	}

	private static int[] pixels(BufferedImage bi) {
		return bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
	}

	private Container panel(String name) {
		// The cast is needed because only cgTabEditorBuilder offers panel lookup by tab name.
		return ((cgTabEditorBuilder) _editor.getBuilder()).getPanels().getByName(name);
	}

	private List<JTextField> fields(String panelName) {
		return find(panel(panelName), JTextField.class, null);
	}

	/** The plot type the rasterizer tab's check boxes show, box i for bit i. */
	private int plotTypeBoxes() {
		// Box i sets bit i; for example, boxes 0, 1 and 3 selected give 1 | 2 | 8 = 11.
		List<JCheckBox> boxes = find(panel("Rasterizer"), JCheckBox.class, null);
		int type = 0;
		for (int i = 0; i < boxes.size(); i++)
			if (boxes.get(i).isSelected())
				type |= 1 << i;
		return type;
	}

	private static List<String> texts(List<JTextField> fields) {
		List<String> l = new ArrayList<String>();
		for (JTextField f : fields)
			l.add(f.getText());
		return l;
	}
}
