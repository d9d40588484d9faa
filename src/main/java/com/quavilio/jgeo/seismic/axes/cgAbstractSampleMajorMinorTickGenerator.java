package com.quavilio.jgeo.seismic.axes;

import com.quavilio.util.axes.TickGenerator;

import java.util.NoSuchElementException;

/**
 * Merges a major and a minor index sequence into one ascending stream. Positions and the epsilon
 * test use model units. Returned values use the value origin and value steps.
 */
public abstract class cgAbstractSampleMajorMinorTickGenerator
    implements TickGenerator {
    private double _modelStart;
    private double _modelStop;
    private double _modelMajorStep;
    private double _modelMinorStep;
    private double _modelOrigin;
    private double _modelTickOrigin;
    private double _modelEpsilon;

    private double _valueMajorStep;
    private double _valueMinorStep;
    private double _valueOrigin;
    private double _valueTickOrigin;

    private double _min;
    private double _max;

    private double _pos;
    private double _firstPos;
    private double _lastPos;
    private int _grade;

    private int _curIdx;
    private int _nextMajorIdx;
    private int _nextMinorIdx;
    private int _minMajorIdx;
    private int _minMinorIdx;
    private int _maxMajorIdx;
    private int _maxMinorIdx;
    private int _firstMajorIdx;
    private int _firstMinorIdx;
    private int _lastMajorIdx;
    private int _lastMinorIdx;

    private boolean _major;
    private static final double LOG_10 = Math.log(10.0d);


    public cgAbstractSampleMajorMinorTickGenerator(
        double modelMajorStep,
        double modelMinorStep) {
        this(modelMajorStep, modelMinorStep, 0.0d);
    }

    public cgAbstractSampleMajorMinorTickGenerator(
        double modelMajorStep,
        double modelMinorStep,
        double modelEpsilon) {
        this( 0.0, modelMajorStep, modelMinorStep, modelEpsilon );
    }

    public cgAbstractSampleMajorMinorTickGenerator(
            double modelOrigin,
            double modelMajorStep,
            double modelMinorStep,
            double modelEpsilon) {
        // Without separate value parameters, the value origin and steps equal the model ones.
        this(modelOrigin,
                modelMajorStep,
                modelMinorStep,
                modelEpsilon,
                modelOrigin,
                modelMajorStep,
                modelMinorStep);
    }

    /**
     * Construct a TickGenerator.
     */
    public cgAbstractSampleMajorMinorTickGenerator(
            double modelOrigin,
            double modelMajorStep,
            double modelMinorStep,
            double modelEpsilon,
            double valueOrigin,
            double valueMajorStep,
            double valueMinorStep) {
        _modelMajorStep = modelMajorStep;
        _modelMinorStep = modelMinorStep;
        _modelOrigin = modelOrigin;
        _valueMajorStep = valueMajorStep;
        _valueMinorStep = valueMinorStep;
        _valueOrigin = valueOrigin;

        // find the nearest power of 10 less or equal to the value origin
        double absValueOrigin = Math.abs(_valueOrigin);
        // The mantissa depends only on the minor step and this exponent. For example, a value
        // origin of 25 and a minor step of 50 give exponent 10 and mantissa 5.
        double exponentOrigin = Math.pow(10.0d, Math.floor(Math.log(absValueOrigin) / LOG_10));
        int valueOriginSign = _valueOrigin < 0.0d ? -1 : 1;
        int mantissaOrigin = calculateMantissa(_valueOrigin, _valueMinorStep, exponentOrigin);

        // This runs inside the constructor, so an overriding subclass sees its own fields still at
        // their defaults. In particular, _sampleStart is 0.0 here.
        double valueTickOrigin = calculateModelTickOrigin(mantissaOrigin, exponentOrigin, valueOriginSign, _valueOrigin, _valueMinorStep);
        setValueTickOrigin(valueTickOrigin);

        _modelEpsilon = modelEpsilon;
        // An epsilon at or above the minor step is rejected. The check runs only after the origin
        // hook has already been called.
        if (_modelEpsilon >= _modelMinorStep) {
            throw new IllegalArgumentException("The epsilon value must less than minor step");
        }
    }

    public void reset(
        double modelStart,
        double modelStop,
        double min,
        double max,
        double scale) {
        // i'm going to use the minor values for all the calculations
        _modelStart = modelStart;
        _modelStop = modelStop;
        _min = min;
        _max = max;

        // find the nearest power of 10 less or equal to _valueMinorStep
        double exponentOrigin = Math.pow(10.0d, Math.floor(Math.log(_valueMinorStep) / LOG_10));
        int modelOriginSign = _modelOrigin < 0.0d ? -1 : 1;

        int mantissaOrigin = calculateMantissa(_modelOrigin, _valueMinorStep, exponentOrigin);
        double modelOriginRounded = calculateModelTickOrigin(mantissaOrigin, exponentOrigin, modelOriginSign, _modelOrigin, _valueMinorStep);
        setModelTickOrigin(modelOriginRounded);

        // Both grids are indexed from the same tick origin, so coincident major and minor
        // positions can be detected in next().
        _firstMajorIdx = (int)Math.ceil((_modelStart - getModelTickOrigin()) / _modelMajorStep);
        _firstMinorIdx = (int)Math.ceil((_modelStart - getModelTickOrigin()) / _modelMinorStep);
        _lastMajorIdx = (int)Math.floor((_modelStop - getModelTickOrigin()) / _modelMajorStep);
        _lastMinorIdx = (int)Math.floor((_modelStop - getModelTickOrigin()) / _modelMinorStep);
        _minMajorIdx = (int)Math.floor((_min - getModelTickOrigin()) / _modelMajorStep);
        _minMinorIdx = (int)Math.floor((_min - getModelTickOrigin()) / _modelMinorStep);
        _maxMajorIdx = (int)Math.ceil((_max - getModelTickOrigin()) / _modelMajorStep);
        _maxMinorIdx = (int)Math.ceil((_max - getModelTickOrigin()) / _modelMinorStep);

        // Clamping keeps iteration inside the model range even when min and max lie beyond it.
        if (_minMajorIdx < _firstMajorIdx) { _minMajorIdx = _firstMajorIdx; }
        if (_minMinorIdx < _firstMinorIdx) { _minMinorIdx = _firstMinorIdx; }
        if (_maxMajorIdx > _lastMajorIdx) { _maxMajorIdx = _lastMajorIdx; }
        if (_maxMinorIdx > _lastMinorIdx) { _maxMinorIdx = _lastMinorIdx; }

        //reset the nexts for the current cycle through the list
        _nextMajorIdx = _minMajorIdx;
        _nextMinorIdx = _minMinorIdx;
        // These are the outermost positions of either grid. getTickType compares against them with
        // exact double equality.
        _firstPos =
            Math.min(
                getModelTickOrigin() + _firstMajorIdx * _modelMajorStep,
                getModelTickOrigin() + _firstMinorIdx * _modelMinorStep);
        _lastPos =
            Math.max(
                getModelTickOrigin() + _lastMajorIdx * _modelMajorStep,
                getModelTickOrigin() + _lastMinorIdx * _modelMinorStep);
    }

    /** Returns true if there is an element in the source list. */
    public boolean hasNext() {
        // Iteration continues while either sequence still has indices left.
        return (
            _nextMajorIdx <= _maxMajorIdx || _nextMinorIdx <= _maxMinorIdx);
    }

    /**
     * Returns the next Double in this list iterator.
     * @exception NoSuchElementException if there is no next element.
     */
    public Object next() {
        if (hasNext()) {
            double posMajor =
                getModelTickOrigin() + _nextMajorIdx * _modelMajorStep;
            double posMinor =
                getModelTickOrigin() + _nextMinorIdx * _modelMinorStep;
            //a major and a minor tick within epsilon of each other count as
            //one major tick; otherwise the nearer one comes first
            if (Math.abs(posMajor - posMinor) <= _modelEpsilon) {
                _major = true;
                // The coincident minor index is consumed here so that position is not emitted a
                // second time as a minor tick.
                _nextMinorIdx++;
            } else {
                _major = (posMajor <= posMinor);
            }
            if (_major) {
                // Major ticks have grade 1 and minor ticks grade -1. _pos stays in model units
                // while the returned value uses value units.
                _grade = 1;
                _pos = posMajor;
                _curIdx = _nextMajorIdx++;
                return new Double(
                    getValueTickOrigin() + (_curIdx * _valueMajorStep));
            }
            _grade = -1;
            _pos = posMinor;
            _curIdx = _nextMinorIdx++;
            return new Double(
                getValueTickOrigin() + (_curIdx * _valueMinorStep));
        }
        throw new NoSuchElementException();
    }

    /**
     * Gets the current position of the value of the data element corresponding to
     * the current tick.
     */
    public double getTickPosition() {
        return _pos;
    }

    /** Gets if this is a "normal", first, or last tick. */
    public int getTickType() {
        // Exact equality works because both sides use the same origin + index * step expression.
        if (_pos == _firstPos) {
            return 1;
        } else if (_pos == _lastPos) {
            return 3;
        }
        return 2;
    }

    /**
     * Returns a value that gauges the importance of a tick where importance
     * means the length of a tick mark and/or direction. The number returned here
     * would be defined by the implementing class and efficiently represents what
     * kinds of ticks the object wants to support.
     */
    public int getTickGrade() {
        return _grade;
    }

    protected double getModelTickOrigin() {
        return _modelTickOrigin;
    }

    protected abstract double calculateModelTickOrigin( int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelOrigin, double modelStep);

    protected void setModelTickOrigin(double modelTickOrigin) {
        _modelTickOrigin = modelTickOrigin;
    }

    protected double getValueTickOrigin() {
        return _valueTickOrigin;
    }

    protected void setValueTickOrigin(double valueTickOrigin) {
        _valueTickOrigin = valueTickOrigin;
    }

    /**
     * For example, a step of 0.25 with an exponent of 0.1 gives 2.
     */
    private int calculateMantissa(double value, double step, double exponent) {
        return (int)Math.floor(step / exponent);
    }

}
