package com.quavilio.jgeo.seismic.view;

import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

/**
 * Helpers for the view tests: test data, laying out components that are not in a window,
 * and reaching the text fields of an editor panel.
 */
class ViewFixture {

	/**
	 * A reader of 60 traces of 40 samples, one unit apart: the first 30 traces at -1, the others
	 * at +1. As a time slice: 60 inlines of 40 crosslines.
	 */
	static cgMemoryReader slice() {
		cgMemoryDataSource ds = new cgMemoryDataSource(60, 40, 0);
		for (int t = 0; t < 60; t++) {
			float[] s = new float[40];
			Arrays.fill(s, t < 30 ? -1 : 1);
			ds.getTraceData(t).setSamples(s);
		}
		ds.setSampleRate(1);
		return new cgMemoryReader(ds);
	}

	/** Lays out c and everything in it, then lets the components follow their new sizes. */
	static void layout(Component c) throws Exception {
		doLayout(c);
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
	static List<JTextField> textFields(Container c) {
		List<JTextField> l = new ArrayList<JTextField>();
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField)
				l.add((JTextField) k);
			else if (k instanceof Container)
				l.addAll(textFields((Container) k));
		}
		return l;
	}
}
