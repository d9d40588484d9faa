package com.quavilio.jgeo.seismic.util;

/**
 * Inclusive range of integers [min, max], such as a range of
 * traces or samples.
 */
public class cgRangeInt {

	private int _min;

	private int _max;

	public cgRangeInt() {
		this(0, 0);
	}

	public cgRangeInt(int min, int max) {
		_min = min;
		_max = max;
	}

	public int getMin() {
		return _min;
	}

	public int getMax() {
		return _max;
	}

	public void setMin(int min) {
		_min = min;
	}

	public void setMax(int max) {
		_max = max;
	}

	public void setRange(int min, int max) {
		_min = min;
		_max = max;
	}

	public void setRange(cgRangeInt range) {
		_min = range._min;
		_max = range._max;
	}

	/**
	 * @return the number of values in the range, max - min + 1.
	 */
	public int getRange() {
		return _max - _min + 1;
	}

	/**
	 * Moves the range so that it starts at newMin, keeping its length.
	 */
	public void moveTo(int newMin) {
		_max += newMin - _min;
		_min = newMin;
	}

	public String toString() {
		return "[" + _min + ", " + _max + "]";
	}
}
