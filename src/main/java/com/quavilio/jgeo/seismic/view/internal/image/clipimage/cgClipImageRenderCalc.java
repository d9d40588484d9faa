package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Draws the part of an image inside a clip box, either straight onto the Graphics2D or through the
 * shape renderer.
 */
public class cgClipImageRenderCalc
{
	/**
	 * These corners are reused and overwritten by every draw call, so two draws running at once on
	 * one instance would mix their corners. Both calculators set all four values before the
	 * corners are read, so these initial values never reach a draw.
	 */
	private cgClipCorners                _src                         = new cgClipCorners(0, 1, 0, 1);
	private cgClipCorners                _dst                         = new cgClipCorners(0, 1, 0, 1);
	private cgClipCornerCalculator       _clipCornerCalculatorX = new cgXClipCornerCalculator();
	private cgClipCornerCalculator       _clipCornerCalculatorY = new cgYClipCornerCalculator();

/**
* This method draws the image that has to show in the portion of the newClipBox rectangle
* It takes care of whether the graphics is for printing or not
* in the case of printing coordinates are based in 72 dpi unlike screen coordinates 
* that depends on zoom level
* draws into the received Shape Renderer using the src and dst variables.
* These are references that allow reuse this method in the recursive algorithm
* @param shr
* 		 shape Renderer
* @param bmpBox
* 		 (Real) bounding box of image 
* @param newClipBox
* 		 clip box for the axis renderer
* @param bi  
*        buffered Image 
* @param renderCalc
*        image rendering calculation utils class
* @param clipBox
*        clip box of the viewport 
* @param maxSize
*        internally used when rendering images to printer graphics to spread the 
*        values to render
*/
	public void drawClippedImageToGraphics
	(
		final cgShapeRenderer shr,
		final cgRect bmpBox,
		final cgRect newClipBox, 
		final BufferedImage bi, 
		final cgRenderCalc renderCalc,
		final cgRect clipBox,
		final int maxSize
	)
	{
		// bmpBox is passed as the calculators' clipBox, so src is measured from the image box's
		// left and bottom while dst stays absolute. Example: bmpBox left 100 and newClipBox x
		// 150..250 give src x 50..150 and dst x 150..250.
		_clipCornerCalculatorX.calculateClipCorners(bmpBox, newClipBox, _src, _dst);
		_clipCornerCalculatorY.calculateClipCorners(bmpBox, newClipBox, _src, _dst);
		
		Graphics2D graphics = shr.getGraphics();
		
		if (graphics != null && bi != null)
		{
			//. This is just an optimization to avoid the creation of a buffered image
			// because of this, the application has to be aware for what kind of 
			// shape renderer is composing this! (plotter)
			final AffineTransform origTransform= graphics.getTransform();
			// Concatenate on a copy so origTransform stays intact for restoring after the draw.
			final AffineTransform origClone = new AffineTransform(origTransform);
			
			cgTransformation fittr = 
			renderCalc.getImageTransformation(clipBox, shr.getGraphics(), maxSize);
			
			origClone.concatenate(fittr);
			graphics.setTransform(origClone);

			// Maps the source pixel rectangle onto the dst rectangle under the combined transform.
			// The corners are already truncated to int.
			graphics.drawImage(bi, _dst.getX1(), _dst.getY1(), _dst.getX2(),
					_dst.getY2(), _src.getX1(), _src.getY1(), _src.getX2(),
					_src.getY2(), null);
			

			// Restore so later drawing on the same Graphics2D is not shifted or scaled by the fit
			// transform.
			graphics.setTransform(origTransform);
		}
		else
			if (bi != null)
			{

				
				//. finds the transformation for the clipbox to adjust to the size of the image or a fixed size
				cgTransformation fittr = 
					renderCalc.getImageTransformation(clipBox, shr.getGraphics(), maxSize);
                                
                
				cgRect    dst     =  new cgRect(_dst.getX1(), _dst.getY1(),_dst.getX2(), _dst.getY2());


				// getSubimage throws RasterFormatException unless this rectangle lies inside bi
				// and has positive width and height.
				Rectangle srcRect =  new Rectangle(_src.getX1(),_src.getY1(),_src.getX2()-_src.getX1(),_src.getY2()-_src.getY1()); 

				// The sub-image shares its raster with bi, so no pixels are copied.
				BufferedImage clone = 
						bi.getSubimage(srcRect.x, srcRect.y, srcRect.width, srcRect.height);
				
				
				//. now the graphic transformation to draw the clone to the dst location
				cgTransformation tr = new cgTransformation(new cgRect(0, 0, srcRect.width, srcRect.height), dst, false, false);
				
				fittr.concatenate(tr);

				// Drawn at 0,0 because tr already maps the sub-image's own box onto dst.
				shr.drawImage(0, 0, fittr, clone);
			}

	     	
	}


/**
* This method indicates whether a rectangle is entirely inside or not
* of another.
*/
	public boolean isRect1EntirelyInsideRect2(final cgRect r1, final cgRect r2)
	{
		// Edges are inclusive, so equal rectangles count as inside.
		double r1x1 = r1.getLeft();
		double r1x2  = r1x1 + r1.getWidth();
		double r1y1 = r1.getBottom();
		double r1y2  = r1y1 + r1.getHeight();
		
		double r2x1 = r2.getLeft();
		double r2x2  = r2x1 + r2.getWidth();
		double r2y1 = r2.getBottom();
		double r2y2  = r2y1 + r2.getHeight();
        
        return (
        		r1x1 >= r2x1 && r1x2 <= r2x2 && 
                r1y1 >= r2y1 && r1y2 <= r2y2
              );         

		
	}
	

	
}
