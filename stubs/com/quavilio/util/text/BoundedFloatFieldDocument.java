// Stand-in for com.quavilio.util.text.BoundedFloatFieldDocument: a FloatFieldDocument that
// refuses text whose value is below its minimum bound (no bound until setMinBound).
package com.quavilio.util.text;

public class BoundedFloatFieldDocument extends FloatFieldDocument {

	private float _minBound = -Float.MAX_VALUE;

	public void setMinBound(float min) {
		_minBound = min;
	}

	protected boolean accepts(String text) {
		if (!super.accepts(text))
			return false;
		try {
			return Float.parseFloat(text) >= _minBound;
		} catch (NumberFormatException e) {
			// a number still being typed
			return _minBound < 0 || !text.startsWith("-");
		}
	}
}
