/*
 * Stand-in for JCarnac2D's cgAnchoredShape: a shape placed by an anchor point,
 * a size, an alignment code and a rotation. Anchor and size are in model units,
 * or in device pixels when the org/size-in-device-space flags are set.
 * Alignment codes: 1 left-top, 2 left-bottom, 3 right-top, 4 right-bottom,
 * 5 centre, 7 left-centre, 8 bottom-centre, 9 right-centre, 10 top-centre
 * (others count as left-top). "Bottom" is the smaller model y for a size in
 * model units, and the lower edge on screen for a size in device pixels.
 * A change invalidates the model the shape's attribute belongs to, unless
 * notification is off.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public abstract class cgAnchoredShape implements cgRotatedShape {

	private double _anchorX;
	private double _anchorY;
	private double _width;
	private double _height;
	private float _angle;
	private int _alignment;
	private boolean _orgInDeviceSpace;
	private boolean _sizeInDeviceSpace;
	private boolean _visible = true;
	private boolean _notification = true;
	private cgAttribute _attribute;

	protected cgAnchoredShape(double x, double y, double w, double h, float angle, int alignment,
			boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
		_anchorX = x;
		_anchorY = y;
		_width = w;
		_height = h;
		_angle = angle;
		_alignment = alignment;
		_orgInDeviceSpace = orgInDeviceSpace;
		_sizeInDeviceSpace = sizeInDeviceSpace;
	}

	public double getAnchorX() {
		return _anchorX;
	}

	public double getAnchorY() {
		return _anchorY;
	}

	public void setAnchor(double x, double y) {
		_anchorX = x;
		_anchorY = y;
		invalidateShape();
	}

	public double getWidth() {
		return _width;
	}

	public double getHeight() {
		return _height;
	}

	public void setSize(double w, double h) {
		_width = w;
		_height = h;
		invalidateShape();
	}

	protected int getAlignment() {
		return _alignment;
	}

	protected void setAlignment(int alignment) {
		_alignment = alignment;
		invalidateShape();
	}

	public boolean isOrgInDeviceSpace() {
		return _orgInDeviceSpace;
	}

	protected void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
		_orgInDeviceSpace = orgInDeviceSpace;
		invalidateShape();
	}

	public boolean isSizeInDeviceSpace() {
		return _sizeInDeviceSpace;
	}

	protected void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
		_sizeInDeviceSpace = sizeInDeviceSpace;
		invalidateShape();
	}

	/** The rotation about the anchor, in radians. */
	public float getRotationAngle() {
		return _angle;
	}

	/** Turns the shape further by angle radians. */
	public void rotate(float angle) {
		_angle += angle;
		invalidateShape();
	}

	public cgAttribute getAttribute() {
		return _attribute;
	}

	/** Sets the attribute; a shape without attribute is not drawn. */
	public void setAttribute(cgAttribute attr) {
		_attribute = attr;
		invalidateShape();
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
		invalidateShape();
	}

	public boolean isNotificationEnabled() {
		return _notification;
	}

	public void setNotification(boolean notification) {
		_notification = notification;
	}

	/** Tells the model of the shape's attribute that the shape changed. */
	public void invalidateShape() {
		if (_notification && _attribute instanceof cgGraphicAttribute
				&& ((cgGraphicAttribute) _attribute).getModel() != null)
			((cgGraphicAttribute) _attribute).getModel().invalidateModel();
	}

	public void invalidate() {
		invalidateShape();
	}

	/** The anchor point in device coordinates. */
	public Point2D.Double getAnchor(cgTransformation tr) {
		Point2D.Double p = new Point2D.Double(_anchorX, _anchorY);
		if (!_orgInDeviceSpace)
			tr.transform(p, p);
		return p;
	}

	/** The pivot of the rotation: the anchor, in model coordinates. */
	public Point2D getRotationCenter(cgTransformation tr) {
		Point2D a = new Point2D.Double(_anchorX, _anchorY);
		if (_orgInDeviceSpace) {
			try {
				tr.inverseTransform(a, a);
			} catch (NoninvertibleTransformException e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	/** The unrotated box of the shape, in model coordinates. */
	public cgRect getBoundingBox(cgTransformation tr) {
		double fx = getHorizontalFactor(_alignment);
		double fy = getVerticalFactor(_alignment);
		if (_sizeInDeviceSpace) {
			Point2D.Double a = getAnchor(tr);
			double x = a.x - fx * _width;
			double y = a.y - (1 - fy) * _height;
			return tr.inverseTransform(new cgRect(x, y, x + _width, y + _height));
		}
		// the anchor, in model coordinates
		Point2D a = getRotationCenter(tr);
		double x = a.getX() - fx * _width;
		double y = a.getY() - fy * _height;
		return new cgRect(x, y, x + _width, y + _height);
	}

	public boolean isFixedSize() {
		return false;
	}

	/** The part of the width left of the anchor for an alignment code: 0, 0.5 or 1. */
	protected static double getHorizontalFactor(int alignment) {
		switch (alignment) {
		case 3: case 4: case 9:
			return 1;
		case 5: case 8: case 10:
			return 0.5;
		default:
			return 0;
		}
	}

	/** The part of the height below the anchor (in model terms) for an alignment code. */
	protected static double getVerticalFactor(int alignment) {
		switch (alignment) {
		case 2: case 4: case 8:
			return 0;
		case 5: case 7: case 9:
			return 0.5;
		default:
			return 1;
		}
	}
}
