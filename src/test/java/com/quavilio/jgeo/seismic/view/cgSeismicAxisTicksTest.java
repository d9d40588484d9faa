package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.util.axes.TickGenerator;

import org.junit.Before;
import org.junit.Test;

/**
 * The tick rules the axes and the grid of a seismic view rest on: user-defined
 * sample steps (major and minor ticks) and the adaptive grid step.
 */
public class cgSeismicAxisTicksTest {

	private cgMemoryReader _reader;

	@Before
	public void fill() {
		cgMemoryDataSource ds = new cgMemoryDataSource(20, 251, 1);
		for (int t = 0; t < 20; t++)
			ds.getTraceData(t).setSamples(new float[251]);
		ds.setSampleRate(0.004);
		_reader = new cgMemoryReader(ds);
	}

	@Test
	public void userSampleStepsMergeAMinorTickOnAMajorOneAndRefuseAMinorStepWithinTheEpsilon() {
		cgSeismicPlot plot = new cgSeismicPlot(_reader);
		plot.setSampleStepAuto(false);
		plot.setSampleMajorStep(0.1);
		plot.setSampleMinorStep(0.05);
		plot.updateSampleAxes();
		TickGenerator tg = plot.getAxesIterator(cgSeismicPlot.LEFT).next().getAxisShape().getTickGenerator();

		tg.reset(0.0, 0.4, 0.12, 0.4, 500.0);
		double[] positions = { 0.1, 0.15, 0.2, 0.25, 0.3, 0.35, 0.4 };
		int[] grades = { 1, -1, 1, -1, 1, -1, 1 };
		int[] types = { 2, 2, 2, 2, 2, 2, 3 };
		for (int i = 0; i < positions.length; i++) {
			double label = ((Double) tg.next()).doubleValue();
			assertEquals(positions[i], tg.getTickPosition(), 1e-9);
			assertEquals(positions[i], label, 1e-9);
			assertEquals(grades[i], tg.getTickGrade());
			assertEquals(types[i], tg.getTickType());
		}
		assertEquals(false, tg.hasNext());

		// the plot merges ticks within 0.0001: a minor step that small is refused
		plot.setSampleMinorStep(0.0001);
		try {
			plot.updateSampleAxes();
			fail();
		}
		catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void gridTicksTakeTheSmallestOneTwoOrFiveStepOfAtLeastFiftyPixels() {
		TickGenerator tg = new cgSeismicView(_reader).getGrid().getHorizontalTickGenerator();
		assertEquals(100.0, step(tg, 0.5), 1e-9);
		assertEquals(200.0, step(tg, 0.3), 1e-9);
		assertEquals(500.0, step(tg, 0.15), 1e-9);
		assertEquals(1000.0, step(tg, 0.09), 1e-9);
		assertEquals(20.0, step(tg, -2.5), 1e-9);

		tg.reset(0.0, 1000.0, -50.0, 2000.0, 0.3);
		int n = 0;
		while (tg.hasNext()) {
			tg.next();
			assertEquals(200.0 * n, tg.getTickPosition(), 1e-9);
			assertEquals(n == 0 ? 1 : n == 5 ? 3 : 2, tg.getTickType());
			n++;
		}
		assertEquals(6, n);
	}

	/** The distance between the first two ticks at the given scale. */
	private static double step(TickGenerator tg, double scale) {
		tg.reset(0.0, 10000.0, 0.0, 10000.0, scale);
		tg.next();
		double first = tg.getTickPosition();
		tg.next();
		return tg.getTickPosition() - first;
	}
}
