/*
 * Stand-in for JCarnac2D's cgGraphicAttribute: fill, line and font of a shape.
 * An attribute made for a model invalidates that model when it changes.
 */
package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public class cgGraphicAttribute implements cgAttribute {

	private final cgModel _owner;
	private Paint _fillColor = Color.black;
	private int _fillStyle = 1;
	private Color _lineColor = Color.black;
	private int _lineStyle = 1;
	private Font _font = new Font("Dialog", Font.PLAIN, 12);

	public cgGraphicAttribute() {
		this(null);
	}

	/** @param owner the model invalidated when this attribute changes, or null. */
	public cgGraphicAttribute(cgModel owner) {
		_owner = owner;
	}

	/** The model this attribute belongs to, or null. */
	public cgModel getModel() {
		return _owner;
	}

	public Paint getFillColor() {
		return _fillColor;
	}

	public void setFillColor(Paint p) {
		_fillColor = p;
		changed();
	}

	/** The fill style; 2 means no fill, anything else a solid fill. */
	public int getFillStyle() {
		return _fillStyle;
	}

	public void setFillStyle(int style) {
		_fillStyle = style;
		changed();
	}

	/** The line colour; null means no line. */
	public Color getLineColor() {
		return _lineColor;
	}

	public void setLineColor(Color c) {
		_lineColor = c;
		changed();
	}

	/** The line style; 2 means no line, 3-6 dash, dot, dash-dot, dash-dot-dot, else solid. */
	public int getLineStyle() {
		return _lineStyle;
	}

	public void setLineStyle(int style) {
		_lineStyle = style;
		changed();
	}

	public double getLineWidth() {
		return 1.0;
	}

	public int getLineCap() {
		return BasicStroke.CAP_BUTT;
	}

	public Font getFont() {
		return _font;
	}

	public void setFont(Font f) {
		_font = f;
		changed();
	}

	private void changed() {
		if (_owner != null)
			_owner.invalidateModel();
	}
}
