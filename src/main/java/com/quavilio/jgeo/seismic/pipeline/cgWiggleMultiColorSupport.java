/*
 * Rasterizer hook that draws one trace in a chosen color, taking the same previous and current
 * traces, sample range and columns the renderer supplies, plus a color index.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

public interface cgWiggleMultiColorSupport
{
    public void rasterizeTrace(cgTraceData previousTrace,
                               cgTraceData currentTrace,
                               cgRangeInt sampleRange,
                               int        previousTraceLoc,
                               int        currentTraceLoc,
                               boolean    highlighted,
                               int        colorIndex );
}
