/*
 * Turns a location into the nearest int, with halves going up: 2.5 gives 3 and -2.5 gives -2.
 */
package com.quavilio.jgeo.seismic.pipeline.internal.renderer;

public class cgRoundLocationConverter implements cgLocationConverter {

    
    @Override
    public int locDoubleToInt(double locDouble) {
        return (int) Math.round( locDouble );
    }
    
}
