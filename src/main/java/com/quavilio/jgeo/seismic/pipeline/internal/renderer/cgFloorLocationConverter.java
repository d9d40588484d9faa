/*
 * Turns a fractional location into an int by flooring, so 2.7 gives 2 and -0.5 gives -1.
 */
package com.quavilio.jgeo.seismic.pipeline.internal.renderer;

public class cgFloorLocationConverter implements cgLocationConverter {

    
    @Override
    public int locDoubleToInt(double locDouble) {
        return (int) Math.floor( locDouble );
    }
    
}
