package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.internal.renderer.cgLocationConverter;

/**
 * This is an interface that represents one operation that must be performed for
 * a part of the view. Examples are drawing seismic traces or drawing a wiggle
 * trace. They both have a few common properties, these are captured in this
 * interface. 
 * 
 */
public interface cgSeismicRenderer {

    /**
     * Set the bounding boxes for this renderer. First the model space bounding
     * box assigned to this renderer. This must be obeyed by this renderer. This
     * is to prevent two subsequent renderer from drawing on top of each other. A 
     * sufficient border on which to draw is determined by the orientation.
     * 
     * @param modelBBox  Bounding box from the model. This was the actual bounding box
     *          passed in. 
     */
    public void setBoundingBox( final cgRect modelBBox, int orientation);

    /**
     * Draw in the current order. But first render the image, then tell the display
     * to show the image.
     * This probably needs an image or something else to paint onto or maybe
     * a 2D-device context that this can draw on. It also needs the current
     * scale and translate to map from model into view coordinates.
     * 
     * @param viewTransform  Transformation from model into view space.
     */
    public void draw( final cgTransformation viewTransform);

    /**
     * Access the current orientation fot this seismic renderer.
     * @return  An orientation.
     */
    public int getOrientation();

    /**
     * This method sets the data specific to the renderer passed in. For example
     * for traces it could be the color index of the trace. 
     *
     * @param object The object that contains the data
     * 
     */
    public void setRendererSpecificData(Object object);

    
    /**
     * Set the direction in which the data stream moves.
     * @param direction The direction of the stream.
     */
    public void setDirection( int direction);

    /**
     * This method sets the location converter to be used to convert the user space
     * to device space. This is needed to correctly draw the axis.
     * 
     * @param lc The location converter used to do the conversions 
     */
    public void setLocationConverter(cgLocationConverter lc);

}
