package com.quavilio.jgeo.seismic.axes;

import com.quavilio.util.axes.TickGenerator;

import java.util.NoSuchElementException;

/**
 * Emits ticks at whole multiples of one step counted from a tick origin. reset() picks the step
 * from a minimum span and the scale. Subclasses supply the origin.
 */
public abstract class cgAbstractSampleAdaptiveTickGenerator implements TickGenerator {

    private static final double LOG_10 = Math.log(10.0d);

	/**
		* Integer flag values selecting which mantissa values are allowed for the tick step.
		*
		* The calculated mantissa of the step is rounded up to the next allowed value.
		*/
	public static final int BY_1 = 0;
	/**
	 * Bit n of the precision allows mantissa n + 2: BY_2 = 1 is bit 0, BY_5 = 8 is bit 3, BY_9 =
	 * 128 is bit 7. BY_1 sets no bit because mantissa 1 is always allowed.
	 */
	public static final int BY_2 = 1;
	public static final int BY_3 = 2;
	public static final int BY_4 = 4;
	public static final int BY_5 = 8;
	public static final int BY_6 = 16;
	public static final int BY_7 = 32;
	public static final int BY_8 = 64;
	public static final int BY_9 = 128;

	private double _modelStart;
	private double _modelStop;
	private double _modelStep;
	private double _modelOrigin;
	private double _modelTickOrigin;
	private int _minSpan; // spec in 'ink units'
	private int _precision;
	private double _min;
	private double _max;

	private double _pos;
	private int _curIdx;
	private int _nextIdx;
	private int _minIdx;
	private int _maxIdx;
	private int _firstIdx;
	private int _lastIdx;

	/**
	 * Construct a TickGenerator, using the default precision and 0 model origin.
	 */
	public cgAbstractSampleAdaptiveTickGenerator(int minSpan) {
        // The default precision 9 is BY_2 | BY_5, so steps are 1, 2, 5 or 10 times a power of ten.
        this(minSpan, 0.0d, 9);
    }

    /**
	 * Construct a TickGenerator using the default precision.
	 *
	 * @param modelOrigin the origin of the model coordinates.
	 */
	public cgAbstractSampleAdaptiveTickGenerator(int minSpan, double modelOrigin) {
        this(minSpan, modelOrigin, 9);
    }

    /**
	 * Construct a TickGenerator.
	 *
	 * @param modelOrigin the origin of the model coordinates.
	 */
	public cgAbstractSampleAdaptiveTickGenerator(int minSpan, double modelOrigin, int precision) {
		_modelOrigin = modelOrigin;
		_precision = precision;
		_minSpan = minSpan;
	}

	public void reset(
		double modelStart,
		double modelStop,
		double min,
		double max,
		double scale) {

		_modelStart = modelStart;
		_modelStop = modelStop;
		_min = min;
		_max = max;

        //////////////////////
        // calculate the step
        //////////////////////

        // find the nearest power of 10 less or equal to _modelStep
        _modelStep = Math.abs(_minSpan / scale);
        // Example: minSpan 30, scale 1 and precision 9 give a step of 30, an exponent of 10 and a
        // mantissa of 3. The mantissa is rounded up to 5, so the step becomes 50.
        double exponentStep = Math.pow(10.0d, Math.floor(Math.log(_modelStep) / LOG_10));
        int mantissaStep = calculateMantissa(_modelStep, exponentStep);
        _modelStep = mantissaStep * exponentStep;

        /////////////////////////
        // calculate the origin
        /////////////////////////
        double absModelOrigin = Math.abs(_modelOrigin);
        int modelOriginSign = _modelOrigin < 0.0d ? -1 : 1;

        // find the nearest power of 10 less or equal to _modelOrigin
        double exponentOrigin = Math.pow(10.0d, Math.floor(Math.log(absModelOrigin) / LOG_10));
        int mantissaOrigin = calculateMantissa(absModelOrigin, exponentOrigin);

        double modelTickOrigin = calculateModelTickOrigin(mantissaOrigin, exponentOrigin, modelOriginSign, _modelOrigin, _modelStep);
        setModelTickOrigin(modelTickOrigin);

		// The first and last indices bound the whole model range. The min and max indices round
		// outward past the visible range and are then clamped to first and last. With origin 0 and
		// step 50, min 120 and max 380 give indices 2 through 8, which is 100 to 400.
		_firstIdx = (int)Math.ceil((_modelStart - getModelTickOrigin()) / _modelStep);
		_lastIdx = (int)Math.floor((_modelStop - getModelTickOrigin()) / _modelStep);
		_minIdx = (int)Math.floor((_min - getModelTickOrigin()) / _modelStep);
		_maxIdx = (int)Math.ceil((_max - getModelTickOrigin()) / _modelStep);

		if (_minIdx < _firstIdx) {
			_minIdx = _firstIdx;
		}
		if (_maxIdx > _lastIdx) {
			_maxIdx = _lastIdx;
		}

		// Iteration restarts on every reset; position is recomputed from the index each time, so
		// no rounding accumulates.
		_nextIdx = _minIdx;
    }

	/**
	 * Returns true if there is an element in the source list.
	 */
	public boolean hasNext() {
        return (_nextIdx <= _maxIdx);
    }

	/**
	 * Returns the next element in this list iterator.
	 * @exception NoSuchElementException if there is no next element.
	 */
	public Object next() {
        if (hasNext()) {
            _pos = getModelTickOrigin() + (_nextIdx * _modelStep);
            _curIdx = _nextIdx++;
            return new Double(_pos);
        }
        throw new NoSuchElementException();
    }

	/**
	 * Gets the current position of the data element corresponding to
	 * the current tick.
	 */
	public double getTickPosition() {
        return _pos;
    }

	/**
	 * Gets if this is a "normal", first, or last tick.
	 */
	public int getTickType() {
		// First and last refer to the model range, not the visible one. A tick that is both first
		// and last reports 1.
		if (_curIdx == _firstIdx) {
			return 1;
		} else if (_curIdx == _lastIdx) {
			return 3;
		}
		return 2;
    }

    /** 
     * All ticks created by this object are always of the same 
     * grade: zero.
     */
    public int getTickGrade() {
        return 0;
    }

	protected double getModelTickOrigin() {
		return _modelTickOrigin;
	}

	protected void setModelTickOrigin(double modelTickOrigin) {
        _modelTickOrigin = modelTickOrigin;
    }

	protected abstract double calculateModelTickOrigin(int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelOrigin, double modelStep);

    /**
     * Returns 1 to 10, or 100 when value/exponent reaches 100. A mantissa whose bit is absent is
     * stepped up to the next allowed one. If none up to 9 is allowed, the result is 10.
     */
    private int calculateMantissa(double value, double exponent) {
        // number of whole powers of ten in the value
        int mantissa = (int)Math.floor(value / exponent);
        if (mantissa <= 1) { return 1; }
        if (mantissa >= 10 && mantissa < 100) { return 10; }
        if (mantissa >= 100) { return 100; }

        //if precision permits, use the mantissa. otherwise round up to 
        //next specified increment

        //bit 0 of the precision corresponds to a mantissa of 2

        int masks = 1<<(mantissa - 2);
        //shift the mask up until it intersects with one of the precision
        //bits of the specified precision value
        while((mantissa <= 9) && ((masks & _precision) == 0)) {
            mantissa++;
            masks = 1<<(mantissa - 2);
        }

        return mantissa;
    }

}
