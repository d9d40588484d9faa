/*
 * Contract for clipping seismic views per pipeline: a model-space bounds rectangle and a side,
 * given as LEFT or RIGHT bit flags, or UNSPECIFIED.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

public interface cgSeismicViewClip
{
    public final static int UNSPECIFIED = 0;
    public final static int LEFT = 0x1;
    public final static int RIGHT = 0x2;

    public void setModelClipBounds(cgRect bounds,cgPipeline pipeline);

    public void setSide(int side, cgPipeline pipeline);
}
