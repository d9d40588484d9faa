/*
 * Picks how double locations become ints for a given transformation, and hands out one shared,
 * lazily created instance of each converter. A cgSeismicTransformation whose trace-scale round-off
 * flag is set gets the floor converter. Any other transformation, or null, gets the round
 * converter.
 */
package com.quavilio.jgeo.seismic.pipeline.internal.renderer;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicTransformation;

public class cgLocationConverterFactory {

    private static cgFloorLocationConverter _floorLocationConverter = null;
    private static cgRoundLocationConverter _roundLocationConverter = null;

    public static cgLocationConverter getLocationConverter(cgTransformation tr) {
        if (tr != null && tr instanceof cgSeismicTransformation
                && ((cgSeismicTransformation) tr).getTraceScaleRoundOff()) {
            return getInstanceOfFloorLocationConverter();
        }
        return getInstanceOfRoundLocationConverter();
    }


    /**
     * Synchronized so that two threads making the first request at the same time cannot each
     * create an instance; the field is written only here.
     */
    private static synchronized cgFloorLocationConverter getInstanceOfFloorLocationConverter() {
        if ( _floorLocationConverter == null ) {
            _floorLocationConverter = new cgFloorLocationConverter();
        }
        return _floorLocationConverter;
    }

    private static synchronized cgRoundLocationConverter getInstanceOfRoundLocationConverter() {
        if ( _roundLocationConverter == null ) {
            _roundLocationConverter = new cgRoundLocationConverter();
        }
        return _roundLocationConverter;
    }
}
