/*
 * Stand-in for com.quavilio.util's NumericMajorMinorTickGenerator: major ticks
 * at k * majorStep (grade 1) and minor ticks at k * minorStep (grade -1), in
 * ascending order, labelled with their positions. A minor tick within epsilon
 * of a major one is merged into the major tick.
 */
package com.quavilio.util.axes;

import java.util.NoSuchElementException;

public class NumericMajorMinorTickGenerator implements TickGenerator {

	private NumericTickGenerator _major;
	private NumericTickGenerator _minor;
	private double _epsilon;
	private NumericTickGenerator _current;

	/**
	 * @exception IllegalArgumentException if epsilon is not less than the minor step.
	 */
	public NumericMajorMinorTickGenerator(double majorStep, double minorStep, double epsilon) {
		if (epsilon >= minorStep)
			throw new IllegalArgumentException("The epsilon value must be less than the minor step");
		_major = new NumericTickGenerator(0.0, majorStep, 0.0, majorStep);
		_minor = new NumericTickGenerator(0.0, minorStep, 0.0, minorStep);
		_epsilon = epsilon;
	}

	public void reset(double modelStart, double modelStop, double min, double max, double scale) {
		_major.reset(modelStart, modelStop, min, max, scale);
		_minor.reset(modelStart, modelStop, min, max, scale);
	}

	public boolean hasNext() {
		return _major.hasNext() || _minor.hasNext();
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		double major = _major.position(_major._nextIdx);
		double minor = _minor.position(_minor._nextIdx);
		if (_major.hasNext() && (!_minor.hasNext() || major <= minor + _epsilon)) {
			if (_minor.hasNext() && Math.abs(major - minor) <= _epsilon)
				_minor.next();
			_current = _major;
		}
		else
			_current = _minor;
		return _current.next();
	}

	public double getTickPosition() {
		return _current.getTickPosition();
	}

	public int getTickType() {
		double pos = getTickPosition();
		if (pos == Math.min(_major.position(_major._firstIdx), _minor.position(_minor._firstIdx)))
			return 1;
		if (pos == Math.max(_major.position(_major._lastIdx), _minor.position(_minor._lastIdx)))
			return 3;
		return 2;
	}

	public int getTickGrade() {
		return (_current == _major) ? 1 : -1;
	}
}
