package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Logger;

/** The cgSeismicPipeline class manages the processes for seismic data processing.
 */
public class cgSeismicPipeline extends cgAbstractPipeline implements cgPipeline {

    /**
     * Holds real trace ids, not virtual ones; see highlightTrace.
     */
    private HashSet<Integer> _highlightSet = new HashSet<Integer>();
    private cgSeismicReader _seismicReader;
    private cgDataSelector _dataSelector;
    private cgNormalization _normalization;
    private cgTraceAGC _agc;
    private cgInterpolator _interpolator;
    private cgRasterizer _rasterizer;
    private int _direction;
    private boolean _reverse;
    private boolean _wholeTrace;
    
    // The linked list of seismic processes, starting with the reader
    private LinkedList<cgTraceProcess> _processList = new LinkedList<cgTraceProcess>();
    
    /** The constructor cgSeismicPipeline constructs and adds the standard processes
     * of the pipeline.
     * @param seismicReader The seismic reader to be used if all process are created
     */
    public cgSeismicPipeline(cgSeismicReader seismicReader) {

        // A null reader is rejected here; the protected constructor builds an empty pipeline
        // instead.
        if (seismicReader != null) {

            initializeProcesses(seismicReader);
            
            // This rasterizer is currently hardcoded into the class
            _rasterizer = new cgTraceRasterizer();
            
            // The default rendering class for Seismic data is cgDefaultSeismicTraceRenderer
            setSeismicRenderer(new cgDefaultSeismicTraceRenderer(this));

            _reverse = false;

            _wholeTrace = false;
        } else {
            throw new IllegalArgumentException("seismicReader is null");
        }
    }
    
    /** Protect constructor */
    protected cgSeismicPipeline() {}
    /**
     * draw passes the drawing request on to the seismic renderer.
     *
     * @param transform the transformation used for the drawing operations.
     */
    public void draw(cgTransformation transform) {
        getSeismicRenderer().draw(transform);
    }
    /**
     * getDirection() returns the direction in which the output is to be
     * displayed.
     *
     * @return Returns the direction in which the outpuf is to be displayed.
     */
    public int getDirection() {
        return _direction;
    }
    /**
     * setDirection sets the direction in which the output is to be
     * displayed.
     *
     * @param direction the direction in which the output is to be
     * displayed.
     */
    public void setDirection(int direction) {

        _direction = direction;

        cgSeismicRenderer renderer = getSeismicRenderer();

        // The direction is stored even when no renderer is set.
        if (renderer != null) {
            renderer.setDirection(direction);
        }

        // Tell the listeners
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, null, cgPipelineEvent.DIRECTION));
        }
    }
    /** 
     * setReverseOutput sets the inversion of the output (-1 * amplitude)
     *
     * @param status the inversion flag.
     */
    public void setReverseOutput(boolean status) {
        // Reversal is applied in process() each time a trace is pulled, so no process is
        // invalidated here.
        _reverse = status;
        
        // Tell the listeners
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, new Boolean(status), cgPipelineEvent.REVERSE_OUTPUT));
        }
    }
    /** 
     * isReverseOutput returns true, if the output is inverted (-1 * amplitude)
     *
     * @return Returns the inversion flag.
     */
    protected boolean isReverseOutput() {
        return _reverse;
    }
    /** 
     * getSeismicReader returns the seismic reader used in this pipeline.
     *
     * @return Returns the seismic reader.
     */
    public cgSeismicReader getSeismicReader() {
        return _seismicReader;
    }
    /** 
     * setSeismicReader sets the seismic reader to be used in this pipeline.
     *
     * @param seismicReader the seismic reader used in this pipeline.
     */
    public void setSeismicReader(cgSeismicReader seismicReader) {

        // A null reader is ignored by setProcess, but listeners are still notified with the
        // unchanged reader. The same holds for the setters below.
        _seismicReader = (cgSeismicReader) setProcess(_seismicReader, seismicReader);
        
        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, _seismicReader, cgPipelineEvent.PROCESS_CHANGED));
        }
    }
    /** 
     * getDataSelector returns the seismic data selector used in this pipeline.
     *
     * @return Returns the data selector.
     */
    public cgDataSelector getDataSelector() {
        return _dataSelector;
    }
    /** 
     * setDataSelector sets the data selector to be used in this pipeline.
     *
     * @param dataSelector the data selector to be used in this pipeline.
     */
    public void setDataSelector(cgDataSelector dataSelector) {

        _dataSelector = (cgDataSelector) setProcess(_dataSelector, dataSelector);

        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, _dataSelector, cgPipelineEvent.PROCESS_CHANGED));
        }
    }
    /** 
     * getTraceNormalization returns the trace normalization used in this pipeline.
     *
     * @return Returns the trace normalization.
     */
    public cgNormalization getTraceNormalization() {
        return _normalization;
    }
    /**
     * setTraceNormalization sets the trace normalization to be used in this pipeline.
     *
     * @param normProcess the trace normalization to be used in this pipeline.
     */
    public void setTraceNormalization(cgNormalization normProcess) {

        _normalization = (cgNormalization) setProcess(_normalization, normProcess);

        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, _normalization, cgPipelineEvent.PROCESS_CHANGED));
        }
    }

    @Override
    public void addNormalizationListener(cgNormalizationListener nl) {
        // Listeners are registered on the normalization that is current at call time.
        getTraceNormalization().addNormalizationListener(nl);
    }

    @Override
    public void addNormalizationListener(cgTraceProcessListener nl) {
        getTraceNormalization().addTraceProcessListener(nl);
    }

    @Override
    public Vector<cgHeaderFieldDesc> getKeys() {
        return getSeismicReader().getKeys();
    }

    /**
     * getTraceAGC returns the trace AGC used in this pipeline. If no AGC function has been defined yet, it
     * returns null
     *
     * @return Returns the trace AGC
     */
    public cgTraceAGC getTraceAGC() {
        return _agc;
    }
    /**
     * setTraceAGC sets the trace AGC to be used in this pipeline. A new AGC is inserted directly after the
     * normalization; passing null removes the current AGC.
     *
     * @param agcProcess the trace AGC to be used in this pipeline.
     */
    public void setTraceAGC(cgTraceAGC agcProcess) {

        // Remove AGC
        if (agcProcess == null) {

            // Removing when no AGC is set does nothing and sends no event.
            if (_agc != null) {
                _agc.setPipeline(null);
                _processList.remove(_agc);
                _agc = agcProcess;

                // Tell listeners that the pipeline has changed
                if (isNotificationEnabled()) {
                    notifyListeners(new cgPipelineEvent(this, _agc, cgPipelineEvent.PROCESS_CHANGED));
                }
            }
        } else {

            // Replace old AGC
            if (_agc != null) {
                // Replacing keeps the old AGC's position in the list.
                int index = _processList.indexOf(_agc);
                _processList.set(index, agcProcess);
                agcProcess.setPipeline(this);
                _agc = agcProcess;

            } else // Add a new AGC
            {
                // A new AGC goes directly after the normalization, so it runs before the
                // interpolator.
                int index = _processList.indexOf(_normalization);
                _processList.add(index + 1, agcProcess);
                agcProcess.setPipeline(this);
                _agc = agcProcess;
            }

            // Tell listeners that the pipeline has changed
            if (isNotificationEnabled()) {
                notifyListeners(new cgPipelineEvent(this, _agc, cgPipelineEvent.PROCESS_CHANGED));
            }
        }
    }

    /** 
     * getTraceInterpolator returns the trace interpolator used in this pipeline.
     *
     * @return Returns the trace interpolator.
     */
    public cgInterpolator getTraceInterpolator() {
        return _interpolator;
    }
    /**
     * setTraceInterpolator sets the trace interpolator to be used in this pipeline.
     *
     * @param interpolator the trace interpolator to be used in this pipeline.
     */
    public void setTraceInterpolator(cgInterpolator interpolator) {

        _interpolator = (cgInterpolator) setProcess(_interpolator, interpolator);

        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, _interpolator, cgPipelineEvent.PROCESS_CHANGED));
        }
    }

    /** 
     * getTraceRenderer returns the trace renderer used in this pipeline.
     *
     * @return Returns the trace renderer.
     */
    @Override
    public cgSeismicRenderer getTraceRenderer() {
        return getSeismicRenderer();
    }
    /**
     * setTraceRenderer sets the trace renderer to be used in this pipeline.
     * It is the same as calling setSeismicRenderer.
     *
     * @param renderer the trace renderer to be used in this pipeline.
     */
    public void setTraceRenderer(cgSeismicRenderer renderer) {
        setSeismicRenderer(renderer);
    }

    /** 
     * getTraceRasterizer returns the trace Rasterizer used in this pipeline.
     * This is used to generate the raw pixel data from the traces.
     *
     * @return Returns the trace Rasterizer.
     */
    @Override
    public cgRasterizer getTraceRasterizer() {
        return _rasterizer;
    }
    /**
     * setTraceRasterizer sets the trace Rasterizer to be used in this pipeline.
     *
     * @param rasterizer the trace rasterizer to be used in this pipeline.
     */
    public void setTraceRasterizer(cgRasterizer rasterizer) {

        // A null rasterizer is ignored and sends no event. The rasterizer is not in the process
        // list, so replacing it invalidates no process.
        if (rasterizer == null) {
            return;
        }

        _rasterizer = rasterizer;

        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, _rasterizer, cgPipelineEvent.RASTERIZER));
        }
    }
    /**
     * initializeProcesses is responsible for initlaising the default processes for the pipeline. It has been split
     * into a method in order to allow selective processes to be redefined in derived classes.
     *
     * @param seismicReader the seismic reader to be used in this pipeline.
     */
    protected void initializeProcesses(cgSeismicReader seismicReader) {

        // Called from the constructor, so an override runs before subclass field initializers. The
        // list ends up as reader, selector, normalization, interpolator. No AGC is created, so
        // getTraceAGC returns null until setTraceAGC is called.
        _seismicReader = seismicReader;

        // Create the main pipeline objects
        _dataSelector = new cgSeismicDataSelector();
        _normalization = new cgTraceNormalization();
        _interpolator = new cgTraceInterpolator();

        // Add them to the pipeline
        addStandardProcess(null, _seismicReader);
        // Each process is inserted after the previous one, so the order of these calls is the
        // processing order.
        addStandardProcess(_seismicReader, _dataSelector);
        addStandardProcess(_dataSelector, _normalization);
        addStandardProcess(_normalization, _interpolator);
    }

    /**
     * addStandardProcess adds a new standard process to the pipeline. A standard process is any process which
     * performs a main task in the pipeline such as data selection, normalisation etc.
     *
     * @param prevProcess The process after which the new process is inserted, or null to insert at the start.
     * @param process The Process to be added to the pipeline.
     */
    protected void addStandardProcess(cgTraceProcessBase prevProcess, cgTraceProcessBase process) {

        // Check if process is null
        if (process == null) {
            // Null and non-standard processes are rejected; non-standard ones go through
            // addProcess.
            return;
        }

        // Check if process is a standard process
        if (process.isStandardProcess() == false) {
            Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.addStandardProcess: The process: " + process + " is not a standard process!");
            return;
        }

        // With no previous process the new one goes to the front, which is where the reader is
        // placed.
        int insertIndex = 0;

        // Lets find the insertion index
        if (prevProcess != null) {

            // Get position of previous Process
            insertIndex = _processList.indexOf((Object) prevProcess);

            // Check if prevProcess is in pipeline list
            if (insertIndex == -1) {
                Logger.getLogger(cgSeismicPipeline.class.getName()).warning( "cgSeismicPipeline.addStandardProcess: The prevProcess: " 
                        + prevProcess + " is not in the pipeline!");
            } else {
                // Insert after prevProcess, not in its place.
                insertIndex++;
            }
        }

        // Add process to pipeline list
        _processList.add(insertIndex, process);

        // Set pipeline in Process
        process.setPipeline(this);

        // Tell listeners that the pipeline has changed
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, process, cgPipelineEvent.PROCESS_ADDED));
        }

    }

    /**
     * addProcess adds a new process to the pipeline. It inserts it in the position before the trace normalization
     *
     * @param process The Process to be added to the pipeline.
     */
    public void addProcess(cgTraceProcessBase process) {

        // Check if process is null
        if (process == null) {
            return;
        }

        // Set pipeline-pointer in process
        process.setPipeline(this);

        int normalizationIndex;
        int insertionIndex = 0;

        // Get position of Normalization-Object

        if (_normalization != null) {

            // Added processes run between the data selector and the normalization, because each is
            // inserted at the normalization's current index.
            normalizationIndex = _processList.indexOf((Object) _normalization);

            // Check if normalization object is in pipeline list
            if (normalizationIndex == -1) {
                Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.addProcess: The normalization process is null!");
                return;
            } else
            {
                insertionIndex = normalizationIndex;
            }

            // Add process to pipeline list
            _processList.add(insertionIndex, process);

            // Tell listeners that the pipeline has changed
            if (isNotificationEnabled()) {
                notifyListeners(new cgPipelineEvent(this, process, cgPipelineEvent.PROCESS_ADDED));
            }
        } else {
            // Without a normalization the process is not added to the list.
            Logger.getLogger(cgSeismicPipeline.class.getName()).warning( "cgSeismicPipeline.addProcess: The normalization process is null!");
        }
    }

    /**
     * removeProcess removes a process from the pipeline. A process may only be removed if it is not a standard
     * process.
     *
     * @param process The Process to be removed.
     */
    public void removeProcess(cgTraceProcessBase process) {
        // Check if process is null
        if (process == null) {
            // Null is ignored. Standard processes pass the checks below but are left in place
            // without a warning or event; the typed setters replace them instead.
            return;
        }

        // Check if process exists in pipeline
        if (_processList.contains(process) == false) {
            Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.removeProcess: The Process: " + process + " is not in the pipeline!");
            return;
        }

        // Check if process is a standard process
        if (process.isStandardProcess() == false) {
            // Clear the pipeline pointer in process
            process.setPipeline(null);

            // Remove the process from the list
            _processList.remove(process);

            // Tell listeners that the pipeline has changed
            if (isNotificationEnabled()) {
                notifyListeners(new cgPipelineEvent(this, process, cgPipelineEvent.PROCESS_REMOVED));
            }
        }

    }

    /** setBoundingBox passes the boundingbox on to the renderer.
     *  NB: calls the setBoundingBox on the RENDERER class NOT the rasteriser class.
     *
     * @param bounds boundingbox (in real units) of processed data
     *
     * @param wndHeight window height of visualization area
     */
    public void setBoundingBox(cgRect bounds, int wndHeight) {
        
        getSeismicRenderer().setBoundingBox(bounds, wndHeight);
    }

    /**
     * getTraceMetaData is a convenience method which allows access to the metadata via the pipeline rather than via
     * the dataselector. The metadata object is referenced to the virtual trace coordinates.
     *
     * @param virtualTraceId the id of the virtual trace
     */
    public cgTraceMetaData getTraceMetaData(int virtualTraceId) {

        // No conversion to a real id happens here; the data selector resolves the virtual id.
        return _dataSelector.getVirtualTraceMetaData(virtualTraceId);
    }

    /**
     * getVirtualModelLimits returns the limits of the data model in virtual trace terms, as provided by the
     * data selector.
     *
     * @return Returns a cgRect object which contains the virtual limits of the data.
     */
    @Override
    public cgRect getVirtualModelLimits() {
        return _dataSelector.getVirtualModelLimits();
    }
    /**
     * getRealModelLimits returns the physical limits (i.e. actual x and y ranges) of the data model as opposed
     * to getVirtualModelLimits. This method therefore
     * just polls the seismic reader for the limits on the seismic data.
     *
     * @return Returns a cgRect object which contains the limits of the data in real XY terms.
     */
    public cgRect getRealModelLimits() {
        return getSeismicReader().getModelLimits();
    }
    

    /**
     * getLastProcess returns the last process in the list of processes. The Last process is used to generate the
     * display image.
     *
     * @return Returns the last process in the pipeline.
     */
    cgTraceProcess getLastProcess() {
        // LinkedList.getLast throws NoSuchElementException on an empty list, such as that of a
        // pipeline built with the protected constructor.
        return _processList.getLast();
    }

    /**
     * invalidate tells the pipeline that it is no longer valid and needs to re-process the data according to the
     * current process passss in. If a specific Process is passed, the pipeline is tiedback to this process.
     *
     * @param process the process from which the pipeline is valid
     */
    public void invalidate(cgTraceProcess process) {
        // Check if process is null
        if (process == null) {
            // Null is ignored. A process not in the list is only logged, with no invalidation and
            // no event.
            return;
        }

        // Check if process exists in pipeline
        if (_processList.contains(process) == false) {
            Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.invalidate: The Process: " + process + " is not in the pipeline!");
            return;
        }

        // Invalidate all processes from the end of the list back to the given process
        int size = _processList.size();
        // Walks backwards from the last process and stops after the given one. That process and
        // everything after it are invalidated, while earlier processes keep their state. Example:
        // with reader, selector, normalization and interpolator, passing the selector invalidates
        // the interpolator, normalization and selector but not the reader.
        for (int i = size - 1; i >= 0; i--) {
            // Get current process
            cgTraceProcess currentProcess = _processList.get(i);

            // Set invalidate flag in process
            currentProcess.invalidate();
            
            if (currentProcess == process) {
                break;
            }
        }

        // Tell listeners that the pipeline has been invalideted
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, process, cgPipelineEvent.PROCESS_CHANGED));
        }
    }

    /**
     * invalidate tells the pipeline that it is no longer valid and needs to re-process the data according to the
     * current process state. This method is just a wrapper for the reuqired call to invalidate(cgProcess); In
     * derived classes the method be overloaded to call the derived class forms rather than invalidate(cgProcess).
     *
     */
    @Override
    public void invalidate() {
        // Because the walk stops at the given process, passing the last one invalidates only the
        // last process.
        invalidate(getLastProcess());

    }

    /**
     * getTraceSample returns all the sample values for a specified trace id. Works by pulling the
     * data values directly from the seismic reader.
     *
     * @param traceId The id of the trace for which the data is requested.
     * @return Returns the float[] of samples for the trace
     *
     */
    public float[] getTraceSamples(int traceId) {

        // Initialise for data access
        cgTraceData traceData = new cgTraceData();

        // The reader's trace index is zero-based so we have to subtract one from the external id.
        // Also, the seismic reader works from a physical trace id
        // rather than a virtual trace id so no conversion is necessary.
        cgTraceProcess process = getSeismicReader();
        // A null pixel range is passed and the samples come straight from the reader. No
        // selection, normalization, AGC, interpolation or reverse output is applied.
        process.process(traceId - 1, null, traceData);

        return traceData.getSamples();
    }

    /**
     * process pulls the data from the last process and inverts it if reverse output is selected
     *
     * @param traceIdx The id of the trace for which the data is requested.
     * @param pixelRange where the pixel index range of the currently displayed area
     *
     * @param traceData where the processed trace data is returned
     *
     * @see cgTraceRasterizer
     */
    public boolean process(int traceIdx, cgRangeInt pixelRange, cgTraceData traceData) {
        if (getLastProcess().process(traceIdx, pixelRange, traceData) == true) {
            if (_reverse) {
                // The samples are negated in place in the array held by traceData, and only after
                // a successful read. A false return leaves the data as the last process produced
                // it.
                float[] samples = traceData.getSamples();

                for (int i = 0; i < samples.length; i++) {
                    samples[i] = -samples[i];
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * getTraceSampleByTime returns the a sample value 
     * 
     * 1. for a specified trace id, and
     * 2. for a given point in time
     * 
     * This method works by calculated the time offset based on the seismic read metadata, and then
     * reading the samples of the trace with getTraceSamples.
     *
     * @param traceId The id of the trace for which the data is requested.
     * @param time_val The point in time for which the data sample is required
     * @return Returns a float containing the single sample value
     *
     */    
    public float getTraceSampleByTime(int traceId, double time_val) {

        cgSeismicMetaData mdata = _seismicReader.getMetaData();
        
        // Start of the traces, time=0
        double sampleStart = mdata.getSampleStart();
        // A positive sample start is clamped to zero, so only a negative start shifts the index.
        // Since it is subtracted, a start of -8 with rate 4 moves every index up by 2.
        if( sampleStart > 0.0)
            sampleStart = 0.0;
        
        // Calculate the index for the data point
        int idx = (int)((time_val-mdata.getStartValue()-sampleStart)/mdata.getSampleRate());

        // Now get the trace sample data
        float[] data_vals = getTraceSamples(traceId);
        
        if( data_vals == null) {
            Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.getTraceSampleByTime() - An error occured while retreiving sample value for: "+traceId+" at time "+time_val);
            return (float)0.0;
        }
        else {
            // Out-of-range indices and failed reads both return 0.0, which a caller cannot tell
            // apart from a real zero sample.
            if( idx < 0 || idx >= data_vals.length)
                return (float)0.0;
            else
                return data_vals[idx];  // Return the actual value at the calculated index
        }
    }

    /**
     * setWholeTrace sets the _wholeTrace flag, e.g. in a derived class a AGC-normalisation process
     */
    public void setWholeTrace(boolean wholeTrace) {
        // The value lasts until the next checkWholeTrace, which recomputes it from the processes.
        _wholeTrace = wholeTrace;
    }

    /**
     *  useWholeTrace returns the flag _wholeTrace
     */
    boolean useWholeTrace() {
        return _wholeTrace;
    }

    @Override
    public void highlightTrace(int virtTraceId, boolean status) {

        if (status) {
            // Ids are stored after mapping to real trace ids, so a highlight stays with the
            // physical trace when the virtual selection changes. Adding the same id twice has no
            // further effect.
            getHighlightSet().add(getDataSelector().virtualToReal(virtTraceId));
        } else {
            getHighlightSet().remove(getDataSelector().virtualToReal(virtTraceId));
        }

        // Tell listeners that the pipeline has changed in the way the traces are highlighted
        if (isNotificationEnabled()) {
            notifyListeners(new cgPipelineEvent(this, getHighlightSet(), cgPipelineEvent.HIGHLIGHT));
        }
    }

    @Override
    public int getInterpolationType() {
        return getTraceInterpolator().getInterpolationType();
    }

    @Override
    public void setInterpolationType(int type) {
        getTraceInterpolator().setInterpolationType(type);
    }

    @Override
    public boolean isTraceHighlighted(int virtTraceId) {
        // Uses the same virtualToReal mapping as highlightTrace, so lookups match how ids were
        // stored.
        return getHighlightSet().contains(getDataSelector().virtualToReal(virtTraceId));
    }

    @Override
    public boolean isAnyTraceHighlighted() {
        return (!getHighlightSet().isEmpty());
    }

    @Override
    public float getNormalizationScale() {
        return getTraceNormalization().getScale();
    }

    @Override
    public Vector<cgHeaderFieldDesc> getPrimaryKeys() {
        return getDataSelector().getPrimaryKeys();
    }

    @Override
    public Vector<cgHeaderFieldDesc> getSecondaryKeys() {
        return getDataSelector().getSecondaryKeys();
    }

    @Override
    public boolean getApplyGaps() {
        return getDataSelector().getApplyGaps();
    }

    @Override
    public void setApplyGaps(boolean status) {
        getDataSelector().setApplyGaps(status);
    }

    @Override
    public int getGapSize() {
        return getDataSelector().getGapSize();
    }

    @Override
    public void setNormalizationScale(float scale) {
        getTraceNormalization().setScale(scale);
    }

    @Override
    public int getNormalizationMode() {
        return getTraceNormalization().getNormalizationMode();
    }

    @Override
    public void setNormalizationMode(int mode) {
        getTraceNormalization().setNormalizationMode(mode);
    }

    @Override
    public boolean isSeismicDataShiftable() {
        return getTraceNormalization().isSeismicDataShiftable();
    }

    @Override
    public void allowShiftOfSeismicData(boolean shiftable) {
        getTraceNormalization().allowShiftOfSeismicData(shiftable);
    }

    @Override
    public float getNormalizationLimitMax() {
        
        cgNormalization normalization = getTraceNormalization();

        // Limits exist only on cgTraceNormalization; other normalizations give NaN. NaN compares
        // false with everything, so callers must test it with Float.isNaN.
        if (normalization instanceof cgTraceNormalization) {
            return ((cgTraceNormalization) normalization).getNormLimitMax();
        } else {
            return Float.NaN;
        }
    }

    @Override
    public float getNormalizationLimitMin() {
        
        cgNormalization normalization = getTraceNormalization();

        if (normalization instanceof cgTraceNormalization) {
            return ((cgTraceNormalization) normalization).getNormLimitMin();
        } else {
            return Float.NaN;
        }
    }

    @Override
    public void setNormalizationLimits(float min, float max) {
        
        cgNormalization normalization = getTraceNormalization();

        // For other normalizations the limits are ignored without notice.
        if (normalization instanceof cgTraceNormalization) {
            ((cgTraceNormalization) normalization).setNormalizationLimits(min, max);
        }
    }

    @Override
    public int getTraceAGCUnits() {
        // Requires an AGC to be set, as getTraceAGC returns null until setTraceAGC is called. The
        // same applies to the three methods below.
        return getTraceAGC().getUnits();
    }

    @Override
    public void setTraceAGCUnits(int type) {
        getTraceAGC().setUnits(type);
    }
    
    @Override
    public double getTraceAGCWindowLength() {
        return getTraceAGC().getWindowLength();
    }

    @Override
    public void setTraceAGCWindowLength(double length) {
        getTraceAGC().setWindowLength(length);
    }

    @Override
    public boolean isAGCProcessApplied() {
        // Reports false when no AGC is set.
        return getTraceAGC() != null && getTraceAGC().isApplied();
    }

    @Override
    public void applyAGC(boolean status) {
        // Without an AGC the call does nothing.
        if (getTraceAGC() != null) {
            getTraceAGC().applyAGC(status);
        }
    }

    @Override
    public void removeAllHighlighting() {
        // Unlike highlightTrace, this sends no HIGHLIGHT event.
        getHighlightSet().clear();
    }

    public void checkWholeTrace() {
        // Recomputed from scratch: true as soon as any process reports wholeTraceProcessed, false
        // otherwise. This overrides any value given to setWholeTrace.
        _wholeTrace = false;

        for (Iterator<cgTraceProcess> iter = _processList.iterator(); iter.hasNext();) {
            cgTraceProcess process = iter.next();

            if (process.wholeTraceProcessed()) {
                _wholeTrace = true;
                return;
            }
        }
    }

    @Override
    public Object clone() {

        cgSeismicPipeline spClone = (cgSeismicPipeline) super.clone();
        
        // Each process field is replaced with its own clone, or null when unset, so changing a
        // process in one pipeline does not touch the other.
        spClone._dataSelector = (_dataSelector != null ? (cgDataSelector) _dataSelector.clone() : null);
        spClone._highlightSet = new HashSet<Integer>(_highlightSet);
        spClone._interpolator = (_interpolator != null ? (cgInterpolator) _interpolator.clone() : null);
        spClone._normalization = (_normalization != null ? (cgNormalization) _normalization.clone() : null);
        spClone._rasterizer = (_rasterizer != null ? (cgRasterizer) _rasterizer.clone() : null);
        spClone._direction = _direction;
        spClone._reverse = _reverse;
        spClone._seismicReader = (_seismicReader != null ? (cgSeismicReader) _seismicReader.clone() : null);
        // The list is rebuilt from the cloned processes rather than copied. Each entry is bound to
        // the clone through addStandardProcess or addProcess.
        spClone._processList = new LinkedList<cgTraceProcess>();
        
        spClone.addStandardProcess(null, spClone._seismicReader);
        spClone.addStandardProcess(spClone._seismicReader, spClone._dataSelector);
        spClone.addStandardProcess(spClone._dataSelector, spClone._normalization);
        spClone.addStandardProcess(spClone._normalization, spClone._interpolator);
        spClone.addStandardProcess(spClone._interpolator, null);

        if (_agc != null) {
            // super.clone hands over the original's AGC reference, so it is cleared first.
            // Otherwise setTraceAGC would take the replace path and look up the original AGC in
            // the clone's new list. With it null, the cloned AGC is inserted directly after the
            // cloned normalization.
            spClone._agc = null;
            spClone.setTraceAGC((cgTraceAGC) _agc.clone());
        }

        int size = _processList.size();

        for (int i = 0; i < size; i++) {
            cgTraceProcess currentProcess = _processList.get(i);

            // Add only non-standard process (except for AGC since this is to be treated as a standard process)
            if (!currentProcess.isStandardProcess() && currentProcess != _agc) {
                
                // Create a physical, cloned process
                cgTraceProcessBase cloned = (cgTraceProcessBase) currentProcess.clone();
                // addProcess inserts each clone just before the normalization, which moves the
                // normalization one step on. The clones therefore keep their original relative
                // order. The AGC is skipped here because it was already placed above.
                spClone.addProcess(cloned);
            }
        }

        return spClone;
    }

    @Override
    public Iterator<cgTraceProcess> iterator() {
        return _processList.iterator();
    }

    protected HashSet<Integer> getHighlightSet() {
        return _highlightSet;
    }

    /**
     * Swaps a standard process in place so the chain order stays the same. A null new process
     * leaves everything as it is and returns the current one, so the typed setters never clear a
     * standard process. Without a current process the new one is appended at the end of the list.
     */
    private cgTraceProcessBase setProcess(cgTraceProcessBase currentProcess, cgTraceProcessBase newProcess) {

        int insertIndex = 0;

        if (newProcess == null) {
            return currentProcess;
        }

        // Set pipeline pointer in process
        newProcess.setPipeline(this);

        if (currentProcess != null) {
            // Clear the pipeline pointer in old process
            currentProcess.setPipeline(null);

            // Get position of current Process
            insertIndex = _processList.indexOf(currentProcess);

            // Check if currentProcess is in pipeline list
            if (insertIndex == -1) {
                Logger.getLogger(cgSeismicPipeline.class.getName()).warning("cgSeismicPipeline.setProcess: The currentProcess: " + currentProcess + " is not in the pipeline!");
            }

            // Replace the current process by the new one
            _processList.set(insertIndex, newProcess);
        } else {
            _processList.add(newProcess);
        }

        return newProcess;
    }
    
    /**
     * Returns the sample units type, i.e. time/depth
     */
        @Override
    public int getSampleUnits() {
        return getSeismicReader().getMetaData().getSampleUnits();
    }
    
    /**
     * getSampleRate returns the rate of sampling used in the seismic data.
     * @return Returns a double containing number of sample units per trace point
     */
        @Override
    public double getSampleRate() {
        return getSeismicReader().getMetaData().getSampleRate();
    }
    
    /**
     * getDeltaTrace returns the delta change per increasing trace
     * 
     * @return Returns a double containing delta change per trace
     */
        @Override
    public double getDeltaTrace() {
        return getSeismicReader().getMetaData().getDeltaTrace();
    }

        @Override
    public void setInterpolationScaleFactor(float scaleFactor) {
        getTraceInterpolator().setInterpolationScaleFactor(scaleFactor);
    }
    
        @Override
    public void removeDataSelectorListener(cgDataSelectorListener dsl) {
        getDataSelector().removeDataSelectorListener(dsl);
    }
    
        @Override
    public void removeDataSelectorListener(cgTraceProcessListener dsl) {
        getDataSelector().removeTraceProcessListener(dsl);
    }
    
        @Override
    public void removeNormalizationListener(cgTraceProcessListener dsl) {
        getTraceNormalization().removeTraceProcessListener(dsl);
    }
    
        @Override
    public void setPrimaryKey(int fieldId) {
        getDataSelector().setPrimaryKey(fieldId);
    }

        @Override
    public int getPrimaryKey() {
        return getDataSelector().getPrimaryKey();
    }

        @Override
    public void setPrimaryKeyStart(double start) {
        getDataSelector().setPrimaryKeyStart(start);
    }

        @Override
    public double getPrimaryKeyStart() {
        return getDataSelector().getPrimaryKeyStart();
    }

        @Override
    public void setPrimaryKeyEnd(double end) {
        getDataSelector().setPrimaryKeyEnd(end);
    }
    
        @Override
    public double getPrimaryKeyEnd() {
        return getDataSelector().getPrimaryKeyEnd();
    }
    
        @Override
    public void setPrimaryKeyStep(double step) {
        getDataSelector().setPrimaryKeyStep(step);
    }
    
        @Override
    public double getPrimaryKeyStep() {
        return getDataSelector().getPrimaryKeyStep();
    }

        @Override
    public void setSecondaryKey(int fieldId) {
        getDataSelector().setSecondaryKey(fieldId);
    }
    
        @Override
    public int getSecondaryKey() {
        return getDataSelector().getSecondaryKey();
    }
    
        @Override
    public void setSecondaryKeyStart(double start) {
        getDataSelector().setSecondaryKeyStart(start);
    }
    
        @Override
    public double getSecondaryKeyStart() {
        return getDataSelector().getSecondaryKeyStart();
    }
    
        @Override
    public void setSecondaryKeyEnd(double end) {
        getDataSelector().setSecondaryKeyEnd(end);
    }
    
        @Override
    public double getSecondaryKeyEnd() {
        return getDataSelector().getSecondaryKeyEnd();
    }    
        @Override
    public void setSecondaryKeyStep(double step) {
        getDataSelector().setSecondaryKeyStep(step);
    }
    
        @Override
    public double getSecondaryKeyStep() {
        return getDataSelector().getSecondaryKeyStep();
    }

        @Override
    public void setStartSampleValue(double start) {
        getDataSelector().setStartSampleValue(start);
    }
    
        @Override
    public double getStartSampleValue() {
        return getDataSelector().getStartSampleValue();
    }

        @Override
    public void setEndSampleValue(double end) {
        getDataSelector().setEndSampleValue(end);
    }
    
        @Override
    public double getEndSampleValue() {
        return getDataSelector().getEndSampleValue();
    }
        @Override
    public void setGapSize(int size) {
        getDataSelector().setGapSize(size);
    }
        @Override
    public double getStartValue() {
        return getSeismicReader().getMetaData().getStartValue();
    }
        
        @Override
    public void setPlotType(int plotType) {
        getTraceRasterizer().setPlotType(plotType);
    }
        @Override
    public void addDataSelectorListener(cgDataSelectorListener dsl) {
        getDataSelector().addDataSelectorListener(dsl);;
    }

        @Override
    public void addDataSelectorListener(cgTraceProcessListener dsl) {
        getDataSelector().addTraceProcessListener(dsl);;
    }

        @Override
    public cgRect getModelLimits()
    {
        // Returns the same limits as getRealModelLimits.
        return getSeismicReader().getModelLimits();
    }

        @Override
    public float getInterpolationScaleFactor() {

        return getTraceInterpolator().getInterpolationScaleFactor();
    }
    
        @Override
    public double getDecimationThreshold() {

        double decimationThreshold = 1.0;
        
        cgRasterizer rasterizer = getTraceRasterizer();

        // Other rasterizers report a threshold of 1.0, while setDecimationThreshold throws for
        // them.
        if (rasterizer instanceof cgTraceRasterizer) {

            cgTraceRasterizer traceRasterizer = (cgTraceRasterizer) rasterizer;
            decimationThreshold = traceRasterizer.getDecimationThreshold();
        }

        return decimationThreshold;
    }

    /** 
     * setImageData passes the image data on to the trace rasterizer.
     *
     * @param imageData data of the image
     * @param imageWidth Width of the data to be shown
     * @param imageHeight Height of the data to be shown
     * @param scanLineSize Number of bytes in each scan-line when laying out the image data
     */
        
        @Override
    public void setImageData(byte[] imageData, int imageWidth, int imageHeight, int scanLineSize)
    {
        getTraceRasterizer().setImageData(imageData, imageWidth, imageHeight, scanLineSize);
    }

        @Override
    public void setNotify(boolean status)
    {
        // Only the data selector's notification is switched; the pipeline's own events still
        // follow isNotificationEnabled.
        getDataSelector().setNotify(status);
    }

        @Override
    public int virtualToReal(int virtualTraceId)
    {
        return getDataSelector().virtualToReal(virtualTraceId);
    }

    @Override
    public com.quavilio.util.gui.coloreditor.cgColorMap getColorMap()
    {
        return getTraceRasterizer().getColorMap();
    }

    /**
      * setDecimationThreshold is a cgSeismicPipeline wrapper for setting up an optimised data rasterization calculation.
      * It throws a RuntimeException if the rasterizer is not a cgTraceRasterizer.
      */
         @Override
    public void setDecimationThreshold(double decThreshold)
    {
        cgRasterizer rasterizer = getTraceRasterizer();

        if (rasterizer instanceof cgTraceRasterizer) {

            cgTraceRasterizer traceRasterizer = (cgTraceRasterizer) rasterizer;
            traceRasterizer.setDecimationThreshold(decThreshold);
        } else {
            throw new RuntimeException("ERROR: Could not set DecimationThreshold as the rasterizer was not of type cgTraceRasterizer");
        }
    }
}
