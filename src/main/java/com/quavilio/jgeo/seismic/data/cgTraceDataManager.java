package com.quavilio.jgeo.seismic.data;

/**
 * <p>
 * <b>Overview:</b>
 * </p>
 * <p>
 * The trace data manager holds the trace status and color handlers
 * which will be used to manage the trace status and color of each trace.
 * </p>
 */
public abstract class cgTraceDataManager {

    //handles the trace status of each trace.
    private cgTraceStatusHandler _traceStatusHandler = null;
    //handles the trace color of each trace.
    private cgTraceColorHandler _traceColorHandler = null;

    /**
     * Gets the trace status handler.
     *
     * @return the trace status handler.
     */
    public cgTraceStatusHandler getTraceStatusHandler() {
        return _traceStatusHandler;
    }

    /**
     * Sets the trace status handler.
     *
     * @param traceStatusHandler the trace status handler.
     */
    public void setTraceStatusHandler(cgTraceStatusHandler traceStatusHandler) {
        // Null is allowed. cgTraceMetaData then reads and writes its own stored status instead.
        _traceStatusHandler = traceStatusHandler;
    }

    /**
     * Gets the trace color handler.
     *
     * @return the trace color handler.
     */
    public cgTraceColorHandler getTraceColorHandler() {
        return _traceColorHandler;
    }

    /**
     * Sets the trace color handler.
     *
     * @param traceColorHandler the trace color handler.
     */
    public void setTraceColorHandler(cgTraceColorHandler traceColorHandler) {
        // Null is allowed.
        _traceColorHandler = traceColorHandler;
    }
}
