/*
 * Resamples trace samples along the sample axis by the interpolation scale factor, using linear,
 * quadratic or step interpolation. process asks the parent process for either the whole trace or a
 * window derived from the requested output range, then maps each output index to a fractional
 * source position that starts at offs and advances by 1 / factor. A factor within 1e-5 of 1 skips
 * interpolation and copies samples. The two range fields are scratch state shared by process and
 * its helpers, and the limits reader must be fetched before extendInputRange reads the maximum
 * sample.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.internal.interpolator.cgSampleValueLimitsReader;
import com.quavilio.jgeo.seismic.pipeline.internal.interpolator.cgSampleValueLimitsReaderFactory;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

public class cgTraceInterpolator extends cgInterpolator {

    /**
     * Type codes compared with getInterpolationType() in interpolateData; a type matching none of
     * them writes only the first destination sample.
     */
    public static final int CG_IT_LINEAR = 0;
    public static final int CG_IT_QUADRATIC = 1;
    public static final int CG_IT_STEP = 2;
    /**
     * Fetched on each windowed process call before extendInputRange, because getMaxSample reads
     * it.
     */
    private cgSampleValueLimitsReader _sampleValueLimitsReader;
    /**
     * Reused by every process call, so their values describe only the trace currently being
     * processed.
     */
    private cgRangeInt _inputRange = new cgRangeInt();
    private cgRangeInt _outputRange = new cgRangeInt();

    public cgTraceInterpolator() {
        // The no-argument form selects quadratic interpolation.
        this(cgTraceInterpolator.CG_IT_QUADRATIC);
    }

    public cgTraceInterpolator(int traceInterpolationType) {
        super(traceInterpolationType);
    }

    @Override
    public Object clone() {
        return (cgTraceInterpolator) super.clone();
    }

    @Override
    public void setInterpolationScaleFactor(float interpolationScaleFactor) {
        // A changed factor invalidates this process in its pipeline before the value is stored, so
        // a pipeline must already be set; an equal value triggers nothing.
        if (interpolationScaleFactor != this.getInterpolationScaleFactor()) {
            this.getPipeline().invalidate(this);
        }

        super.setInterpolationScaleFactor(interpolationScaleFactor);
    }

    private boolean IsWholeTrace() {
        cgPipeline pipeline = this.getPipeline();
        // Without a cgSeismicPipeline, including when no pipeline is set, the whole trace is
        // requested.
        if (pipeline instanceof cgSeismicPipeline) {
            return ((cgSeismicPipeline) pipeline).useWholeTrace();
        } else {
            return true;
        }
    }

    public boolean process(int traceNumber, cgRangeInt sampleRange, cgTraceData traceDataOut) {
        cgRangeInt inputRange = sampleRange;
        double offs = 0;
        // In whole-trace mode the parent delivers all samples and the requested window is applied
        // afterwards.
        if (IsWholeTrace()) {
            inputRange = null;
        }
        if (Math.abs(this.getInterpolationScaleFactor() - 1.0f) < 1.0e-05) {
            if (!((cgTraceProcess) this.getParent()).process(traceNumber, inputRange, this.getDataIn())) {
                return false;
            }
            int numberOfSamplesIn = this.getDataIn().getNumberOfSamples();
            // The whole trace was fetched but the window starts later, so leading samples are
            // dropped; 500 samples with min 100 give 400 output samples from input 100 on. The
            // window's max is not applied here.
            if (sampleRange != null && inputRange == null && sampleRange.getMin() != 0) {
                traceDataOut.setNumberOfSamples(numberOfSamplesIn - sampleRange.getMin());
                System.arraycopy(this.getDataIn().getSamples(), sampleRange.getMin(), traceDataOut.getSamples(), 0, traceDataOut.getNumberOfSamples());
            } else {
                traceDataOut.setNumberOfSamples(numberOfSamplesIn);
                System.arraycopy(this.getDataIn().getSamples(), 0, traceDataOut.getSamples(), 0, numberOfSamplesIn);
            }
            return true;
        }

        double resample_factor = this.getInterpolationScaleFactor();
        if (inputRange != null) {
            // Windowed mode: with factor 2 and quadratic type, output 10..20 gives input 5..10,
            // widened by 2 to 3..12 when the maximum sample allows.
            _outputRange.setRange(inputRange);
            inputRange = _inputRange;
            _sampleValueLimitsReader = cgSampleValueLimitsReaderFactory.getSampleValueLimitsReader(this.getPipeline());
            calcInputRange(_outputRange, inputRange);
            extendInputRange(inputRange);

            // Source position of the first output sample relative to the fetched window; in the
            // example 10 / 2 - 3 = 2.0.
            offs = _outputRange.getMin() / resample_factor - inputRange.getMin();
            getDataIn().setNumberOfSamples(inputRange.getRange());
        }

        // execute the pipeline process to retrieve the next 
        // available trace data
        if (!((cgTraceProcess) this.getParent()).process(traceNumber, inputRange, this.getDataIn())) {
            return false;
        }

        if (inputRange == null) {
            // The input spans every returned sample; the output is either the scaled full trace or
            // the caller's window, and offs places its first sample in source coordinates.
            _inputRange.setRange(0, this.getDataIn().getNumberOfSamples() - 1);
            if (sampleRange == null) {
                calcOutputRange(_inputRange, _outputRange);
            } else {
                _outputRange.setRange(sampleRange);
            }
            offs = _outputRange.getMin() / resample_factor - _inputRange.getMin();
        } else {
            // Fewer samples than requested were delivered, so the input range is shortened to
            // match.
            if (getDataIn().getNumberOfSamples() < _inputRange.getRange()) {
                _inputRange.setMax(_inputRange.getMin() + getDataIn().getNumberOfSamples() - 1);
            }
            _inputRange.moveTo(0);
        }

        // Both ranges now index the local arrays from 0; offs alone carries the original position.
        _outputRange.moveTo(0);
        float[] inputData = this.getDataIn().getSamples();

        traceDataOut.setNumberOfSamples(_outputRange.getRange());
        float[] outputData = traceDataOut.getSamples();

        // now interpolate the data and store it in the 
        // traceDataOut object
        interpolateData(_inputRange.getMin(), _inputRange.getMax(), inputData, _outputRange.getMin(), _outputRange.getMax(), outputData, offs);

        // set the key of the traceDataOut object
        traceDataOut.setKey(this.getDataIn().getKey());

        return true;
    }

    /**
     * Returns the last destination index whose source position still lies
     * inside the given source range, limited to [0, dst_end].
     */
    private int getMaxSourceSample(int src_start, int src_end, int dst_start, int dst_end, double offs, double src_step) {

        // Solves src_start + offs + (i - dst_start) * src_step <= src_end for i and subtracts one
        // more; src 0..10, offs 0, step 0.5 and dst_start 0 give 19.
        int max = (int) Math.floor((src_end - src_start - offs) / src_step + dst_start - 1);
        if (max > dst_end) {
            max = dst_end;
        }
        // Negative results, for example from a large offs, become 0.
        return (max >= 0) ? max : 0;

    }

    protected void interpolateData(int src_start,
            int src_end,
            float[] src,
            int dst_start,
            int dst_end,
            float[] dst,
            double offs) {

        int i;
        double realLocation;
        int index;
        // Source step per output sample; factor 2 advances 0.5 source samples per output sample.
        double src_index = 1.0 / getInterpolationScaleFactor();
        int src_count = src_end - src_start + 1;

        realLocation = src_start + offs;
        // With dst_end at 0 or below nothing is written, not even the first sample.
        if (dst_end <= 0) {
            return;
        }

        /* Copy first sample */
        dst[dst_start] = src[src_start];

        if (getInterpolationType() == cgTraceInterpolator.CG_IT_LINEAR) {
            index = 0;
            int last_samples_start;
            if (src.length > 2) {
                // Computed against src_end - 1 so index + 1 stays at or below src_end; at position
                // 3.25 the result is src[3] + 0.25 * (src[4] - src[3]).
                int max_sample = getMaxSourceSample(src_start, src_end - 1, dst_start, dst_end, offs, src_index);
                last_samples_start = max_sample + 1;
                for (i = dst_start; i <= max_sample; i++) {
                    index = (int) realLocation;

                    dst[i] = (float) (src[index]
                            + ((realLocation - index) * (src[index + 1] - src[index])));

                    realLocation += src_index;
                }
            } else {
                last_samples_start = dst_start;
            }
            // Both neighbours are clamped to src_end, so positions past the last source sample
            // repeat its value.
            for (i = last_samples_start; i <= dst_end; i++) {
                index = (int) realLocation;
                float y0 = index <= src_end ? src[index] : src[src_end];
                float y1 = (index + 1 >= src_start && index + 1 <= src_end) ? src[index + 1] : y0;
                dst[i] = (float) (y0
                        + ((realLocation - index) * (y1 - y0)));

                realLocation += src_index;
            }
        } else if (getInterpolationType() == cgTraceInterpolator.CG_IT_QUADRATIC) {
            int last_samples_start = dst_start;
            int first_samples_start = dst_start + 2;
            // Quadratic mode blends parabola p1 through src[index - 1..index + 1] and p2 through
            // src[index..index + 2], weighted (1 - x1) and x1; src_end - 3 lets the middle loop
            // read index + 2 unchecked.
            int max_sample = getMaxSourceSample(src_start, src_end - 3, dst_start, dst_end, offs, src_index);
            // With fewer than three safe outputs, every sample goes through the bounds-checked
            // tail loop.
            if (max_sample >= dst_start + 2) {
                /* First samples: either parabola may be missing */
                for (i = dst_start, index = (int) realLocation;
                        (i < dst_start + 2 || index <= 1) && i <= dst_end; i++, index = (int) realLocation) {
                    double d = (realLocation - index);
                    double x1 = d;
                    double x2 = x1 * x1;

                    /* Get quadratic coefficients */
                    double delta = src[index + 1] - src[index];
                    double a1;
                    double b1;
                    double c1;
                    double a2;
                    double b2;
                    double c2;

                    // p1 is built only when index - 1 > 0; otherwise it is zero and p2 gets full
                    // weight below.
                    if (index - 1 > 0) {
                        a1 = 0.5 * (delta - src[index] + src[index - 1]);
                        b1 = delta - a1;
                        c1 = src[index];
                    } else {
                        a1 = b1 = c1 = 0;
                    }
                    if (index + 2 < src_start + src_count + 1 && index + 2 <= src_count) {
                        a2 = 0.5 * (src[index + 2] - (delta + src[index + 1]));
                        b2 = delta - a2;
                        c2 = src[index];
                    } else {
                        a2 = b2 = c2 = 0;
                    }

                    double p1 = a1 * x2 + b1 * x1 + c1;
                    double p2 = a2 * x2 + b2 * x1 + c2;

                    /* Interpolate */
                    if (index + 2 <= src_count) {
                        dst[i] = (float)
                                (p1 * (index + 2 > src_start + src_count + 1
                                ? 1.0
                                : 1.0 - x1)
                                + p2 * (index <= 1 ? 1.0 : x1));
                    } else {
                        // index + 2 exceeds src_count here, so p2 is zero and p1 alone gives the
                        // value.
                        dst[i] = (float) (1.0 * p1 + p2);
                    }

                    realLocation += src_index;
                }

                /* Calculate params for source range */
                first_samples_start = i;
                // If the first loop already passed max_sample, the middle loop is skipped and the
                // tail starts where it stopped.
                if (first_samples_start <= max_sample) {
                    last_samples_start = max_sample + 1;
                } else {
                    last_samples_start = first_samples_start;
                }
                for (i = first_samples_start; i <= max_sample; i++) {

                    index = (int) realLocation;
                    double d = (realLocation - index);
                    double x1 = d;
                    double x2 = x1 * x1;

                    /* Get quadratic coefficients */
                    double delta = src[index + 1] - src[index];
                    double a1;
                    double b1;
                    double c1;
                    if (index - 1 > 0) {
                        a1 = 0.5 * (delta - src[index] + src[index - 1]);
                        b1 = delta - a1;
                        c1 = src[index];
                    } else {
                        a1 = b1 = c1 = 0;
                    }
                    double a2 = 0.5 * (src[index + 2] - (delta + src[index + 1]));
                    double b2 = delta - a2;
                    double c2 = src[index];

                    double p1 = a1 * x2 + b1 * x1 + c1;
                    double p2 = a2 * x2 + b2 * x1 + c2;

                    /* Interpolate */

                    dst[i] = (float) (p1 * (1.0 - x1) + p2 * x1);

                    realLocation += src_index;

                }
            }
            for (i = last_samples_start; i <= dst_end; i++) {
                index = (int) realLocation;
                // Past the window, src[index] is copied while the array holds it; beyond the array
                // dst[i] keeps its previous value.
                if (index >= src_start + src_count) {
                    if (index < src.length) {
                        dst[i] = src[index];
                    }
                } else {
                    double d = (realLocation - index);
                    double x1 = d;
                    double x2 = x1 * x1;

                    /* Get quadratic coefficients */
                    double delta = (index + 1 <= src_end) ? src[index + 1] - src[index] : 0.0;
                    double a1;
                    double b1;
                    double c1;
                    double a2;
                    double b2;
                    double c2;

                    if (index - 1 > 0 && index <= src_end) {
                        a1 = 0.5 * (delta - src[index] + src[index - 1]);
                        b1 = delta - a1;
                        c1 = src[index];
                    } else {
                        a1 = b1 = c1 = 0;
                    }
                    if (index + 2 < src_start + src_count + 1) {
                        if (index + 2 < src_start + src_count) {
                            a2 = 0.5 * (src[index + 2] - (delta + src[index + 1]));
                        } else {
                            // index + 2 is exactly one past the window, so that sample is taken as
                            // 0 in p2.
                            a2 = 0.5 * -(delta + src[index + 1]);
                        }
                        b2 = delta - a2;
                        c2 = src[index];
                    } else {
                        a2 = b2 = c2 = 0;
                    }

                    double p1 = a1 * x2 + b1 * x1 + c1;
                    double p2 = a2 * x2 + b2 * x1 + c2;

                    /* Interpolate */
                    if (index + 2 <= src_count) {
                        dst[i] = (float) (p1 * (index + 2 > src_start + src_count + 1 ? 1.0 : 1.0 - x1)
                                + p2 * (index - 1 <= 0 ? 1.0 : x1));
                    } else {
                        dst[i] = (float) (1.0 * p1 + p2 * ((index - 1 <= 0) ? 1.0 : x1));
                    }
                    realLocation += src_index;

                }
            }
        } else if (getInterpolationType() == cgTraceInterpolator.CG_IT_STEP) {
            // Takes the sample at or below each position, so factor 2 gives src[0], src[0],
            // src[1]; outputs past max_sample repeat src[src_end].
            int max_sample = getMaxSourceSample(src_start, src_end, dst_start, dst_end, offs, src_index);
            for (i = dst_start; i <= max_sample; i++) {
                dst[i] = src[(int) realLocation];
                realLocation += src_index;
            }
            for (i = max_sample + 1; i <= dst_end; i++) {
                dst[i] = src[src_end];
            }
        }

    }

    private void calcInputRange(cgRangeInt input, cgRangeInt output) {

        // Maps an output range to source indices, rounding outward; 10..21 with factor 2 gives
        // 5..11.
        int start = (int) Math.floor(input.getMin() / this.getInterpolationScaleFactor());
        int end = (int) Math.ceil(input.getMax() / this.getInterpolationScaleFactor());
        output.setRange(start, end);
    }

    private void extendInputRange(cgRangeInt input) {
        // Margin for neighbours read at window edges: 1 by default, 2 for quadratic upsampling, 1
        // + (int)(1 / f - 1) when downsampling, so f = 0.25 gives 4.
        int extend_range = 1;
        int max_sample = getMaxSample();
        if (this.getInterpolationScaleFactor() > 1.0f && this.getInterpolationType() == cgTraceInterpolator.CG_IT_QUADRATIC) {
            extend_range = 2;
        } else if (this.getInterpolationScaleFactor() < 1.0f) {
            extend_range += (int) (1.0 / this.getInterpolationScaleFactor() - 1.0);
            if (extend_range < 1) {
                extend_range = 1;
            }
        }
        // The start is lowered only if it stays at or above 0, otherwise left unchanged; min 1
        // with margin 2 stays 1.
        if (input.getMin() - extend_range >= 0) {
            input.setMin(input.getMin() - extend_range);
        }
        if (input.getMax() + extend_range > max_sample) {
            input.setMax(max_sample);
        } else {
            input.setMax(input.getMax() + extend_range);
        }
    }

    private int getMaxSample() {
        // Sample value limits divided by the sample rate; start 0, end 4000 and rate 4 give 1000.
        return (int) (_sampleValueLimitsReader.getEndSampleValue(this.getPipeline()) / this.getPipeline().getSeismicReader().getMetaData().getSampleRate() - _sampleValueLimitsReader.getStartSampleValue(this.getPipeline()) / this.getPipeline().getSeismicReader().getMetaData().getSampleRate());
    }

    private void calcOutputRange(cgRangeInt input, cgRangeInt output) {
        // Inverse of calcInputRange; input 0..99 with factor 2 gives 0..198.
        int start = (int) Math.floor(input.getMin() * this.getInterpolationScaleFactor());
        int end = (int) Math.ceil(input.getMax() * this.getInterpolationScaleFactor());
        output.setRange(start, end);
    }
}
