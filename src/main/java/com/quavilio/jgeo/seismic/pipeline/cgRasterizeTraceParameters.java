/*
 * Carries one trace's inputs to cgTraceRasterizer.rasterizeTrace, which reads them in one call;
 * the rasterizer also keeps its own instance, which its convenience overloads refill before each
 * call.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

/**
 * Holder of the parameters for rasterizing one trace with a cgRasterizer.<br>
 * A trace location of Integer.MIN_VALUE or Integer.MAX_VALUE means no trace.
 */
public class cgRasterizeTraceParameters
{
    /**
     * The rasterizer drops a trace whose location field holds either sentinel, even when the trace
     * itself is set.
     */
    private cgTraceData _previousTrace;
    private cgTraceData _currentTrace;
    private cgTraceData _previousSyntheticTrace;
    private cgTraceData _currentSyntheticTrace;
    /**
     * Null means the full bitmap height; otherwise the rasterizer draws min(image height,
     * getRange()) rows.
     */
    private cgRangeInt _sampleRange;
    /**
     * Without interpolation, densities split the columns between the two locations at
     * (prev+cur+1)/2: for 10 and 15 that is 13, so columns 10 to 12 take the previous trace and 13
     * to 14 the current one.
     */
    private int _previousTraceLoc;
    private int _currentTraceLoc;
    private boolean _traceHighlighted;
    /**
     * When true, only the density of the current trace is drawn, not its wiggle or fills.
     */
    private boolean _wiggleTraceSkip;
    /**
     * Cast to a byte colour index; replaced by the highlight index when the trace is highlighted.
     */
    private int _wiggleColorIndex;
    /**
     * With one neighbour missing, density spans half of this, rounded: 7 gives 4 columns; zero or
     * less falls back to the rasterizer's own value.
     */
    private double _densityDeltaPixels;

    public cgTraceData getPreviousTrace()
    {
        return _previousTrace;
    }

    public void setPreviousTrace(cgTraceData previousTrace)
    {
        _previousTrace = previousTrace;
    }

    public cgTraceData getCurrentTrace()
    {
        return _currentTrace;
    }

    public void setCurrentTrace(cgTraceData currentTrace)
    {
        _currentTrace = currentTrace;
    }

    public cgTraceData getPreviousSyntheticTrace()
    {
        return _previousSyntheticTrace;
    }

    public void setPreviousSyntheticTrace(cgTraceData previousSyntheticTrace)
    {
        _previousSyntheticTrace = previousSyntheticTrace;
    }

    public cgTraceData getCurrentSyntheticTrace()
    {
        return _currentSyntheticTrace;
    }

    public void setCurrentSyntheticTrace(cgTraceData currentSyntheticTrace)
    {
        _currentSyntheticTrace = currentSyntheticTrace;
    }

    public cgRangeInt getSampleRange()
    {
        return _sampleRange;
    }

    public void setSampleRange(cgRangeInt sampleRange)
    {
        _sampleRange = sampleRange;
    }

    public int getPreviousTraceLoc()
    {
        return _previousTraceLoc;
    }

    public void setPreviousTraceLoc(int previousTraceLoc)
    {
        _previousTraceLoc = previousTraceLoc;
    }

    public int getCurrentTraceLoc()
    {
        return _currentTraceLoc;
    }

    public void setCurrentTraceLoc(int currentTraceLoc)
    {
        _currentTraceLoc = currentTraceLoc;
    }

    public boolean isTraceHighlighted()
    {
        return _traceHighlighted;
    }

    public void setTraceHighlighted(boolean traceHighlighted)
    {
        _traceHighlighted = traceHighlighted;
    }

    public boolean isWiggleTraceSkipped()
    {
        return _wiggleTraceSkip;
    }

    public void setWiggleTraceSkip(boolean wiggleTraceSkip)
    {
        _wiggleTraceSkip = wiggleTraceSkip;
    }

    public int getWiggleColorIndex()
    {
        return _wiggleColorIndex;
    }

    public void setWiggleColorIndex(int wiggleColorIndex)
    {
        _wiggleColorIndex = wiggleColorIndex;
    }

    public double getDensityDeltaPixels()
    {
        return _densityDeltaPixels;
    }

    public void setDensityDeltaPixels(double densityDeltaPixels)
    {
        _densityDeltaPixels = densityDeltaPixels;
    }
}
