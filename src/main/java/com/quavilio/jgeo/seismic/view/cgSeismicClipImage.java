/*
 * Lets a seismic image be told which side it is drawn on and a model-space rectangle to clip to.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgRect;

public interface cgSeismicClipImage {

    public static final int UNSPECIFIED = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public void setSide(int side);
    public void setModelClipBounds(cgRect clipBounds);
}
