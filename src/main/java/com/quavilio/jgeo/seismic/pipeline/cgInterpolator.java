/*
 * Holds an interpolation type and a scale factor for an interpolation step in a trace process
 * chain; each setter fires a trace process event only when the stored value actually changes, so
 * repeating an equal value notifies no listeners.
 */
package com.quavilio.jgeo.seismic.pipeline;

import java.util.logging.Logger;

public abstract class cgInterpolator extends cgTraceProcessBase {
    
    /**
     * Type used when no type is given.
     */
    public static final int CG_IT_INDEFINITE = -1;
    
    private int _interpolationType;
    private float _factor;
    
    public cgInterpolator () {
        this (CG_IT_INDEFINITE);
    }
    
    public cgInterpolator (int type) {
        _interpolationType = type;
        // Factor starts at 1.0.
        _factor = 1.0f;
    }
    
    public int getInterpolationType() {
        return _interpolationType;
    }
    
    public void setInterpolationType(int type) {
        
        if (_interpolationType != type) {
            _interpolationType = type;
            
            fireTraceProcessEvent(new cgTraceProcessEvent
                    (this, cgTraceProcessEvent.INTERPOLATION_TYPE));
        }
    }
    
    @Override
    public Object clone() {
        // Both fields are copied onto the superclass clone.
        cgInterpolator tpClone = (cgInterpolator)super.clone();
        tpClone._factor = _factor;
        tpClone._interpolationType = _interpolationType;
        
        return tpClone;
    }
    
    public float getInterpolationScaleFactor() {
        return _factor;
    }
    
    public void setInterpolationScaleFactor(float factor) {
        
        // Zero or negative factors are logged and ignored; for example, passing 0.0f keeps the
        // existing 1.0f.
        if (factor <= 0.0f) {
            Logger.getLogger(cgInterpolator.class.getName()).
                    warning("J/Seismic Warning (Interpolation Process):\n" +
                    " Only positive interpolation factors are allowed.");
            return;
        }
        
        if (_factor != factor) {
            _factor = factor;
            
            fireTraceProcessEvent(new cgTraceProcessEvent
                    (this, cgTraceProcessEvent.INTERPOLATION_SCALE_FACTOR));
        }
    }
    
    @Override
    public boolean wholeTraceProcessed() {
        return false;
    }
    
    @Override
    public boolean isStandardProcess() {
        return true;
    }
}
