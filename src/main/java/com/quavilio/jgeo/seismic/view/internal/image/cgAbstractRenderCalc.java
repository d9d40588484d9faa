package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * mapping image coordinates and model coordinates.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public abstract class cgAbstractRenderCalc implements cgRenderCalc
{

    public abstract cgRect getClipBox(cgShapeRenderer shr, cgRect vl);

    public abstract cgRect getClipBox(cgRect clipBounds, cgTransformation tr, cgRect vl);

    public abstract cgRect getModelBox(cgShapeRenderer shr, cgRect clipBox, cgRect vl);

    public abstract cgRect getModelBox(cgTransformation tr, cgRect clipBox, cgRect vl);

    public abstract cgTransformation getImageTransformation(cgRect clipBox);

    /*
     * Image size in pixels, rounded up, for the given clip box.
     */
    public Dimension getDimension(cgRect clipBox)
    {
        // Rounds up so a partial pixel still gets room: a width of 10.2 gives 11.
        int width = (int) Math.ceil(clipBox.getWidth());
        int height = (int) Math.ceil(clipBox.getHeight());
        return new Dimension(width, height);
    }

    /*
     * @see cgRenderCalc#getDimension(cgRect, Graphics2D, int)
     */
    public Dimension getDimension(cgRect clipBox, Graphics2D g, int maxSize)
    {
        return getDimension(recalcClip(clipBox, g, maxSize));
    }

    /*
     * @see cgRenderCalc#getImageTransformation(cgRect, Graphics2D, int)
     */
    public cgTransformation getImageTransformation(cgRect clipBox, Graphics2D g, int maxSize)
    {
        cgTransformation tr = getImageTransformation(clipBox);

        // Without a graphics context the transformation stays unscaled.
        if (g == null)
        {
            return tr;
        }
        // IF maxSize less than 0, do not change image ratio.
        if (maxSize >= 0)
        {
            cgRect r = new cgRect(clipBox);
            // For a positive ratio, dividing by 1/ratio multiplies the size by the ratio: 400x300
            // at scale 2 gives 800x600. A zero ratio makes 1/ratio infinite, and the size becomes
            // 0.
            r.width /= Math.max(0.0, 1 / calcRatioX(g.getTransform()));
            r.height /= Math.max(0.0, 1 / calcRatioY(g.getTransform()));
            int k = 1;
            // IF maxSize is specified, and the image is larger than it, then resize.
            if (maxSize > 0)
            {
                // Smallest k with (w/k)*(h/k) <= maxSize. For 800x600 and maxSize 200000, k=1
                // gives 480000 and k=2 gives 120000, so k=2.
                while (r.width / k * r.height / k > maxSize)
                    k++;
            }
            // Uses the same ratios and k as recalcClip, so the transformation matches the image
            // size from getDimension. Both must change together.
            tr.scale(Math.max(0.0, 1 / calcRatioX(g.getTransform())) * k, Math.max(0.0, 1
                    / calcRatioY(g.getTransform()))
                    * k);

        }
        return tr;
    }

    /**
     * re-calc the clipping rectangle in image pixels: applies the scaling of the graphics
     * transformation, then reduces width and height by the smallest integer factor that keeps the
     * area within maxSize.
     */
    private cgRect recalcClip(cgRect clip, Graphics2D g, int maxSize)
    {

        // Without a graphics context the clip is returned as given, not copied.
        if (g == null)
        {
            return clip;
        }
        cgRect r = new cgRect(clip);
        // IF maxSize less than 0, do not change image ratio.
        if (maxSize >= 0)
        {
            r.width /= Math.max(0.0, 1 / calcRatioX(g.getTransform()));
            r.height /= Math.max(0.0, 1 / calcRatioY(g.getTransform()));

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

    /**
     * Taking the larger of scale and shear still yields the magnitude under a 90 degree rotation,
     * where the scale term is 0.
     */
    static double calcRatioX(AffineTransform t)
    {

        return Math.max(Math.abs(t.getScaleX()), Math.abs(t.getShearY()));
    }

    static double calcRatioY(AffineTransform t)
    {

        return Math.max(Math.abs(t.getScaleY()), Math.abs(t.getShearX()));
    }
}
