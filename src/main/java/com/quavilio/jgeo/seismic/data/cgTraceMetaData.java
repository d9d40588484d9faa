package com.quavilio.jgeo.seismic.data;

import com.quavilio.jgeo.seismic.util.cgCacheable;

import java.util.Hashtable;

/**
 * <p>
 * <b>Overview:</b>
 * </p>
 * <p>
 * Container for trace metadata such as trace id, trace location,
 * start time, number of samples, trace status, and other custom
 * meta data values.
 * </p>
 */
public class cgTraceMetaData implements cgCacheable {
    private int _traceId;
    private double _startValue;
    private double _traceLocation;
    private int _numberOfSamples;
    private int _traceStatus;
    /**
     * -1 marks rms and average as not set. _amplitudeMax starts at Float.MIN_VALUE, the smallest
     * positive float, which isStatisticsCollected treats as "not collected".
     */
    private double _rms = -1.0;
    private double _average = -1.0;
    private float _amplitudeMax = Float.MIN_VALUE;
    private float _amplitudeMin = Float.MAX_VALUE;
    private Hashtable<Integer, Number> _dataValues = null;
    private cgTraceDataManager _traceDataManager = null;

    /**
     * Constructor without a trace data manager.
     *
     * @param traceId trace ID
     *
     */
    public cgTraceMetaData(int traceId) {
        this._dataValues = new Hashtable<Integer, Number>();
        this._traceId = traceId;
        // The location defaults to the trace id until setTraceParameters sets it.
        this._traceLocation = traceId;
    }

    /**
     * Constructor with a given trace data manager.
     *
     * @param traceId trace ID
     * @param traceDataManager the given trace data manager.
     *
     */
    public cgTraceMetaData(int traceId, cgTraceDataManager traceDataManager) {
        this(traceId);
        this._traceDataManager = traceDataManager;
    }

    /**
     * Constructor.
     *
     * @param traceId trace ID
     * @param initialCapacity capacity of the dataValues in the trace
     *        metadata.
     *
     */
    public cgTraceMetaData(int traceId, int initialCapacity) {
        // This sets the same fields as cgTraceMetaData(int) but sizes the table, so the two
        // constructors must be kept in step.
        this._dataValues = new Hashtable<Integer, Number>(initialCapacity);
        this._traceId = traceId;
        this._traceLocation = traceId;
    }

    /**
     * Constructor specifying the trace data manager and capacity of the
     * dataValues hashtable
     * used to contain the set of trace meta data.
     *
     * @param traceId trace ID
     * @param traceDataManager the given trace data manager
     * @param initialCapacity initial capacity of the dataValues in the
     *        trace metadata
     */
    public cgTraceMetaData(int traceId, cgTraceDataManager traceDataManager, int initialCapacity) {
        this(traceId, initialCapacity);
        this._traceDataManager = traceDataManager;
    }

    /**
     * Returns the trace data manager of this object.
     *
     * @return the trace data manager.
     */
    public cgTraceDataManager getTraceDataManager() {
        return this._traceDataManager;
    }

    /**
     * Overrides the default implementation.
     */
    public Object getKey() {
        // The cache key is the trace id boxed to an Integer.
        return this._traceId;
    }

    /**
     * Overrides the default implementation.
     */
    public int getSize() {
        // This is a fixed estimate that does not grow with the entries in _dataValues.
        return 60;
    }

    /**
     * Returns the trace meta data.
     *
     * @return the Hashtable container for trace metadata values.
     */
    public Hashtable<Integer, Number> getDataValues() {
        // Returns the live table, so any edit shows through getField.
        return this._dataValues;
    }

    /**
     * Returns the trace ID.
     *
     * @return ...
     */
    public int getTraceId() {
        return this._traceId;
    }

    /**
     * Returns the trace location.
     *
     * @return ...
     */
    public double getTraceLocation() {
        return this._traceLocation;
    }

    /**
     * Returns the trace start time.
     *
     * @return ...
     */
    public double getStartValue() {
        return this._startValue;
    }

    /**
     * Returns the number of samples in the trace.
     *
     * @return ...
     */
    public int getNumberOfSamples() {
        return this._numberOfSamples;
    }

    /**
     * Returns the status of the trace.
     * If there is a trace status handler, then return the trace status provided by the trace status handler.
     *
     * @return the status of the trace
     */
    public int getTraceStatus() {
        
        // check if there is a trace status handler.
        if (this.getTraceDataManager() != null) {
            // When a manager with a status handler exists, the handler's value wins over the
            // stored _traceStatus.
            cgTraceStatusHandler statusHandler = this.getTraceDataManager().getTraceStatusHandler();
            if (statusHandler != null) {
                return statusHandler.getTraceStatus(this._traceId);
            }
        }

        return this._traceStatus;
    }

    /**
     * Sets the trace meta data parameters.
     *
     * @param traceLocation
     * @param startValue
     * @param numberOfSamples
     * @param traceStatus
     */
    public void setTraceParameters(double traceLocation, double startValue, int numberOfSamples, int traceStatus) {
        // The status is stored locally as well as passed on, so reads fall back to it when no
        // handler is set.
        this._startValue = startValue;
        this._traceLocation = traceLocation;
        this._numberOfSamples = numberOfSamples;
        this._traceStatus = traceStatus;

        // check if there is a tracestatus handler.
        if (this.getTraceDataManager() != null) {
            cgTraceStatusHandler statusHandler = this.getTraceDataManager().getTraceStatusHandler();
            if (statusHandler != null) {
                statusHandler.setTraceStatus(this._traceId, this._traceStatus);
            }
        }
    }

    /**
     * Checks if the trace statistics parameters have been collected.
     *
     * @return ...
     */
    public boolean isStatisticsCollected() {
        // Only the maximum is tested. Statistics stored with max equal to Float.MIN_VALUE still
        // read as not collected.
        if (this._amplitudeMax == Float.MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Returns minimum amplitude value in the trace.
     *
     * @return ...
     */
    public float getMinimumAmplitude() {
        return this._amplitudeMin;
    }

    /**
     * Returns maximum amplitude value in the trace.
     *
     * @return ...
     */
    public float getMaximumAmplitude() {
        return this._amplitudeMax;
    }

    /**
     * Returns the average amplitude value of the trace.
     *
     * @return ...
     */
    public double getAverage() {
        return this._average;
    }

    /**
     * Returns the RMS amplitude value of the trace.
     *
     * @return ...
     */
    public double getRMS() {
        return this._rms;
    }

    /**
     * Sets all of the statistical information based on the trace samples.
     *
     * @param min
     * @param max
     * @param avg
     * @param rms
     */
    public void setTraceStatistics(float min, float max, double avg, double rms) {
        this._amplitudeMin = min;
        this._amplitudeMax = max;
        this._average = avg;
        this._rms = rms;
    }

    /**
     * Returns the custom field information associated with the identifier.
     *
     * @param fieldIdentifier Object representing the field to return
     * @return the field as a Java object.
     */
    protected Object getField(int fieldIdentifier) {
        // The int is boxed to an Integer for the Hashtable lookup.
        return (Object) this._dataValues.get(fieldIdentifier);
    }

    /**
     * Returns the custom trace field as a double.
     *
     * @param fieldIdentifier an Integer representing the field
     * @return the trace meta field as a double
     */
    public double getFieldAsDouble(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        // A missing field reads as zero, the same as a stored zero.
        if (value == null) {
            return 0.0;
        }
        return ((Number) value).doubleValue();
    }

    /**
     * Returns the custom trace field as a float.
     *
     * @param fieldIdentifier an Integer representing the field
     * @return the trace meta field as a float
     */
    public float getFieldAsFloat(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0.0f;
        }
        return ((Number) value).floatValue();
    }

    /**
     * Returns the custom trace field as an int.
     *
     * @param fieldIdentifier an Integer representing the field
     * @return the trace meta field as an int
     */
    public int getFieldAsInt(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0;
        }
        // Number's narrowing rules apply: 2.7 gives 2.
        return ((Number) value).intValue();
    }

    /**
     * Returns the custom trace field as a short.
     *
     * @param fieldIdentifier an Integer representing the field
     * @return the trace meta field as a short
     */
    public short getFieldAsShort(int fieldIdentifier) {
        Object value = getField(fieldIdentifier);
        if (value == null) {
            return 0;
        }
        // Number's narrowing rules apply: 40000 gives -25536.
        return ((Number) value).shortValue();
    }
}
