package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * <p><code>cgSeismicDataSelector</code> lets you select a subset of the traces
 * read by the pipeline's reader by specifying a primary key and an optional
 * secondary key, each with a start, end and step value.  Selections made using
 * this utility will apply throughout the pipeline.  If gaps are requested, a
 * number of contiguous dummy traces (with a real trace ID of -1) are inserted
 * whenever the value of the primary key changes between selected traces.
 *
 * @see com.quavilio.jcarnac2d.util.cgRect
 * @see com.quavilio.jgeo.seismic.data.cgTraceMetaData
 */
public class cgSeismicDataSelector extends cgDefaultAbstractDataSelector
{
    /**
     * Create a cgSeismicDataSelector instance.
     */
    public cgSeismicDataSelector()
    {
        // A start and end of 0 with the trace ID key is the state that setPipeline replaces with
        // the reader's trace range.
        _primaryKey = cgDataSelector.CG_TRACE_ID;
        _primaryKeyStart = 0;
        _primaryKeyEnd = 0;
        _primaryKeyStep = 1;

        _secondaryKey = cgDataSelector.CG_NONE;
        // Open secondary limits with step 0 select every value.
        _secondaryKeyStart = (-Double.MAX_VALUE);
        _secondaryKeyEnd = Double.MAX_VALUE;
        _secondaryKeyStep = 0;

        // No selection is built until a setting changes, so both lists start empty.
        _isPrimarySettingsChanged = false;
        _isSecondarySettingsChanged = false;

        _gapSize = 5;
        _applyGaps = false;
    }

    /**
     * Make a clone of this <code>cgSeismicDataSelector</code>.
     */
    public Object clone()
    {
        // The key lists are copied key by key, so the clone and the original can be reselected
        // independently.
        cgSeismicDataSelector dsClone = (cgSeismicDataSelector) super.clone();

        dsClone._primaryKey = _primaryKey;
        dsClone._primaryKeyStart = _primaryKeyStart;
        dsClone._primaryKeyEnd = _primaryKeyEnd;
        dsClone._primaryKeyStep = _primaryKeyStep;

        dsClone._secondaryKey = _secondaryKey;
        dsClone._secondaryKeyStart = _secondaryKeyStart;
        dsClone._secondaryKeyEnd = _secondaryKeyEnd;
        dsClone._secondaryKeyStep = _secondaryKeyStep;

        dsClone.setStartSampleValue(getStartSampleValue());
        dsClone.setEndSampleValue(getEndSampleValue());
        // Requires a pipeline, because the sample rate is taken from its reader.
        dsClone.setSampleRate(getPipeline().getSeismicReader());

        dsClone._isPrimarySettingsChanged = _isPrimarySettingsChanged;
        dsClone._isSecondarySettingsChanged = _isSecondarySettingsChanged;

        // The clone starts with an empty listener list, so events it fires do not reach the
        // original's listeners.
        dsClone.setListeners(new Vector<>());
        dsClone.setNotify(getNotify());

        dsClone._gapSize = _gapSize;
        dsClone._applyGaps = _applyGaps;

        // Deep copies
        dsClone._primary = new Vector<cgKey>(1000, 1000);
        for (int i = 0; i < _primary.size(); i++)
        {
            cgKey key = _primary.get(i);
            dsClone._primary.add(new cgKey(key.traceId, key.value,
                                           key.gapsNum));
        }
        dsClone._secondary = new Vector<cgKey>(1000, 1000);
        for (int i = 0; i < _secondary.size(); i++)
        {
            cgKey key = _secondary.get(i);
            dsClone._secondary.add(new cgKey(key.traceId, key.value,
                                             key.gapsNum));
        }

        return dsClone;
    }

    /**
     * Set the <code>cgPipeline</code> for this data selector.
     */
    public void setPipeline(cgPipeline pipeline)
    {
        super.setPipeline(pipeline);

        // If pipeline is null, then don't update primary keys.
        if(null != pipeline)
        {
            // If this is a newly constructed selector using trace ID,
            // default the primary key range to the reader's trace range.
            cgSeismicReader reader = pipeline.getSeismicReader();
            if (null != reader)
            {
                cgRect dataLimits = reader.getModelLimits();
                // Only a trace-ID selector whose stored range is 0..0 is widened to the reader's
                // limits, including a range explicitly set to 0..0. Any other range is kept.
                if ((_primaryKey == cgDataSelector.CG_TRACE_ID) &&
                    (_primaryKeyStart == 0) &&
                    (_primaryKeyEnd == 0))
                {
                    _primaryKeyStart = dataLimits.getLeft();
                    _primaryKeyEnd = dataLimits.getRight();
                    _primaryKeyStep = 1;
                }
            }
        }
    }

    /**
     * Set the field index to the field to be used as the primary key.  A value
     * of -1 selects the trace ID.
     * @see #getPrimaryKey()
     */
    public void setPrimaryKey(int keyID)
    {
        if (_primaryKey != keyID)
        {
            _primaryKey = keyID;

            // With the trace ID as primary key, the mapping is arithmetic and _primary is not
            // consulted, so only the secondary list needs rebuilding. Any other field needs a
            // rescan of _primary, which also rebuilds the secondary list.
            if (_primaryKey != cgDataSelector.CG_TRACE_ID)
            {
                _isPrimarySettingsChanged = true;
            }
            else
            {
                _isSecondarySettingsChanged = true;
            }

            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.PRIMARY_KEY);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.PRIMARY_KEY));
        }
    }

    /**
     * Get the primary key.
     * @see #setPrimaryKey(int)
     */
    public int getPrimaryKey()
    {
        return _primaryKey;
    }

    /**
     * Set the starting value of primary keys.
     * @param start the starting value; when the primary key is the trace ID,
     * numbering starts at 1
     * @see #getPrimaryKeyStart()
     * @see #getPrimaryKey()
     */
    public void setPrimaryKeyStart(double start)
    {
        // For the trace ID, present it as a number starting at 1,
        // but store it as a value starting with 0
        int traceStart = (int)getPipeline().getSeismicReader().getModelLimits().getLeft();
        int traceEnd = (int)getPipeline().getSeismicReader().getModelLimits().getRight();

        double newValue;

        // A pipeline with a reader must be set first, because its limits are read even when the
        // key is not the trace ID. Trace IDs arrive 1-based, are shifted to 0-based, clamped to
        // the limits and truncated. For example, with limits 0..99, 1 stores 0, 150 stores 99 and
        // 12.7 stores 11. Other fields are stored as given, without clamping.
        if (_primaryKey == cgDataSelector.CG_TRACE_ID)
        {
            start -= 1;

            if (start < traceStart)
            {
                newValue = traceStart;
            }
            else if (start > traceEnd)
            {
                newValue = traceEnd;
            }
            else
            {
                newValue = (int)start;
            }

            // A trace-ID change invalidates only the secondary list; see setPrimaryKey.
            _isSecondarySettingsChanged |= (newValue != _primaryKeyStart);
        }
        else
        {
            newValue = start;
            _isPrimarySettingsChanged |= (newValue != _primaryKeyStart);
        }

        // Events fire only when the stored value changes. The data-selector event also requires
        // notify to be on; the trace process event does not.
        if (_primaryKeyStart != newValue)
        {
            _primaryKeyStart = newValue;
            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.PRIMARY_KEY_START);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.PRIMARY_KEY_START));
        }
    }

    /*
     * @see #setPrimaryKeyStart(double)
     */
    public double getPrimaryKeyStart()
    {
        // -Double.MAX_VALUE marks an open start and is returned unshifted.
        if ((_primaryKey == cgDataSelector.CG_TRACE_ID) && (_primaryKeyStart != (-Double.MAX_VALUE)))
        {
            return _primaryKeyStart + 1;
        }

        return _primaryKeyStart;
    }

    /**
     * Set the ending value of primary keys.
     */
    public void setPrimaryKeyEnd(double end)
    {
        // For the trace ID, present it as a number starting at 1,
        // but store it as a value starting with 0
        int traceStart = (int)getPipeline().getSeismicReader().getModelLimits().getLeft();
        int traceEnd = (int)getPipeline().getSeismicReader().getModelLimits().getRight();

        double newValue;
        if (_primaryKey == cgDataSelector.CG_TRACE_ID)
        {
            // Uses the same 1-based to 0-based shift and clamp as setPrimaryKeyStart.
            end -= 1;

            if (end < traceStart)
            {
                newValue = traceStart;
            }
            else if (end > traceEnd)
            {
                newValue = traceEnd;
            }
            else
            {
                newValue = (int)end;
            }

            _isSecondarySettingsChanged |= (newValue != _primaryKeyEnd);
        }
        else
        {
            newValue = end;
            _isPrimarySettingsChanged |= (newValue != _primaryKeyEnd);
        }

        if (_primaryKeyEnd != newValue)
        {
            _primaryKeyEnd = newValue;
            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.PRIMARY_KEY_END);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.PRIMARY_KEY_END));
        }
    }

    /*
     * @see #setPrimaryKeyEnd(double)
     */
    public double getPrimaryKeyEnd()
    {
        // Double.MAX_VALUE marks an open end and is returned unshifted.
        if ((_primaryKey == cgDataSelector.CG_TRACE_ID) && (_primaryKeyEnd != Double.MAX_VALUE))
        {
            return _primaryKeyEnd + 1;
        }

        return _primaryKeyEnd;
    }

    /**
     * Set the step value for primary keys.
     */
    public void setPrimaryKeyStep(double step)
    {
        double newValue;
        if (_primaryKey == cgDataSelector.CG_TRACE_ID)
        {
            // For trace IDs, a step of 0 becomes 1 and fractional steps truncate, so 2.7 becomes
            // 2. For other fields, 0 keeps meaning every value in range.
            if (step == 0)
            {
                newValue = 1;
            }
            else
            {
                newValue = (int)step;
            }

            _isSecondarySettingsChanged |= (newValue != _primaryKeyStep);
        }
        else
        {
            newValue = step;
            _isPrimarySettingsChanged |= (newValue != _primaryKeyStep);
        }

        if (_primaryKeyStep != newValue)
        {
            _primaryKeyStep = newValue;
            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.PRIMARY_KEY_STEP);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.PRIMARY_KEY_STEP));
        }
    }

    /**
     * Get the step value for primary keys.
     */
    public double getPrimaryKeyStep()
    {
        return _primaryKeyStep;
    }

    /**
     * Set the secondary key field index.
     * @see #getSecondaryKey()
     */
    public void setSecondaryKey(int keyID)
    {
        // The trace ID (-1) cannot be used as secondary key
        if (keyID == cgDataSelector.CG_TRACE_ID)
        {
            // The request is logged and ignored, and the current secondary key stays.
            Logger.getLogger(cgSeismicDataSelector.class.getName()).severe(
                "J/Seismic error: " +
                "(Data Selector Process):\n" +
                " Setting secondary key to CG_TRACE_ID is disallowed.");
        }
        else if (_secondaryKey != keyID)
        {
            _secondaryKey = keyID;
            _isSecondarySettingsChanged = true;

            // Reset the secondary limits when no secondary key is used
            if (_secondaryKey == cgDataSelector.CG_NONE)
            {
                // Open limits with step 0 are the no-filter state. The secondary setters below
                // ignore changes while the key is CG_NONE.
                _secondaryKeyStart = (-Double.MAX_VALUE);
                _secondaryKeyEnd = Double.MAX_VALUE;
                _secondaryKeyStep = 0;
            }

            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.SECONDARY_KEY);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.SECONDARY_KEY));
        }
    }

    /**
     * Get the secondary key.
     * @see #setSecondaryKey(int keyID)
     */
    public int getSecondaryKey()
    {
        return _secondaryKey;
    }

    /**
     * Set the starting value for secondary keys.
     */
    public void setSecondaryKeyStart(double start)
    {
        // Ignored while no secondary key is set, so limits cannot be set before the key is chosen.
        if ((_secondaryKey != cgDataSelector.CG_NONE) && (_secondaryKeyStart != start))
        {
            _secondaryKeyStart = start;
            _isSecondarySettingsChanged = true;

            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.SECONDARY_KEY_START);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.SECONDARY_KEY_START));
        }
    }

    /**
     * Get the starting value for secondary keys.
     */
    public double getSecondaryKeyStart()
    {
        return _secondaryKeyStart;
    }

    /**
     * Set the ending value of secondary keys.
     */
    public void setSecondaryKeyEnd(double end)
    {
        if ((_secondaryKey != cgDataSelector.CG_NONE) && (_secondaryKeyEnd != end))
        {
            _secondaryKeyEnd = end;
            _isSecondarySettingsChanged = true;
            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.SECONDARY_KEY_END);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.SECONDARY_KEY_END));
        }
    }

    /**
     * Get the ending value of secondary keys.
     */
    public double getSecondaryKeyEnd()
    {
        return _secondaryKeyEnd;
    }

    /**
     * Set the step value for secondary keys.
     */
    public void setSecondaryKeyStep(double step)
    {
        if ((_secondaryKey != cgDataSelector.CG_NONE) && (_secondaryKeyStep != step))
        {
            _secondaryKeyStep = step;
            _isSecondarySettingsChanged = true;
            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.SECONDARY_KEY_STEP);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.SECONDARY_KEY_STEP));
        }
    }

    /**
     * Get the step value for secondary keys.
     */
    public double getSecondaryKeyStep()
    {
        return _secondaryKeyStep;
    }

    /**
     * Returns the primary key count.
     */
    public int getPrimaryKeyCount()
    {
        return getPipeline().getSeismicReader().getPrimaryKeyCount();
    }

    /**
     * Returns the secondary key count.
     */
    public int getSecondaryKeyCount()
    {
        return getPipeline().getSeismicReader().getSecondaryKeyCount();
    }

    /**
     * Returns the primary keys.
     */
    public Vector<cgHeaderFieldDesc> getPrimaryKeys()
    {
        return getPipeline().getSeismicReader().getPrimaryKeys();
    }

    /**
     * Returns the secondary keys.
     */
    public Vector<cgHeaderFieldDesc> getSecondaryKeys()
    {
        return getPipeline().getSeismicReader().getSecondaryKeys();
    }

    /**
     * Convert a virtualID to a realID. This is (nearly) the inverse of realToVirtual.
     *
     * @param virtualID trace index virtualID as seen as by views
     * @return realID trace index realID as seen by reader, as defined by the setting of the
     *         data selector primary key, secondary key, and subrange extent, start, and step in
     *         relation to the primary and secondary header values for the trace data currently
     *         read by the reader; If there is no realID associated with that virtualID, return -1
     * @see cgSeismicReader
     */
    public int virtualToReal(int virtualID)
    {
        int realID;
        // Mapping order: a secondary key's list takes precedence, then arithmetic when the primary
        // key is the trace ID, then the _primary list. Gap keys and positions with no trace give
        // -1.
        updateSelection();
        if (usingSecondaryKey())
        {
            realID = lookupRealIDInSecondaryKeys(virtualID);
        }
        else if (primaryKeyIsTraceID())
        {
            realID = computeTraceIDFromVirtualWithoutSecondaryKey(virtualID);
        }
        else
        {
            realID = lookupRealIDInPrimaryKeys(virtualID);
        }
        return realID;
    }

    /**
     * Returns virtual ID to real ID mapping when primary key is set
     * and secondary key is not set.
     */
    private int lookupRealIDInPrimaryKeys(int virtualID)
    {
        if (_primary.size() == 0)
        {
            return -1;
        }

        if ((virtualID >= _primary.size()) ||
            (virtualID < 0))
        {
            return -1;
        }

        // A gap key yields its real ID of -1.
        cgKey key = _primary.get(virtualID);
        if (key == null)
        {
            return -1;
        }

        int realID = key.traceId;

        return realID;
    }

    /**
     * Computes real ID from virtual ID when secondary key is not set
     * and primary key field is trace ID.
     */
    private int computeTraceIDFromVirtualWithoutSecondaryKey(int virtualID)
    {
        if (!dataIntersectsPrimaryKeyRange())
        {
            return -1;
        }

        int realID;
        if (usingPrimaryKeyStep())
        {
            // For example, start 10 with step 3 maps virtual 2 to real 16.
            realID = (int)(_primaryKeyStart + (_primaryKeyStep * virtualID));
        }
        else if (usingPrimaryKeyStart())
        {
            realID = (int)_primaryKeyStart + virtualID;
        }
        else
        {
            realID = virtualID;
        }
        return realID;
    }

    /**
     * Returns virtual ID to real ID mapping when secondary key is set.
     */
    private int lookupRealIDInSecondaryKeys(int virtualID)
    {
        if (_secondary.size() == 0)
        {
            return -1;
        }

        if ((virtualID >= _secondary.size()) ||
            (virtualID < 0))
        {
            return -1;
        }

        cgKey key = _secondary.get(virtualID);
        if (key == null)
        {
            return -1;
        }

        return key.traceId;
    }

    /**
     * Return the trace at the given trace number.
     *
     * @param virtualID the trace we want to access (specified as virtualID).
     *
     * @return cgTraceMetaData the metadata for that trace.
     *
     * @see cgSeismicReader
     */
    public cgTraceMetaData getVirtualTraceMetaData (int virtualID)
    {
        int realID = virtualToReal(virtualID);
        // Gap traces and out-of-range positions give null rather than an exception.
        if (realID != -1)
        {
            return getPipeline().getSeismicReader().getTraceMetaData(realID);
        }
        else
        {
            return null;
        }
    }

    /**
     * The subset of <code>cgRect(0, 0, n-1, m-1)</code>  of the original
     * model subset reflecting the traces selected, where: n  = # of traces
     * selected, m = the number of data values per trace.
     *
     * <p> So if  0, 200, and 400 were selected of 1000 traces of length
     * 500, then the model limits might look like :
     *
     * <p> cgRect(0,0,2,500).
     */
    public cgRect getVirtualModelLimits()
    {
        // Width is the number of virtual traces. Height is (end sample - start sample) + sample
        // rate, the inclusive sample span; for example, samples 0 to 996 at rate 4 give 1000. An
        // empty selection gets width and height Double.MIN_VALUE rather than 0.
        updateSelection();

        // Start and end are swapped if reversed, so the computed widths are not negative.
        double primaryKeyStart = (_primaryKeyStart <= _primaryKeyEnd) ? _primaryKeyStart : _primaryKeyEnd;
        double primaryKeyEnd = (_primaryKeyStart >= _primaryKeyEnd) ? _primaryKeyStart : _primaryKeyEnd;
        double primaryKeyStep = _primaryKeyStep;

        if (_primaryKey == cgDataSelector.CG_TRACE_ID)
        {
            cgRect rcRealModel = getRealModelLimits();
            cgRect real = new cgRect(
                rcRealModel.getLeft(), 0, rcRealModel.getRight(), 1);

            // A trace range outside of the data yields no traces.
            if ((real.intersects(primaryKeyStart, 0, primaryKeyEnd + 1, 1) ||
                 (primaryKeyStart == real.getRight()) ||
                 (primaryKeyEnd == real.getLeft())) &&
                (primaryKeyStart <= primaryKeyEnd))
            {
                // If a secondary key is set, its selection decides the size.
                if (_secondaryKey != cgDataSelector.CG_NONE)
                {
                    // The secondary list holds only selected traces, so its size is the width.
                    if (_secondary.size() == 0)
                    {
                        return new cgRect(0, 0, Double.MIN_VALUE,
                                          Double.MIN_VALUE);
                    }
                    else
                    {
                        return new cgRect(0, 0, _secondary.size(),
                                          (getEndSampleValue() - getStartSampleValue()) + getSampleRate());
                    }
                }

                // primaryKeyStep as 0 means every trace in the range is selected.
                if (primaryKeyStep == 0)
                {
                    if ((primaryKeyStart == -Double.MAX_VALUE) &&
                        (primaryKeyEnd == Double.MAX_VALUE))
                    {
                        return rcRealModel;
                    }
                    else if (primaryKeyStart == -Double.MAX_VALUE)
                    {
                        return new cgRect(0, 0,
                                          Math.abs(primaryKeyEnd) + 1,
                                          (getEndSampleValue() -
                                           getStartSampleValue()) + getSampleRate());
                    }
                    else if (primaryKeyEnd == Double.MAX_VALUE)
                    {
                        return new cgRect(0, 0,
                                          (rcRealModel.getRight() -
                                           Math.abs(primaryKeyStart)) + 1,
                                          (getEndSampleValue() -
                                           getStartSampleValue()) + getSampleRate());
                    }
                    else
                    {
                        // Both are finite.
                        return new cgRect(0, 0,
                                          (Math.abs(primaryKeyEnd -
                                                    primaryKeyStart) +
                                           1), (getEndSampleValue() -
                                                getStartSampleValue()) + getSampleRate());
                    }
                }
                else
                {
                    //since step is not zero
                    if (_primaryKeyEnd == Double.MAX_VALUE)
                    {
                        // The stepped count is span / step + 1, truncated. For example, 0..99 with
                        // step 10 gives (int)(9.9 + 1) = 10 traces: 0, 10, ... 90.
                        return new cgRect(0, 0, //add 1 to include the start key
                                          (int)((rcRealModel.getRight() -
                                                 Math.abs(primaryKeyStart)) /
                                                primaryKeyStep + 1),
                                          (getEndSampleValue() - getStartSampleValue()) + getSampleRate());
                    }
                    else
                    {
                        return new cgRect(0, 0, //add 1 to include the start key
                                          (int)
                                          (Math.abs(primaryKeyEnd -
                                                    primaryKeyStart) /
                                           primaryKeyStep + 1),
                                          (getEndSampleValue() - getStartSampleValue()) + getSampleRate());
                    }
                }
            }
            else
            {
                return new cgRect(0, 0, Double.MIN_VALUE, Double.MIN_VALUE);
            }
        }
        else
        {
            if (_secondaryKey != cgDataSelector.CG_NONE)
            {
                if (_secondary.size() == 0)
                {
                    return new cgRect(0, 0, Double.MIN_VALUE, Double.MIN_VALUE);
                }
                else
                {
                    return new cgRect(0, 0, _secondary.size(),
                                      (getEndSampleValue() - getStartSampleValue()) + getSampleRate());
                }
            }
            else
            {
                if (_primary.size() == 0)
                {
                    return new cgRect(0, 0, Double.MIN_VALUE, Double.MIN_VALUE);
                }
                else
                {
                    return new cgRect(0, 0, _primary.size(),
                                      (getEndSampleValue() - getStartSampleValue()) + getSampleRate());
                }
            }
        }
    }

    /**
     * Select the primary key given the criteria.
     */
    private void selectPrimaryKey()
    {
        // Rebuilds _primary from every trace within the reader's model limits. Matching traces are
        // added in reader order, so real IDs ascend, which lookupVirtualIDInKeys depends on. The
        // tolerance is 0.001 percent of the step: step 2.5 gives 0.000025, and step 0 gives 0, so
        // only the range check applies.
        int gapsNum = 0;

        // To make floating values comparison more precise, use 0.001 percent tolerance.
        double tolerence = Math.abs(_primaryKeyStep * 0.00001);

        cgSeismicReader reader = getPipeline().getSeismicReader();
        // Find the real model index to be selected.
        int si = (int)reader.getModelLimits().getLeft();
        int ei = (int)reader.getModelLimits().getRight();

        // Now check if this is in fact a primary key
        _primary.removeAllElements();

        // Start and end are swapped if reversed, because valueMatches asserts start <= end.
        double primaryKeyStart = (_primaryKeyStart <= _primaryKeyEnd) ? _primaryKeyStart : _primaryKeyEnd;
        double primaryKeyEnd = (_primaryKeyStart >= _primaryKeyEnd) ? _primaryKeyStart : _primaryKeyEnd;
        double primaryKeyStep = _primaryKeyStep;

        // An open start combined with a step anchors the step grid at the smallest value in the
        // data. For example, values 3, 4, 5, 7 with step 2 give start 3, which matches 3, 5 and 7.
        if ((primaryKeyStart == -Double.MAX_VALUE) && (primaryKeyStep != 0))
        {
            primaryKeyStart = Double.MAX_VALUE;

            for (int i=si; i<=ei; i++)
            {
                cgTraceMetaData metadata = reader.getTraceMetaData(i);
                double value = metadata.getFieldAsDouble(_primaryKey);

                if (value < primaryKeyStart)
                {
                    primaryKeyStart = value;
                }
            }
        }

        // -Float.MAX_VALUE marks that no trace has matched yet. The first match replaces it, so no
        // gap comes before the first selected trace.
        double oldValue = -Float.MAX_VALUE;
        for (int i=si; i<=ei; i++)
        {
            cgTraceMetaData metadata = reader.getTraceMetaData(i);
            double value = metadata.getFieldAsDouble(_primaryKey);

            if (valueMatches(value, primaryKeyStart, primaryKeyEnd,
                             primaryKeyStep, tolerence))
            {
                if (oldValue == -Float.MAX_VALUE)
                {
                    oldValue = value;
                }

                // Each change of value inserts _gapSize keys with real ID -1. gapsNum rises with
                // each gap key, so a key records how many gap keys come before it. For example,
                // gap size 2 and values 1, 1, 2 give real(0), real(0), -1(0), -1(1), real(2). A
                // gap size of 0 or below inserts nothing.
                if ((value != oldValue) && _applyGaps)
                {
                    for (int k=0; k<_gapSize; k++)
                    {
                        _primary.add(new cgKey(-1, -Float.MAX_VALUE, gapsNum));
                        gapsNum++;
                    }
                    oldValue = value;
                }

                // Add this metadata
                _primary.add(new cgKey(i, (float)value, gapsNum));
            }
        }
    }

    /**
     * Returns the virtual trace number associated with a real trace number. Takes the
     * primary key, secondary key and extent, start, and step on each into account.
     * @param realID the real trace index 0..n-1
     * @return the virtual trace index 0..m-1; if (virtualID == -1) then <b>realID
     * will not be displayed</b>
     */
    public int realToVirtual(int realID)
    {
        int virtualID;
        updateSelection();
        if (usingSecondaryKey())
        {
            virtualID = lookupVirtualIDInSecondaryKeys(realID);
        }
        else if (primaryKeyIsTraceID())
        {
            virtualID = computeVirtualIDFromTraceIDWithoutSecondaryKey(realID);
        }
        else
        {
            virtualID = lookupVirtualIDInPrimaryKeys(realID);
        }
        return virtualID;
    }

    /**
     * return virtualID corresponding to the given realID
     * by doing a binary search for realID in the _secondary vector.
     * If realID is not found in _secondary, return -1.
     * <p>
     * @param realID real trace index
     * @return virtual trace index
     */
    private int lookupVirtualIDInSecondaryKeys(int realID)
    {
        return lookupVirtualIDInKeys(_secondary, realID);
    }

    /**
     * return virtualID corresponding to the given realID
     * by doing a binary search for realID in the given cgKey vector.
     * If realID is not found, return -1.
     * <p>
     * @param keys the keys to search
     * @param realID real trace index
     * @return virtual trace index
     */
    static int lookupVirtualIDInKeys(Vector<cgKey> keys, int realID)
    {
        final boolean debugLookUpVirtual = false;
        if (debugLookUpVirtual)
        {
            System.out.println("Looking up " + realID);
        }

        // Binary search over the key list. It relies on the real IDs of the non-gap keys rising
        // with the index, which is how selectPrimaryKey and selectSecondaryKey build them. Gap
        // keys (-1) and null keys are stepped over, never compared.
        final int KEYS_SIZE = keys.size();
        if (KEYS_SIZE == 0)
        {
            return -1;
        }
        // Starting boundary of the vector.
        // first key in keys does not necessarily have realTraceID
        // get the least virtualID for keys.get(virtualID) whose realID is not -1

        cgKey startKey = null;
        // Skip leading gap keys. If every key is a gap, nothing can match.
        int startIndex = -1;
        boolean startKeyHasRealID;
        do
        {
            startIndex++;
            startKey = keys.get(startIndex);
            startKeyHasRealID = doesKeyHaveARealID(startKey);
        }
        while (!startKeyHasRealID && (startIndex < (KEYS_SIZE - 1)));

        if (!startKeyHasRealID)
        {
            return -1;
        }

        if (startKey.traceId == realID)
        {
            return startIndex;
        }

        // In an ascending list, a real ID below the first real key cannot be present.
        if (startKey.traceId > realID)
        {
            return -1;
        }
        if (startIndex == (KEYS_SIZE - 1))
        {
            return -1;
        }

        // Last key in the vector does not necessarily have realTraceID
        cgKey endKey = null;
        // Skip trailing gap keys without passing startIndex.
        int endIndex = KEYS_SIZE;
        boolean endKeyHasRealID;
        do
        {
            endIndex--;
            endKey = keys.get(endIndex);
            endKeyHasRealID = doesKeyHaveARealID(endKey);
        }
        while (!endKeyHasRealID && (endIndex > startIndex));

        if (!endKeyHasRealID)
        {
            return -1;
        }

        if (endKey.traceId == realID)
        {
            return endIndex;
        }

        if (endKey.traceId < realID)
        {
            return -1;
        }

        // If realID is found in the vector, the search has
        // to be successfull before "safetyCounter" iterations.
        cgKey middleKey = null;
        int middleIndex = -1;
        // Each pass either returns or moves one bound strictly inward, so KEYS_SIZE + 1 passes is
        // an upper bound. Running out of passes ends in the exception below.
        for (int safetyCounter = 0; safetyCounter <= KEYS_SIZE; ++safetyCounter)
        {
            // Equal or adjacent bounds leave no key strictly between them, and both bounds were
            // already compared.
            if ((startIndex == endIndex) || (startIndex == (endIndex - 1)))
            {
                return -1;
            }
            // With fewer than 20 keys left, a linear scan of the interior replaces further
            // halving.
            if ((endIndex - startIndex) < 20)
            {
                return lookupVirtualIDInKeys(keys, realID, startIndex, endIndex, debugLookUpVirtual);
            }

            // walk down from the midpoint to the nearest key with a real ID
            middleIndex = ((startIndex + endIndex) / 2) + 1;
            boolean middleKeyHasRealID;
            do
            {
                middleIndex--;
                middleKey = keys.get(middleIndex);
                middleKeyHasRealID = doesKeyHaveARealID(middleKey);
            }
            while (!middleKeyHasRealID && (middleIndex > startIndex));
            if (!middleKeyHasRealID)
            {
                return -1;
            }

            if (debugLookUpVirtual)
            {
                System.out.println("\t" + startIndex + "->" +
                    startKey.traceId + "," + middleIndex + "->" +
                    middleKey.traceId + "," + endIndex + "->" +
                    endKey.traceId);
            }

            if (middleKey.traceId == realID)
            {
                return middleIndex;
            }
            else if (middleKey.traceId < realID)
            {
                // When the walk fell back to startIndex, halving cannot narrow the window any
                // more, so the interior is scanned.
                if (startIndex == middleIndex)
                {
                    return lookupVirtualIDInKeys(keys, realID, startIndex, endIndex, debugLookUpVirtual);
                }
                startIndex = middleIndex;
            }
            else
            {
                if (endIndex == middleIndex)
                {
                    return lookupVirtualIDInKeys(keys, realID, startIndex, endIndex, debugLookUpVirtual);
                }
                endIndex = middleIndex;
            }

        }
        if (debugLookUpVirtual)
        {
            System.out.println("Safety counter exceeded reasonable bounds");
            printKey("Key 0", keys.get(0));
            int lastKey = KEYS_SIZE - 1;
            printKey("Last Key " + lastKey, keys.get(lastKey));
            printKey("Start Key " + startIndex, keys.get(startIndex));
            printKey("Middle Key " + middleIndex, keys.get(middleIndex));
            printKey("End Key " + endIndex, keys.get(endIndex));
        }
        throw new RuntimeException("Safety counter exceeded reasonable bounds");
    }

    private static int lookupVirtualIDInKeys(Vector<cgKey> keys, int realID, int startIndex, int endIndex, boolean debugFlag)
    {
        if (debugFlag)
        {
            System.out.println("Linear search from " + startIndex + " to " + endIndex);
        }

        if (startIndex > endIndex)
        {
            throw new IllegalArgumentException("startIndex cannot be greater than endIndex: "
                     + startIndex + " " + endIndex);
        }

        // Linearly search the keys strictly between both boundaries
        // to make sure that we haven't missed the realTraceID

        cgKey key = null;

        // The caller already compared both bounds, so only indices strictly between them are
        // checked.
        for (int index = startIndex + 1; index < endIndex; index++)
        {
            key = keys.get(index);
            if ((key != null) &&
                (key.traceId == realID))
            {
                return index;
            }
        }

        if (debugFlag)
        {
            System.out.println("not found");
        }
        return -1;
    }

    private static void printKey(String message, cgKey key)
    {
        System.out.printf("%s : realID %d\n", message, key.traceId);
    }

    private static boolean doesKeyHaveARealID(cgKey key)
    {
        if (key == null)
        {
            return false;
        }

        if (key.traceId == -1)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns whether the trace with the real trace index realID
     * currently satisfies the user's data selector criteria.
     */
    boolean isRealIDInTraceSelection(int realID)
    {
        updateSelection();
        if (usingSecondaryKey())
        {
            return isRealIDInTraces(_secondary, realID);
        }
        else if (primaryKeyIsTraceID())
        {
            if (_primaryKeyStart <= realID && realID <= _primaryKeyEnd)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return isRealIDInTraces(_primary, realID);
        }
    }

    /**
     * Tells you if the primary key is currently
     * the trace ID.
     */
    private boolean primaryKeyIsTraceID()
    {
        boolean primaryKeyIsTraceID = (_primaryKey == cgDataSelector.CG_TRACE_ID);
        return primaryKeyIsTraceID;
    }

    /**
     * Tells you if the secondary key is currently
     * being used to define traces to be read.
     */
    private boolean usingSecondaryKey()
    {
        boolean usingSecondaryKey = _secondaryKey != cgDataSelector.CG_NONE;
        return usingSecondaryKey;
    }

    /**
     * Determine whether the real trace index realID is in the
     * given keys vector.
     *
     * @param keys - a vector of cgKeys which contains traceIDs and
     * gapsNum for the traces to be read.
     * @param realID - the trace ID of interest.
     */
    private boolean isRealIDInTraces(Vector<cgKey> keys, int realID)
    {
        // The list is scanned linearly, so no ordering is assumed here.
        for (int idx = 0; idx < keys.size(); idx++)
        {
            cgKey key = keys.get(idx);
            if (key != null)
            {
                if (key.traceId == realID)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes virtual ID from real ID when secondary
     * key is not set and primary key field is trace ID.
     */
    private int computeVirtualIDFromTraceIDWithoutSecondaryKey(int realID)
    {
        if (!dataIntersectsPrimaryKeyRange())
        {
            return -1;
        }

        if (!isTraceIDInPrimaryKeyRange(realID))
        {
            return -1;
        }

        int virtualID;
        if (usingPrimaryKeyStep())
        {
            // The division truncates. With start 10 and step 3, reals 16 and 17 both give 2, so
            // only reals on the step grid come back unchanged through virtualToReal.
            virtualID = (int)((realID - _primaryKeyStart) / _primaryKeyStep);
        }
        else if (usingPrimaryKeyStart())
        {
            virtualID = (int)(realID - _primaryKeyStart);
        }
        else
        {
            virtualID = realID;
        }
        return virtualID;
    }

    /**
     * Tells whether the realID is in the primary key range.
     * It is assumed that the primary key field is trace ID
     * and that this is being used to determine whether
     * this realID matches the user's criteria.
     */
    private boolean isTraceIDInPrimaryKeyRange(int realID)
    {
        return (realID >= _primaryKeyStart) && (_primaryKeyEnd >= realID);
    }

    /**
     * Tells whether the primary key start value
     * was set by the user.
     */
    private boolean usingPrimaryKeyStart()
    {
        boolean usingPrimaryKeyStart =  _primaryKeyStart != (-Double.MAX_VALUE);
        return usingPrimaryKeyStart;
    }

    /**
     * Returns true if a step value for the primary key field
     * was set by the user.
     *
     * @return true - yes, step was considered in selecting traces
     * to be read.
     */
    private boolean usingPrimaryKeyStep()
    {
        boolean usingPrimaryKeyStep = _primaryKeyStep != 0;
        return usingPrimaryKeyStep;
    }

    /**
     * Determines whether the primary key range intersects the
     * actual data limits.  The mapping between virtual and real IDs
     * requires that some data exists within the primary key range.
     */
    private boolean dataIntersectsPrimaryKeyRange()
    {
        cgRect rcRealModel = getRealModelLimits();

        double realTraceStart = rcRealModel.getLeft();
        double realTraceEnd = rcRealModel.getRight();

        // Closed-interval overlap of the stored primary range with the real trace range; touching
        // ends count.
        boolean intersects = (realTraceStart <= _primaryKeyEnd) &&
                              (_primaryKeyStart <= realTraceEnd);
        return intersects;
    }

    /**
     * Returns real ID to virtual ID mapping when primary key is set
     * and secondary key is not set.
     */
    private int lookupVirtualIDInPrimaryKeys(int realID)
    {
        return lookupVirtualIDInKeys(_primary, realID);
    }

    /*
     * Update selection if primary keys or secondary keys change.
     * Order of operation:
     * Select primary keys and secondary keys every time if the _isPrimarySettingsChanged.
     * Secondary keys are updated if only the _isSecondarySettingsChanged is true.
     */
    private void updateSelection()
    {
        // Every mapping query calls this first, so the key lists are rebuilt lazily, at most once
        // per settings change. The primary rebuild must come first, because selectSecondaryKey
        // reads _primary when the primary key is not the trace ID.
        if (_isPrimarySettingsChanged)
        {
            // Both flags are cleared, because a primary rebuild also rebuilds the secondary list.
            _isPrimarySettingsChanged = false;
            _isSecondarySettingsChanged = false;

            selectPrimaryKey();

            // Selection only when secondary key is set
            if(_secondaryKey != cgDataSelector.CG_NONE)
            {
                selectSecondaryKey();
            }
        }
        else if (_isSecondarySettingsChanged)
        {
            _isSecondarySettingsChanged = false;

            // Selection only when secondary key is set
            if(_secondaryKey != cgDataSelector.CG_NONE)
            {
                selectSecondaryKey();
            }
        }
    }

    /**
     * Decides whether the value should be displayed given the constraints: start, end, and step.
     *
     * @param value the data field value to be tested
     * @param start the starting value of the interested data range
     * @param end the ending value of the interested data range
     * @param step the step value in the interested data range
     * @param tolerance the permissable floating point difference (should be at least 2*machine epsilon)
     */
    static boolean valueMatches(double value, double start, double end,
                                double step, double tolerance)
    {
        // These checks run only when assertions are enabled.
        assert (start <= end): "start must be less than or equal to end";
        assert (tolerance >= 0): "tolerence must be greater than or equal to zero";
        assert (step >= 0): "step must be greater than or equal to zero";

        // 1. Limit check to see if it's outside of the from and to ranges
        if (((value > (end + tolerance)) || (value < (start - tolerance))))
        {
            return false;
        }

        // 2. If the step is 0, then all values inbetween [start, end] satisfy the constraints
        if ((step < 5e-323))
        {
            // Any step below 5e-323, including 0, counts as no step, so every value inside the
            // range matches.
            return true;
        }
        // 3. Otherwise possible values are (start + step*i) for integers i and value must match one of them
        else
        {
            // Java's % on doubles keeps the sign of the dividend, hence Math.abs. A value just
            // under a grid point leaves a remainder near step, and one just over leaves a
            // remainder near 0; both match. For example, with start 0, step 2.5 and tolerance
            // 0.000025, 4.99999 leaves 2.49999, which is >= 2.499975 and matches, while 6.0 leaves
            // 1.0 and does not.
            double abs_remainder = Math.abs((value - start) % step);
            // This covers the case where value is between two possible values, but within tolerance of one step
            if ((abs_remainder >= (step - tolerance)) || (abs_remainder <= tolerance))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Select a secondary key based on primary key.
     */
    private void selectSecondaryKey()
    {
        // Rebuilds _secondary. With the trace ID as primary key it walks the primary range
        // directly. Otherwise it filters the keys already in _primary, so _primary must be current
        // first.
        cgSeismicReader reader = getPipeline().getSeismicReader();
        // To make floating values comparison more precise, use 0.001 percent tolerance.
        double tolerence = Math.abs(_secondaryKeyStep * 0.00001);

        _secondary.removeAllElements();

        if (_primaryKey == cgDataSelector.CG_TRACE_ID)
        {
            cgRect real = new cgRect(getRealModelLimits().getLeft(), 0,
                                     getRealModelLimits().getRight(), 1);
            // don't bother if there's no intersection
            if (real.intersects(_primaryKeyStart, 0, _primaryKeyEnd, 1) &&
                (_primaryKeyStart <= _primaryKeyEnd))
            {

                // Only the part of the primary range that lies inside the reader's data is walked,
                // and a primary step of 0 walks every trace. For example, range 0..99 with step 10
                // visits 0, 10, ... 90.
                cgRect range =
                    real.intersection(new cgRect(_primaryKeyStart, 0, _primaryKeyEnd, 1));
                int l = (int)range.getLeft();
                int r = (int)range.getRight();
                int s = (_primaryKeyStep == 0) ? 1 : (int)_primaryKeyStep;

                // As in selectPrimaryKey, an open start with a step is replaced by the smallest
                // value found. The value is written back to the field, so getSecondaryKeyStart
                // reports it and later rebuilds start from it.
                if ((_secondaryKeyStart == -Double.MAX_VALUE) &&
                    (_secondaryKeyStep != 0))
                {
                    // start from the MAX value of a double and find the minimum
                    _secondaryKeyStart = Double.MAX_VALUE;
                    for (int i=l; i<=r; i+=s)
                    {
                        cgTraceMetaData metadata = reader.getTraceMetaData(i);
                        double value =  metadata.getFieldAsDouble(_secondaryKey);

                        if (value < _secondaryKeyStart)
                        {
                            _secondaryKeyStart = value;
                        }
                    }
                }

                for (int i=l; i<=r; i+=s)
                {
                    cgTraceMetaData metadata = reader.getTraceMetaData(i);
                    double value =  metadata.getFieldAsDouble(_secondaryKey);
                    if (valueMatches(value, _secondaryKeyStart, _secondaryKeyEnd,
                                     _secondaryKeyStep, tolerence))
                    {
                        // These keys carry gapsNum 0, because gaps are built only by
                        // selectPrimaryKey.
                        _secondary.add(new cgKey(i, (float)value, 0));
                    }
                }
            }
        }
        else
        {
            // cycle through primary records and check for secondary records.
            if ((_secondaryKeyStart == -Double.MAX_VALUE)
                && (_secondaryKeyStep != 0))
            {
                // start from the MAX value of a double and find the minimum
                _secondaryKeyStart = Double.MAX_VALUE;
                for (int i=0; i<_primary.size(); i++)
                {
                    cgKey primary = _primary.get(i);
                    int realID = primary.traceId;
                    // Gap keys have no trace to read.
                    if (realID != -1)
                    {
                        cgTraceMetaData metadata = reader.getTraceMetaData(realID);
                        double value = metadata.getFieldAsDouble(_secondaryKey);

                        if (value < _secondaryKeyStart)
                        {
                            _secondaryKeyStart = value;
                        }
                    }
                }
            }

            for (int i=0; i<_primary.size(); i++)
            {
                cgKey primary = _primary.get(i);
                int realID = primary.traceId;
                // i.e. is it a gap trace
                if (realID == -1)
                {
                    // A gap key is copied only after a real key has been kept, so the list never
                    // starts with gaps. Copied gap keys keep their primary gapsNum.
                    if (_secondary.size() > 0)
                    {
                        _secondary.add(new cgKey(primary.traceId, primary.value, primary.gapsNum));
                    }
                }
                else
                {
                    cgTraceMetaData metadata = reader.getTraceMetaData(realID);
                    double value = metadata.getFieldAsDouble(_secondaryKey);

                    if (valueMatches(value, _secondaryKeyStart, _secondaryKeyEnd,
                                     _secondaryKeyStep, tolerence))
                    {
                        _secondary.add(new cgKey(realID, (float)value, primary.gapsNum));
                    }
                }
            }

            // Drop trailing gap traces
            while ((_secondary.size() > 0) &&
                   (_secondary.get(_secondary.size() - 1).traceId == -1))
            {
                _secondary.removeElementAt(_secondary.size() - 1);
            }
        }
    }

    /**
     * Get the size of the gap.
     * @see #setGapSize(int size)
     */
    public int getGapSize()
    {
        return _gapSize;
    }

    /**
     * Set the size of the gap, which has to be >=0.  If the size is 0, there
     * will be no gaps given _applyGaps is set to true.
     * @see #getGapSize()
     */
    public void setGapSize(int size)
    {
        if (_gapSize != size)
        {
            _gapSize = size;

            // Gaps are inserted only by selectPrimaryKey, which runs only for non-trace-ID keys.
            // For the trace ID this only triggers a secondary rebuild.
            if (_primaryKey != cgDataSelector.CG_TRACE_ID)
            {
                _isPrimarySettingsChanged = true;
            }
            else
            {
                _isSecondarySettingsChanged = true;
            }

            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.GAPS_SIZE);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.GAPS_SIZE));
        }
    }

    /*
     * Get if the gap is applied or not.
     */
    public boolean getApplyGaps()
    {
        return _applyGaps;
    }

    /*
     * Set the status of applying gaps or not.
     * - status: TRUE if gaps are applied
     *           FALSE if no gaps are applied
     */
    public void setApplyGaps(boolean status)
    {
        if (_applyGaps != status)
        {
            _applyGaps = status;

            // Same flag choice as setGapSize.
            if (_primaryKey != cgDataSelector.CG_TRACE_ID)
            {
                _isPrimarySettingsChanged = true;
            }
            else
            {
                _isSecondarySettingsChanged = true;
            }

            if (getNotify())
            {
                fireDataSelectorEvent(cgDataSelectorEvent.GAPS_APPLY);
            }

            // Fire trace process event
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.GAPS_APPLY));
        }
    }

    /*
     * Returns number of virtual traces between
     * this virtual trace and previous. These gap
     * traces have a real ID of -1.
     */
    public int getNumberOfGapTraces(int virtTraceId)
    {
        int numberOfGapTraces;
        if (_secondaryKey != cgDataSelector.CG_NONE)
        {
             // virtTraceId must index the list as it was last built, because updateSelection is
             // not called here; Vector.get throws ArrayIndexOutOfBoundsException otherwise. The
             // returned gapsNum counts all gap keys before this one.
             cgKey key = _secondary.get(virtTraceId);
             numberOfGapTraces = key.gapsNum;
        }
        else
        {
            if (_primaryKey == cgDataSelector.CG_TRACE_ID)
            {
                // Primary key is real ID - no gap traces
                numberOfGapTraces = 0;
            }
            else
            {
                 cgKey key = _primary.get(virtTraceId);
                 numberOfGapTraces = key.gapsNum;
            }
        }
        return numberOfGapTraces;
    }

    /**
     * Set the primary key vector.  This is a convenience method for users who
     * need a non-monotonic primary key vector and can ensure that the primary
     * vector is properly formated.  All <e>-1</e> (dummy gap) traces need to
     * be the last of the contiguous gap skipped.  For example: <p>
     *
     * <pre>
     *
     *   traceNums[0,...,6] = [1, 2, 3, -1, -1, 4, 5]
     *   values[0,...,6]   = [1, 2, 3, -1, -1, 4, 5]
     *
     * </pre>
     *
     * is a valid description, however:
     *
     * <pre>
     *
     *   traceNums[0,...,6] = [-1, 1, 2, -1, -1, 3, 4]
     *   values[0,...,6]   = [-1, 1, 2, -1, -1, 3, 4]
     *
     * </pre>
     *
     * is not.<p>
     *
     * If either argument is null or their lengths differ, an error is logged
     * and nothing is changed.
     *
     * @param traceNums the vector of trace numbers (index number from 0) in
     * the file.
     *
     * @param values the vector of values of the primary field type.
     */
    public void setPrimaryVector(int[] traceNums, float[] values)
    {
        if ((null == traceNums) || (null == values))
        {
            Logger.getLogger(cgSeismicDataSelector.class.getName()).severe(
                "J/Seismic Error: " +
                "(Data Selector Process)\n" +
                " Arguments of setPrimaryVector() can not be null");
            return;
        }
        else if (traceNums.length != values.length)
        {
            Logger.getLogger(cgSeismicDataSelector.class.getName()).severe(
                "J/Seismic Error: " +
                "(Data Selector Process) - setPrimaryVector()\n" +
                " Arrays traceNums and values MUST have the same length");
            return;
        }

        // If validation fails, the method returns above and leaves the list untouched.
        _primary.removeAllElements();

        int gapsNum = 0;
        // The post-increment gives a gap key the count before it and later keys the count
        // including it. For example, [1, 2, 3, -1, -1, 4, 5] yields gapsNum 0, 0, 0, 0, 1, 2, 2.
        for (int i=0; i<values.length; i++)
        {
            // Each gap trace (-1) raises the gap count of the following traces
            _primary.add(new cgKey(traceNums[i], values[i], ((traceNums[i] == -1) ? gapsNum++ : gapsNum)));
        }

        // Clearing the flag keeps updateSelection from replacing the supplied list until a primary
        // setting changes again. The list is consulted only when the primary key is not the trace
        // ID.
        _isPrimarySettingsChanged = false;

        // No data-selector event is fired here, whatever the notify setting.
        fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.PRIMARY_KEY_VALUES));
    }

    /**
     * Set the secondary key vector.  This is a convenience method for users who
     * need a non-monotonic secondary key vector and can ensure that the secondary
     * vector is properly formated.  All <e>-1</e> (dummy gap) traces need to
     * be the last of the contiguous gap skipped.  For example: <p>
     *
     * <pre>
     *
     *   traceNums[0,...,6] = [1, 2, 3, -1, -1, 4, 5]
     *   values[0,...,6]   = [1, 2, 3, -1, -1, 4, 5]
     *
     * </pre>
     *
     * is valid, however:
     *
     * <pre>
     *
     *   traceNums[0,...,6] = [-1, 1, 2, -1, -1, 3, 4]
     *   values[0,...,6]   = [-1, 1, 2, -1, -1, 3, 4]
     *
     * </pre>
     * is not.<p>
     *
     * If either argument is null or their lengths differ, an error is logged
     * and nothing is changed.
     *
     * @param traceNums the vector of trace numbers (index number from 0) in
     * the file.
     *
     * @param values the vector of values of the secondary field type.
     */
    public void setSecondaryVector(int[] traceNums, float[] values)
    {
        if ((null == traceNums) || (null == values))
        {
            Logger.getLogger(cgSeismicDataSelector.class.getName()).severe(
                "J/Seismic Error: " +
                "(Data Selector Process)\n" +
                " Arguments of setSecondaryVector() can not be null");
            return;
        }
        else if (traceNums.length != values.length)
        {
            Logger.getLogger(cgSeismicDataSelector.class.getName()).severe(
                "J/Seismic Error: " +
                "(Data Selector Process) - setSecondaryVector()\n" +
                " Arrays traceNums and values MUST have the same length");
            return;
        }

        _secondary.removeAllElements();

        int gapsNum = 0;
        for (int i=0; i<values.length; i++)
        {
            // Each gap trace (-1) raises the gap count of the following traces
            _secondary.add(new cgKey(traceNums[i], values[i], ((traceNums[i] == -1) ? gapsNum++ : gapsNum)));
        }

        // Clearing the flag keeps the supplied list until a setting changes. A primary rebuild
        // also replaces it while a secondary key is set.
        _isSecondarySettingsChanged = false;

        fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.SECONDARY_KEY_VALUES));
    }

    private int _primaryKey;
    private double _primaryKeyStart;
    private double _primaryKeyEnd;
    private double _primaryKeyStep;

    private int _secondaryKey;
    private double _secondaryKeyStart;
    private double _secondaryKeyEnd;
    private double _secondaryKeyStep;

    /**
     * Selected keys in virtual order, with gap keys carrying real ID -1. Initial capacity and
     * growth step are both 1000.
     */
    private Vector<cgKey> _primary = new Vector<cgKey>(1000, 1000);
    private Vector<cgKey> _secondary = new Vector<cgKey>(1000, 1000);

    // Flags for updating real ID and virtual ID mapping
    private boolean _isPrimarySettingsChanged;
    private boolean _isSecondarySettingsChanged;

    private int _gapSize;
    private boolean _applyGaps;

    /**
     * The same -1 that the mapping methods return when there is no trace.
     */
    public static final int ERROR_TRACE_NUMBER = -1;
}
