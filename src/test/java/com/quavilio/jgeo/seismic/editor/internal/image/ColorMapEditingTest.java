package com.quavilio.jgeo.seismic.editor.internal.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgColorMap;
import com.quavilio.util.gui.coloreditor.ColormapEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The "Color map..." button's listener opens the colour map editor on a colour map;
 * Cancel leaves the map as it was, OK writes the edited colours back into it and
 * tells the map's listeners (the view images). Needs a display (xvfb-run under CI).
 */
public class ColorMapEditingTest {

	@Test
	public void okWritesEditedColoursIntoTheMapAndCancelDoesNot() throws Exception {
		cgColorMap cmap = new cgColorMap(4);
		Color[] ramp = cmap.getColorRamp();
		AtomicInteger updates = new AtomicInteger();
		cmap.addColorMapListener(e -> updates.incrementAndGet());

		ColormapEditor editor = open(cmap);
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = find(editor, JTabbedPane.class, null);
			assertEquals(ResourceLoader.getString("@371.COLOR_RAMP"), tabs.getTitleAt(0));
			swatch(tabs, 0, 0).setBackground(Color.green);
			find(editor, AbstractButton.class, "Cancel").doClick();
		});
		waitClosed(editor);
		assertEquals(0, updates.get());
		assertEquals(ramp[0], cmap.getColor(0));

		ColormapEditor editor2 = open(cmap);
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = find(editor2, JTabbedPane.class, null);
			swatch(tabs, 0, 2).setBackground(Color.green);
			swatch(tabs, 1, 0).setBackground(Color.yellow);
			find(editor2, AbstractButton.class, "OK").doClick();
		});
		waitClosed(editor2);
		assertTrue(updates.get() > 0);
		assertEquals(Color.green, cmap.getColor(2));
		assertEquals(ramp[3], cmap.getColor(3));
		assertEquals(4, cmap.getRampSize());
		assertEquals(Color.yellow, cmap.getPositiveFill());
		assertEquals(Color.white, cmap.getBackground());
	}

	/** Presses the "Color map..." button's listener and waits for the (modal) editor. */
	private static ColormapEditor open(cgColorMap cmap) throws InterruptedException {
		SwingUtilities.invokeLater(() -> new cgCreateColorMapDialogListener(cmap, null).actionPerformed(null));
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof ColormapEditor && w.isShowing())
					return (ColormapEditor) w;
			Thread.sleep(10);
		}
		throw new AssertionError("no colour map editor shown");
	}

	private static void waitClosed(Window w) throws InterruptedException {
		for (int i = 0; i < 500 && w.isShowing(); i++)
			Thread.sleep(10);
		assertTrue(!w.isShowing());
	}

	private static Component swatch(JTabbedPane tabs, int tab, int index) {
		Container swatches = (Container) ((JScrollPane) tabs.getComponentAt(tab)).getViewport().getView();
		return swatches.getComponent(index);
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
