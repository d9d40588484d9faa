/*
 * Stand-in for JCarnac2D's cgText: a one-line text anchored at a point, drawn
 * with the font and line colour of its attribute. The text is laid out with
 * the font when rendered; its alignment places that layout around the anchor
 * on the device, and the renderer turns it about the anchor.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class cgText extends cgAnchoredShape {

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String _text;
	private Rectangle2D _layout;

	/**
	 * @param x anchor x.
	 * @param y anchor y.
	 * @param w width (0 in JSeismic: the text gets the size of its layout).
	 * @param h height (0 in JSeismic).
	 * @param angle rotation in radians.
	 * @param alignment alignment code, see cgAnchoredShape.
	 * @param text the text.
	 */
	public cgText(double x, double y, int w, int h, float angle, int alignment, String text,
			boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
		super(x, y, w, h, angle, alignment, orgInDeviceSpace, sizeInDeviceSpace);
		_text = text;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
		invalidateShape();
	}

	/** The bounds of the laid-out text, baseline origin, y down; null before the first render. */
	public Rectangle2D getTextLayout() {
		return _layout;
	}

	public void render(cgShapeRenderer r, cgRect modelBox) {
		if (!isVisible() || getAttribute() == null || _text == null)
			return;
		Rectangle2D b = getAttribute().getFont().getStringBounds(_text, FRC);
		_layout = b;
		boolean notify = isNotificationEnabled();
		setNotification(false);
		setSize(b.getWidth(), b.getHeight());
		setNotification(notify);

		// place the layout so that its aligned point falls on the device anchor
		Point2D.Double a = getAnchor(r.getTransformation());
		cgTransformation tr = new cgTransformation();
		tr.translate(a.x - b.getX() - getHorizontalFactor(getAlignment()) * b.getWidth(),
				a.y - b.getY() - (1 - getVerticalFactor(getAlignment())) * b.getHeight());

		r.setAttribute(getAttribute());
		r.drawTextOutLine(0, 0, tr, _text);
	}
}
