/*
 * Builds a seismic plot, attaches it to a cgAnnotationEditorBuilder and takes its first three
 * panels as the trace, sample and general tabs. One test checks the values shown, moves CDP into
 * the list of axes, sets a title and user sample steps, and presses Apply. It then reads the title
 * and walks the tick generators of the top and left axes. The second test types an unreadable
 * step, waits for the error dialog and checks that the plot kept its step.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.ViewFixture;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.jgeo.seismic.axes.cgTraceTickGenerator;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The annotation editor over a seismic plot: its trace, sample and general tabs show the plot's
 * annotations, and Apply and OK set the plot's trace axes, sample steps and title to the ones
 * entered, while Cancel and a number the field cannot read change nothing.
 */
public class cgAnnotationEditorBuilderTest {

	private cgSeismicPlot _plot;
	private cgAnnotationEditorBuilder _builder;
	private Container _trace, _sample, _general;

	@Before
	public void open() {
		_plot = new cgSeismicPlot(new cgSeismicView(ViewFixture.section()), cgSeismicPlot.LEFT | cgSeismicPlot.TOP,
				cgSeismicPlot.NONE, cgSeismicPlot.TOP);
		_builder = new cgAnnotationEditorBuilder();
		// The sequence is create, setPlot, then getData; getData copies the plot's current state
		// into the widgets, and the second test calls it again after changing the plot directly.
		_builder.create();
		_builder.setPlot(_plot);
		_builder.getData();
		_trace = _builder.getPanels().get(0);
		_sample = _builder.getPanels().get(1);
		_general = _builder.getPanels().get(2);
	}

	private static List<String> names(JList list) {
		List<String> l = new ArrayList<String>();
		ListModel m = list.getModel();
		for (int i = 0; i < m.getSize(); i++)
			l.add(((cgHeaderFieldDesc) m.getElementAt(i)).getName());
		return l;
	}

	/** The model positions of the ticks of one grade that the axis draws over model 0..max. */
	private static List<Double> ticks(cgAxisView axis, double max, int grade) {
		TickGenerator tg = axis.getAxisShape().getTickGenerator();
		tg.reset(0, max, 0, max, 250);
		List<Double> l = new ArrayList<Double>();
		while (tg.hasNext()) {
			tg.next();
			if (tg.getTickGrade() == grade)
				l.add(Math.round(tg.getTickPosition() * 1000) / 1000.0);
		}
		return l;
	}

	@Test
	public void tabsShowThePlotAndApplySetsTraceAxisTitleAndSampleStepButCancelDoesNot() {
		List<JTextField> general = ViewFixture.textFields(_general);
		// The first list holds the header fields that can be added as axes (CDP); the second holds
		// the trace axes the plot already shows.
		JList[] lists = ViewFixture.find(_trace, JList.class, null).toArray(new JList[2]);
		assertEquals(ResourceLoader.getString("@508.DIALOG.SEISMIC_DATA"), general.get(0).getText());
		assertEquals(Arrays.asList("CDP"), names(lists[0]));
		assertEquals(Arrays.asList(ResourceLoader.getString("@507.TRACE_")), names(lists[1]));

		// a CDP axis, a new title and user sample steps of 0.2 s (0.05 s minor)
		lists[0].setSelectedIndex(0);
		// The "==>" button moves the selected field into the shown list, which Apply turns into a
		// new top axis.
		ViewFixture.find(_trace, AbstractButton.class, "==>").get(0).doClick();
		general.get(0).setText("Line 7");
		ViewFixture.click(_sample, "@431.BUTTON.USER_DEFINED");
		ViewFixture.textFields(_sample).get(0).setText("0.2");
		ViewFixture.textFields(_sample).get(1).setText("0.05");
		ViewFixture.click(_builder.getContentPane(), "@399.BUTTON.APPLY");

		assertEquals("Line 7", _plot.getTitle());
		cgAxisView cdp = null;
		for (Iterator<cgAxisView> i = _plot.getAxesIterator(cgSeismicPlot.TOP); i.hasNext();) {
			cgAxisView a = i.next();
			// Picks out the new axis among the top axes as the one whose tick generator uses key
			// field 0.
			if (((cgTraceTickGenerator) a.getAxisShape().getTickGenerator()).getKeyField() == 0)
				cdp = a;
		}
		assertNotNull(cdp);
		TickGenerator tg = cdp.getAxisShape().getTickGenerator();
		// Over 0..100 the nth tick must be labelled 1000 + 10n and lie within 1 of model position
		// 10n.
		tg.reset(0, 100, 0, 100, 10);
		for (int n = 0; tg.hasNext(); n++) {
			assertEquals(1000.0 + 10 * n, (Double) tg.next(), 0);
			assertEquals(10 * n, tg.getTickPosition(), 1);
		}
		cgAxisView time = _plot.getAxesIterator(cgSeismicPlot.LEFT).next();
		// Major steps of 0.2 up to 0.9 give 0.0 to 0.8. The 0.05 minor ticks skip 0.2, where a
		// major tick already sits, so the fourth one is 0.25.
		assertEquals(Arrays.asList(0.0, 0.2, 0.4, 0.6, 0.8), ticks(time, 0.9, 1));
		assertEquals(Arrays.asList(0.05, 0.1, 0.15, 0.25), ticks(time, 0.9, -1).subList(0, 4));

		// Cancel leaves the plot as it is
		general.get(0).setText("Other");
		// The title edited just before Cancel must not reach the plot.
		ViewFixture.click(_builder.getContentPane(), "@335.BUTTON.CANCEL");
		assertEquals("Line 7", _plot.getTitle());
	}

	@Test
	public void anUnreadableStepShowsTheErrorAndChangesNothing() throws Exception {
		// Switches the plot to user steps and reloads the panels so that the sample tab shows that
		// state.
		_plot.setSampleStepAuto(false);
		_builder.getData();
		JTextField major = ViewFixture.textFields(_sample).get(0);
		SwingUtilities.invokeAndWait(() -> major.setText("-"));
		// invokeLater is used because the modal error dialog would block an invokeAndWait call.
		// The loop then polls for up to about 5 s for a showing dialog that holds a JOptionPane.
		SwingUtilities.invokeLater(() -> ViewFixture.click(_builder.getContentPane(), "@399.BUTTON.APPLY"));
		JDialog error = null;
		for (int i = 0; i < 500 && error == null; i++, Thread.sleep(10))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !ViewFixture.find((JDialog) w, JOptionPane.class, null).isEmpty())
					error = (JDialog) w;
		assertNotNull(error);
		assertEquals("Illegal major step value format", ViewFixture.find(error, JOptionPane.class, null).get(0).getMessage());
		error.dispose();
		// The major step stays at the 1.0 the plot had before Apply.
		assertEquals(1.0, _plot.getSampleMajorStep(), 0);
	}
}
