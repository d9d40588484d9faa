package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc;
import com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalcFactory;
import com.quavilio.jgeo.seismic.editor.genericimage.cgSeismicImageEditorBuilder;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

/**
 * A cgGenericSeismicImage placed in a layer of a model shown in a cgPlotView: the section
 * of its pipeline is stretched onto its rectangle.
 */
public class cgGenericSeismicImageTest {

	/** Four variable density traces of eight samples, at -1, -1/3, 1/3 and 1. */
	private static cgSeismicPipeline pipeline() {
		float[][] traces = new float[4][8];
		for (int t = 0; t < 4; t++)
			Arrays.fill(traces[t], (2 * t - 3) / 3f);
		cgSeismicPipeline pipeline = new cgSeismicPipeline(SeismicBitmapFixture.reader(traces));
		pipeline.setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		pipeline.setNormalizationLimits(-1, 1);
		pipeline.setPlotType(8);
		return pipeline;
	}

	/** Paints the image in a 200x150 view of a 100x75 model, at 2 pixels per model unit. */
	private static BufferedImage paint(cgGenericSeismicImage image) throws Exception {
		cgContainerModel model = new cgContainerModel();
		image.setAttribute(new cgGraphicAttribute(model));
		cgShapeListLayer layer = new cgShapeListLayer();
		layer.addShape(image);
		model.addLayer(layer);
		model.setBoundingBox(new cgRect(0, 0, 100, 75));

		cgPlotView view = new cgPlotView();
		view.setModel(model);
		cgTransformation tr = new cgTransformation();
		tr.scale(2, 2);
		view.setTransformation(tr);
		view.setSize(200, 150);
		return ViewFixture.paint(view);
	}

	/**
	 * Checks that the painted image fills the device rectangle r (up to its one-pixel border) and
	 * nothing else, and returns the colours of the rectangle's middle column (down) or row (across).
	 */
	private static int[] covers(BufferedImage bi, Rectangle r, boolean down) {
		int background = bi.getRGB(0, 0);
		for (int y = 0; y < bi.getHeight(); y++)
			for (int x = 0; x < bi.getWidth(); x++) {
				if (new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2).contains(x, y))
					assertNotEquals(x + "," + y, background, bi.getRGB(x, y));
				else if (!new Rectangle(r.x - 1, r.y - 1, r.width + 2, r.height + 2).contains(x, y))
					assertEquals(x + "," + y, background, bi.getRGB(x, y));
			}
		int[] line = new int[down ? r.height : r.width];
		for (int i = 0; i < line.length; i++)
			line[i] = down ? bi.getRGB(r.x + r.width / 2, r.y + i) : bi.getRGB(r.x + i, r.y + r.height / 2);
		return line;
	}

	/** The colours of a line at the middles of its n equal parts. */
	private static int[] parts(int[] line, int n) {
		int[] colors = new int[n];
		for (int k = 0; k < n; k++)
			colors[k] = line[line.length * (2 * k + 1) / (2 * n)];
		return colors;
	}

	@Test
	public void sectionFillsTheRotatedRectangleAndTheEditorSelectsTraces() throws Exception {
		// the rectangle (40,10)-(80,30) of the model, (80,20)-(160,60) on the device: four traces across
		cgGenericSeismicImage image = new cgGenericSeismicImage(40, 10, 40, 20, pipeline());
		int[] across = covers(paint(image), new Rectangle(80, 20, 80, 40), false);
		int[] traces = parts(across, 4);
		assertEquals(4, Arrays.stream(traces).distinct().count());
		for (int x = 0; x < 80; x++)
			if (x % 20 != 0 && x % 20 != 19)
				assertEquals("x " + x, traces[x / 20], across[x]);

		// turned a quarter about its anchor (40,10): the model rectangle (20,10)-(40,50), the traces down
		image.rotate((float) (Math.PI / 2));
		int[] down = covers(paint(image), new Rectangle(40, 20, 40, 80), true);
		assertEquals(Arrays.toString(traces), Arrays.toString(parts(down, 4)));

		// the first two traces through the editor's data tab: half as long, the same two colours
		cgSeismicImageEditorBuilder editor = new cgSeismicImageEditorBuilder(image);
		editor.create();
		editor.getData();
		ViewFixture.textFields(editor.getPanels().get(0)).get(1).setText("2");
		ViewFixture.click(editor.getContentPane(), "@399.BUTTON.APPLY");
		down = covers(paint(image), new Rectangle(40, 20, 40, 40), true);
		assertEquals(Arrays.toString(Arrays.copyOf(traces, 2)), Arrays.toString(parts(down, 2)));
	}

	@Test
	public void directionPlacesTheFirstTrace() throws Exception {
		int[] traces = parts(covers(paint(new cgGenericSeismicImage(40, 10, 40, 20, pipeline())),
				new Rectangle(80, 20, 80, 40), false), 4);

		// right to left: the first trace at the right
		int[] across = covers(paint(new cgGenericSeismicImage(40, 10, 40, 20, pipeline(), 2)),
				new Rectangle(80, 20, 80, 40), false);
		assertEquals(traces[0], parts(across, 4)[3]);
		assertEquals(traces[3], parts(across, 4)[0]);

		// top to bottom (6, as the CGM export reads it): the traces down the height, the first on top
		int[] down = covers(paint(new cgGenericSeismicImage(40, 10, 40, 20, pipeline(), 6)),
				new Rectangle(80, 20, 80, 40), true);
		assertEquals(Arrays.toString(traces), Arrays.toString(parts(down, 4)));
	}

	@Test
	public void exportedTracesOfATurnedImageSwingSquareToTheirBaselines() {
		cgGenericSeismicImage image = new cgGenericSeismicImage(40, 10, 40, 20, pipeline(), 6);
		image.rotate((float) (Math.PI / 2));
		cgTransformation tr = new cgTransformation();
		tr.scale(2, -2);
		CGMSeismicImageCalc calc = CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(image);

		Point2D base = calc.getCGMTraceBaselineDirection(tr, image);
		Point2D amp = calc.getCGMTraceAmplitudeDirection(tr, image);
		assertEquals(0, base.getX() * amp.getX() + base.getY() * amp.getY(), 1e-6);
		// the traces follow one another along the amplitude direction
		double step = calc.calculateTraceStep(tr, image);
		double dx = calc.calculateTraceStartX(tr, image, step, 1, 3) - calc.calculateTraceStartX(tr, image, step, 0, 3);
		double dy = calc.calculateTraceStartY(tr, image, step, 1, 3) - calc.calculateTraceStartY(tr, image, step, 0, 3);
		assertEquals(0, (dx * amp.getY() - dy * amp.getX()) / Math.hypot(dx, dy), 1e-6);
	}

	@Test
	public void exportedRightToLeftTracesMirrorTheLeftToRightOnesOnAShiftedView() {
		cgTransformation tr = new cgTransformation();
		tr.translate(100, 0);
		tr.scale(2, 2);
		cgGenericSeismicImage ltor = new cgGenericSeismicImage(40, 10, 40, 20, pipeline());
		cgGenericSeismicImage rtol = new cgGenericSeismicImage(40, 10, 40, 20, pipeline(), 2);
		CGMSeismicImageCalc l = CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(ltor);
		CGMSeismicImageCalc r = CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(rtol);
		double step = l.calculateTraceStep(tr, ltor);
		for (int t = 0; t < 4; t++)
			assertEquals("trace " + t, l.calculateTraceStartX(tr, ltor, step, 3 - t, 3),
					r.calculateTraceStartX(tr, rtol, step, t, 3), 1e-6);
	}
}
