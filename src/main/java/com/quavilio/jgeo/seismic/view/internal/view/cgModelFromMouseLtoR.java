package com.quavilio.jgeo.seismic.view.internal.view;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;

/**
 * Calculates model coordinates from mouse coordinates.
 * 
 */
public
class cgModelFromMouseLtoR implements cgModelFromMouse
{
    /* (non-Javadoc)
     * @see com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouse#getTraceId(java.awt.geom.Point2D.Double, com.quavilio.jcarnac2d.util.cgRect)
     */
    public
    int getTraceId(Point2D.Double p, cgRect modelRect)
    {
        // mouse p is absolute 2D coordinates
        // TODO traceID is not continuous.  Is this a bug?
        return (p.getX() > modelRect.getRight() ? (int)modelRect.getRight() : (int)p.getX());
    }

    /* (non-Javadoc)
     * @see com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouse#getSampleValue(java.awt.geom.Point2D.Double, com.quavilio.jcarnac2d.util.cgRect)
     */
    public
    double getSampleValue(Point2D.Double p, cgRect modelRect)
    {
        // mouse p is absolute 2D coordinates
        return (p.getY() > modelRect.getTop() ? modelRect.getTop() : p.getY());
    }
}
