/*
 * Checks that cgClipImageRenderCalc, given an export renderer, cuts out the part of a bitmap
 * inside a clip box and hands it over with a transformation that places it on that box. The export
 * renderer keeps the image and transformation passed to drawImage, and the test compares them with
 * a bitmap whose columns each have their own grey level.
 */
package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalcFactory;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

import org.junit.Test;

public class cgClipImageRenderCalcTest {

	/** An export renderer (no graphics) that keeps the image it is given. */
	private static class ExportRenderer implements cgShapeRenderer {
		BufferedImage image;
		cgTransformation tr;

		public Rectangle getClipping() { return new Rectangle(0, 0, 12, 4); }
		public Graphics2D getGraphics() { return null; }
		public cgTransformation getTransformation() { return new cgTransformation(); }
		public boolean isExport() { return true; }
		public void setAttribute(cgAttribute attr) { }
		public void draw(Shape shape) { }
		public void fill(Shape shape) { }
		public void drawImage(double x, double y, cgTransformation tr, Image image) {
			this.image = (BufferedImage) image;
			this.tr = tr;
		}
		public void drawTextOutLine(double x, double y, cgTransformation tr, String text) { }
	}

	@Test
	public void exportDrawsTheClippedPartOfTheBitmapOntoTheClipBox() {
		// a 12x4 indexed bitmap whose column x has colour index x, grey level 15*x
		byte[] grey = new byte[16];
		// Entry i of the 16-entry grey map is 15*i, so each of the 12 columns gets a different
		// grey, up to 165 for column 11.
		for (int i = 0; i < 16; i++)
			grey[i] = (byte) (15 * i);
		BufferedImage bitmap = new BufferedImage(12, 4, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 16, grey, grey, grey));
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 12; x++)
				bitmap.getRaster().setSample(x, y, 0, x);

		ExportRenderer shr = new ExportRenderer();
		cgRect bmpBox = new cgRect(0, 0, 12, 4);
		// The clip box (4,1)-(8,3) covers columns 4 to 7 and rows 1 to 2 of the 12x4 bitmap; the
		// bitmap box is passed both second and as the next-to-last argument.
		new cgClipImageRenderCalc().drawClippedImageToGraphics(shr, bmpBox, new cgRect(4, 1, 8, 3), bitmap,
				cgRenderCalcFactory.getInstanceOfRenderCalc(1), bmpBox, -1);

		// columns 4 to 7 of rows 1 and 2, in their own colours, drawn onto (4,1)-(8,3)
		assertEquals(4, shr.image.getWidth());
		assertEquals(2, shr.image.getHeight());
		// Column x of the cut image is bitmap column x+4, e.g. x=0 gives grey 60; the low byte of
		// a grey RGB is its level.
		for (int x = 0; x < 4; x++)
			assertEquals(15 * (x + 4), shr.image.getRGB(x, 1) & 0xff);
		// Image corners (0,0) and (4,2) map to (4,1) and (8,3): one image pixel spans one model
		// unit.
		assertEquals(new Point2D.Double(4, 1), shr.tr.transform(new Point2D.Double(0, 0), null));
		assertEquals(new Point2D.Double(8, 3), shr.tr.transform(new Point2D.Double(4, 2), null));
	}
}
