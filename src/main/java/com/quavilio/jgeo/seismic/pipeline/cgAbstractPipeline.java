package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base for pipelines: it holds the name, the renderer and a listener list, and leaves the rest of
 * the pipeline contract abstract. Notification starts disabled.
 */
public abstract class cgAbstractPipeline implements cgPipelineEventDispatcher {

	/**
	 * Name of current pipeline.
	 */
	private String _name;
	
	/** Internal list of listeners. */
	private ArrayList<cgPipelineListener> _listeners;

	/**
	 * Flags whether notification of listeners is enabled.
	 */
	private boolean _isNotificationEnabled;	
	
	private cgSeismicRenderer _renderer;

	/**
	 * Returns null until a non-null renderer has been set.
	 */
	public cgSeismicRenderer getSeismicRenderer() {
		return _renderer;
	}

	public void setSeismicRenderer(cgSeismicRenderer renderer) {

		// A null renderer is ignored, so this method can never clear a renderer once one has been
		// set.
		if (renderer == null)
			return;

		_renderer = renderer;

		// The new renderer is stored in any case; listeners hear of it only while notification is
		// enabled.
		if (isNotificationEnabled())
			notifyListeners(new cgPipelineEvent(this, _renderer, cgPipelineEvent.RENDERER));
	}
	


	/**
	 * Returns name of current pipeline.
	 * @return Current name of pipeline.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Sets name of current pipeline.
	 * @param name New name of pipeline.
	 */
	public void setName(String name) {
		_name = name;
	}
	

	public Iterator<cgTraceProcess> iterator() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		// Object.clone makes a shallow copy, so the clone shares this pipeline's listener list and
		// renderer.
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			// The checked exception becomes an unchecked one, so callers of clone need no throws
			// clause.
			throw new UnsupportedOperationException(ex);
		}
	}

	/**
	 * Creates a new <code>cgAbstractPipeline</code> object.
	 */
	public cgAbstractPipeline() {
		// The default name is a localized string looked up by key; the key itself is not
		// translated.
		setName(ResourceLoader.getString("@478.ATTRIBUTES")); //$NON-NLS-1$
		_listeners = new ArrayList<cgPipelineListener>();
		// setSeismicRenderer fires no event until setNotificationEnable(true) is called.
		_isNotificationEnabled = false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addPipelineListener(cgPipelineListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice. A null entry makes
		// notifyListeners throw.
		_listeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removePipelineListener(cgPipelineListener listener) {
		// Removes only the first entry equal to the argument.
		_listeners.remove(listener);
	}
	
	/**
	 * Enables or disables the notification of listeners when the
	 * pipeline state changes.
	 * 
	 * @param enableNotification If <code>true</code>, the notification
	 * of listeners is enabled. If <code>false</code>, the state is
	 * disabled.
	 */
	public void setNotificationEnable(boolean enableNotification) {
		_isNotificationEnabled = enableNotification;
	}

	/**
	 * Returns <code>true</code> if notification is enabled.
	 * 
	 * @return <code>true</code> if notification is enabled.
	 */
	public boolean isNotificationEnabled() {
		return _isNotificationEnabled;
	}	

	/**
	 * Notifies listeners with given data.
	 * @param e Event with data to be passed to listener.
	 */
	protected void notifyListeners (cgPipelineEvent e) {

		// Listeners are called in registration order on the caller's thread. This method does not
		// check isNotificationEnabled itself. Adding or removing a listener from inside a callback
		// makes the ArrayList iterator throw ConcurrentModificationException.
		Iterator<cgPipelineListener> iter = _listeners.iterator();
		while (iter.hasNext()) {
			iter.next().pipelineInvalidated(e);
		}
	}	
	
	public abstract int getSampleUnits();

	public abstract double getSampleRate();

	public abstract double getDeltaTrace();	
	
	public abstract void setInterpolationScaleFactor(float scaleFactor);

	public abstract int getInterpolationType();
	
	/** Sets type of interpolation. */
	public abstract void setInterpolationType( int type );
	
	public abstract void invalidate();

	/** Removes a data selector listener. */
	public abstract void removeDataSelectorListener(cgDataSelectorListener listener);

	/**
	 * The overload is chosen by the static type of the argument, so a listener that implements
	 * both interfaces must be cast to pick one.
	 */
	public abstract void removeDataSelectorListener(cgTraceProcessListener listener);
	
	public abstract void removeNormalizationListener(cgTraceProcessListener listener);	
	
	/** Sets the primary key used for selection. */
	public abstract void setPrimaryKey(int primaryKey);

	/** Gets the primary key used for selection. */
	public abstract int getPrimaryKey();

	/**
	 * Gets a <code>Vector</code> with all primary keys available in the seismic
	 * data.
	 * 
	 * @return The <code>Vector</code> with the primary keys.
	 */
	public abstract Vector<cgHeaderFieldDesc> getPrimaryKeys();

	/** Sets the start of the range of primary key used for selection. */
	public abstract void setPrimaryKeyStart(double start);

	/** Gets the start of the range of primary key used for selection. */
	public abstract double getPrimaryKeyStart();
	
	/** Sets the end of the range of the primary key used for selection. */
	public abstract void setPrimaryKeyEnd(double end);

	/** Gets the end of the range of the primary key used for selection. */
	public abstract double getPrimaryKeyEnd();

	/** Sets the step of the range of primary key used for selection. */
	public abstract void setPrimaryKeyStep(double step);

	/** Gets the step of the range of primary key used for selection. */
	public abstract double getPrimaryKeyStep();

	/** Sets the secondary key used for selection. */
	public abstract void setSecondaryKey(int secondaryKey);

	/** Gets the secondary key used for selection. */
	public abstract int getSecondaryKey();

	/**
	 * Gets a <code>Vector</code> with all secondary keys available in the
	 * seismic data.
	 * 
	 * @return The <code>Vector</code> with the secondary keys.
	 */
	public abstract Vector<cgHeaderFieldDesc> getSecondaryKeys();

	/** Sets the start of the range of secondary key used for selection. */
	public abstract void setSecondaryKeyStart(double start);

	/** Gets the start of the range of secondary key used for selection. */
	public abstract double getSecondaryKeyStart();

	/** Sets the end of the range of the secondary key used for selection. */
	public abstract void setSecondaryKeyEnd(double end);

	/** Gets the end of the range of the secondary key used for selection. */
	public abstract double getSecondaryKeyEnd();

	/** Sets the step of the range of secondary key used for selection. */
	public abstract void setSecondaryKeyStep(double step);

	/** Gets the step of the range of secondary key used for selection. */
	public abstract double getSecondaryKeyStep();

	/** Gets whether assemble gaps. */
	public abstract boolean getApplyGaps();

	/** Gets the size of the gap to assemple when multiline is selected. */
	public abstract int getGapSize();

	/**
	 * Sets the sample value in the range [sampleStart, sampleEnd] to the start
	 * of selected trace.
	 */
	public abstract void setStartSampleValue(double startSampleValue);

	/**
	 * Gets the sample value in the range [sampleStart, sampleEnd] to the start
	 * of selected trace.
	 */
	public abstract double getStartSampleValue();

	/**
	 * Sets the sample value in the range [sampleStart, sampleEnd] to the end of
	 * selected trace.
	 */
	public abstract void setEndSampleValue(double endSampleValue);

	/**
	 * Gets the sample value in the range [sampleStart, sampleEnd] to the end of
	 * selected trace.
	 */
	public abstract double getEndSampleValue();

	/** Sets whether assemble gaps. */
	public abstract void setApplyGaps(boolean applyGaps);

	/** Sets the size of the gap to assemble when multiline is selected. */
	public abstract void setGapSize(int gapSize);

	/**
	 * Gets the sample value in the range [sampleStart, sampleEnd] to the start
	 * of selected trace.
	 */
	public abstract double getStartValue();

	/**
	 * Sets the mode for rasterizing e.g.
	 * wiggle ,positive fill, density..
	 */
	public abstract void setPlotType(int plotType);

	/** Adds a data selector listener. */	
	public abstract void addDataSelectorListener(cgDataSelectorListener listener);

	public abstract void addDataSelectorListener(cgTraceProcessListener listener);	
	
	public abstract void addNormalizationListener(cgNormalizationListener listener);
	
	public abstract void addNormalizationListener(cgTraceProcessListener listener);	
	
    public abstract Vector<cgHeaderFieldDesc> getKeys();
    
    public abstract void highlightTrace( int traceId, boolean highlight );
    
    public abstract boolean isTraceHighlighted(int traceId);
    
    public abstract boolean isAnyTraceHighlighted();
    
    public abstract void removeAllHighlighting();

    public abstract cgRect getModelLimits();

    public abstract cgRect getVirtualModelLimits();

    public abstract float getInterpolationScaleFactor();

    public abstract cgSeismicRenderer getTraceRenderer();
    
    public abstract cgRasterizer getTraceRasterizer();    

    public abstract com.quavilio.util.gui.coloreditor.cgColorMap getColorMap();
	
    /**
     * Gets the decimation threshold.
     *
     * @return the decimation threshold.
     *
     * @see #setDecimationThreshold
     */
    public abstract double getDecimationThreshold();

    /**
     * Sets the decimation threshold.
     *
     * @param decimTh the decimation threshold.
     *
     * @see #getDecimationThreshold
     */
    public abstract void setDecimationThreshold(double decimTh );
    
    /**
     * Getter method for reference clipping value.
     *
     * @see #setNormalizationScale
     */
    public abstract float getNormalizationScale();
    
    /**
     * Setter method for reference clipping value.
     *
     * @param scale the new reference clipping value.
     *
     * @see #getNormalizationScale
     */
    public abstract void setNormalizationScale(float scale);
    
    public abstract int getNormalizationMode();   

    
    public abstract void setNormalizationMode(int type);

    /**
     * True if  the process of the seismic data can shift data to
     * norminalize to a maximum of zero in the given view or global range.
     */
    public abstract boolean isSeismicDataShiftable();

    /** Sets whether shifting of the seismic data is allowed. */
    public abstract void allowShiftOfSeismicData(boolean shiftable);
    
    /** Gets the limit [0.0,1.0] for the normalization algorithm. */
    public abstract float getNormalizationLimitMax();
    
    /** Gets the limit [0.0,1.0] for the normalization algorithm. */
    public abstract float getNormalizationLimitMin();
    
    /** Sets the limits [0.0,1.0] for the normalization algorithm. */
    public abstract void setNormalizationLimits( float min, float max );    
        
    public abstract int getTraceAGCUnits();
    
    public abstract void setTraceAGCUnits(int units);    
    
    public abstract double getTraceAGCWindowLength();    
    
    public abstract void setTraceAGCWindowLength(double length);    
    
    public abstract boolean isAGCProcessApplied();        
    
    public abstract void applyAGC(boolean applyAGC);        

    public abstract void setImageData(byte[] values, int nTraces, int nSamples, int depth);    
    
	/**
	 * Enables or disables firing of notification to listeners
	 * when pipeline changes are performed.
	 *  
	 * @param status If <code>true</code> notification events
	 * will be fired, if <code>false</code> notifications 
	 * are supressed.
	 */
	public abstract void setNotify(boolean status);

	/**
	 * Method for transforming data from virtual to real.
	 * 
	 * @param virtualTraceId The id of the virtual trace used
	 * 	for 2D selection.
	 * @return The id of the real trace in the input data. 
	 */
	public abstract int virtualToReal(int virtualTraceId);	
	
	
}
