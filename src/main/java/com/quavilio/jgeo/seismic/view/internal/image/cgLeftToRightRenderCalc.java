package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * mapping image coordinates and model coordinates for left to right rendering.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgLeftToRightRenderCalc extends cgAbstractRenderCalc
{

    /*
     * @see cgRenderCalc#getClipBox(cgShapeRenderer, cgRect)
     */
    public cgRect getClipBox(cgShapeRenderer shr, cgRect vl)
    {
        // Passes a new rect because the overload below returns its argument itself.
        return getClipBox(new cgRect(shr.getClipping()), shr.getTransformation(), vl);
    }

    /*
     * @see cgRenderCalc#getClipBox(cgRect, cgTransformation, cgRect)
     */
    public cgRect getClipBox(cgRect clipBounds, cgTransformation tr, cgRect vl)
    {
        // tr and vl are ignored, and the bounds are not cut to vl.
        return clipBounds;
    }

    /*
     * @see cgRenderCalc#getModelBox(cgShapeRenderer, cgRect, cgRect)
     */
    public cgRect getModelBox(cgShapeRenderer shr, cgRect clipBox, cgRect vl)
    {
        return getModelBox(shr.getTransformation(), clipBox, vl);
    }

    /*
     * @see cgRenderCalc#getModelBox(cgTransformation, cgRect, cgRect)
     */
    public cgRect getModelBox(cgTransformation tr, cgRect clipBox, cgRect vl)
    {
        // The model box is not intersected with vl.
        return tr.inverseTransform(clipBox);
    }

    /*
     * @see cgRenderCalc#getModelTransformation(cgShapeRenderer)
     */
    public cgTransformation getModelTransformation(cgShapeRenderer shr)
    {
        return shr.getTransformation();
    }

    /*
     * @see cgAbstractRenderCalc#getImageTransformation(cgRect)
     */
    public cgTransformation getImageTransformation(cgRect clipBox)
    {

        // Translation only: image pixel (0,0) maps to (clipBox.x, clipBox.y).
        cgTransformation fittr = new cgTransformation();
        fittr.translate(clipBox.x, clipBox.y);
        return fittr;
    }
}
