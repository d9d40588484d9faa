package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base class implementing behaviour common to data selectors.
 */
public abstract class cgDefaultAbstractDataSelector extends cgDataSelector {
	
	/** Sample value to the start of selected trace. */
	private double _sampleValueStart;
	
	/** Sample value to the end of selected trace. */
	private double _sampleValueEnd;
	
	/** Sample rate. */
	private double _sampleRate;
	

	/** Listeners. */
	private List<cgDataSelectorListener> _listeners;
		
	/** Flag for disabling firing of events. */         
    private boolean _notify;	
	
	
	/**
	 * Public constructor.
	 */	
    public cgDefaultAbstractDataSelector() {
    	
        super( );      
    	
		// Listeners are kept in registration order, and this is also the order in which they are
		// notified.
		_listeners = new Vector<cgDataSelectorListener>();

		// Selector events fire only after setNotify(true). The setters fire trace process events
		// regardless of this flag.
		_notify = false;    	
    }	
	
	public void setPipeline( cgPipeline pipeline ) {
				
		// The parent stores the pipeline first, even a null one, so getPipeline already returns
		// the new value when the early returns below are taken.
		super.setPipeline( pipeline );

		if( pipeline == null ) {
			
			return;
		}
		
		cgSeismicReader reader = pipeline.getSeismicReader();		
		
		if( reader == null ) {
			
			return;
		}
				
		cgRect dataLimits = reader.getModelLimits();

		// A window of 0.0 to 0.0 counts as unset and is widened to the full data range. A window
		// set earlier is kept, but a window actually set to [0, 0] is also replaced.
		if( _sampleValueStart == 0.0 && _sampleValueEnd == 0.0 ) {
			
			_sampleValueStart = dataLimits.getBottom();
			_sampleValueEnd   = dataLimits.getTop();		
		}
		
		// The rate is refreshed for every pipeline that has a reader. process divides by it, so it
		// must be set before process runs; a rate of 0.0 gives NaN or infinite indices.
		_sampleRate = reader.getMetaData().getSampleRate();
	}		
	
	/** 
	 * Applies this step to the trace identified by the given virtual id.
	 * 
	 * @param traceId The virtual trace id.
	 * @param sampleRange The requested sample range, or <code>null</code> for the selected one.
	 * @param traceDataOut The actual (output) TraceData.
	 */
    public boolean process( int traceId, cgRangeInt sampleRange, cgTraceData traceDataOut ) {
    	
    	boolean success = false;
    	    	
    	
        // A result of -1 means no real trace exists. Nothing is read, false is returned, and
        // traceDataOut is left untouched, including its key.
        int realTraceId = virtualToReal( traceId );
  
        if( realTraceId != -1 ) {        
        	
        	// Sample values become indices by dividing by the rate. For example, start 200 and end
        	// 1000 at rate 4 give indices 50 and 250.
        	double sampleRangeStart = _sampleValueStart/_sampleRate;
        	double sampleRangeEnd = _sampleValueEnd/_sampleRate;        	
        	
        	cgRangeInt realSampleRange;
        	
        	
    		if( sampleRange != null ) {
    			
    			// The requested range is relative to the window start. For example, min 10 with
    			// the window starting at index 50 gives 60.
    			double inputSampleRangeStart = sampleRange.getMin() + sampleRangeStart;

    			// A negative result falls back to the window start.
    			double realSampleStart = ( inputSampleRangeStart >= 0.0 ) ? inputSampleRangeStart : sampleRangeStart;

    		    int realSampleEnd;
    		    
    		    // The requested length is kept, and the start is truncated before the length is
    		    // added. For example, a range of 10..30 with start 60.7 gives an end of 80.
    		    realSampleEnd = (int) realSampleStart + (sampleRange.getMax() - sampleRange.getMin() );
    		    
    			int sampleNum = getPipeline().getSeismicReader().getMetaData().getSamplesPerTrace();    		    
    		    
    			// Only the end is clamped to the samples per trace; the start is not.
    			if( realSampleEnd > sampleNum ) {
    				
    				realSampleEnd = sampleNum;
    			}    			
    			
    			realSampleRange = new cgRangeInt( (int)realSampleStart, realSampleEnd );    			
        	}        	
        	else {
        		
        		realSampleRange = new cgRangeInt( (int)sampleRangeStart, (int)sampleRangeEnd );
        	}
        	
        	// A parent step of type cgTraceProcessBase is required; without one this throws.
        	cgTraceProcessBase parent = (cgTraceProcessBase)getParent();
        	
        	success = parent.process( realTraceId, realSampleRange, traceDataOut );             
        
        	// This is set after the parent has run, so it overwrites any key the parent wrote and
        	// consumers see the virtual id they asked for.
        	traceDataOut.setKey( traceId );
        }
            
        return success;
    }  
	
	/**
	 * Sets the sample value to the start of selected trace.
	 */
	public void setStartSampleValue(double start) {
		
		// The start is rounded to the nearest multiple of the rate and then clamped to the model
		// limits. For example, rate 4 and start 201 give round(50.25) = 50, so the start becomes
		// 200.
		double sampleValue = Math.round( start/getPipeline().getSeismicReader().getMetaData().getSampleRate() );

		sampleValue *= getPipeline().getSeismicReader().getMetaData().getSampleRate();
				
		if( sampleValue < getPipeline().getSeismicReader().getModelLimits().getBottom() ) {
			
			sampleValue = getPipeline().getSeismicReader().getModelLimits().getBottom();			    				
		}
		else if( sampleValue > getPipeline().getSeismicReader().getModelLimits().getTop() ) {
			
			sampleValue = getPipeline().getSeismicReader().getModelLimits().getTop();			    				
		}		
		
		// Events fire only when the rounded and clamped value differs from the stored one, so
		// repeating a value is silent.
		if( _sampleValueStart != sampleValue ) {
			
			_sampleValueStart = sampleValue;
			
			if( _notify ) {
				
				fireDataSelectorEvent( cgDataSelectorEvent.SAMPLE_VALUE_START );
			}
			
			// The trace process event fires whatever _notify is set to.
			fireTraceProcessEvent( new cgTraceProcessEvent( this, cgTraceProcessEvent.SAMPLE_VALUE_START ) );
		}
	}

	/**
	 * Returns the sample value to the start of selected trace.
	 */
	public double getStartSampleValue() {
	
		return _sampleValueStart;
	}
	
	/**
	 * Sets the sample value to the end of selected trace.
	 */
	public void setEndSampleValue(double end) {
		
		// The end is clamped to the model limits but, unlike the start, it is not rounded to the
		// sample rate.
		if( end < getPipeline().getSeismicReader().getModelLimits().getBottom() ) {
			
			end = getPipeline().getSeismicReader().getModelLimits().getBottom();			    				
		}
		else if( end > getPipeline().getSeismicReader().getModelLimits().getTop() ) {
			
			end = getPipeline().getSeismicReader().getModelLimits().getTop();			    				
		}		
		
		if( _sampleValueEnd != end ) {
			
			_sampleValueEnd = end;
			
			if( _notify ) {
				
				fireDataSelectorEvent( cgDataSelectorEvent.SAMPLE_VALUE_END );
			}
			
			fireTraceProcessEvent( new cgTraceProcessEvent( this, cgTraceProcessEvent.SAMPLE_VALUE_END ) );
		}		
	}

	/**
	 * Returns the sample value to the end of selected trace.
	 */
	public double getEndSampleValue() {
	
		return _sampleValueEnd;
	}	
	
	/**
	 * Returns the count of primary keys available in the seismic data.
	 */
    public int getPrimaryKeyCount() {
        
        	return getPipeline().getSeismicReader().getPrimaryKeyCount();
    }  
    
	/**
	 * Returns the count of secondary keys available in the seismic data.
	 */
    public int getSecondaryKeyCount() {
        	return getPipeline().getSeismicReader().getSecondaryKeyCount();
    }    
	
	/**
	 * Returns a <code>Vector</code> with all primary keys available
	 * in the seismic data.
	 * 
	 * @return The <code>Vector</code> with the primary keys.
	 */    
    public Vector<cgHeaderFieldDesc> getPrimaryKeys() {
 
        	return getPipeline().getSeismicReader().getPrimaryKeys();
    }    
    	
	/**
	 * Returns a <code>Vector</code> with all secondary keys available
	 * in the seismic data.
	 * 
	 * @return The <code>Vector</code> with the secondary keys.
	 */        	
    public Vector<cgHeaderFieldDesc> getSecondaryKeys() {
 
        	return getPipeline().getSeismicReader().getSecondaryKeys();
    }
    
	/**
	 * Returns meta data information of the trace identified by the given id.
	 * 
	 * @param virtualTraceId Id of the virtual trace.
	 * @return The meta data information of the trace.
	 */    
    public cgTraceMetaData getVirtualTraceMetaData( int virtualTraceId ) {
    	
        cgTraceMetaData traceMetaData = null;

        int realTraceId = virtualToReal( virtualTraceId );
        
        // An id with no real trace yields null.
        if( realTraceId != -1 ) {        
     	
            traceMetaData = getPipeline().getSeismicReader().getTraceMetaData( realTraceId );        	
        }
        
        return traceMetaData;        
    }
    
	/**
	 * Returns the limits of data reader.
	 * 
	 * @return The limits of data reader.
	 */    
    public cgRect getRealModelLimits() {
        
        	return getPipeline().getSeismicReader().getModelLimits();
    }  
    
	/**
	 * Adds a <code>cgDataSelectorListener</code> object.
	 * 
	 * @param dsl The <code>cgDataSelectorListener</code> object to add.
	 */    
    public void addDataSelectorListener( cgDataSelectorListener dsl ) {
    	
    	_listeners.add( dsl );
    }
    
	/**
	 * Removes a <code>cgDataSelectorListener</code> object.
	 * 
	 * @param dsl The <code>cgDataSelectorListener</code> object to remove.
	 */        
    public void removeDataSelectorListener( cgDataSelectorListener dsl ) {    	

    	_listeners.remove( dsl );
    }  
	
	/**
	 * Fires event to all registered listeners.
	 * 
	 * @param id Identifier of the event.
	 */    
    protected void fireDataSelectorEvent( int id ) {
        
        // The event source is the pipeline, not this selector, so firing requires a non-null
        // pipeline.
        cgDataSelectorEvent e = new cgDataSelectorEvent( getPipeline(), id );
        
        Iterator<cgDataSelectorListener> i = _listeners.iterator();

        // Listeners are called in order. Adding or removing a listener from inside a callback
        // makes the iterator throw ConcurrentModificationException.
        while( i.hasNext() ) {
     
            cgDataSelectorListener dsl = i.next();
            
            dsl.dataSelectorInvalidated(e);            
        }        
    } 	
    
	/**
	 * Enables or disables firing of notification events
	 * to registered listeners.
	 *  
	 * @param status If <code>true</code> notification events
	 * fired, if <code>false</code> notifications 
	 * are supressed.
	 */    
	public void setNotify(boolean status) {
		
		_notify = status;
	}
	
	public boolean wholeTraceProcessed()
	{
		return false;
	}
	
	public boolean isStandardProcess()
	{
		return true;
	}	
	
	/**
	 * Sets the new listeners.
	 * 
	 * @param listeners the new data selector listeners
	 */
	protected void setListeners(List<cgDataSelectorListener> listeners) {
		// The list is taken by reference, so later add and remove calls change the caller's list.
		_listeners = listeners;
	}
	
	/**
	 * Gets whether there should be fired
	 * notification events to registered listeners.
	 * 
	 * @return If <code>true</code> notification
	 * events fired, if <code>false</code>
	 * notifications are supressed.
	 */
	protected boolean getNotify() {
		return _notify;
	}

	protected double getSampleRate() {
		return _sampleRate;
	}
	
	protected void setSampleRate(cgSeismicReader reader) {

		// The reader must be non-null and must have metadata.
		_sampleRate = reader.getMetaData().getSampleRate();		
	}
}
