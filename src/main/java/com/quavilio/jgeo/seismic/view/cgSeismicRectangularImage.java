package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.image.cgAbstractRectangularImage;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicRenderer;
import com.quavilio.jgeo.seismic.util.cgSeismicHints;
import com.quavilio.util.GetToolkitInfo;
import com.quavilio.util.gui.coloreditor.cgColorMap;
import com.quavilio.util.gui.coloreditor.cgColorMapListener;

import java.awt.Dimension;
import java.awt.Shape;

/**
 * Represents the abstract model for view of a seismic image.
 * A cgSeismicRectangularImage is a cgAbstractRectangularImage with an
 * associated cgAbstractPipeline.
 */
public abstract class cgSeismicRectangularImage
                    extends cgAbstractRectangularImage implements cgSeismicImageInterface
{
    /**
     * Bitmap used for displaying the image. This bitmap is stored
     * because drawing the bitmap on screen is much faster than recalculating
     * it. A cgSeismicBitmap stores the byte data for the image along with
     * corresponding bufferedImage and colormap objects so that they need
     * not be recreated.
     * @see #setTransformation(cgTransformation)
     * @see #getTransformation()
     */
	private cgSeismicImage.cgSeismicBitmap _bitmap = null;

    /**
     * This represents the transformation of the seismic data.
     */
	private cgAbstractPipeline _pipeline = null;

	/**
	 * disables rendering the bitmap image.
	 */
	private boolean _drawBoundsOnly = false;

	/**
     * The direction in which the plot is drawn.
     */
	private int _plot_direction = CG_SI_LEFT_TO_RIGHT;

	/**
     * The max size for the image buffer.
     */
	private int _maxSize = 1500000;

	/**
     * The BW printing enable flag.
     */
	private boolean _bwprint = false;

    /**
     * Tells if image should be 24 or 25 bit.
     */
	protected boolean _image25 = false;

	/**
	 * The transformation matrix into pixel-space for this image.
	 */
	private cgTransformation _transformation;

    /**
     * Constructor. Sets the cgAbstractPipeline for the image and
     * invalidates the image whenever the pipeline colormap is updated.
     * @param x The x coordinate of the image.
     * @param y The y coordinate of the image.
     * @param w The width of the image.
     * @param h The height of the image.
     * @param pipeline the pipeline representing this image.
     */
	public cgSeismicRectangularImage(double x, double y, double w, double h,
									 cgAbstractPipeline pipeline)
	{
		// perform common initialization
		super(x, y, w, h, null, false, false);

		// set the pipeline of the image
		setPipeline(pipeline);

        // calculate the max bitmap size by obtaining screen width/height for
    	// calculating buffer requirement.
    	Dimension dim = GetToolkitInfo.getScreenSize();

    	// The screen size may be null, and then the default maximum stays.
    	if (dim != null)
    	{
	    	// we estimate the buffer requirement as 3 times the screen
	    	// resolution
	    	int size = (int)((dim.getHeight() * dim.getWidth()) * 3.0);

	    	// The maximum is only ever raised here. A 1920 by 1080 screen gives 6220800, so
	    	// _maxSize becomes 6220801. setSeismicHints can still override the value later in
	    	// either direction.
	    	if (size > getMaxBitmapSize())
	    		_maxSize = size+1;
    	}

		// The pipeline must be non-null here. Any update of its colormap invalidates this shape.
		cgColorMap cmap = pipeline.getColorMap();
		cmap.addColorMapListener(new cgColorMapListener() {
				public void colorMapUpdated(cgColorMapEvent e) {
					cgSeismicRectangularImage.this.invalidateShape();
				}
		});
	}

    /**
     * Set the direction to
     * CG_SI_LEFT_TO_RIGHT, CG_SI_RIGHT_TO_LEFT,
     * CG_SI_TOP_TO_BOTTOM, or CG_SI_BOTTOM_TO_TOP.
     * Causes the image to plot from left-to-right or top-to-bottom.
     * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#setDirection(int)
     * @param direction CG_SI_LEFT_TO_RIGHT, CG_SI_RIGHT_TO_LEFT,
     * CG_SI_TOP_TO_BOTTOM, or CG_SI_BOTTOM_TO_TOP.
     * @param unused Unused parameter.
     */
    protected void setImageDirection(int direction, boolean unused)
    {
        // The second parameter is ignored, so unlike cgSeismicImage the anchor is left unchanged.
        // The earlier notification state is restored, not forced on.
        boolean notificationEnabled = isNotificationEnabled();
        setNotification(false);

        // NOTE: have to swap width/height if direction is
        // being changed from
        // top-to-bottom, bottom-to-top to left-to-right, right-to-left, or vice-versa
        //
        int oldOrientation = calculateOrientation(_plot_direction);
        int newOrientation = calculateOrientation(direction);
		// Crossing between orientations swaps the size, so 200 by 100 becomes 100 by 200.
		if (oldOrientation != newOrientation)
		{
			double oldw = getWidth();
			double oldh = getHeight();
			setSize(oldh, oldw);
		}

		// set plot direction in image
		//
		this._plot_direction = direction;

		// now set plot direction in cgSeismicRenderer
		//
		cgSeismicRenderer renderer = _pipeline.getSeismicRenderer();
		// A missing renderer is tolerated, and the direction is still stored.
		if (renderer != null)
			renderer.setDirection(direction);

		setNotification(notificationEnabled);
    }

	/**
	 * Get the direction in which the plot is drawn.
	 * @return The direction.
	 * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#setDirection(int)
	 */
	public int getDirection()
	{
	    return _plot_direction;
	}

	/**
	 * Get the orientation of the image.
	 * @return The orientation.
	 * @see com.quavilio.jgeo.seismic.pipeline.cgSeismicRenderer#getOrientation
	 */
	public int getOrientation()
	{
		// Without a renderer this returns 0, which matches neither orientation constant.
		cgSeismicRenderer renderer = _pipeline.getSeismicRenderer();
		if (renderer != null)
			return renderer.getOrientation();
		else
			return 0;
	}

	/**
	 * Convert a direction to an orientation.
	 * @param direction The direction of interest.
	 * @return CG_SI_HORIZONTAL if direction is either CG_SI_TOP_TO_BOTTOM
	 * or CG_SI_BOTTOM_TO_TOP, or CG_SI_VERTICAL if direction is either
	 * CG_SI_LEFT_TO_RIGHT or CG_SI_RIGHT_TO_LEFT
	 */
	public static int calculateOrientation(int direction)
	{
	    // return CG_SI_HORIZONTAL if direction contains no bits other
	    // than those of CG_SI_TOP_TO_BOTTOM and CG_SI_BOTTOM_TO_TOP.
	    // Else we return CG_SI_VERTICAL.
	    //
		if ((direction | CG_SI_HORIZONTAL) == CG_SI_HORIZONTAL)
			return CG_SI_HORIZONTAL;
		else
	    	return CG_SI_VERTICAL;
	}

	/**
	 * Sets the pipeline for this image.
	 * @param pipeline the new pipeline for this image.
	 */
	public void setPipeline(cgAbstractPipeline pipeline)
	{
	   _pipeline = pipeline;
    } 

    /**
     * Returns the pipeline that the seismic image contains.
     * @return the pipeline.
     */
    public cgAbstractPipeline getAbstractPipeline()
    {
        return _pipeline;
    }

    /**
     * Set the name of the pipeline.
     * @param name the new name.
     * @see com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline#setName
     */
    public void setName(String name)
    {
		if (_pipeline != null)
			_pipeline.setName(name);
    }

    /**
     * Get the name of the pipeline.
     * @return the name.
     * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#getName
     */
    public String getName()
    {
        if (_pipeline != null)
			return _pipeline.getName();
		else
			return null;
    }

    /**
     * Calling this function with a boolean value of true will prevent
     * this delegate from drawing the seismic plot bitmap while all other
     * aspects of the delegate remain.
     * By default the seismic plot bitmap is drawn.
     * @param drawBoundsOnly The flag that indicates if the bitmap is drawn.
     */
    public void setDrawBoundsOnly(boolean drawBoundsOnly)
    {
        _drawBoundsOnly = drawBoundsOnly;
    }

    /**
     * Returns the current state of the Draw Bounds Only flag.
     * If the flag is true this delegate only draws the outline of the
     * bounding box.  If the flag is false the delegate draws the whole bitmap.
     * @return The state of Draw Bounds Only flag.
     */
    public boolean getDrawBoundsOnly()
    {
        return _drawBoundsOnly;
    }

    /**
     * This method renders the bitmap after the transformation is
     * determined as appropriate for this image.
     *
     * @param modelBox Clip rectangle for the visible region specified in
     * model coordinates.
     * @param devt the local transform for the image.
     */
    protected void renderToBitmap(cgRect modelBox, cgTransformation devt)
    {
        // ensure remaining data is valid
        //
        // NOTE: this check needs to be done to ensure that there is some
        // image data. If add (scroll) operation fails (e.g. because
        // there is no free memory)
        // then image data is not changed so that it needs to be
        // ensured here that image data is still valid before using it.
        //
        if (_bitmap.getData() == null)
            return;

        // set the image buffer (and size!)
        //
        _pipeline.setImageData(_bitmap.getData(),
                               _bitmap.getWidth(),
                               _bitmap.getHeight(),
                               _bitmap.getScanLineSize());

        // calculate intersection of plot area with image limits
        //
        cgRect modelLimits = getModelLimits();
        cgRect viewLimits = null;

        // Null limits mean no overlap between the data and the visible range. In that case, or
        // when modelBox misses the limits, the renderer never draws.
        if (modelLimits != null &&
            modelLimits.intersects(modelBox.getLeft(), modelBox.getBottom(),
                                   modelBox.getWidth(), modelBox.getHeight()))
        {
            viewLimits = modelLimits.intersection(modelBox);
        }
        else
        {
            // no intersection
            //
            return;
        }

        // create bitmap and render to bitmap
        //
        cgSeismicRenderer renderer = _pipeline.getSeismicRenderer();
        // The renderer must exist here. Unlike cgSeismicImage, no interpolation scale factor is
        // set before this draw.
        renderer.setBoundingBox(viewLimits, _bitmap.getHeight());
        renderer.draw(devt);
    }

	/**
	 * Return the limits of this image, in model coordinates.
	 * Implementors should return the intersection of data range of the
	 * pipeline and visible range, if such exist, or return null otherwise.
	 * @return the image model limits.
	 */
	public abstract cgRect getModelLimits();

	/**
	 * Returns the bounding box of rotated image in the device/view space.
	 *
	 * @param tr The transformation from model to device space.
	 * @return The image shape in device space.
	 */
	protected Shape getRotatedShape(cgTransformation tr)
	{
		cgRect bbox = getBoundingBox(tr);

		// Only an exact zero angle returns the axis-aligned box. Otherwise the box is rotated
		// about its center.
		if (getRotationAngle() == 0)
			return bbox;

		cgTransformation newTr = new cgTransformation();

		// center of the bounding box
		double dx = bbox.getCenterX();
		double dy = bbox.getCenterY();

		// rotate about the center.
		//
		newTr.rotate(getRotationAngle(), dx, dy);

		return newTr.createTransformedShape(bbox);
	}

    /**
     * Return cgSeismicBitmap.
     * @return the cgSeismicBitmap.
     */
    public cgSeismicImage.cgSeismicBitmap getBitmapImage()
    {
        return _bitmap;
    }

    /**
     * Get the drawBoundsOnly boolean value. If this boolean value is true,
     * then only the outline of the image is drawn, otherwise the seismic
     * image data is drawn.
     * @return the drawBoundsOnly flag.
     */
    protected boolean isDrawBoundsOnly()
    {
		return _drawBoundsOnly;
	}

    /**
     * Set the SeismicBitmap.
     * @param bitmap the bitmap.
     */
    protected void setBitmapImage(cgSeismicImage.cgSeismicBitmap bitmap)
    {
        _bitmap = bitmap;
    }

	/**
	 * Returns the maximum size that can be allocated for the bitmap image.
	 * This method defines a virtual maximum that may not be equal to the
	 * actual (operating system or physical) maximum size.
	 *
	 * @return Maximum size of bitmap.
	 */
	public int getMaxBitmapSize()
	{
		return _maxSize;
	}

	/**
	 * Returns the black and white print enable state.
	 *
	 * @return The current state of black and white export.
	 */
	public boolean getBWPrintEnable()
	{
		return _bwprint;
	}

	/**
	 * Universal method to set seismic bitmap image.
	 *
	 * @param width Bitmap width.
	 * @param height Bitmap height.
	 * @param cmap the colormap associated with this image.
	 * @param shr is the object rendering the image.
	 * @return image just set.
	 */
	protected cgSeismicImage.cgSeismicBitmap setSeismicBitmap(
		int width, int height, boolean clear, cgColorMap cmap,
		cgShapeRenderer shr)
	{
		// A gray bitmap is used only when exporting with black-and-white printing enabled.
		cgSeismicImage.cgSeismicBitmap sb =
			(shr.isExport() && _bwprint) ?
				new cgSeismicImage.cgGraySeismicBitmap(width, height, true, cmap) :
			    new cgSeismicImage.cgSeismicBitmap(width, height, true, cmap);

		setBitmapImage(sb);
		return sb;
	}

	/**
	 * Sets the hints for rendering the images.
	 * @param hints the hints to use
	 */
	public void setSeismicHints(cgSeismicHints hints)
	{
		if (hints == null)
			return;

		// The value must be an Integer, and it replaces the screen-based size computed in the
		// constructor.
		Object value = hints.get(cgSeismicHints.KEY_MAX_BITMAP_SIZE);
		if (value != null)
			_maxSize = ((Integer)value).intValue();

		value = hints.get(cgSeismicHints.KEY_BW_PRINT_ENABLE);
		if (value != null)
			_bwprint = ((Boolean)value).booleanValue();

		value = hints.get(cgSeismicHints.KEY_IMAGE25);
		if (value != null)
			_image25 = ((Boolean)value).booleanValue();
	}

	/**
	 * Get the pipeline for this image as a cgPipeline.
	 * @exception ClassCastException if the pipeline is not a cgPipeline.
	 * @return The seismic plot image pipeline or 'null' if none has been set.
	 */
	public cgPipeline getPipeline() throws ClassCastException
	{
	    // A null pipeline casts to null. Any other subtype throws ClassCastException.
	    return (cgPipeline)_pipeline;
	}

	/**
	 * @return The transformation to adjust the model coordinate space
	 * into pixel coordinates
	 */
	protected cgTransformation getTransformation()
	{
		// This is null until setTransformation is called.
		return _transformation;
	}

	/**
	 * Set the transformation matrix into Graphics2D coordinate space.
	 * @param transformation the transformation matrix to set.
	 */
	protected void setTransformation(cgTransformation transformation)
	{
		_transformation = transformation;
	}

	/**
	 * Returns the alignment of this rectangular shape, which is fixed.
	 * @return the alignment type.
	 */
	protected int getAlignment()
	{
		// The value is fixed, and setAlignment below always throws, so it cannot change.
		return 2;
	}

	/**
	 * Unsupported operation.
	 */
	protected void setAlignment(int value)
	{
		// This always throws, so callers must not use the base class setter on this type.
		throw new UnsupportedOperationException("setAlignment is not supported " +
												"on cgAbstractRectangularImage");
	}

    /**
     * Unsupported operation.
     */
	protected void setOrgInDeviceSpace(boolean value)
	{
		// This always throws for this type.
		throw new UnsupportedOperationException("setOrgInDeviceSpace is not supported " +
												"on cgAbstractRectangularImage");
	}

    /**
     * Unsupported operation.
     */
	protected void setSizeInDeviceSpace(boolean value)
	{
		// This always throws for this type.
		throw new UnsupportedOperationException("setSizeInDeviceSpace is not supported " +
												"on cgAbstractRectangularImage");
	}
}
