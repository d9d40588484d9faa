/*
 * Stand-in for com.quavilio.util's NumericAdaptiveTickGenerator: fixed-step
 * ticks whose step, chosen at each reset, is the smallest 1, 2 or 5 x 10^n
 * model units that is at least minSpan device units long.
 */
package com.quavilio.util.axes;

public class NumericAdaptiveTickGenerator extends NumericTickGenerator {

	private int _minSpan;

	public NumericAdaptiveTickGenerator(int minSpan) {
		this(minSpan, 0.0);
	}

	/**
	 * @param minSpan the least distance between two ticks, in device units.
	 * @param modelOrigin added to a tick position to give its label: ticks fall
	 *        where the label is a multiple of the step.
	 */
	public NumericAdaptiveTickGenerator(int minSpan, double modelOrigin) {
		super(-modelOrigin, 1.0, 0.0, 1.0);
		_minSpan = minSpan;
	}

	public void reset(double modelStart, double modelStop, double min, double max, double scale) {
		double span = Math.abs(_minSpan / scale);
		double exponent = Math.pow(10.0, Math.floor(Math.log10(span)));
		double mantissa = span / exponent;
		double step = (mantissa <= 1.0) ? 1.0 : (mantissa <= 2.0) ? 2.0 : (mantissa <= 5.0) ? 5.0 : 10.0;
		_modelStep = _valueStep = step * exponent;
		super.reset(modelStart, modelStop, min, max, scale);
	}
}
