package com.quavilio.jgeo.seismic.view;

import java.util.EventListener;

/**
 * Listener interface for an observer of cgSeismicPlot changes.
 * This interface allows clients (e.g. a Y/T thumb view object) to become
 * aware of various changes occuring in cgSeismicPlot internals such
 * as annotation changes, changes in the plot pipeline, etc.
 */
public interface cgSeismicPlotListener extends EventListener
{
    /**
     * This method is invoked to notify a listener that the plot has
     * been invalidated.
     */
    public void seismicPlotInvalidated(cgSeismicPlotEvent e);
}
