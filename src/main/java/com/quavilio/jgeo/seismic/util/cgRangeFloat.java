package com.quavilio.jgeo.seismic.util;

/**
 * Range of floats [min, max]; the values are kept as given, so max may be
 * less than min (a reversed range).
 */
public class cgRangeFloat {

	private float _min;

	private float _max;

	public cgRangeFloat() {
		this(0f, 0f);
	}

	public cgRangeFloat(float min, float max) {
		_min = min;
		_max = max;
	}

	public float getMin() {
		return _min;
	}

	public float getMax() {
		return _max;
	}

	public void setRange(float min, float max) {
		_min = min;
		_max = max;
	}

	public String toString() {
		return "[" + _min + ", " + _max + "]";
	}
}
