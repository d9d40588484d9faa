package com.quavilio.jgeo.seismic.view.internal.view;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;

/**
 * Calculates model coordinates from mouse coordinates.
 * 
 */
public
interface cgModelFromMouse
{
    /**
     * Gets trace id from absolute [0-right] mouse coordinates.
     * @param p absolute mouse position
     * @param modelRect seismic model size and position in 2D space
     * @return calculated trace id
     */
    int getTraceId(Point2D.Double p, cgRect modelRect);

    /**
     * Gets sample value from absolute mouse coordinates.
     * @param p absolute mouse position.
     * @param modelRect seismic model size and position in 2D space
     * @return calculated sample value
     */
    double getSampleValue(Point2D.Double p, cgRect modelRect);
}
