/*
 * Holds the four taper corner frequencies in hertz, settable from values or by copying another
 * boundary; the fields are public and read directly by the filter.
 */
package com.quavilio.jgeo.seismic.math.filters;

/**
 *
 * @note taper frequency boundaries in hertz
 * 
 */

public class cgTaperFrequencyBoundary
{
    /**
     * Copies the four values, so the new object shares no state with fb; fb must not be null.
     */
    public cgTaperFrequencyBoundary(cgTaperFrequencyBoundary fb)
    {
        setFrequencyBoundary(fb);
    }
    
    public void setFrequencyBoundary(cgTaperFrequencyBoundary fb)
    {
        setFrequencyBoundary(fb._f1, fb._f2, fb._f3, fb._f4);
    }
    
    public float _f1;
    public float _f2;
    public float _f3;
    public float _f4;

    public cgTaperFrequencyBoundary()
    {
        this(0,0,0,0);
    }
    
    public cgTaperFrequencyBoundary(float f1, float f2, float f3, float f4)
    {
        setFrequencyBoundary(f1, f2, f3, f4);
    }
    
    public void setFrequencyBoundary(float f1, float f2, float f3, float f4)
    {
        _f1 = f1;
        _f2 = f2;
        _f3 = f3;
        _f4 = f4;        
    }
}
