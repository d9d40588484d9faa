package com.quavilio.jgeo.seismic.view.internal.view;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Calculates model coordinates from mouse coordinates.
 * 
 */
public
class cgModelFromMouseRtoL implements cgModelFromMouse
{
    /**
     * Scratch output of the inverse transform, overwritten on every getTraceId call by any caller
     * sharing this instance.
     */
    Point2D.Double _pointInv = new Point2D.Double();
    
    /* (non-Javadoc)
     * @see com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouse#getTraceId(java.awt.geom.Point2D.Double, com.quavilio.jcarnac2d.util.cgRect)
     */
    public
    int getTraceId(Point2D.Double p, cgRect modelRect)
    {
        // Inverted transformation.
        double flat[] = { -1, 0, 0, 1, 0, 0 };  // mirror along x
        // Rebuilt on each call from the current modelRect.width; a non-invertible result is
        // rethrown as an unchecked ArithmeticException.
        cgTransformation trInv = new cgTransformation(flat);
        // The width shift goes into the clone, so trInv stays a pure mirror.
        cgTransformation trOr = trInv.cloneTransformation();
        trOr.translate(-modelRect.width, 0);
       
        // mouse p is absolute 2D coordinates
        // inverse transform it to get the trace id as if traces were left to right
        try { trOr.inverseTransform(p, _pointInv); }
        catch (NoninvertibleTransformException excp) 
        { throw new ArithmeticException("cgModelFromMouse: mouse coordinate is not invertible."); }

        // Only the right edge is clamped, and the cast truncates: x 12.7 gives 12, while 55 with
        // right 40 gives 40.
        return (_pointInv.getX() > modelRect.getRight() ? (int)modelRect.getRight() : (int)_pointInv.getX());    
    }
    
    /* (non-Javadoc)
     * @see com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouse#getSampleValue(java.awt.geom.Point2D.Double, com.quavilio.jcarnac2d.util.cgRect)
     */
    public
    double getSampleValue(Point2D.Double p, cgRect modelRect)
    {
        // Same as left to right: p.y clamped to the top of the model
        return cgModelFromMouseFactory.getInstanceOfModelFromMouse(
                cgSeismicImage.CG_SI_LEFT_TO_RIGHT).getSampleValue(p, modelRect);
    }
}
