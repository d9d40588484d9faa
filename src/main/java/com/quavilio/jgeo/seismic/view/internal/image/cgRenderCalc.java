package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * mapping image coordinates and model coordinates.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public interface cgRenderCalc
{

    /**
     * calculate clip bounds from the shape renderer's clipping and viewing transformation.
     */
    public cgRect getClipBox(cgShapeRenderer shr, cgRect vl);

    /**
     * calc clip bounds from the given clip bounds and viewing transformation.
     */
    public cgRect getClipBox(cgRect clipBounds, cgTransformation tr, cgRect vl);

    /**
     * calculate model bounds from the clip box and the shape renderer's viewing transformation.
     */
    public cgRect getModelBox(cgShapeRenderer shr, cgRect clipBox, cgRect vl);

    /**
     * calc model coordinates bounds from the clip box and viewing transformation.
     */
    public cgRect getModelBox(cgTransformation tr, cgRect clipBox, cgRect vl);

    /**
     * calc model transformation matrix from the shape renderer's viewing transformation.
     */
    public cgTransformation getModelTransformation(cgShapeRenderer shr);

    /**
     * @param maxSize , if this size is greater than 0, width and height of the image are divided
     *            by the smallest integer factor that keeps the image area within maxSize. If this
     *            size equals 0, only the graphics scaling is applied. If this size is less than 0,
     *            the original size is returned.
     */
    public Dimension getDimension(cgRect clipBox, Graphics2D g, int maxSize);

    /**
     * @param maxSize , if this size is greater than 0, width and height of the image are divided
     *            by the smallest integer factor that keeps the image area within maxSize. If this
     *            size equals 0, only the graphics scaling is applied. If this size is less than 0,
     *            the transformation is not scaled.
     */
    public cgTransformation getImageTransformation(cgRect clipBox, Graphics2D g, int maxSize);

}
