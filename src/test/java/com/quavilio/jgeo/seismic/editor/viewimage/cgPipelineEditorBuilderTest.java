package com.quavilio.jgeo.seismic.editor.viewimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceAGC;
import com.quavilio.jgeo.seismic.view.cgSeismicView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The view's pipeline item opens the pipeline editor: its tabs show the pipeline's values,
 * Apply writes edited values back, Cancel drops them, and a value a field refuses shows the
 * error dialog and leaves the pipeline as it was. Needs a display (xvfb-run under CI).
 */
public class cgPipelineEditorBuilderTest {

	private cgSeismicPipeline _pipeline;
	private cgSeismicEditor _editor;
	private JTabbedPane _tabs;

	@Before
	public void openEditor() throws Exception {
		cgMemoryDataSource ds = new cgMemoryDataSource(10, 50, 0);
		for (int t = 0; t < 10; t++) {
			float[] s = new float[50];
			for (int i = 0; i < 50; i++)
				s[i] = (float) Math.sin(i * 0.3 + t);
			ds.getTraceData(t).setSamples(s);
		}
		ds.setSampleRate(0.004);
		_pipeline = new cgSeismicPipeline(new cgMemoryReader(ds));
		_pipeline.setTraceAGC(new cgTraceAGC());
		SwingUtilities.invokeAndWait(() -> {
			cgSeismicView view = new cgSeismicView(_pipeline);
			((JMenuItem) view.getPopupMenu().getComponent(0)).doClick();
		});
		for (Window w : Window.getWindows())
			if (w instanceof cgSeismicEditor && w.isShowing())
				_editor = (cgSeismicEditor) w;
		assertNotNull(_editor);
		_tabs = find(_editor, JTabbedPane.class, null).get(0);
	}

	@After
	public void closeEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> _editor.dispose());
	}

	@Test
	public void tabsShowThePipelineAndApplyWritesBackButCancelDoesNot() throws Exception {
		assertEquals(4, _tabs.getTabCount());
		JTextField clip = fields("Rasterizer").get(0);
		JTextField window = fields("AGC").get(0);
		assertEquals(_pipeline.getTraceRasterizer().getClippingValue(), Float.parseFloat(clip.getText()), 0f);
		assertEquals(_pipeline.getTraceAGC().getWindowLength(), Float.parseFloat(window.getText()), 0f);

		SwingUtilities.invokeAndWait(() -> {
			clip.setText("2.5");
			window.setText("20");
			find(panel("Rasterizer"), AbstractButton.class, ResourceLoader.getString("@363.VARIABLE_DENSITY")).get(0).doClick();
			find(_editor, AbstractButton.class, ResourceLoader.getString("@399.BUTTON.APPLY")).get(0).doClick();
		});
		assertEquals(2.5f, _pipeline.getTraceRasterizer().getClippingValue(), 0f);
		assertEquals(20, _pipeline.getTraceAGC().getWindowLength(), 0);
		assertEquals(8, _pipeline.getTraceRasterizer().getPlotType() & 8);

		SwingUtilities.invokeAndWait(() -> {
			clip.setText("3");
			find(_editor, AbstractButton.class, ResourceLoader.getString("@335.BUTTON.CANCEL")).get(0).doClick();
		});
		assertEquals(2.5f, _pipeline.getTraceRasterizer().getClippingValue(), 0f);
		assertFalse(_editor.isShowing());
	}

	@Test
	public void aRefusedValueShowsTheErrorAndLeavesThePipeline() throws Exception {
		float clipValue = _pipeline.getTraceRasterizer().getClippingValue();
		JTextField clip = fields("Rasterizer").get(0);
		SwingUtilities.invokeAndWait(() -> clip.setText("-1"));
		assertEquals("", clip.getText());
		SwingUtilities.invokeLater(() -> find(_editor, AbstractButton.class, ResourceLoader.getString("@398.BUTTON.OK")).get(0).doClick());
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

	private Container panel(String name) {
		return ((cgTabEditorBuilder) _editor.getBuilder()).getPanels().getByName(name);
	}

	private List<JTextField> fields(String panelName) {
		return find(panel(panelName), JTextField.class, null);
	}

	/** The components of a type inside c, in order; buttons only with the given text. */
	private static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type, text));
		}
		return found;
	}
}
