package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavilio.jcarnac2d.util.export.cgExportSizeCalculatorException;
import com.quavilio.jcarnac2d.util.export.cgExportSizeDescriptor;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;
import com.quavilio.jcarnac2d.view.cgGenericPlotLayout;

import java.awt.Insets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The export size of a view of 100 traces of 251 samples (ViewFixture.section) at a trace and sample
 * scale, alone and in a plot.
 */
public class cgSeismicViewExportScaleTest {

	/** The sample extent: 251 samples of 4 ms each. */
	private static final double SECONDS = 251 * 0.004;

	/** A view of the section whose transformation names the given trace and sample scale units. */
	private static cgSeismicView view(int traceUnit, int sampleUnit) {
		cgSeismicView view = new cgSeismicView(ViewFixture.section());
		view.setTransformation(new cgSeismicTransformation(10, traceUnit, 1, 2, sampleUnit, 0.004));
		return view;
	}

	@Test
	public void dataAtTheScaleInTheTransformationsUnitGrownByThePlotsAnnotations() throws Exception {
		cgSeismicView view = new cgSeismicView(ViewFixture.section());
		// At 20 traces and 5 units a second, 100 traces give 5 inches across. 1.004 s gives 5.02
		// inches down.
		cgExportSizeDescriptor size = new cgSeismicViewExportScale(view, 20, 5).getTotalSize();
		assertEquals(cgLengthUnit.INCH, size.getUnitOfMeasure());
		// Mode 5 with these arguments. The five-argument form below sets 6.
		assertEquals(5, size.getExportMode());
		assertEquals(100 / 20.0, size.getExportSize().getWidth(), 1e-9);
		assertEquals(SECONDS * 5, size.getExportSize().getHeight(), 1e-9);

		// in a plot, the annotations around it at the export resolution (72 dots per inch)
		cgSeismicPlot plot = new cgSeismicPlot(view, cgSeismicPlot.LEFT | cgSeismicPlot.TOP, cgSeismicPlot.NONE,
				cgSeismicPlot.TOP, cgSeismicPlot.RIGHT);
		plot.setTitle("Line 7");
		plot.setSize(600, 450);
		ViewFixture.layout(plot);
		// The annotation insets are known only after the layout above.
		Insets a = ((cgGenericPlotLayout) plot.getLayout()).getAnnotationInsets();
		assertTrue(a.left > 0 && a.top > 0 && a.right > 0);
		size = new cgSeismicViewExportScale(view, 20, 5).getTotalSize();
		// The insets are in pixels, converted at 72 per inch. For example, 72 pixels each side
		// would add 2 inches.
		assertEquals(5 + (a.left + a.right) / 72.0, size.getExportSize().getWidth(), 1e-9);
		assertEquals(SECONDS * 5 + (a.top + a.bottom) / 72.0, size.getExportSize().getHeight(), 1e-9);
		// The resolution argument of 300 replaces 72 in the conversion.
		size = new cgSeismicViewExportScale(view, 20, 5, 6, 300).getTotalSize();
		assertEquals(6, size.getExportMode());
		assertEquals(5 + (a.left + a.right) / 300.0, size.getExportSize().getWidth(), 1e-9);
	}

	@Test
	public void sampleScaleUnitsConvertToTheTraceScalesUnit() throws Exception {
		// traces per cm: centimetres, the inches per second converted
		cgExportSizeDescriptor size = new cgSeismicViewExportScale(
				view(cgSeismicTransformation.CG_TU_TRACES_PER_CM, cgSeismicTransformation.CG_SU_INCHES_PER_SECOND), 20, 5)
				.getTotalSize();
		assertEquals(cgLengthUnit.CM, size.getUnitOfMeasure());
		// 100 traces at 20 per cm give 5 cm.
		assertEquals(5, size.getExportSize().getWidth(), 1e-9);
		// 5.02 inches times 2.54 gives 12.7508 cm.
		assertEquals(SECONDS * 5 * 2.54, size.getExportSize().getHeight(), 1e-9);

		// traces per inch, metres per cm: the extent divided by the scale, in centimetres, as inches
		size = new cgSeismicViewExportScale(
				view(cgSeismicTransformation.CG_TU_TRACES_PER_INCH, cgSeismicTransformation.CG_SU_METERS_PER_CM), 20, 0.5)
				.getTotalSize();
		assertEquals(cgLengthUnit.INCH, size.getUnitOfMeasure());
		// 1.004 / 0.5 gives 2.008 cm, which is about 0.79 inches.
		assertEquals(SECONDS / 0.5 / 2.54, size.getExportSize().getHeight(), 1e-9);
	}

	@Test
	public void badScalesModesAndAViewWithoutDataAreRefused() throws Exception {
		cgSeismicView view = new cgSeismicView(ViewFixture.section());
		// Each row is {trace scale, sample scale, mode, resolution}. The rows hold a zero trace
		// scale, a negative sample scale, a zero resolution, and mode 4, whereas modes 5 and 6 are
		// accepted above.
		double[][] bad = { { 0, 5, 5, 72 }, { 20, -1, 5, 72 }, { 20, 5, 5, 0 }, { 20, 5, 4, 72 } };
		for (double[] b : bad) {
			try {
				// Bad arguments are refused at construction, before getTotalSize.
				new cgSeismicViewExportScale(view, b[0], b[1], (int) b[2], b[3]);
				fail("refused: " + Arrays.toString(b));
			} catch (IllegalArgumentException expected) {
			}
		}
		// Without a pipeline, construction still succeeds. Only getTotalSize fails, and it fails
		// with cgExportSizeCalculatorException.
		view.removePipeline(view.getAbstractPipeline(0));
		try {
			new cgSeismicViewExportScale(view, 20, 5).getTotalSize();
			fail("a view without data");
		} catch (cgExportSizeCalculatorException expected) {
		}
	}
}
