/*
 * Stand-in for JCarnac2D's cgJava2DRenderer: renders a model's layers and
 * shapes into a Graphics2D (screen or printer) whose own transform is the
 * device space; shapes in model coordinates go through the view transformation.
 */
package com.quavilio.jcarnac2d.model;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class cgJava2DRenderer implements cgModelRenderer, cgShapeRenderer {

	private static final float[][] DASHES = { { 6, 4 }, { 1, 3 }, { 6, 3, 1, 3 }, { 6, 3, 1, 3, 1, 3 } };

	private Graphics2D _g;
	private cgTransformation _tr;
	private cgViewFilter _filter;
	private cgAttribute _attr;
	private cgShape _currentShape;

	public void setGraphics(Graphics2D g) {
		_g = g;
	}

	public Graphics2D getGraphics() {
		return _g;
	}

	public void setTransformation(cgTransformation tr) {
		_tr = tr;
	}

	public cgTransformation getTransformation() {
		return _tr;
	}

	public void setViewFilter(cgViewFilter filter) {
		_filter = filter;
	}

	public void render(cgLayer layer, cgRect bbox) {
		layer.render(this, bbox);
	}

	public void render(cgShape shape, cgRect bbox) {
		_currentShape = shape;
		shape.render(this, bbox);
		_currentShape = null;
	}

	/** The clip of the graphics, in device pixels. */
	public Rectangle getClipping() {
		return _g == null ? null : _g.getClipBounds();
	}

	public boolean isExport() {
		return false;
	}

	public void setAttribute(cgAttribute attr) {
		_attr = attr;
	}

	public void draw(Shape shape) {
		if (_attr == null || _attr.getLineStyle() == 2 || _attr.getLineColor() == null)
			return;
		int style = _attr.getLineStyle();
		float[] dash = style >= 3 && style <= 6 ? DASHES[style - 3] : null;
		_g.setStroke(new BasicStroke((float) _attr.getLineWidth(), _attr.getLineCap(),
				BasicStroke.JOIN_MITER, 10f, dash, 0f));
		_g.setColor(_attr.getLineColor());
		_g.draw(toDevice(shape));
	}

	public void fill(Shape shape) {
		if (_attr == null || _attr.getFillStyle() == 2 || _attr.getFillColor() == null)
			return;
		_g.setPaint(_attr.getFillColor());
		_g.fill(toDevice(shape));
	}

	/** Draws the image with tr, which maps image pixels to device pixels, after moving it by (x, y). */
	public void drawImage(double x, double y, cgTransformation tr, Image image) {
		AffineTransform t = new AffineTransform(tr);
		t.translate(x, y);
		_g.drawImage(image, t, null);
	}

	/** Draws the text of the current cgText in its line colour, turned about its anchor. */
	public void drawTextOutLine(double x, double y, cgTransformation tr, String text) {
		if (_attr == null || _attr.getLineColor() == null || text == null || text.length() == 0)
			return;
		Graphics2D g = (Graphics2D) _g.create();
		if (_currentShape instanceof cgAnchoredShape) {
			cgAnchoredShape s = (cgAnchoredShape) _currentShape;
			Point2D.Double pt = s.getAnchor(_tr);
			double angle = _tr.getScaleY() >= 0 ? s.getRotationAngle() : -s.getRotationAngle();
			g.rotate(angle, pt.x, pt.y);
		}
		g.translate(x, y);
		g.transform(tr);
		g.setFont(_attr.getFont());
		g.setColor(_attr.getLineColor());
		g.drawString(text, 0, 0);
		g.dispose();
	}

	private Shape toDevice(Shape shape) {
		if (_currentShape instanceof cgSymbol || (_currentShape != null && _currentShape.isFixedSize()))
			return shape;
		return _tr.createTransformedShape(shape);
	}
}
