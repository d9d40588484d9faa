/*
 * Hands out one shared mouse-to-model converter per image direction, chosen by an int direction
 * code. Each converter is built lazily on first request, kept in a static field, and returned
 * again on every later call, so all callers asking for the same direction share one object.
 * Callers go through getInstanceOfModelFromMouse; the three private getters only create and cache.
 */
package com.quavilio.jgeo.seismic.view.internal.view;

import com.quavilio.jgeo.seismic.view.cgSeismicImage;

/**
 * Generates instances of cgModelFromMouse.
 */
public
class cgModelFromMouseFactory
{
    private static cgModelFromMouseLtoR _modelFromMouseLtoR = null;
    private static cgModelFromMouseRtoL _modelFromMouseRtoL = null;
    private static cgModelFromMouseTtoB _modelFromMouseTtoB = null;
    
    public static cgModelFromMouse getInstanceOfModelFromMouse(int direction)
    {
        switch (direction)
        {
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:
                return getInstanceOfModelFromMouseRtoL();
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
                return getInstanceOfModelFromMouseTtoB();
            // Any code other than right-to-left or top-to-bottom, including an unknown value, gets
            // the left-to-right converter.
            default: // left to right
                return getInstanceOfModelFromMouseLtoR();
        }
    }

    /**
     * Synchronized, so the null check and creation run as one step and concurrent first calls
     * build only one instance.
     */
    private static synchronized cgModelFromMouse getInstanceOfModelFromMouseLtoR()
    {
        if (_modelFromMouseLtoR == null)
            _modelFromMouseLtoR = new cgModelFromMouseLtoR();
        
        return _modelFromMouseLtoR;
    }

    private static synchronized cgModelFromMouse getInstanceOfModelFromMouseRtoL()
    {
        if (_modelFromMouseRtoL == null)
            _modelFromMouseRtoL = new cgModelFromMouseRtoL();
        
        return _modelFromMouseRtoL;
    }

    private static synchronized cgModelFromMouse getInstanceOfModelFromMouseTtoB()
    {
        if (_modelFromMouseTtoB == null)
            _modelFromMouseTtoB = new cgModelFromMouseTtoB();
        
        return _modelFromMouseTtoB;
    }
}
