package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jgeo.seismic.editor.genericimage.cgSeismicImageEditorBuilder;
import com.quavilio.jgeo.seismic.memory.cgMemoryDataSource;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

/**
 * A cgGenericSeismicImage placed in a layer of a model shown in a cgPlotView: the section
 * of its pipeline is stretched onto its rectangle.
 */
public class cgGenericSeismicImageTest {

	/** Four variable density traces: two at -1, two at +1, eight samples each. */
	private static cgSeismicPipeline pipeline() {
		cgMemoryDataSource ds = new cgMemoryDataSource(4, 8, 0);
		for (int t = 0; t < 4; t++) {
			float[] s = new float[8];
			Arrays.fill(s, t < 2 ? -1 : 1);
			ds.getTraceData(t).setSamples(s);
		}
		ds.setSampleRate(0.004);
		cgSeismicPipeline pipeline = new cgSeismicPipeline(new cgMemoryReader(ds));
		pipeline.setNormalizationMode(cgTraceNormalization.CG_NM_LIMITS);
		pipeline.setNormalizationLimits(-1, 1);
		pipeline.setPlotType(8);
		return pipeline;
	}

	/** Paints the image in a 200x150 view of a model, at 2 pixels per model unit. */
	private static BufferedImage paint(cgGenericSeismicImage image) {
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

		BufferedImage bi = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		view.paint(g);
		g.dispose();
		return bi;
	}

	@Test
	public void sectionIsStretchedOntoTheRectangle() {
		// rectangle (10,20)-(60,50) in the model, (20,40)-(120,100) on the device
		BufferedImage bi = paint(new cgGenericSeismicImage(10, 20, 50, 30, pipeline()));
		int background = bi.getRGB(5, 5);
		int negative = bi.getRGB(25, 45);
		int positive = bi.getRGB(115, 95);

		assertNotEquals(background, negative);
		assertNotEquals(background, positive);
		assertNotEquals(negative, positive);
		// the two negative traces fill the left half, the positive ones the right half
		assertEquals(negative, bi.getRGB(68, 70));
		assertEquals(positive, bi.getRGB(72, 70));
		// nothing outside the rectangle
		assertEquals(background, bi.getRGB(17, 70));
		assertEquals(background, bi.getRGB(123, 70));
		assertEquals(background, bi.getRGB(70, 37));
		assertEquals(background, bi.getRGB(70, 103));
	}

	@Test
	public void directionAndRotationPlaceTheTraces() {
		BufferedImage ltor = paint(new cgGenericSeismicImage(10, 20, 50, 30, pipeline()));
		int negative = ltor.getRGB(25, 45);
		int positive = ltor.getRGB(115, 95);

		// right to left: the first traces on the right
		BufferedImage rtol = paint(new cgGenericSeismicImage(10, 20, 50, 30, pipeline(), 2));
		assertEquals(positive, rtol.getRGB(25, 45));
		assertEquals(negative, rtol.getRGB(115, 95));

		// top to bottom (6, read by the CGM export as right to left turned): traces down the height
		BufferedImage ttob = paint(new cgGenericSeismicImage(10, 20, 50, 30, pipeline(), 6));
		assertEquals(negative, ttob.getRGB(115, 45));
		assertEquals(positive, ttob.getRGB(25, 95));

		// a quarter turn about the left-bottom anchor (10,20): the rectangle becomes (-20,20)-(10,70)
		cgGenericSeismicImage turned = new cgGenericSeismicImage(10, 20, 50, 30, pipeline());
		turned.rotate((float) (Math.PI / 2));
		BufferedImage rot = paint(turned);
		int background = rot.getRGB(5, 5);
		assertEquals(background, rot.getRGB(70, 70));
		assertEquals(negative, rot.getRGB(10, 45));
		assertEquals(positive, rot.getRGB(10, 135));
	}

	@Test
	public void editorResizesTheImageAfterADataSelectionEdit() throws Exception {
		cgGenericSeismicImage image = new cgGenericSeismicImage(10, 20, 40, 30, pipeline());
		assertEquals(10, image.getModelUnitsPerTrace(), 1e-9);
		assertFalse(image.setGenericSeismicImageSize());

		cgSeismicImageEditorBuilder builder = new cgSeismicImageEditorBuilder(image);
		builder.create();
		builder.getData();
		// traces 1 to 2 only (the end field of the primary key), samples kept: half as wide, same spacing
		ViewFixture.textFields(builder.getPanels().get(0)).get(1).setText("2");
		assertTrue(builder.setData());

		assertEquals(20, image.getWidth(), 1e-9);
		assertEquals(30, image.getHeight(), 1e-9);
		assertEquals(10, image.getModelUnitsPerTrace(), 1e-9);
		assertFalse(image.setGenericSeismicImageSize());
	}
}
