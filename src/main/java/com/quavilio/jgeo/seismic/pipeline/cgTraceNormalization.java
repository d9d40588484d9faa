package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.internal.normalization.cgAmplitudeRangeCalculatorFactory;
import com.quavilio.jgeo.seismic.pipeline.internal.normalization.cgTraceMetaDataReader;
import com.quavilio.jgeo.seismic.pipeline.internal.normalization.cgTraceMetaDataReaderFactory;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.logging.Logger;

/**
 * <p>
 * The cgTraceNormalization process transforms the sample values of incoming
 * trace data into a value range of interest. Each input sample is shifted by
 * an offset and then multiplied by a scaling factor:<br>
 * output_sample = (sample_in + shift) * multiplier<br>
 * If the amplitude range to be normalized is (nearly) empty, the multiplier is
 * 0 and every output sample becomes 0.<br>
 * <br>
 * The size of the output range is defined by the setScale()-method; it is
 * twice the scale value. The amplitude range that is mapped onto the output
 * range depends on the normalization mode set with setNormalizationMode().
 * In the CG_NM_PERCENTILE_CLIPPING mode the input samples are first clipped
 * to +/- the limit set with setPercentileLimit().
 */
public class cgTraceNormalization extends cgNormalization {

    public static final int CG_NM_MAXIMUM = 0;
    public static final int CG_NM_TRACE_MAXIMUM = 1;
    public static final int CG_NM_AVERAGE = 2;
    public static final int CG_NM_TRACE_AVERAGE = 3;
    public static final int CG_NM_RMS = 4;
    public static final int CG_NM_TRACE_RMS = 5;
    public static final int CG_NM_LIMITS = 6; // use the values set by setNormalizationLimits
    public static final int CG_NM_PERCENTILE_CLIPPING = 7; // clip samples to the percentile limit before scaling
    private float _outputRangeSize; // total output range used (example: 2.0 for -1.0 - 1.0)
    private float _shift = 0.0f; 	// offset added to a single sample
    private float _multiplier = 1; 	// factor a single sample is multiplied with.
    private float user_min; // the min amplitude value user wanted to normalize to. 
    private float user_max; // the maximum amplitude value user wanted to normalize to. 
    // used by the amplitude range calculation
    private cgTraceData _ampTraceData;
    // used for percentile normalizations
    private float _limit = Float.MIN_VALUE;

    public cgTraceNormalization() {
        super();

        setNormalizationMode(CG_NM_RMS);
        _outputRangeSize = 2.0f;
        _ampTraceData = new cgTraceData();
    }

    /**
     * Set the pipeline object for this pipeline process
     *
     * @param pipeline - the pipeline object for this process
     */
    @Override
    public void setPipeline(cgPipeline pipeline) {
        // Each time a pipeline with a reader is set, the limits are reset to the dataset's min and
        // max amplitude, replacing values from setNormalizationLimits.
        super.setPipeline(pipeline);
        if (pipeline != null) {
            cgSeismicReader reader = pipeline.getSeismicReader();
            if (reader != null) {
                user_min = reader.getMetaData().getMinimumAmplitude();
                user_max = reader.getMetaData().getMaximumAmplitude();
            }
        }
    }

    /**
     * Set the scale value for this normalization process. The scale value is a
     * multiplicative scaling factor.
     *
     * @param scale - the scale to set
     */
    @Override
    public void setScale(float scale) {
        // negative scale values are ignored

        if (scale < 0.0f) {
            return;
        }

        // The scale is also passed to the pipeline's AGC as its desired average.
        // calculateNormalizationFactors reads getScale(), not _outputRangeSize.
        cgPipeline pipeline = this.getPipeline();
        if (pipeline != null) {
            cgTraceAGC agc = pipeline.getTraceAGC();
            if (agc != null) {
                agc.setDesiredAverage(scale);
            }
        }
        super.setScale(scale);
        _outputRangeSize = 2.0f * scale;
    }

    public void setNormalizationLimits(float min, float max) {
        if (min > max) {
            Logger.getLogger(cgTraceNormalization.class.getName()).warning("J/Seismic Warning (Normalization Process):\n You cannot set min limit > max limit.");
            return;
        }
        // Equal limits fire no events. Listeners are notified only when notification is enabled,
        // but the trace process event always fires.
        if (!(user_min == min && user_max == max)) {
            user_min = min;
            user_max = max;
            if (isNotificationEnabled()) {
                this.notifyListeners(new cgNormalizationEvent(this, cgNormalizationEvent.LIMITS));
            }
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.NORMALIZATION_LIMITS));
        }
    }

    public float getNormLimitMin() {
        return user_min;
    }

    public float getNormLimitMax() {
        return user_max;
    }

    protected void setMultiplier(float m) {
        _multiplier = m;
    }

    protected void setShift(float s) {
        _shift = s;
    }

    /**
     * Process the trace data. Class-specific implementation.
     *
     * @param traceNumber - the number of the calling trace
     * @param sampleRange - the sample range requested from the parent process
     * @param traceDataOut - the (processed) trace data
     * @return - true on reading/processing trace data; false if an error
     * occurred while reading the trace data.
     */
    public boolean process(int traceNumber, cgRangeInt sampleRange, cgTraceData traceDataOut) {
        float[] inputData = null;
        float[] outputData = null;

//		 execute the pipeline process to retrieve the next available trace data
        if (!((cgTraceProcess) this.getParent()).process(traceNumber, sampleRange, getDataIn())) {
            return false;
        }


//		 start and end of the input array
        int inLength = getDataIn().getNumberOfSamples();
        inputData = getDataIn().getSamples();

        int start = 0;
        int end = inLength;
        // A new array of inLength is allocated whenever the input is at least as long as the
        // current output. Otherwise the existing array is reused.
        if (end - start >= traceDataOut.getNumberOfSamples()) {
            // reallocate memory for array if
            // array size not big enough
            outputData = new float[inLength];
            traceDataOut.setSamples(outputData);
            traceDataOut.setNumberOfSamples(outputData.length);
        } else {
            outputData = traceDataOut.getSamples();
        }
        // Recomputed for every trace, because per-trace modes depend on traceNumber.
        calculateNormalizationFactors(traceNumber);
        // run through the array and normalize all samples
        int i, j;
        // end is clamped to both arrays so neither index runs out of bounds.
        if (end > inputData.length) { /* end exceeds the input samples */

            end = inputData.length;

        }

        if (end > outputData.length + start) { /* end exceeds the output samples */

            end = outputData.length + start;

        }




        // Example: limit 3 turns -5 into -3 before shift and multiplier are applied.
        if (getNormalizationMode() == CG_NM_PERCENTILE_CLIPPING && _limit != Float.MIN_VALUE) {
            for (i = start, j = 0; i < end; i++, j++) {
                float value = inputData[i];
                if (Math.abs(value) > _limit) {
                    if (value < 0) {
                        value = -_limit;
                    } else {
                        value = _limit;
                    }
                }
                outputData[j] = (value + _shift) * _multiplier;
            }
        } else {
            for (i = start, j = 0; i < end; i++, j++) {
                outputData[j] = (inputData[i] + _shift) * _multiplier;
            }
        }
        // set the key of the traceDataOut object
        traceDataOut.setKey(getDataIn().getKey());
        return true;
    }

    public void setPercentileLimit(float saturationLimit) {
        if (this._limit != saturationLimit) {
            this._limit = saturationLimit;
            this.fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.NORMALIZATION_PERCENTILE_LIMIT));
        }
    }

    public float getPercentileLimit() {
        return _limit;
    }

    /**
     * Calculates the (new) shift and multiplier values based on the current
     * amplitude range and the normalization mode
     *
     * @param traceNumber - number of the trace used for processing
     */
    protected void calculateNormalizationFactors(int traceNumber) {

        cgPipeline pipeline = this.getPipeline();
        cgRangeFloat range = new cgRangeFloat(this.getNormLimitMin(), this.getNormLimitMax());
        cgTraceMetaDataReader traceMetaDataReader = cgTraceMetaDataReaderFactory.getTraceMetaDataReader(pipeline);

        cgAmplitudeRangeCalculatorFactory.getInstance().getAmplitudeRangeCalculator(this.getNormalizationMode()).calculateAmplitudeRange(pipeline, traceNumber, _ampTraceData, traceMetaDataReader, range);


        float outputRangeSize = 2.0f * this.getScale();
        // If the range straddles zero and the data may not be shifted, zero stays at zero.
        // Otherwise the range midpoint is moved to zero. Example: range -2..6, shiftable, gives
        // shift -2.
        if (range.getMin() < 0.0f && range.getMax() > 0.0f && !isSeismicDataShiftable()) {
            this.setShift(0.0f);
        } else {
            this.setShift(((range.getMin() + range.getMax()) / -2.0f));
        }

        // calculation: (olddata + shift) * newrange / range
        float delta = range.getMax() - range.getMin();

        // A near-empty range gives multiplier 0, so every output is 0. Example: scale 1 and range
        // -2..6 give 2 / 8 = 0.25, so 6 maps to (6 - 2) * 0.25 = 1.
        if (Math.abs(delta) > 1.0e-20) {
            this.setMultiplier(outputRangeSize / delta);
        } else {
            this.setMultiplier(0.0f);
        }


    }

    /**
     * Overridden clone method for cgTraceNormalization
     */
    @Override
    public Object clone() {
        cgTraceNormalization tpClone = null;

        tpClone = (cgTraceNormalization) super.clone();
        tpClone._outputRangeSize = _outputRangeSize;
        tpClone._shift = _shift;
        tpClone._multiplier = _multiplier;
        tpClone.user_min = user_min;
        tpClone.user_max = user_max;
        return tpClone;
    }

    @Override
    public cgRangeFloat getDataRangeFor(cgRangeFloat range) {
        // Per-trace modes are swapped for their dataset-wide counterparts, and trace 0 is used,
        // with notification suppressed during the temporary mode switch. _shift and _multiplier
        // keep the values computed here until the next process call.
        boolean oldEnabled = isNotificationEnabled();
        int oldMode = getNormalizationMode();
        this.setNotificationEnabled(false);
        setNormalizationMode(adjustNormalizationMode(oldMode));
        calculateNormalizationFactors(0);
        setNormalizationMode(oldMode);
        setNotificationEnabled(oldEnabled);
        // Inverse of (x + shift) * multiplier. Example: multiplier 0.25 and shift -2 map the
        // output range -1..1 back to -2..6.
        return new cgRangeFloat(range.getMin() / this._multiplier - this._shift, range.getMax() / this._multiplier - this._shift);
    }

    /**
     * Maps a per-trace normalization mode to its dataset-wide counterpart;
     * all other modes are returned unchanged.
     *
     * @param mode - the normalization mode as defined by the
     * cgTraceNormalization - process
     * @return - the corrected normalization mode
     */
    private int adjustNormalizationMode(int mode) {
        switch (mode) {
            case CG_NM_TRACE_MAXIMUM:
                return CG_NM_MAXIMUM;
            case CG_NM_TRACE_AVERAGE:
                return CG_NM_AVERAGE;
            case CG_NM_TRACE_RMS:
                return CG_NM_RMS;
        }
        return mode;
    }
}
