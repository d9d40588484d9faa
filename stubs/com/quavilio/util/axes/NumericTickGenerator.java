/*
 * Stand-in for com.quavilio.util's NumericTickGenerator: ticks at a fixed
 * model step, at modelOrigin + k * modelStep, labelled valueOrigin + k * valueStep.
 */
package com.quavilio.util.axes;

import java.util.NoSuchElementException;

public class NumericTickGenerator implements TickGenerator {

	double _modelOrigin;
	double _modelStep;
	double _valueOrigin;
	double _valueStep;

	int _firstIdx;
	int _lastIdx;
	int _nextIdx;
	int _maxIdx;
	private int _curIdx;

	public NumericTickGenerator(double modelOrigin, double modelStep, double valueOrigin, double valueStep) {
		_modelOrigin = modelOrigin;
		_modelStep = modelStep;
		_valueOrigin = valueOrigin;
		_valueStep = valueStep;
	}

	public void reset(double modelStart, double modelStop, double min, double max, double scale) {
		_firstIdx = (int) Math.ceil((modelStart - _modelOrigin) / _modelStep);
		_lastIdx = (int) Math.floor((modelStop - _modelOrigin) / _modelStep);
		_nextIdx = Math.max(_firstIdx, (int) Math.floor((min - _modelOrigin) / _modelStep));
		_maxIdx = Math.min(_lastIdx, (int) Math.ceil((max - _modelOrigin) / _modelStep));
	}

	public boolean hasNext() {
		return _nextIdx <= _maxIdx;
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		_curIdx = _nextIdx++;
		return Double.valueOf(_valueOrigin + _curIdx * _valueStep);
	}

	public double getTickPosition() {
		return position(_curIdx);
	}

	public int getTickType() {
		if (_curIdx == _firstIdx)
			return 1;
		return (_curIdx == _lastIdx) ? 3 : 2;
	}

	public int getTickGrade() {
		return 0;
	}

	/** The model position of the tick of index idx. */
	double position(int idx) {
		return _modelOrigin + idx * _modelStep;
	}
}
