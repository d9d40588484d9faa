/*
 * Stand-in for JCarnac2D's cgShapeRenderer: what a shape draws through
 * (implemented by the CGM renderer of the tree and by cgJava2DRenderer).
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

public interface cgShapeRenderer {

	/** The device clip, or null when nothing is visible. */
	Rectangle getClipping();

	/** The graphics drawn into, or null when exporting. */
	Graphics2D getGraphics();

	/** The view transformation, model to device. */
	cgTransformation getTransformation();

	boolean isExport();

	void setAttribute(cgAttribute attr);

	/** Draws the outline of a shape given in model coordinates. */
	void draw(Shape shape);

	/** Fills a shape given in model coordinates. */
	void fill(Shape shape);

	/** Draws an image; tr maps image pixels to device pixels. */
	void drawImage(double x, double y, cgTransformation tr, Image image);

	/** Draws the current text shape; tr maps its layout to device pixels. */
	void drawTextOutLine(double x, double y, cgTransformation tr, String text);
}
