package com.quavilio.jgeo.seismic.axes;

import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

import java.util.NoSuchElementException;

/**
 * Returned values are the current tick's value times _valueStep plus _valueOrigin.
 */
public class cgTimeSliceTraceTickGenerator extends cgTraceTickGenerator {

    private double _valueStep;
    private double _valueOrigin;
    private boolean _valueOriginStepSet = false;

    /**
     * Construct a TickGenerator with a 0.0 model origin.
     * @param pipeline cgPipeline
     * @param keyField int
     */
    public cgTimeSliceTraceTickGenerator(cgPipeline pipeline, int keyField, double step) {
        this( 0.0, pipeline, keyField, step);
    }

    /**
     * Construct a TickGenerator.
     *
     * @param modelOrigin the origin of the model coordinates, also used as the value origin.
     */
    public cgTimeSliceTraceTickGenerator(double modelOrigin, cgPipeline pipeline, int keyField, double step) {
        super(modelOrigin, pipeline, keyField, step);
        // Here the value origin equals the model origin and the value step is 1, so values are
        // offset by the model origin.
        _valueOrigin = modelOrigin;
        _valueStep = 1.0;
    }

    public cgTimeSliceTraceTickGenerator(
        cgPipeline pipeline,
        int keyField,
        double step,
        double valueOrigin,
        double valueStep) {
        // This constructor always passes a model origin of 1.0, whatever value origin is given.
        super(1.0, pipeline, keyField, step);
        _valueOrigin = valueOrigin;
        _valueStep = valueStep;
        _valueOriginStepSet = true;
    }

    /**
     * Returns the next Double in this list iterator.
     * @exception NoSuchElementException if there is no next element.
     */
    public Object next() {
        if (hasNextTick(getCurrentTick()._virtualTraceId, getMaxModelValue())) {
            // The ticks are updated before getCurrentTick() is read, so the value comes from the
            // updated tick.
            updateTicks();
            // For trace IDs with an explicit origin and step, value 1 maps to the value origin.
            // For example, value 3 with step 2.5 and origin 100 gives 105.
            if (_valueOriginStepSet && (getKeyField() == cgDataSelector.CG_TRACE_ID)) {
                return new Double(
                    ((getCurrentTick()._value - 1.0) * _valueStep)
                        + _valueOrigin);
            } else {
                return new Double(
                    (getCurrentTick()._value * _valueStep) + _valueOrigin);
            }
        }
        throw new NoSuchElementException();
    }
}
