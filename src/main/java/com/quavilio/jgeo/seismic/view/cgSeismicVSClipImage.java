/*
 * Draws a seismic image limited to an optional user clip box in model coordinates, reusing the
 * last bitmap while the view stays the same. render finds the visible model box through a
 * calculator chosen by direction, and redraws the bitmap only when the cache no longer covers that
 * box. It then maps the intersection of the clip and visible boxes into bitmap pixels and hands it
 * to cgClipImageRenderCalc to draw. The cache depends on the last drawn box, the model
 * transformation and the direction; invalidateBuffer and setModelClipBounds force a redraw.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalcFactory;
import com.quavilio.jgeo.seismic.view.internal.image.clipimage.cgClipImageRenderCalc;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class cgSeismicVSClipImage extends cgSeismicVSImage implements cgSeismicClipImage
{
//================
//  Variables
//================
  
    private cgRect _userClipBounds;
    /**
     * Model box the current bitmap was drawn for; reuse needs the same origin and at least the
     * same extent.
     */
    private cgRect _currentClipBounds;
    /**
     * Model transformation from the last render; null makes the next render redraw.
     */
    private cgTransformation _currentTr;
    private int _prevDirection;
    private cgClipImageRenderCalc _clipImageRenderCalc;
	
//==========================
//Construtor
//==========================
    public cgSeismicVSClipImage(cgVSSeismicPipeline pipeline)
    {
        super(pipeline);
        initializeVariables();			   		       		 	
    }
	
    public cgSeismicVSClipImage(cgVSSeismicPipeline pipeline, int direction)
    {
        super(pipeline, direction);
        initializeVariables();
    }
	
//======================================================================================
//	Metodos 
//======================================================================================
	
    public void setSide(int side)
    {
        // Sem efeito nesta classe
    }
	
//======================================================================================	
// Renderiza a imagen e recorta a imagen de acuerdo a coordenadas de recorte
//======================================================================================
	
    @Override
    public void render(cgShapeRenderer shr, cgRect bbox)
    {
        // Hidden images, a missing attribute or pipeline, or a renderer without a clip all produce
        // no drawing.
        if (!isVisible() || getAttribute() == null || 
            getAbstractPipeline() == null || shr.getClipping() == null)
        {
            // Nada a desenhar
        }
        else
        {	
            // Limites globais do modelo
            cgRect ml = getModelLimits();		
            cgRenderCalc renderCalc = cgRenderCalcFactory.getInstanceOfRenderCalc(getDirection());
                    // Limites do recorte em coordenadas modelo nas variaveis deviceToModel
            cgRect clipBox = renderCalc.getClipBox(shr, ml);
            // Intersecacao do recorte, em coordenadas modelo com os limites da coordenadas globais do modelo
            cgRect inputModelBox = renderCalc.getModelBox(shr, clipBox, ml);

            // Sem recorte definido, usa os limites globais do modelo
            cgRect userClipBounds = (_userClipBounds != null) ? _userClipBounds : ml;
            // Validando intersecacao
            if (!userClipBounds.intersects(inputModelBox))
            {
                // Sem intersecacao
                return;
            }		
                    // Fora das coordenadas de recorte
            boolean isOutside = true;
			
            // Exports always redraw. As a reuse example, a cached box from (0,0) to (100,50)
            // serves a request from (0,0) to (80,50), but not one starting at (10,0) even though
            // it lies inside.
            if (!shr.isExport() && _currentClipBounds != null && _currentTr != null &&
                _prevDirection == getDirection() && _currentTr.equals(renderCalc.getModelTransformation(shr)))
            {
                if (_currentClipBounds.getX() == inputModelBox.getX() &&
                    _currentClipBounds.getY() == inputModelBox.getY() &&
                    _currentClipBounds.getMaxX() >= inputModelBox.getMaxX() &&
                    _currentClipBounds.getMaxY() >= inputModelBox.getMaxY())
                {	
                    // O recorte ja esta contido na imagem atual
                    isOutside = false;
                }
            }
            cgRect newModelBox = userClipBounds.intersection(inputModelBox);
            // Updated on every render, including ones that reuse the cached bitmap.
            _currentTr = renderCalc.getModelTransformation(shr);
            Dimension dim = renderCalc.getDimension(clipBox, shr.getGraphics(), getMaxBitmapSize());
            int width = (int)dim.getWidth();
            int height = (int)dim.getHeight();		
            
            cgRect bmpBox = new cgRect(0.0, 0.0, width, height);
            // Maps the visible model box onto the bitmap's pixel rectangle, which puts the clipped
            // part into bitmap pixels. For example, a model box 200 units wide on a 400-pixel
            // bitmap places a clip starting 50 units in at pixel 100.
            cgTransformation localT = new cgTransformation(inputModelBox, bmpBox, false, false);
            cgRect newBmpBox = localT.transformRect(newModelBox);			
            if(isOutside)
            {
                // Desenha imagen
                drawSeismicImage(clipBox, inputModelBox, ml, renderCalc, shr);
                // Records the whole visible box, not the clipped one, so a later view within it
                // can reuse the bitmap.
                _currentClipBounds = inputModelBox;
            }
            // Recupera a imagen
            BufferedImage image = getBitmapImage().getBufferedImage();
            if (image != null)
            {
                // Runs on every render, whether or not the bitmap was redrawn.
                _clipImageRenderCalc.drawClippedImageToGraphics(shr, bmpBox, newBmpBox, image, 
                                                                renderCalc, clipBox, getMaxBitmapSize());
            }
            _prevDirection = getDirection();
        }
    }

    /**
     * Throws IllegalArgumentException for bounds not entirely inside the model limits, keeping the
     * previous clip. On success, it stores the bounds and calls invalidate.
     */
    public void setModelClipBounds(cgRect clipBounds)
    {
        if (!_clipImageRenderCalc.isRect1EntirelyInsideRect2(clipBounds, getModelLimits()))
        {
            throw new IllegalArgumentException (
                    "cgSeismicViewClipImage.setClipBounds: Clip bounds must be entirely within pipeline model limits.");
        }
        _userClipBounds = clipBounds;
        invalidate();
    }
	
    // Esta metodo e chamado no construtor
    private void initializeVariables()
    {    
        // Seeds the direction the first render compares against; _currentTr starts null, so that
        // first render still draws.
        _prevDirection = getDirection();
        _clipImageRenderCalc = new cgClipImageRenderCalc();// Instancia da classe que calula os limetes do recorte
    }
	
    /**
     * Clearing the stored transformation makes the cache check in render fail, so the bitmap is
     * redrawn.
     */
    protected void invalidateBuffer() 
    {
        _currentTr = null;
    }
}
