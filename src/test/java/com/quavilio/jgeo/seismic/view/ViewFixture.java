package com.quavilio.jgeo.seismic.view;

import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Helpers for the view and editor tests: test data, laying out components that are not in a
 * window, opening a view's editor, and reaching the fields and buttons of an editor panel.
 */
public class ViewFixture {

	/**
	 * A reader of 60 traces of 40 samples, one unit apart, all samples of trace t at (t - 29.5) / 29.5:
	 * from -1 to +1. As a time slice: 60 inlines of 40 crosslines, the amplitude growing with the inline.
	 */
	static cgMemoryReader slice() {
		cgMemoryDataSource ds = new cgMemoryDataSource(60, 40, 0);
		for (int t = 0; t < 60; t++) {
			float[] s = new float[40];
			// t = 0 gives -1 and t = 59 gives +1; no trace is exactly zero.
			Arrays.fill(s, (t - 29.5f) / 29.5f);
			ds.getTraceData(t).setSamples(s);
		}
		ds.setSampleRate(1);
		return new cgMemoryReader(ds);
	}

	/**
	 * A reader of 100 traces of 251 samples, 4 ms apart (one second): a wavelet at 0.4 s in each.
	 * Its one header field, the key "CDP", is 1000 + t for trace t.
	 */
	public static cgMemoryReader section() {
		cgMemoryDataSource ds = new cgMemoryDataSource(100, 251, 1);
		double[] cdp = new double[100];
		for (int t = 0; t < 100; t++) {
			float[] s = new float[251];
			for (int i = 0; i < 251; i++)
				s[i] = (float) (Math.sin(i * 0.3) * Math.exp(-Math.pow((i - 100) / 15.0, 2)));
			ds.getTraceData(t).setSamples(s);
			// CDP runs from 1000 to 1099.
			cdp[t] = 1000 + t;
		}
		ds.getTraceHeaderField(0).setName("CDP");
		ds.getTraceHeaderField(0).setKeyType(cgHeaderFieldDesc.CG_KT_ANY_KEY);
		ds.getTraceHeaderField(0).setFieldData(cdp);
		ds.setSampleRate(0.004);
		return new cgMemoryReader(ds);
	}

	/** c, laid out at its size, painted into an image of that size. */
	public static BufferedImage paint(Component c) throws Exception {
		layout(c);
		BufferedImage bi = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		c.paint(g);
		g.dispose();
		return bi;
	}

	/** Lays out c and everything in it, then lets the components follow their new sizes. */
	static void layout(Component c) throws Exception {
		// A container is laid out before its children, so they already have their sizes when their
		// own layout runs.
		doLayout(c);
		// Waiting for an empty task lets events queued by the layout, such as resizes, be handled
		// first. It must not be called on the event dispatch thread, where invokeAndWait throws.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static void doLayout(Component c) {
		if (c instanceof Container) {
			((Container) c).doLayout();
			for (Component k : ((Container) c).getComponents())
				doLayout(k);
		}
	}

	/** The text fields in c, in the order they were added. */
	public static List<JTextField> textFields(Container c) {
		return find(c, JTextField.class, null);
	}

	/** The components of a type inside c, in order; buttons only with the given text. */
	public static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			// When a text is given, the type has to be a button, since the component is cast to
			// AbstractButton.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				found.add(type.cast(k));
			// The search is depth-first, and the children of a match are searched as well.
			if (k instanceof Container)
				found.addAll(find((Container) k, type, text));
		}
		return found;
	}

	/** Clicks the button in c whose text is the given string of the bundle. */
	public static void click(Container c, String key) {
		// Throws when no button has that text.
		find(c, AbstractButton.class, ResourceLoader.getString(key)).get(0).doClick();
	}

	/** Opens the editor of the view's first pipeline through the view's popup menu; returns the editor shown. */
	public static cgSeismicEditor openEditor(cgBaseSeismicView view) throws Exception {
		// The first item of the popup menu is expected to open the editor; it is clicked on the
		// event thread.
		EventQueue.invokeAndWait(() -> ((JMenuItem) view.getPopupMenu().getComponent(0)).doClick());
		cgSeismicEditor editor = null;
		// The last showing editor found is returned, or null if none is showing.
		for (Window w : Window.getWindows())
			if (w instanceof cgSeismicEditor && w.isShowing())
				editor = (cgSeismicEditor) w;
		return editor;
	}
}
