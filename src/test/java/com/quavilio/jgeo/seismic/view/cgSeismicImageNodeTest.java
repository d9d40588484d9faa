/*
 * Builds seismic images over a small in-memory reader and checks that each image's scenegraph node
 * mirrors it: the same pipeline, a direction and an anchor alignment mapped from the image's
 * integer codes, an anchor and a size from the pipeline's limits, and the rotation angle. The
 * second test changes the image after its node was fetched and reads the changes back through that
 * same node reference, so the node has to follow the image in place.
 */
package com.quavilio.jgeo.seismic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode.AnchorAlignment;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;
import com.quavilio.jgeo.seismic.memory.cgMemoryReader;
import com.quavilio.jgeo.seismic.pipeline.SeismicBitmapFixture;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicImageNode.SeismicDirection;

import org.junit.Test;

public class cgSeismicImageNodeTest {

	/**
	 * Four traces of ten samples each; because sample i of trace t is sin(i + t), each trace
	 * equals the one before it moved up by one sample.
	 */
	private static cgMemoryReader reader() {
		float[][] traces = new float[4][10];
		for (int t = 0; t < 4; t++)
			for (int i = 0; i < 10; i++)
				traces[t][i] = (float) Math.sin(i + t);
		return SeismicBitmapFixture.reader(traces);
	}

	private static cgRenderingEngine.SeismicImageNode node(cgNode node) {
		// A node of any other type throws ClassCastException here, which fails the test at that
		// point.
		return (cgRenderingEngine.SeismicImageNode) node;
	}

	@Test
	public void seismicImagesGiveNodesThatFollowThem() {
		cgSeismicPipeline pipeline = new cgSeismicPipeline(reader());
		cgSeismicViewImage image = new cgSeismicViewImage(pipeline, cgSeismicImage.CG_SI_RIGHT_TO_LEFT);
		image.setAlignment(5);
		cgRenderingEngine.SeismicImageNode node = node(image.getNode());
		cgRect vl = pipeline.getVirtualModelLimits();
		assertSame(pipeline, node.getPipeline());
		assertEquals(SeismicDirection.DIR_RIGHT_TO_LEFT, node.getSeismicDirection());
		assertEquals(AnchorAlignment.ANC_CENTER, node.getAlignment());
		// Even with centre alignment, the anchor is the left-bottom corner of the virtual model
		// limits and the node takes its size from those limits; the alignment is stored beside the
		// anchor rather than moving it.
		assertEquals(vl.getLeft(), node.getAnchorX(), 0);
		assertEquals(vl.getBottom(), node.getAnchorY(), 0);
		assertEquals(vl.getWidth(), node.getWidth(), 0);
		assertEquals(vl.getHeight(), node.getHeight(), 0);
		// A second getNode call returns the same object, so checks on the held node see the
		// image's later updates.
		assertSame(node, image.getNode());
		image.rotate(0.25f);
		assertEquals(0.25f, node.getRotationAngle(), 0);

		cgRect ml = new cgRect(2, 0, 8, 0.036);
		cgVSSeismicPipeline vsPipeline = new cgVSSeismicPipeline(reader(),
				new cgVSTraceRasterizerData(new double[] { 2, 4, 6, 8 }, ml, 1));
		cgSeismicVSImage vsImage = new cgSeismicVSImage(vsPipeline);
		cgRenderingEngine.SeismicImageNode vsNode = node(vsImage.getNode());
		assertSame(vsPipeline, vsNode.getPipeline());
		assertEquals(SeismicDirection.DIR_LEFT_TO_RIGHT, vsNode.getSeismicDirection());
		assertEquals(AnchorAlignment.ANC_LEFTBOTTOM, vsNode.getAlignment());
		// An anchor x of 2 and a width of 6 match the span from 2 to 8 that both the trace
		// positions and ml cover; y and height follow the pipeline's model limits.
		assertEquals(2, vsNode.getAnchorX(), 0);
		assertEquals(vsPipeline.getModelLimits().getBottom(), vsNode.getAnchorY(), 0);
		assertEquals(6, vsNode.getWidth(), 0);
		assertEquals(vsPipeline.getModelLimits().getHeight(), vsNode.getHeight(), 0);
		vsImage.rotate(-0.5f);
		assertEquals(-0.5f, vsNode.getRotationAngle(), 0);
	}

	@Test
	public void laterChangesOfTheImageReachItsNode() {
		cgSeismicViewImage image = new cgSeismicViewImage(new cgSeismicPipeline(reader()));
		cgRenderingEngine.SeismicImageNode node = node(image.getNode());
		assertEquals(SeismicDirection.DIR_LEFT_TO_RIGHT, node.getSeismicDirection());
		double w = node.getWidth();
		double h = node.getHeight();

		// top to bottom turns the image: the node gets the swapped size and its direction
		image.setDirection(cgSeismicImage.CG_SI_TOP_TO_BOTTOM);
		// Top to bottom reaches the node as right-to-left with width and height swapped: a node of
		// w by h becomes h by w.
		assertEquals(SeismicDirection.DIR_RIGHT_TO_LEFT, node.getSeismicDirection());
		assertEquals(h, node.getWidth(), 0);
		assertEquals(w, node.getHeight(), 0);

		image.setAlignment(10);
		assertEquals(AnchorAlignment.ANC_TOPCENTER, node.getAlignment());
		image.setAlignment(6);
		assertEquals(AnchorAlignment.ANC_LEFTTOP, node.getAlignment());
		// Visibility is passed on as well, so hiding the image hides its node.
		image.setVisible(false);
		assertFalse(node.isVisible());
	}
}
