package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * A seismic image that can be placed as a shape in any model. The section of its
 * pipeline (traces by samples) is stretched onto the rectangle of the shape, which
 * is anchored at its left-bottom corner and may be rotated about that corner.
 * Traces run along the width of the rectangle, or along its height when the
 * direction is horizontal.
 */
public class cgGenericSeismicImage extends cgSeismicRectangularImage
{
	/**
	 * The pipeline limits the current size of the image was made for.
	 */
	private cgRect _modelLimits;

	/**
	 * Creates a left to right image.
	 * @param x The x coordinate of the left-bottom corner, in model units.
	 * @param y The y coordinate of the left-bottom corner, in model units.
	 * @param w The width of the image, in model units.
	 * @param h The height of the image, in model units.
	 * @param pipeline the pipeline representing this image.
	 */
	public cgGenericSeismicImage(double x, double y, double w, double h, cgAbstractPipeline pipeline)
	{
		super(x, y, w, h, pipeline);

		_modelLimits = new cgRect(getModelLimits());
	}

	/**
	 * Creates an image plotted in the given direction; the pipeline is set to it too.
	 * @param direction CG_SI_LEFT_TO_RIGHT, CG_SI_RIGHT_TO_LEFT, or CG_SI_TOP_TO_BOTTOM
	 * (alone or with CG_SI_RIGHT_TO_LEFT) for traces running down the height of the image.
	 * @see #cgGenericSeismicImage(double, double, double, double, cgAbstractPipeline)
	 */
	public cgGenericSeismicImage(double x, double y, double w, double h, cgAbstractPipeline pipeline,
								 int direction)
	{
		this(x, y, w, h, pipeline);

		if (pipeline instanceof cgPipeline)
			((cgPipeline) pipeline).setDirection(direction);
		setImageDirection(direction, false);

		// the size is given for the final direction
		setSize(w, h);
	}

	/**
	 * Returns the limits of the pipeline data (virtual traces by samples).
	 * @return the image model limits.
	 */
	public cgRect getModelLimits()
	{
		return getAbstractPipeline().getVirtualModelLimits();
	}

	/**
	 * Returns the distance between two traces, in model units.
	 * @return the extent along the trace axis divided by the number of traces.
	 */
	public double getModelUnitsPerTrace()
	{
		return getTraceExtent() / _modelLimits.getWidth();
	}

	/**
	 * Sets the size of the image from the pipeline limits, after a change of the data
	 * selection, keeping the distances between traces and between samples.
	 * @return true if the size changed (the shape is then invalidated already).
	 */
	public boolean setGenericSeismicImageSize()
	{
		cgRect ml = getModelLimits();
		double traceExtent = getModelUnitsPerTrace() * ml.getWidth();
		double sampleExtent = getSampleExtent() / _modelLimits.getHeight() * ml.getHeight();

		_modelLimits = new cgRect(ml);

		if (traceExtent == getTraceExtent() && sampleExtent == getSampleExtent())
			return false;

		if (isHorizontal())
			setSize(sampleExtent, traceExtent);
		else
			setSize(traceExtent, sampleExtent);

		return true;
	}

	/**
	 * Renders the pipeline data into a bitmap as large as the image on the device,
	 * and draws it onto the (rotated) rectangle of the image.
	 */
	public void render(cgShapeRenderer shr, cgRect bbox)
	{
		Graphics2D g = shr.getGraphics();

		if (!isVisible()
			|| getAttribute() == null
			|| getAbstractPipeline() == null
			|| shr.getClipping() == null
			|| g == null)
		{
			return;
		}

		// image rectangle to device
		cgTransformation tr = shr.getTransformation().cloneTransformation();
		tr.rotate(getRotationAngle(), getAnchorX(), getAnchorY());

		// bitmap size: the device lengths along the traces and along the samples
		double widthLength = tr.deltaTransform(new Point2D.Double(getWidth(), 0), null).distance(0, 0);
		double heightLength = tr.deltaTransform(new Point2D.Double(0, getHeight()), null).distance(0, 0);
		double traceLength = isHorizontal() ? heightLength : widthLength;
		double sampleLength = isHorizontal() ? widthLength : heightLength;
		int k = 1;
		while (traceLength / k * sampleLength / k > getMaxBitmapSize())
			k++;

		int width = (int) Math.ceil(traceLength / k);
		int height = (int) Math.ceil(sampleLength / k);

		if (width <= 0 || height <= 0)
			return;

		setSeismicBitmap(width, height, true, getAbstractPipeline().getColorMap(), shr);

		// map the pipeline data onto the bitmap
		cgRect ml = getModelLimits();
		cgTransformation localT = new cgTransformation(ml, new cgRect(0, 0, width, height), false, false);
		getAbstractPipeline().setInterpolationScaleFactor(
			(float) (localT.getScaleY() * getAbstractPipeline().getSampleRate()));
		renderToBitmap(ml, localT);

		BufferedImage image = getBitmapImage().getBufferedImage();
		if (image == null)
			return;

		// bitmap (traces along x, samples along y) to the image rectangle
		double x = getAnchorX();
		double y = getAnchorY();
		if (isHorizontal())
			tr.concatenate(new cgTransformation(new double[] {
				0, getHeight() / width, getWidth() / height, 0, x, y }));
		else if ((getDirection() & CG_SI_RIGHT_TO_LEFT) != 0)
			tr.concatenate(new cgTransformation(new double[] {
				-getWidth() / width, 0, 0, getHeight() / height, x + getWidth(), y }));
		else
			tr.concatenate(new cgTransformation(new double[] {
				getWidth() / width, 0, 0, getHeight() / height, x, y }));

		// the bitmap (its scan line may be longer than width) clipped to the image rectangle:
		// a transformed sub-image left stray pixels around the rectangle on an X11 screen
		Graphics2D g2 = (Graphics2D) g.create();
		g2.clip(tr.createTransformedShape(new Rectangle(0, 0, width, height)));
		g2.drawImage(image, tr, null);
		g2.dispose();
	}

	/**
	 * Tells whether the traces run down the height of the image: for any direction with
	 * CG_SI_TOP_TO_BOTTOM or CG_SI_BOTTOM_TO_TOP, including 6 (right to left turned a quarter,
	 * as the CGM export reads it).
	 */
	private boolean isHorizontal()
	{
		return (getDirection() & CG_SI_HORIZONTAL) != 0;
	}

	private double getTraceExtent()
	{
		return isHorizontal() ? getHeight() : getWidth();
	}

	private double getSampleExtent()
	{
		return isHorizontal() ? getWidth() : getHeight();
	}
}
