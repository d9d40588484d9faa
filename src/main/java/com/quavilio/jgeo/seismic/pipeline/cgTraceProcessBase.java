package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Abstract base class for processes executable in a cgPipeline object.<br>
 * <br>
 * It keeps the input trace data, the pipeline the process belongs to and the
 * registered cgTraceProcessListener instances, and finds the parent process,
 * i.e. the process preceding this one in the pipeline.
 *
 */
public abstract class cgTraceProcessBase implements cgTraceProcess {

    /**
     * Buffer that the parent process writes into. Every clone gets its own copy.
     */
    private cgTraceData _traceDataIn;
    private cgPipeline _pipeline;
    private List<cgTraceProcessListener> _traceProcessListeners;
    /**
     * Guards against re-entry: events fired from inside a listener are dropped, not queued.
     */
    private boolean firingEvent = false;

    public cgTraceProcessBase() {
        super();
        this._traceDataIn = new cgTraceData();
        this._traceProcessListeners = new ArrayList<cgTraceProcessListener>();
    }

    /**
     * Returns the internal input trace data instance
     *
     * @return trace data
     */
    protected cgTraceData getDataIn() {
        return this._traceDataIn;
    }

    /**
     * Sets the internal input trace data instance
     *
     * @param data - new input trace data
     */
    protected void setDataIn(cgTraceData data) {
        this._traceDataIn = data;
    }

    /**
     * fires an event to the registered cgTraceProcessListener instances;
     * events fired while another event is being fired are ignored
     *
     */
    protected void fireTraceProcessEvent(cgTraceProcessEvent e) {
        if (firingEvent) {
            return;
        }
        firingEvent = true;
        try {
            // Listeners must not be added or removed during dispatch, or the ArrayList iterator
            // throws ConcurrentModificationException.
            Iterator<cgTraceProcessListener> iter = _traceProcessListeners.iterator();
            while (iter.hasNext()) {
                iter.next().processChanged(e);
            }
        } finally {
            // Reset in finally, so an exception thrown by a listener does not block later events.
            firingEvent = false;
        }
    }

    /**
     * Adds a cgTraceProcessListener instance to this processes listener list.
     *
     * @param traceProcessListener - listener
     */
    @Override
    public void addTraceProcessListener(cgTraceProcessListener traceProcessListener) {
        if (traceProcessListener != null) {
            // Duplicates are kept and notified once per entry. Removal drops one occurrence.
            this._traceProcessListeners.add(traceProcessListener);
        }
    }

    /**
     * Removes the given cgTraceProcessListener instance from this processes
     * listener list.
     *
     * @param traceProcessListener - listener
     */
    @Override
    public void removeTraceProcessListener(cgTraceProcessListener traceProcessListener) {
        if (traceProcessListener != null) {
            this._traceProcessListeners.remove(traceProcessListener);

        }
    }

    /**
     * Overridden clone method for cgTraceProcessBase class hierachy
     */
    @Override
    public Object clone() {
        cgTraceProcessBase tpClone = null;

        try {
            tpClone = (cgTraceProcessBase) super.clone();
            // The clone starts with no listeners.
            tpClone._traceProcessListeners = new ArrayList<cgTraceProcessListener>();
            // setPipeline may be overridden; cgTraceNormalization resets its limits here and
            // restores them afterwards in its own clone.
            tpClone.setPipeline(this.getPipeline());
            // clone the traceDataIn object so the copy
            // does not share it
            if (this._traceDataIn != null) {
                tpClone._traceDataIn = (cgTraceData) this._traceDataIn.clone();
            }
            return tpClone;
        } catch (CloneNotSupportedException ex) {
            // if cloning fails, indicate it by returning null
            return null;
        }
    }

    /**
     * Gets the parent object. This is the process preceding this one in the
     * pipeline. This process must have been added to its pipeline before its
     * parent can be found.
     *
     * @see cgTraceProcess
     * @see cgPipeline
     * @return the parent object (!null) if found,null otherwise
     */
    @Override
    public Object getParent() {
        // Linear scan by identity. The first process, and any process not in the pipeline (such as
        // an unadded clone), has no parent.
        Object parent = null;

        if (_pipeline == null) {
            return null;
        }
        cgTraceProcessBase lastProcess = null;

        Iterator<cgTraceProcess> iter = _pipeline.iterator();
        while (iter.hasNext()) {
            cgTraceProcessBase process = (cgTraceProcessBase) iter.next();
            if (process == this) {
                parent = lastProcess;
                break;
            }
            lastProcess = process;
        }
        return parent;
    }

    /**
     * Set the pipeline object for this pipeline process
     *
     * @param pipeline - the pipeline object for this process
     */
    @Override
    public void setPipeline(cgPipeline pipeline) {
        this._pipeline = pipeline;
    }

    /**
     * Get the cgPipeline object for this (cgTraceProcess) object
     *
     * @return - the pipeline object for this process
     */
    @Override
    public cgPipeline getPipeline() {
        return this._pipeline;
    }

    /**
     * Does nothing by default; subclasses can override it.
     *
     */
    @Override
    public void invalidate() {
    }

    public abstract boolean wholeTraceProcessed();

    public abstract boolean isStandardProcess();
}
