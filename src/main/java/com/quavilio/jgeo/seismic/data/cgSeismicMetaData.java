/*
 * Holds the summary of a seismic data set: amplitude statistics, trace and sample layout, data
 * format and a table of header values keyed by field identifier. The constructor fills in
 * defaults. isStatisticsCollected checks the default maximum amplitude of Float.MIN_VALUE to tell
 * whether statistics have been set. The protected field getters read the header table and convert
 * the stored Number to the wanted primitive, giving zero for an absent identifier. clone copies
 * the object and rebuilds the header table, so the copy can be changed separately.
 */
package com.quavilio.jgeo.seismic.data;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class cgSeismicMetaData implements Cloneable {
    private float _amplitudeMin;
    private float _amplitudeMax;
    private double _average;
    private double _rms;
    private boolean _constantSamplesPerTrace;
    private boolean _constantStartValue;
	private int _samplesPerTrace;
	private int _numberOfTraces;
	private int _sampleUnits;
	private double _sampleRate;
    private int _dataFormat;
    private double _deltaTrace;
    private double _sampleStart;
    private double _startValue;

    /**
     * super.clone copies every primitive field, and only the header table needs its own copy, so
     * changes to one object's table do not reach the other.
     */
    public Object clone() {
        try {
            cgSeismicMetaData clone = (cgSeismicMetaData) super.clone();
            clone._dataValues = cloneDataValues(this._dataValues);
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // We know that cgSeismicMetaData supports cloning
            throw new UnsupportedOperationException(e);
        }

    }

    /**
     * Builds a new table with the same keys, rebuilding each Float, Double, Integer and Long value
     * from its primitive value.
     */
    private static Hashtable<Integer, Number> cloneDataValues(Hashtable<Integer, Number> orig) {
        Hashtable<Integer, Number> clone = new Hashtable<Integer, Number>();
        Set<Map.Entry<Integer, Number>> set = orig.entrySet();
        Iterator<Map.Entry<Integer, Number>> i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<Integer, Number> me = i.next();
            Number number = null;
            if (me.getValue() instanceof Float) {
                Float f = (Float) me.getValue();
                number = new Float(f.floatValue());
            } else if (me.getValue() instanceof Double) {
                Double d = (Double) me.getValue();
                number = new Double(d.doubleValue());
            } else if (me.getValue() instanceof Integer) {
                Integer n = (Integer) me.getValue();
                number = n.intValue();
            } else if (me.getValue() instanceof Long) {
                Long l = (Long) me.getValue();
                number = l.longValue();
            }
            clone.put(me.getKey().intValue(), number);
        }
        return clone;
    }

    /**
     * Stores the actual header data in real values
     */
    private  Hashtable<Integer, Number> _dataValues;

    public cgSeismicMetaData() {
        _dataValues = new Hashtable<Integer, Number>();

        // Float.MIN_VALUE is the smallest positive float, not the most negative one;
        // isStatisticsCollected tests for it, and the minimum starts at Float.MAX_VALUE.
        _amplitudeMax = Float.MIN_VALUE;
        _amplitudeMin = Float.MAX_VALUE;
        _average = -1.0f;
        _rms = -1.0f;
        _constantSamplesPerTrace = true;
        _constantStartValue = true;
        _samplesPerTrace = 0;
        _numberOfTraces = -1;
        _sampleUnits = cgSeismicConstants.CG_SU_TIME;
        _sampleRate = 0.004;
        _sampleStart = 0.0;
        _startValue = 0.0;
        _dataFormat = cgSeismicConstants.CG_DF_BYTE;
    }

    /**
     * Returns the live table, so entries the caller puts in become visible to the getFieldAs
     * methods and to clone.
     */
    public Hashtable<Integer, Number> getHeaderValues() {
        return _dataValues;
    }

    public float getMinimumAmplitude() {
        return _amplitudeMin;
    }

    public float getMaximumAmplitude() {
        return _amplitudeMax;
    }

    public double getAverage() {
        return _average;
    }

    public double getRMS() {
        return _rms;
    }

    /**
     * Storing a max other than Float.MIN_VALUE makes isStatisticsCollected report true.
     */
    public void setDataStatistics(float min, float max, double avg, double rms) {
        _amplitudeMin = min;
        _amplitudeMax = max;
        _average = avg;
        _rms = rms;
    }

    protected boolean isStatisticsCollected() {
        // A real maximum exactly equal to Float.MIN_VALUE also reads as not collected.
        if (_amplitudeMax == Float.MIN_VALUE) {
            return false;
        }
        return true;
    }

    public void setConstantSamplesPerTrace(boolean constantSamplesPerTrace) {
        _constantSamplesPerTrace = constantSamplesPerTrace;
    }

    public void setDataFormat(int dataFormat) {
        _dataFormat = dataFormat;
    }

    public int getDataFormat() {
        return _dataFormat;
    }

    public boolean isConstantSamplesPerTrace() {
        return _constantSamplesPerTrace;
    }

    public void setSamplesPerTrace(int samplesPerTrace) {
        _samplesPerTrace = samplesPerTrace;
    }

    public int getSamplesPerTrace() {
        return _samplesPerTrace;
    }

    public boolean isStartValueConstant() {
        return _constantStartValue;
    }

    public void setNumberOfTraces(int numberOfTraces) {
        _numberOfTraces = numberOfTraces;
    }

    public int getNumberOfTraces() {
        return _numberOfTraces;
    }

    public void setSampleUnits(int sampleUnits) {
        _sampleUnits = sampleUnits;
    }

    public int getSampleUnits() {
        return _sampleUnits;
    }

    public void setSampleRate(double sampleRate) {
        _sampleRate = sampleRate;
    }

    public double getSampleRate() {
        return _sampleRate;
    }

    public void setSampleStart(double sampleStart) {
        _sampleStart = sampleStart;
    }

    public double getSampleStart() {
        return _sampleStart;
    }

    public void setStartValue(double startValue) {
        _startValue = startValue;
    }

    public double getStartValue() {
        return _startValue;
    }

    /**
     * The constructor does not set this, so it reads 0.0 until setDeltaTrace is called.
     */
    public double getDeltaTrace() {
        return _deltaTrace;
    }

    public void setDeltaTrace(double deltaTrace) {
        _deltaTrace = deltaTrace;
    }

    private Object getField(int fieldIdentifier) {
        // The int identifier is boxed to an Integer key, and an absent key gives null.
        Object value = _dataValues.get(fieldIdentifier);
        return value;
    }

    protected double getFieldAsDouble(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0.0;
        }
        return ((Number)value).doubleValue();
    }

    protected float getFieldAsFloat(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0.0f;
        }
        // A stored Double beyond float range becomes infinity here.
        return ((Number)value).floatValue();
    }

    protected int getFieldAsInt(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0;
        }
        // Truncates toward zero, so a stored Double of 3.7 gives 3 and -3.7 gives -3.
        return ((Number)value).intValue();
    }

    protected short getFieldAsShort(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0;
        }
        // Narrows to 16 bits, so a stored Integer of 70000 gives 4464, which is 70000 minus 65536.
        return ((Number)value).shortValue();
    }

}
