/*
 * Maps between clip boxes in view coordinates and model boxes for images drawn mirrored
 * horizontally. Both clip-box and model-box calculations first take the clip into model space and
 * intersect it with the viewing limits vl. When that intersection is null, they return null. The
 * model box is then mirrored within vl, and the image transformation mirrors image columns so they
 * fill the clip box from its right edge.
 */
package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * mapping image coordinates and model coordinates for right to left rendering.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgRightToLeftRenderCalc extends cgAbstractRenderCalc
{

    /*
     * @see cgRenderCalc#getClipBox(cgShapeRenderer, cgRect)
     */
    public cgRect getClipBox(cgShapeRenderer shr, cgRect vl)
    {
        return getClipBox(new cgRect(shr.getClipping()), shr.getTransformation(), vl);
    }

    /*
     * @see cgRenderCalc#getClipBox(cgRect, cgTransformation, cgRect)
     */
    public cgRect getClipBox(cgRect clipBounds, cgTransformation tr, cgRect vl)
    {

        // Going to model space and back trims the clip to the part that overlaps vl.
        cgRect modelBox = tr.inverseTransform(clipBounds);
        modelBox = modelBox.intersection(vl);
        if (modelBox == null)
            return null;
        return tr.transformRect(modelBox);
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

        cgRect modelBoxClip = tr.inverseTransform(clipBox);
        cgRect modelBox = modelBoxClip.intersection(vl);
        if (modelBox == null)
            return null;
        double[] flatF = { -1d, 0d, 0d, 1d, 0d, 0d };
        cgTransformation trInv = new cgTransformation(flatF);
        // The flip followed by this translation maps x to 2*vl.x + vl.width - x, a mirror about
        // vl's centre. For example, with vl.x=10 and width=100, x=30 maps to 90.
        double trAmount = vl.width + 2 * vl.x;
        trInv.translate(-trAmount, 0);
        // The mirror is its own inverse, so the model x range [30,50] becomes [70,90].
        cgRect modelBoxInv = trInv.inverseTransform(modelBox);
        return modelBoxInv;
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

        double[] flatF = { -1d, 0d, 0d, 1d, 0d, 0d };
        cgTransformation trInv = new cgTransformation(flatF);
        // Taken with the next translation, image x maps to clipBox.x + width - x. With x=20 and
        // width=50, image x 0 lands at 70 and x 50 lands at 20.
        trInv.translate(-clipBox.width, 0);
        cgTransformation fittr;
        fittr = trInv.cloneTransformation();
        fittr.translate(-clipBox.x, clipBox.y);
        return fittr;
    }
}
