package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgImage;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicRenderer;
import com.quavilio.jgeo.seismic.util.cgSeismicHints;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;
import com.quavilio.util.gui.coloreditor.cgColorMap;
import com.quavilio.util.gui.coloreditor.cgColorMapListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.RasterFormatException;

/**
 * Represents the abstract model for view of a seismic image.
 * A cgSeismicImage is a cgImage with an associated cgAbstractPipeline.
 *
 */
public abstract class cgSeismicImage extends cgImage implements cgSeismicImageInterface
{
 	// Plot directions
 	//
 	public static final int CG_SI_LEFT_TO_RIGHT = 1;
 	/**
 	 * Direction values are single bits, so each orientation below is the bitwise union of its two
 	 * directions.
 	 */
 	public static final int CG_SI_RIGHT_TO_LEFT = 2;

 	public static final int CG_SI_TOP_TO_BOTTOM = 4;
 	public static final int CG_SI_BOTTOM_TO_TOP = 8;

 	// orientations
 	//
 	public static final int CG_SI_VERTICAL   = CG_SI_LEFT_TO_RIGHT |
 											   CG_SI_RIGHT_TO_LEFT;
 	/**
 	 * CG_SI_VERTICAL is 3 and CG_SI_HORIZONTAL is 12, and both must equal the copies in
 	 * cgSeismicImageInterface, which these fields hide. calculateOrientation treats any value with
 	 * a bit outside 12 as vertical, for example 5. A direction of 0 counts as horizontal.
 	 */
 	public static final int CG_SI_HORIZONTAL = CG_SI_TOP_TO_BOTTOM |
 	                                           CG_SI_BOTTOM_TO_TOP;

    /**
     * Bitmap used for displaying the image. This bitmap is stored
     * because drawing the bitmap on screen is much faster than recalculating
     * it. A cgSeismicBitmap stores the byte data for the image along with
     * corresponding bufferedImage and colormap objects so that they need
     * not be recreated.
     */
	private cgSeismicBitmap _bitmap = null;

    /**
     * This represents the transcription of the seismic data.
     */
	private cgAbstractPipeline _pipeline = null;

	/**
	 * disables rendering the bitmap image.
	 */
	private boolean _drawBoundsOnly = false;

	/**
     * Cartesian coordinate representing anchor point of the image.
     * Anchor along the trace direction.
     * @see cgSeismicImage#setDirection
     */
	private double _anchorTrace;

	/**
     * Cartesian coordinate representing anchor point of the image.
     * Anchor along the sample direction.
     * @see cgSeismicImage#_anchorTrace
     */
	private double _anchorSample;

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
     * Constructor. Sets the cgAbstractPipeline for the image and
     * invalidates the image whenever the pipeline colormap is updated.
     * @param x The x coordinate of the image.
     * @param y The y coordinate of the image.
     * @param w The width of the image.
     * @param h The height of the image.
     * @param pipeline the pipeline representing this image.
     */
	public cgSeismicImage(double x, double y, double w, double h,
						  cgAbstractPipeline pipeline)
	{
		// perform common initialization
		super(x, y, w, h, null, false, false);

		// set the pipeline of the image
		setPipeline(pipeline);
		// The pipeline must be non-null here. Any update of its colormap invalidates this shape,
		// and the listener keeps a reference to this image for as long as the colormap holds it.
		cgColorMap cmap = pipeline.getColorMap();
		cmap.addColorMapListener(new cgColorMapListener() {
				public void colorMapUpdated(cgColorMapEvent e) {
					cgSeismicImage.this.invalidateShape();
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
     */
	public void setDirection(int direction)
	{
	    // The public setter always repositions the anchor after changing the direction.
	    setImageDirection(direction, true);
	}

    /**
     * Set the direction to
     * CG_SI_LEFT_TO_RIGHT, CG_SI_RIGHT_TO_LEFT,
     * CG_SI_TOP_TO_BOTTOM, or CG_SI_BOTTOM_TO_TOP.
     * Causes the image to plot from left-to-right or top-to-bottom.
     * @see com.quavilio.jgeo.seismic.pipeline.cgPipeline#setDirection(int)
     * @param direction CG_SI_LEFT_TO_RIGHT, CG_SI_RIGHT_TO_LEFT,
     * CG_SI_TOP_TO_BOTTOM, or CG_SI_BOTTOM_TO_TOP.
     * @param setAnchorPts whether the anchor points are updated as well.
     */
    protected void setImageDirection(int direction, boolean setAnchorPts)
    {
        // Notifications are suppressed so that setSize and setAnchor below do not each fire a
        // change. The earlier state is restored rather than forced on, so a caller that had
        // disabled notifications keeps them off.
        boolean notificationEnabled = isNotificationEnabled();
        setNotification(false);

        // NOTE: have to swap width/height if direction is
        // being changed from
        // top-to-bottom, bottom-to-top to left-to-right, right-to-left, or vice-versa
        //
        int oldOrientation = calculateOrientation(_plot_direction);
        int newOrientation = calculateOrientation(direction);
		// Crossing between orientations swaps the size, so 200 by 100 becomes 100 by 200.
		// Switching within one orientation keeps the size.
		if (oldOrientation != newOrientation)
		{
			double oldw = getWidth();
			double oldh = getHeight();
			setSize(oldh, oldw);
		}

		// set plot direction in image
		//
		this._plot_direction = direction;

	    // This must run after _plot_direction is updated, because setAnchorPoints reads the new
	    // direction.
	    if (setAnchorPts)
	        setAnchorPoints();

		// now set plot direction in cgSeismicRenderer
		//
		cgSeismicRenderer renderer = _pipeline.getSeismicRenderer();
		// A missing renderer is tolerated, and the image still takes the new direction.
		if (renderer != null)
			renderer.setDirection(direction);

		setNotification(notificationEnabled);
    }

    /**
     * Helper method to set the anchor points.
     */
    private void setAnchorPoints()
    {
		// This reads the stored direction rather than the renderer, so it works before a renderer
		// exists.
		if (calculateOrientation(_plot_direction) == CG_SI_HORIZONTAL)
		{
			// anchor points should be reversed due to orientation of bitmap
			//
			setAnchor(_anchorSample, _anchorTrace);
		}
		else
		{
			setAnchor(_anchorTrace, _anchorSample);
		}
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
		// Without a renderer this returns 0, which matches neither orientation constant. Callers
		// that test for CG_SI_HORIZONTAL then take the vertical path.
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
     * Get the pipeline for this image as a cgPipeline.
	 * @exception ClassCastException if the pipeline is not a cgPipeline.
	 * @return The seismic plot image pipeline or 'null' if none has been set.
	 */
	public cgPipeline getPipeline() throws ClassCastException
	{
	    // A null pipeline casts to null. Any other cgAbstractPipeline subtype throws
	    // ClassCastException.
	    return (cgPipeline)_pipeline;
	}

    /**
     * Sets the pipeline for this image.
	 * @param pipeline the new pipeline for this image.
	 */
	public void setPipeline(cgAbstractPipeline pipeline)
	{
	   // The colormap listener is not moved to the new pipeline; only the constructor registers
	   // one.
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
     * Returns the renderer that the seismic image contains.
     * @return the renderer.
     */
    public cgSeismicRenderer getRenderer()
    {
        // A pipeline must be set, since there is no null check here.
        return getAbstractPipeline().getSeismicRenderer();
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
     * Renders the seismic image to the input graphics context. If bitmap
     * rendering is enabled, this method will render the byte-image to a
     * bufferedImage and render it with a shape image renderer, else it will
     * render image by drawing the bounding box of the image.
     *
     * @param shapeRenderer The shape renderer object.
     * @param modelBox Clip rectangle for the visible region specified in model
     * coordinates.
     */
    public abstract void render(cgShapeRenderer shapeRenderer,
    							cgRect modelBox);

	/**
	 * This method will render image directly to the bitmap, allocated
	 * in the bitmap containing BufferedImage, and coming to function
	 * already initialized for correct size and colormap.
	 *
	 * @param modelBox Clip rectangle for the visible region specified in
	 * model coordinates.
	 * @param localT the local transform for the image.
	 */
	protected void renderToBitmap(cgRect modelBox, cgTransformation localT)
	{
		// ensure remaining data is valid
		//
		// NOTE: this check needs to be done to ensure that there is some
		// image data. If add (scroll) operation fails (e.g. because
		// there is no free memory)
		// then image data is not changed so that it needs to be
		// ensured here that image data is still valid before using it.
		//
        // set the scaling factor before the image is actually rendered
		// by the Seismic Renderer
		getAbstractPipeline().setInterpolationScaleFactor(
			(float)(localT.getScaleY()*
				  getAbstractPipeline().getSampleRate()));

		// The interpolation scale factor above is set even when this returns early. For example, a
		// y scale of 0.5 with a sample rate of 4 gives 2.0. The data is null when the
		// BufferedImage could not be allocated, and _bitmap itself must be non-null.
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

		// Null limits mean the pipeline data and the visible range do not overlap. In that case,
		// and when modelBox misses the limits, the renderer never touches the bitmap.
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
		// The renderer must exist here, and the image buffer must already have been handed to the
		// pipeline before draw.
		renderer.setBoundingBox(viewLimits, _bitmap.getHeight());
		renderer.draw(localT);
	}

	/**
	 * Sets the image size according to view limits and orientation.
	 *
	 * @param modelLimits the view limits.
	 * @param traceAnchor anchor along the trace axis, in model units.
	 * @param sampleAnchor anchor along the sample axis, in model units.
	 */
	protected void setImageSize(cgRect modelLimits, double traceAnchor,
								double sampleAnchor)
	{
		double imw;
		double imh;
		double ax;
		double ay;

		// This uses the renderer's orientation, so with no renderer (0) the vertical branch runs.
		// In the horizontal case, limits 300 wide and 50 high give a 50 by 300 image with the
		// anchor coordinates swapped.
		if (getOrientation() == CG_SI_HORIZONTAL)
		{
			// width and height need to be switched,
			// anchor points should be reversed due to orientation of bitmap
			//
			imw = modelLimits.getHeight();
			imh = modelLimits.getWidth();
			ax = sampleAnchor;
			ay = traceAnchor;
		}
		else
		{
			imw = modelLimits.getWidth();
			imh = modelLimits.getHeight();
			ax = traceAnchor;
			ay = sampleAnchor;
		}

		// Need to check whether this is needed as size may not have changed
		// (size is (x,y) pair, anchor is sample vs trace direction!)
		// 
		if (imw != getWidth() || imh != getHeight())
		{
			// The anchor is updated only when the size changes, so a new anchor with an unchanged
			// size is ignored. The comparison is exact on doubles, so any tiny difference counts
			// as a change.
			boolean notificationEnabled = isNotificationEnabled();
			setNotification(false);

			// image size has changed, need to reshape the image
			//
			setSize(imw, imh);

			// set new anchor
			//
			setAnchor(ax, ay);

			setNotification(notificationEnabled);
		}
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
	 * @param tr The transformation from model to device space.
	 * @return The image shape in device space.
	 */
	protected Shape getRotatedShape(cgTransformation tr)
	{
		cgRect bbox = getBoundingBox(tr);

		// Only an exact zero angle returns the axis-aligned box. Any other angle returns the box
		// rotated about its center, not a new axis-aligned box.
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
     * Draws the image.
     */
    protected void drawImageToGraphics(cgRect clipBox, cgRenderCalc renderCalc,
                                       Graphics2D g)
    {
        // to save on the casting, we will only work if argument is valid
        // java.awt.Graphics2D object
        //
		if (g != null)
		{
			// obtain transformation for displaying this image on given graphics
			// object
			cgTransformation fittr =
			  renderCalc.getImageTransformation(clipBox, g, getMaxBitmapSize());

			// calculate if the image will fit the clipbox.
			// we adopt a fixed epsilon for this evaluation.
			//
			final double EPS = 0.0001;

			// getBitmapImage() must be non-null. For a cgGraySeismicBitmap this call builds a new
			// image each time.
			Image image = getBitmapImage().getBufferedImage();

			if (image != null)
			{
				// A scale within 1 ± 0.0001 and a shear within ± 0.0001 count as a pure
				// translation, drawn at integer offsets. The casts truncate toward zero, so 10.7
				// becomes 10 and -0.5 becomes 0.
				if ((fittr.getScaleX() >= 1.0-EPS) && (fittr.getScaleX() <= 1.0+EPS) &&
					(fittr.getScaleY() >= 1.0-EPS) && (fittr.getScaleY() <= 1.0+EPS) &&
					(fittr.getShearX() >= -EPS) && (fittr.getShearX() <= EPS) &&
					(fittr.getShearY() >= -EPS) && (fittr.getShearY() <= EPS))
				{
					// fittr represents a pure translation
					//
					g.drawImage(image, (int)fittr.getTranslateX(),
								(int)fittr.getTranslateY(), null);
				}
				else
				{
					// Any real scale or shear draws through the full transform.
					g.drawImage(image, fittr, null);
				}
			}
		}
    }

	/**
     * Inner class holding the data associated with the bitmap image - the real
     * image drawn on screen.  The cgSeismicBitmap keeps the byte array 
     * representing the image and the bufferedImage representing the image.
     * The bufferedImage is buffered because constructing it has a heavy
     * overhead and buffering it speeds up rendering. This colormap represents
     * the colormap used for the image, corresponding to the values used for the
     * image data.
     */
    public static class cgSeismicBitmap
    {
    	/**
    	 * cgGraySeismicBitmap builds its gray lookup table from this colormap.
    	 */
    	private cgColorMap _cmap; // color map

    	/**
    	 * BufferedImge for storing and drawing the image data. May be
    	 * null if image is too large to fit into Java memory.
    	 */
    	private BufferedImage _bi;

    	/**
    	 * _data is the raster's own backing array, so writes into it show up in _bi without
    	 * copying.
    	 */
    	private byte[] _data;
    	private int _width;
    	private int _height;
    	/**
    	 * This is the row stride in bytes: the width rounded up to a multiple of 4, so 1 gives 4,
    	 * 4 gives 4 and 5 gives 8. A width of 0 or less gives 0.
    	 */
    	private int _scanLineSize;

    	/**
    	 * Constructor for the cgSeismicBitmap.
    	 * @param width The width of the bitmap.
    	 * @param height The height of the bitmap.
    	 * @param clear Whether the bitmap is filled with the background index.
    	 * @param cmap The colormap for the seismic image.
    	 */
    	public cgSeismicBitmap(int width, int height, boolean clear, cgColorMap cmap)
    	{
    		_cmap = cmap;
    	    _width = width;
    	    _height = height;

			// swing BufferedImage requires the scan line
			// to be a multiple of 4, we therefore adjust as required
			//
			if (width > 0)
    	    	_scanLineSize = ((width-1)/4+1) * 4;
    	    else
    	    	_scanLineSize = 0;

    	    // create a BufferedImage object of desired dimensions.  If the size
            // of image is too large for JVM to allocate, a RasterFormatException
            // is thrown. cgColorMap.getColorModel() should return a ColorModel
            // consistent with the colormap represented by _cmap.
    	    // If _bi cannot be generated, _bi and _data will be null.
    	    // Calls that use _bi or _data must check for null.
    	    try
    	    {

				// The image is _scanLineSize pixels wide, not width, so up to three padding
				// columns belong to the raster as well.
				_bi = new BufferedImage(_scanLineSize, _height,
										BufferedImage.TYPE_BYTE_INDEXED,
										_cmap.getColorModel());
    	    	// store correct image data in _data
    	    	_data = ((DataBufferByte)_bi.getRaster().
											getDataBuffer()).getData();
				// The background fill also covers the padding bytes. One row is filled once and
				// then copied into every row.
				if (clear)
				{
					byte bg = cmap.getBackgroundIndex();

					byte[] buf = new byte[_scanLineSize];
					for (int i = 0; i < _scanLineSize; ++i)
						buf[i] = bg;

					for (int i = 0; i < _height; ++i)
						System.arraycopy(buf, 0,
										 _data, i*_scanLineSize, _scanLineSize);
				}
    	    }
    	    catch (RasterFormatException rfe)
    	    {
    	    }
    	}

    	/**
    	 * Releases the references to the colormap, image and data.
		 */
		protected void finalize()
    	{
    		// This only drops references and releases nothing else.
    		_cmap = null;
    		_bi = null;
    		_data = null;
    	}

    	/**
    	 * Gets the bufferedImage representing the image data.
    	 */
    	public BufferedImage getBufferedImage()
    	{
    	    // This is null when allocation failed in the constructor.
    	    return _bi;
    	}

    	/**
    	 * Gets the byte array representing the image data. If the bufferedImage
    	 * constructed from this _data is null, this variable will also be null.
    	 */
    	public byte[] getData()
    	{
    	    return _data;
    	}

    	/**
    		* Gets the bitmap width.
    	*/
    	public int getWidth()
    	{
    	    return _width;
    	}

    	/**
    		* Gets the bitmap height.
    	*/
    	public int getHeight()
    	{
    	    return _height;
    	}

    	/**
    		* Gets the scan line size (width) of the bitmap, expressed in bytes.
			* This is a multiple of four which is greater or equal to width.
    	*/
    	public int getScanLineSize()
    	{
			return _scanLineSize;
    	}

    	/**
    	 * Return the colormap associated with this seismic bitmap.
    	 */
    	protected cgColorMap getColorMap()
    	{
    	    return _cmap;
    	}
	}

    /**
     * This is used only for black-and-white export. getData still holds the color indices, while
     * getBufferedImage returns a separate gray image.
     */
    protected static class cgGraySeismicBitmap extends cgSeismicBitmap
	{
		/*
		 *	Constructor
		 *
		 * @param width The width of the bitmap.
		 * @param height The height of the bitmap.
		 * @param cmap The colormap for the seismic image.
		 *
		 */
		public cgGraySeismicBitmap(int width, int height,
								   boolean clear, cgColorMap cmap)
		{
			super(width, height, clear, cmap);
		}

		/*
		 * Returns a gray scale copy of the wrapped (color) image, where
		 * each value of the image appears as a gray-scale value based on
		 * the current cgColorMap for this plot.
		 *
		 * @return The buffered image used to draw the current bitmap.
		 */
		public BufferedImage getBufferedImage()
		{
			BufferedImage b = super.getBufferedImage();

			if (b == null)
				return null;

			// The copy has the same size, including padding columns. copyData moves the raw
			// colormap indices, not colors, into the gray raster.
			BufferedImage bw =
				new BufferedImage(b.getWidth(), b.getHeight(),
								  BufferedImage.TYPE_BYTE_GRAY);
			b.copyData(bw.getRaster());

			byte[] data =
				((DataBufferByte)bw.getRaster().getDataBuffer()).getData();

			cgColorMap cm = getColorMap();

			// create lookup table
			//
			byte[] gray = new byte[cm.getSize()];

			// The gray level is the truncated average of red, green and blue, so (255, 128, 0)
			// gives 127.
			for (int i=0; i < gray.length; ++i)
			{
				Color c = cm.getColor(i);

				// convert to gray scale value
				int g = (c.getRed()+c.getGreen()+c.getBlue())/3;
				// Levels above 127 are stored as negative bytes but keep their unsigned value, so
				// 200 is stored as -56.
				gray[i] = (byte)g; // convert to gray scale
			}

			// perform color to gray value transformation
			//
			for (int i = data.length-1; i >= 0; --i)
			{
				// map the signed byte to an index between 0 and 255
				byte d = data[i];
				// Signed bytes map back to 0..255, so -1 reads entry 255. Every index in the image
				// must be below cm.getSize().
				data[i] = (d >= 0) ? gray[d] : gray[256+d];
			}

			// Each call allocates a new image and leaves the cached color image unchanged.
			return bw;
		}
	}

    /**
     * Return cgSeismicBitmap.
     * @return the cgSeismicBitmap.
     */
    public cgSeismicBitmap getBitmapImage()
    {
        return _bitmap;
    }

    /*
     * Return the cgSeismicRenderer of the pipeline.
     *
     * @return cgSeismicRenderer.
     */
    protected cgSeismicRenderer getSeismicRenderer()
    {
    	return _pipeline.getSeismicRenderer();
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
	 * Return the anchor point in the sample axis direction.
	 * @return anchor point in sample axis direction.
	 */
	protected double getSampleDirectionAnchor()
	{
		return _anchorSample;
	}

	/**
	 * Return the anchor point in the trace axis direction.
	 * @return anchor point in trace axis direction.
	 */
	protected double getTraceDirectionAnchor()
	{
		return _anchorTrace;
	}

    /**
     * Set the SeismicBitmap.
     * @param bitmap the bitmap.
     */
    protected void setBitmapImage(cgSeismicBitmap bitmap)
    {
        // The previous bitmap is simply replaced.
        _bitmap = bitmap;
    }

    /*
     * Does nothing.
     */
    protected void setSeismicRenderer(cgSeismicRenderer renderer)
    {
    }

	/**
     * Set the anchor point in the direction of the samples (y-axis).
     * @param anchorSample the anchor point in the sample direction.
     */
	protected void setSampleDirectionAnchor(double anchorSample)
	{
		_anchorSample = anchorSample;
	}

	/**
     * Set the anchor point in the trace direction (x-axis).
     * @param anchorTrace the anchor point in the trace direction.
     */
	protected void setTraceDirectionAnchor(double anchorTrace)
	{
		_anchorTrace = anchorTrace;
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
		// The default is 1500000 unless changed by setSeismicHints.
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
	protected cgSeismicBitmap setSeismicBitmap(
		int width, int height, boolean clear, cgColorMap cmap,
		cgShapeRenderer shr)
	{
		// A gray bitmap is used only when exporting with black-and-white printing enabled.
		cgSeismicBitmap sb =
			(shr.isExport() && _bwprint) ?
				new cgGraySeismicBitmap(width, height, true, cmap) :
			    new cgSeismicBitmap(width, height, true, cmap);

		// This replaces the current bitmap before returning it.
		setBitmapImage(sb);
		return sb;
	}

	/**
	 * Sets the hints for rendering the images.
	 * @param hints the hints to use
	 */
	public void setSeismicHints(cgSeismicHints hints)
	{
		// Null hints leave every setting unchanged, and a missing key keeps its current value.
		if (hints == null)
			return;

		// The value must be an Integer, or the cast throws ClassCastException. The two flags below
		// must be Boolean.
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
}
