package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;

import java.util.Vector;

/**
 * Pipeline step that selects traces by primary and secondary key ranges and by a sample window. It
 * maps the virtual trace ids of the 2D image to real trace ids of the input.
 */
public abstract class cgDataSelector extends cgTraceProcessBase {
	
	/**
	 * Type for preparing the 2D image.
	 */
	public static final int CG_TRACE_ID = -1;
	
	/**
	 * common value for the none type.
	 */
	public static final int CG_NONE = -2;	

	/**
	 * Sets the sample value to the start of selected trace.
	 */
	public abstract void setStartSampleValue(double startSampleValue);
	
	/**
	 * Returns the sample value to the start of selected trace.
	 */
	public abstract double getStartSampleValue();
	
	/**
	 * Sets the sample value to the end of selected trace.
	 */
	public abstract void setEndSampleValue(double endSampleValue);	

	/**
	 * Returns the sample value to the end of selected trace.
	 */
	public abstract double getEndSampleValue();
	
	/**
	 * Sets the primary key used for selection.
	 */
	public abstract void setPrimaryKey(int primaryKey);

	/**
	 * Returns the primary key used for selection.
	 */
	public abstract int getPrimaryKey();

    /**
     * Sets the start of the range of primary key used for selection.
     */
    public abstract void setPrimaryKeyStart(double start);
            
    /**
     * Returns the start of the range of primary key used for selection.
     */
    public abstract double getPrimaryKeyStart();

    /**
     * Sets the end of the range of primary key used for selection.
     */
    public abstract void setPrimaryKeyEnd(double end);
        
    /**
     * Returns the end of the range of primary key used for selection.
     */
    public abstract double getPrimaryKeyEnd();	 

    /**
     * Sets the step of the range of primary key used for selection.
     */
    public abstract void setPrimaryKeyStep(double step);
        
    /**
     * Returns the step of the range of primary key used for selection.
     */
    public abstract double getPrimaryKeyStep();

    /**
     * Sets the secondary key used for selection.
     */
    public abstract void setSecondaryKey(int secondaryKey);

    /**
     * Returns the secondary key used for selection.
     */
    public abstract int getSecondaryKey();
    
    /**
     * Sets the start of the range of secondary key used for selection.
     */
    public abstract void setSecondaryKeyStart(double start);
            
    /**
     * Returns the start of the range of secondary key used for selection.
     */
    public abstract double getSecondaryKeyStart();

    /**
     * Sets the end of the range of secondary key used for selection.
     */
    public abstract void setSecondaryKeyEnd(double end);
        
    /**
     * Returns the end of the range of secondary key used for selection.
     */
    public abstract double getSecondaryKeyEnd();	 

    /**
     * Sets the step of the range of secondary key used for selection.
     */
    public abstract void setSecondaryKeyStep(double step);
        
    /**
     * Returns the step of the range of secondary key used for selection.
     */
    public abstract double getSecondaryKeyStep();
	
	/**
	 * Returns the count of all available primary keys in the seismic data.
	 * 
	 * @return The count of all available primary keys in the seismic data.
	 */    
    public abstract int getPrimaryKeyCount();    
    
	/**
	 * Returns the count of all available secondary keys in the seismic data.
	 * 
	 * @return The count of all available secondary keys in the seismic data.
	 */    
    public abstract int getSecondaryKeyCount(); 	
	
	/**
	 * Returns a <code>Vector</code> with all primary keys available
	 * in the seismic data.
	 * 
	 * @return The <code>Vector</code> with the primary keys.
	 */    
    public abstract Vector<cgHeaderFieldDesc> getPrimaryKeys();    
    	
	/**
	 * Returns a <code>Vector</code> with all secondary keys available
	 * in the seismic data.
	 * 
	 * @return The <code>Vector</code> with the secondary keys.
	 */        
    public abstract Vector<cgHeaderFieldDesc> getSecondaryKeys();	
    
	/**
	 * Method for transforming data from virtual to real.
	 * 
	 * @param virtualTraceId The id of the virtual trace used
	 * 	for 2D selection.
	 * @return The id of the real trace in the input data. 
	 */    
    public abstract int virtualToReal( int virtualTraceId );    
	
	/**
	 * Returns meta data information of the trace identified by the given id.
	 * 
	 * @param traceId Id of the trace.
	 * 
	 * @return The meta data information of the trace.
	 */    
    public abstract cgTraceMetaData getVirtualTraceMetaData( int traceId );
    
	/**
	 * Returns the model limits of the real data.
	 * 
	 * @return The model limits of the real data.
	 */    
    public abstract cgRect getRealModelLimits( );

	/**
	 * Returns the model limits of the virtual transformed data.
	 * 
	 * @return The model limits of the virtual transformed data.
	 */    
    public abstract cgRect getVirtualModelLimits( );    
    
	/**
	 * Adds a <code>cgDataSelectorListener</code> object.
	 * 
	 * @param dsl The <code>cgDataSelectorListener</code> object to add.
	 */    
    public abstract void addDataSelectorListener( cgDataSelectorListener dsl );    
    
	/**
	 * Removes a <code>cgDataSelectorListener</code> object.
	 * 
	 * @param dsl The <code>cgDataSelectorListener</code> object to remove.
	 */        
    public abstract void removeDataSelectorListener( cgDataSelectorListener dsl );    
    
	/**
	 * Enables or disables firing of notification events
	 * to registered listeners.
	 *  
	 * @param status If <code>true</code> notification events
	 * fired, if <code>false</code> notifications 
	 * are supressed.
	 */    
	public abstract void setNotify(boolean status);
	
	/**
	 * Gets the size of the gap to assemple when multiline is selected.
	 */
	public abstract int getGapSize();
	
	/**
	 * Sets the size of the gap to assemple when multiline is selected.
	 */    
    public abstract void setGapSize(int gapSize);
    
	/**
	 * Gets whether gap should be assembled or not when the multiline is selected.
	 */
    public abstract boolean getApplyGaps();	

	/**
	 * Sets whether assemble gaps.
	 */
    public abstract void setApplyGaps(boolean applyGaps);

    /**
     * Gets the number of traces to be gaped for the given trace number in the multiline
     * selection mode.
     * 
     * @param traceId The trace id referring to 2D data selection.
     * @return The number of traces to be added.    
     */
	public abstract int getNumberOfGapTraces(int traceId);
	
	/**
	 * Sets the primary keys and the corresponding y values.
	 * 
	 * @param primaryKeys The array with key vectors.
	 * @param key_values The array of values of corresponding keys.
	 */    
	public abstract void setPrimaryVector(int[] primaryKeys,float[] key_values);

	/**
	 * Sets the secondary keys and the corresponding y values.
	 * 
	 * @param secondaryKeys The array with key vectors.
	 * @param key_values The array of values of corresponding keys.
	 */    
	public abstract void setSecondaryVector(int[] secondaryKeys,float[] key_values);

    /**
     * Makes a copy of this DataSelector.
     *
     * @return A copy of the this DataSelector.
     */ 
    public Object clone(){
        // The cast only narrows the value. The declared return type is still Object, so callers
        // must still cast.
        return (cgDataSelector)super.clone();
    }
	
}
