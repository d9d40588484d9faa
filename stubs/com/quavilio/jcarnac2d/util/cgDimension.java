/*
 * Stand-in for JCarnac2D's cgDimension: a width and height in doubles.
 */
package com.quavilio.jcarnac2d.util;

public class cgDimension {

	private final double _width;
	private final double _height;

	public cgDimension(double w, double h) {
		_width = w;
		_height = h;
	}

	public double getWidth() {
		return _width;
	}

	public double getHeight() {
		return _height;
	}
}
