/*
 * Single-method strategy for turning a double location into an int index; floor and round versions
 * exist.
 */
package com.quavilio.jgeo.seismic.pipeline.internal.renderer;

public interface cgLocationConverter {

        
    int locDoubleToInt(double locDouble);
}
