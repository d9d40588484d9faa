package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * mapping image coordinates and model coordinates for top to bottom rendering, with X and Y
 * axes swapped.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgTopToBottomRenderCalc extends cgAbstractRenderCalc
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
        // tr and vl are not used. The edges are passed in a swapped order to match the class's X/Y
        // swap.
        return new cgRect(clipBounds.getBottom(), clipBounds.getLeft(), clipBounds.getTop(),
                clipBounds.getRight());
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

        // Only scale and translation are kept, with X and Y exchanged. Any shear or rotation in tr
        // is dropped.
        double[] flipped = { tr.getScaleY(), 0, 0, tr.getScaleX(), tr.getTranslateY(),
                tr.getTranslateX() };
        cgTransformation flippedTr = new cgTransformation(flipped);
        return flippedTr.inverseTransform(clipBox);
    }

    /*
     * @see cgRenderCalc#getModelTransformation(cgShapeRenderer)
     */
    public cgTransformation getModelTransformation(cgShapeRenderer shr)
    {

        cgTransformation shtr = shr.getTransformation();
        // Same swap as getModelBox, so both describe one transformation.
        double[] flipped = { shtr.getScaleY(), 0, 0, shtr.getScaleX(), shtr.getTranslateY(),
                shtr.getTranslateX() };
        return new cgTransformation(flipped);
    }

    /*
     * @see cgAbstractRenderCalc#getImageTransformation(cgRect)
     */
    public cgTransformation getImageTransformation(cgRect clipBox)
    {

        // Rotating by -90 and then mirroring x swaps x and y. With the translation, image (x, y)
        // maps to (y + clipBox.y, x + clipBox.x). For clip (10,20), image (3,5) maps to (25,13).
        cgTransformation fittr = new cgTransformation();
        fittr.rotate(Math.toRadians(-90.0d));
        AffineTransform flip = new AffineTransform(-1f, 0f, 0f, 1f, 0f, 0f);
        fittr.concatenate(flip);
        fittr.translate(clipBox.x, clipBox.y);
        return fittr;
    }

    /*
     * @see cgRenderCalc#getDimension(cgRect, Graphics2D, int)
     */
    public Dimension getDimension(cgRect clipBox, Graphics2D g, int maxSize)
    {

        // Overridden because the base recalcClip is private. Without this, the unswapped base
        // version would be used.
        return getDimension(recalcClip(clipBox, g, maxSize));
    }

    /*
     * @see cgRenderCalc#getImageTransformation(cgRect, Graphics2D, int)
     */
    public cgTransformation getImageTransformation(cgRect clipBox, Graphics2D g, int maxSize)
    {
        // Overridden for the same reason, so the scaling uses the swapped ratios.
        cgTransformation tr = getImageTransformation(clipBox);

        if (g == null)
        {
            return tr;
        }

        // IF maxSize less than 0, do not change image ratio.
        if (maxSize >= 0)
        {
            cgRect r = new cgRect(clipBox);
            // Width takes the Y ratio and height the X ratio, because the image axes are swapped.
            r.width /= Math.max(0.0, 1 / calcRatioY(g.getTransform()));
            r.height /= Math.max(0.0, 1 / calcRatioX(g.getTransform()));
            int k = 1;
            // IF maxSize is specified, and the image is larger than it, then resize.
            if (maxSize > 0)
            {
                while (r.width / k * r.height / k > maxSize)
                    k++;
            }
            // Same ratios and k as recalcClip here, so the transformation matches the dimension.
            tr.scale(Math.max(0.0, 1 / calcRatioY(g.getTransform())) * k, Math.max(0.0, 1
                    / calcRatioX(g.getTransform()))
                    * k);

        }
        return tr;

    }

    /**
     * re-calc the clipping rectangle in image pixels with X and Y swapped: applies the scaling of
     * the graphics transformation, then reduces width and height by the smallest integer factor
     * that keeps the area within maxSize.
     */
    private cgRect recalcClip(cgRect clip, Graphics2D g, int maxSize)
    {

        if (g == null)
        {
            return clip;
        }
        cgRect r = new cgRect(clip);
        // IF maxSize less than 0, do not change image ratio.
        if (maxSize >= 0)
        {
            // Swapped ratios, as in getImageTransformation. The two must stay in step.
            r.width /= Math.max(0.0, 1 / calcRatioY(g.getTransform()));
            r.height /= Math.max(0.0, 1 / calcRatioX(g.getTransform()));

            int k = 1;
            // IF maxSize is specified, and the image is larger than it, then resize.
            if (maxSize > 0)
            {
                while (r.width / k * r.height / k > maxSize)
                    k++;
            }

            r.width /= k;
            r.height /= k;

        }
        return r;

    }

}
