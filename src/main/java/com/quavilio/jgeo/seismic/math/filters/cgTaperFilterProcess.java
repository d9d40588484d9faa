/*
 * Runs a taper filter as a trace-pipeline step: the parent step fills the output trace first,
 * then, if a filter is set and applying is on, the filtered samples and their count replace the
 * trace's own. Changing the filter instance or the apply switch fires a trace process event.
 */
package com.quavilio.jgeo.seismic.math.filters;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcess;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessBase;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessEvent;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

public class cgTaperFilterProcess extends cgTraceProcessBase
{
    private boolean _apply = true;
    private cgTaperFilter _ftTaper = null;    
    /**
     * Default corners in hertz; the sample rate stays zero until process reads it from the
     * pipeline's metadata.
     */
    private static final float _cfr1 = 10.0F;
    private static final float _cfr2 = 20.0F;
    private static final float _cfr3 = 60.0F;
    private static final float _cfr4 = 70.0F;
    
    public cgTaperFilterProcess()
    {
        _ftTaper = new cgTaperFilter(0, _cfr1, _cfr2, _cfr3, _cfr4);            
    }
    
    public cgTaperFilter getTaperFilter()
    {
        return _ftTaper;
    }
    
    public void setTaperFilter(cgTaperFilter ftTaper)
    {
        // A null filter or the instance already held is ignored, so no event fires for it.
        if(ftTaper != null && _ftTaper != ftTaper)
        {
            _ftTaper = ftTaper;
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.TAPER_FILTER_TYPE));
        }                
    }
    
    public boolean process(int traceId, cgRangeInt sampleRange, cgTraceData traceDataOut)
    {
        // The parent's result is returned whether or not the taper runs.
        boolean bRet = ((cgTraceProcess) this.getParent()).process(traceId, sampleRange, traceDataOut);
        if(_ftTaper != null && _apply)
        {                        
            float[] samplesIn = traceDataOut.getSamples();
            //apply fft to samples
            _ftTaper.setSampleRate((float)this.getPipeline().getSeismicReader().getMetaData().getSampleRate());
            float[] samplesOut = _ftTaper.apply(samplesIn, traceDataOut.getNumberOfSamples());
            
            //data
            traceDataOut.setNumberOfSamples(samplesOut.length);
            traceDataOut.setSamples(samplesOut); 
        }
        return bRet;
        
    }
    
    public void applyTaper(boolean status)
    {
        if(this._apply != status)
        {
            this._apply = status;
            fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.TAPER_FILTER_APPLY));
        }
    }
    
    @Override
    public boolean wholeTraceProcessed()
    {        
        return true;
    }
    
    @Override
    public boolean isStandardProcess()
    {
        return false;
    }
    
    @Override
    public Object clone()
    {
        cgTaperFilterProcess tcClone = (cgTaperFilterProcess)super.clone();
        if(_ftTaper != null)
        {
            // The copy gets its own filter, whose constructor copies the boundary, so tuning one
            // process leaves the other alone.
            tcClone._ftTaper = new cgTaperFilter(_ftTaper.getSampleRate(), 
                _ftTaper.getFrequencyBoundary(),
                _ftTaper.getPassFlag());
        }
        return tcClone;
    }

    public boolean isApplied()
    {
        return _apply;
    }
}
