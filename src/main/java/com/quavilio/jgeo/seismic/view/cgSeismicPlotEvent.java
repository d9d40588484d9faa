package com.quavilio.jgeo.seismic.view;

import java.awt.AWTEvent;

/**
 * Event class for noting changes in cgSeismicPlot.
 */
public class cgSeismicPlotEvent extends AWTEvent
{
    /**
     * This is the event id handed to AWTEvent, and listeners read it through getID().
     */
    public static final int ANNOTATION_CHANGED = 100;

    public cgSeismicPlotEvent(Object source, int id)
    {
        super(source, id);
    }
}
