/*
 * Paints a seismic view over a sine-filled pipeline to pixels, then opens the colour map editor
 * twice through cgCreateColorMapDialogListener. The first time it changes one swatch and cancels;
 * the second time it changes half the ramp and a swatch on the second tab and presses OK. After
 * each, it compares the map and a fresh paint with the originals. Widgets are changed on the event
 * thread through invokeAndWait, and the modal editor is found by polling the open windows.
 */
package com.quavilio.jgeo.seismic.editor.internal.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.view.ViewFixture;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.util.gui.coloreditor.ColormapEditor;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The "Color map..." button's listener opens the colour map editor on a pipeline's colour map;
 * Cancel leaves the map as it was, OK writes the edited colours back into it and the view
 * showing the pipeline draws with them. Needs a display (xvfb-run under CI).
 */
public class ColorMapEditingTest {

	@Test
	public void okWritesEditedColoursIntoTheMapAndCancelDoesNot() throws Exception {
		float[][] traces = new float[10][50];
		for (int t = 0; t < 10; t++)
			for (int i = 0; i < 50; i++)
				traces[t][i] = (float) Math.sin(i * 0.3 + t);
		cgSeismicPipeline pipeline = new cgSeismicPipeline(SeismicBitmapFixture.reader(traces));
		pipeline.setPlotType(8);
		cgSeismicView view = new cgSeismicView(pipeline);
		view.setSize(300, 200);
		view.doLayout();
		cgColorMap cmap = pipeline.getColorMap();
		// Kept, together with the first paint, as the baseline for both dialogs.
		Color[] ramp = cmap.getColorRamp();
		int[] drawn = paint(view);

		ColormapEditor editor = open(pipeline);
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = ViewFixture.find(editor, JTabbedPane.class, null).get(0);
			assertEquals(ResourceLoader.getString("@371.COLOR_RAMP"), tabs.getTitleAt(0));
			// The test edits a colour by setting the background of a swatch component, then
			// dismisses the dialog.
			swatch(tabs, 0, 0).setBackground(Color.green);
			ViewFixture.find(editor, AbstractButton.class, "Cancel").get(0).doClick();
		});
		waitClosed(editor);
		// After Cancel, both the first colour and every painted pixel must match the baseline.
		assertEquals(ramp[0], cmap.getColor(0));
		assertArrayEquals(drawn, paint(view));

		ColormapEditor editor2 = open(pipeline);
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = ViewFixture.find(editor2, JTabbedPane.class, null).get(0);
			// Only the first half of the ramp turns green; for an 8-colour ramp that is swatches 0
			// to 3, with 7 left as it was.
			for (int i = 0; i < ramp.length / 2; i++)
				swatch(tabs, 0, i).setBackground(Color.green);
			swatch(tabs, 1, 0).setBackground(Color.yellow);
			ViewFixture.find(editor2, AbstractButton.class, "OK").get(0).doClick();
		});
		waitClosed(editor2);
		// Index 2 is green only if the ramp has at least 6 entries, so that half the ramp reaches
		// past it.
		assertEquals(Color.green, cmap.getColor(2));
		assertEquals(ramp[ramp.length - 1], cmap.getColor(ramp.length - 1));
		assertEquals(ramp.length, cmap.getRampSize());
		// The first swatch of the second tab must land in the positive fill, and the background
		// must stay white.
		assertEquals(Color.yellow, cmap.getPositiveFill());
		assertEquals(Color.white, cmap.getBackground());
		int[] redrawn = paint(view);
		assertFalse(Arrays.equals(drawn, redrawn));
		// At least one pixel that is exactly green shows that the view was repainted with the
		// edited map.
		assertTrue(Arrays.stream(redrawn).anyMatch(rgb -> rgb == Color.green.getRGB()));
	}

	/** The view's main view painted at its size, as pixels. */
	private static int[] paint(cgSeismicView view) throws Exception {
		BufferedImage bi = ViewFixture.paint(view.getMainView());
		return bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
	}

	/** Presses the "Color map..." button's listener and waits for the (modal) editor. */
	private static ColormapEditor open(cgSeismicPipeline pipeline) throws InterruptedException {
		// invokeLater is used because showing a modal dialog blocks the call until the dialog
		// closes, and invokeAndWait would keep the test from ever clicking it. The loop polls for
		// up to about 5 s (500 × 10 ms).
		SwingUtilities.invokeLater(() -> new cgCreateColorMapDialogListener(pipeline, null).actionPerformed(null));
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof ColormapEditor && w.isShowing())
					return (ColormapEditor) w;
			Thread.sleep(10);
		}
		throw new AssertionError("no colour map editor shown");
	}

	private static void waitClosed(Window w) throws InterruptedException {
		// Waits up to about 5 s for the window to hide, then fails if it is still showing.
		for (int i = 0; i < 500 && w.isShowing(); i++)
			Thread.sleep(10);
		assertTrue(!w.isShowing());
	}

	private static Component swatch(JTabbedPane tabs, int tab, int index) {
		// Each tab is a scroll pane whose viewport view holds the swatches in ramp order, so the
		// index picks the swatch for that colour.
		Container swatches = (Container) ((JScrollPane) tabs.getComponentAt(tab)).getViewport().getView();
		return swatches.getComponent(index);
	}
}
