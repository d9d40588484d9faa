/*
 * Rasterizer hook that adds a flag for skipping the wiggle of one call and a decimation threshold
 * with its getter and setter. It also sets a pixel spacing for density fills separately from the
 * wiggle spacing.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

public interface cgWiggleTraceSkip {

    public void rasterizeTrace(cgTraceData previousTrace,
                               cgTraceData currentTrace,
                               cgRangeInt sampleRange,
                               int        previousTraceLoc,
                               int        currentTraceLoc,
                               boolean    traceHighlighted,
                               boolean    wiggleTraceSkip );

    public void setWiggleTraceSkip(boolean status);

    public double getDecimationThreshold();

    public void setDecimationThreshold(double threshold);


    void setDensityDeltaPixels(double deltaPixels);
}
