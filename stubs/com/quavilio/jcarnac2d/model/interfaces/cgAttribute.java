/*
 * Stand-in for JCarnac2D's cgAttribute: the graphic attributes of a shape.
 * Fill or line style 2 means none; line styles 3-6 are dash, dot, dash-dot,
 * dash-dot-dot; line caps follow java.awt.BasicStroke.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public interface cgAttribute {

	Paint getFillColor();

	void setFillColor(Paint p);

	int getFillStyle();

	void setFillStyle(int style);

	Color getLineColor();

	void setLineColor(Color c);

	int getLineStyle();

	void setLineStyle(int style);

	double getLineWidth();

	int getLineCap();

	Font getFont();

	void setFont(Font f);
}
