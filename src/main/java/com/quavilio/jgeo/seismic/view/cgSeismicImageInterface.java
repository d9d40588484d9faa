package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * The interface cgSeismicImage describes the common behavior for all seismic
 * data images.
 */
public interface cgSeismicImageInterface extends cgRotatedShape
{
 	// Plot directions
 	//
 	public static final int CG_SI_LEFT_TO_RIGHT = 1;
 	/**
 	 * These values must stay equal to the copies declared in cgSeismicImage, which hide them
 	 * there. cgSeismicRectangularImage uses these directly.
 	 */
 	public static final int CG_SI_RIGHT_TO_LEFT = 2;

 	public static final int CG_SI_TOP_TO_BOTTOM = 4;
 	public static final int CG_SI_BOTTOM_TO_TOP = 8;

 	// orientations
 	//
 	public static final int CG_SI_VERTICAL   = CG_SI_LEFT_TO_RIGHT |
 											   CG_SI_RIGHT_TO_LEFT;
 	/**
 	 * Each orientation is the bitwise union of its two single-bit directions: 3 for vertical and
 	 * 12 for horizontal. calculateOrientation relies on this mask.
 	 */
 	public static final int CG_SI_HORIZONTAL = CG_SI_TOP_TO_BOTTOM |
 	                                           CG_SI_BOTTOM_TO_TOP;

	/**
	 * Get the direction in which the plot is drawn.
	 * @return The direction.
	 * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#setDirection(int)
	 */
	int getDirection();

	/**
	 * Get the orientation of the image.
	 * @return The orientation.
	 * @see com.quavilio.jgeo.seismic.pipeline.cgSeismicRenderer#getOrientation
	 */
	int getOrientation();

    /**
     * Returns the pipeline that the seismic image contains.
     * @return the pipeline.
     */
    cgAbstractPipeline getAbstractPipeline();

    /**
     * Get the name of the pipeline.
     * @return the name.
     * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#getName
     */
    String getName();

    /**
     * Get the drawBoundsOnly boolean value. If this boolean value is true,
     * then only the outline of the image is drawn, otherwise the seismic
     * image data is drawn.
     * @return the drawBoundsOnly flag.
     */
    boolean getDrawBoundsOnly();

	/**
	 * Return the limits of this image, in model coordinates.
	 * @return the image model limits.
	 */
	cgRect getModelLimits();

    /**
     * Return cgSeismicBitmap.
     * @return the cgSeismicBitmap.
     */
    cgSeismicImage.cgSeismicBitmap getBitmapImage();

	/**
	 * Returns the black and white print enable state.
	 *
	 * @return The current state of black and white export.
	 */
	boolean getBWPrintEnable();

	/**
	 * Get the pipeline for this image as a cgPipeline.
	 * @exception ClassCastException if the pipeline is not a cgPipeline.
	 * @return The seismic plot image pipeline or 'null' if none has been set.
	 */
	cgPipeline getPipeline() throws ClassCastException;

	public double getAnchorX();

	public double getAnchorY();

	/**
	 * Gets the shape height.
	 * @return the height.
	 */
	double getHeight();

	/**
	 * Gets the shape width.
	 * @return the width.
	 */
	double getWidth();
}
