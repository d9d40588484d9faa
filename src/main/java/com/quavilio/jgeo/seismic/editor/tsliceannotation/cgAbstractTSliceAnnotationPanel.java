package com.quavilio.jgeo.seismic.editor.tsliceannotation;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSlicePlot;

public abstract class cgAbstractTSliceAnnotationPanel extends  cgAbstractPanel
{
    /**
     * Stays null until setPlot is called; subclasses skip getData and setData while it is null.
     */
    private cgSeismicTimeSlicePlot _plot = null;

    /**
     * Set the plot to edit.
     *
     * @param plot the plot to edit.
     */
    public void setPlot(cgSeismicTimeSlicePlot plot)
    {
        _plot = plot;
    }

    /**
     * Get the current plot.
     *
     * @return the plot.
     */
    public cgSeismicTimeSlicePlot getPlot()
    {
        return _plot;
    }
}
