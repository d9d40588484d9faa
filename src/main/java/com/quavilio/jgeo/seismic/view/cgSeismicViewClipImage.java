/*
 * Draws a seismic image limited to a model clip rectangle set by the user, and keeps the bitmap
 * built by the parent image when the view has not changed. render gets the clip and model boxes
 * from a render calculator chosen by direction. It checks whether the cached model box,
 * transformation and direction still cover the request, and rebuilds the bitmap only if they do
 * not. It then passes the bitmap and the clipped region, in bitmap coordinates, to a clip render
 * helper. _currentClipBounds, _currentTr and _prevDirection carry the cache state from one call to
 * the next.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalcFactory;
import com.quavilio.jgeo.seismic.view.internal.image.clipimage.cgClipImageRenderCalc;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class cgSeismicViewClipImage
    extends cgSeismicViewImage
    implements cgSeismicClipImage
{
    private cgRect _userClipBounds;
    private cgRect _currentClipBounds;
    private cgTransformation _currentTr;
    private int _prevDirection;
    private cgClipImageRenderCalc _clipImageRenderCalc; 

    public cgSeismicViewClipImage(cgAbstractPipeline pipeline)
    {
        super(pipeline);

 		initializeVariables();
    }
    
    public cgSeismicViewClipImage(cgAbstractPipeline pipeline, int direction)
    {
    	super(pipeline, direction);
    	
    	initializeVariables();
    }

    public void setSide(int side) {}

    public void render(cgShapeRenderer shr, cgRect bbox) 
    {
        if (!isVisible()
            || getAttribute() == null
            || getAbstractPipeline() == null
            || shr.getClipping() == null)
        {
            return;
        }

        cgRect ml = getModelLimits();

        cgRenderCalc renderCalc = cgRenderCalcFactory.getInstanceOfRenderCalc(getDirection());

        cgRect inputClipBox = renderCalc.getClipBox(shr, ml);
        cgRect inputModelBox = renderCalc.getModelBox(shr, inputClipBox, ml);

        // Nothing is drawn until setModelClipBounds has supplied bounds, or when the visible model
        // box misses the clip region entirely.
        if (_userClipBounds == null || !_userClipBounds.intersects(inputModelBox))
        {
            return;
        }

        boolean isOutside = true;

        // The buffered image can be reused only if the transformation and direction are
        // unchanged and the buffered region covers the requested model box

        if (shr.isExport() 
            || _currentClipBounds == null 
            || _currentTr == null 
            || _prevDirection != getDirection() 
            || !_currentTr.equals(renderCalc.getModelTransformation(shr))
            || _currentClipBounds.getX() != inputModelBox.getX() 
            || _currentClipBounds.getY() != inputModelBox.getY()
            || _currentClipBounds.getMaxX() < inputModelBox.getMaxX() 
            || _currentClipBounds.getMaxY() < inputModelBox.getMaxY())
        {
        	// Any one failing check forces a redraw. Export output always redraws, and the cached
        	// box must start at the same corner and reach at least as far on both axes as the
        	// requested box.
        	isOutside = true;
        }
        else
        {
        	isOutside = false;
        }
        
        // Only this part of the visible model box, the part inside the user clip, ends up painted.
        cgRect newModelBox = _userClipBounds.intersection(inputModelBox);
        
        // store transformation for later to check if anything has changed

        _currentTr = renderCalc.getModelTransformation(shr);

        // Map the clipped model box into bitmap coordinates

        Dimension dim = renderCalc.getDimension(inputClipBox, shr.getGraphics(), getMaxBitmapSize());
		
		int width = (int)dim.getWidth();
		int height = (int)dim.getHeight();
		
		cgRect bmpBox = new cgRect(0.0, 0.0, width, height);
		
		// Maps the whole visible model box onto the bitmap rectangle, so transforming the clipped
		// box gives its pixel sub-rectangle. For example, a model box 100 wide on a 200 pixel
		// bitmap puts a clip spanning 25 to 50 at pixels 50 to 100.
		cgTransformation localT = new cgTransformation(inputModelBox, bmpBox, false, false);
		
		cgRect newBmpBox = localT.transformRect(newModelBox);

		if (isOutside)
        {
			drawSeismicImage(inputClipBox, inputModelBox, ml, renderCalc, shr);
      
            // The full model box is cached, not the clipped one, because that is what the rebuilt
            // bitmap holds.
            _currentClipBounds = inputModelBox;
        }

        // draw seismic data
        BufferedImage image = getBitmapImage().getBufferedImage();
        if (image != null)
        {
       		// Paints only the clipped pixel region of the bitmap into the renderer's graphics.
       		_clipImageRenderCalc.drawClippedImageToGraphics(shr, bmpBox, newBmpBox, image, renderCalc, inputClipBox, getMaxBitmapSize()); 
        }

        // Recorded after drawing so the next call can detect a direction change.
        _prevDirection = getDirection();
    }

    private void initializeVariables()
	{
		_prevDirection = getDirection();
		_clipImageRenderCalc = new cgClipImageRenderCalc();
	}
    
    protected void invalidateBuffer()
	{
    	// With _currentTr cleared, the next render fails the cache check and rebuilds the bitmap.
    	_currentTr = null;
	}
    
    public cgRect getModelClipBounds() { return _userClipBounds; } 

	public void setModelClipBounds(cgRect clipBounds)
	{
		// Bounds not lying wholly within the pipeline's virtual model limits are rejected, and the
		// previous bounds stay in place.
		if (!_clipImageRenderCalc.isRect1EntirelyInsideRect2(clipBounds, getModelLimits()))
			throw new IllegalArgumentException("cgSeismicViewClipImage.setClipBounds: Clip bounds must be entirely within pipeline model limits.");
		
		_userClipBounds = clipBounds;
	}
}
