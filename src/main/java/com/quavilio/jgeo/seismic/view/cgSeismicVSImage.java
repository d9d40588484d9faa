/*
 * Displays one VS seismic pipeline as an image, either by rasterising it directly in render or
 * through a scene-graph node built lazily in getNode. Every setter first passes the new value to
 * that node, if it exists, and then to the superclass, so both hold the same state. setPipeline
 * takes the image's anchor and size from the pipeline's model limits: the trace direction comes
 * from the VS rasterizer data and the sample direction from the pipeline. render asks a
 * direction-specific calculator for clip and model boxes, fills a bitmap with the colour map, and
 * then draws it.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalcFactory;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicImageNode;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicNodeFactory;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Dimension;

public class cgSeismicVSImage extends cgSeismicImage
{
    /**
     * Null until getNode first runs. Values set before then reach the node through the factory
     * arguments in getNode instead of through the setters.
     */
    private cgSeismicImageNode _shapeNode;


    public cgSeismicVSImage(cgVSSeismicPipeline init_pipeline)
    {
        this(init_pipeline, cgSeismicImage.CG_SI_LEFT_TO_RIGHT);
    }

    public cgSeismicVSImage(cgVSSeismicPipeline init_pipeline, int direction)
    {
        // Anchor and size start at zero. The setPipeline call below replaces them with values
        // taken from the pipeline's model limits.
        super(0, 0, 0, 0, init_pipeline);
        // Calls the override below, which returns early on a null pipeline and so leaves the zero
        // anchor and size in place.
        setPipeline(init_pipeline);
        setAttribute(new cgGraphicAttribute());
        
        setDirection(direction);
    }
    
    public cgNode getNode()
    {
        // The node copies the current anchor, size, alignment, direction and device-space flags
        // once, when it is created. Later changes reach it only through the setters.
        if (_shapeNode == null)
        {
            cgSeismicNodeFactory factory = (cgSeismicNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cgSeismicNodeFactory.class);
            _shapeNode = factory.createVSSeismicImageNode(getAbstractPipeline(), getNodeSeismicDirection(),
                    getAnchorX(), getAnchorY(), getNodeAnchorAlignment(),
                    getWidth(), getHeight(), isOrgInDeviceSpace(), isSizeInDeviceSpace());
            // Visibility and attribute are not factory arguments, so they are copied onto the new
            // node separately.
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }

    public void setAnchor(double x, double y)
    {
        if (_shapeNode != null)
            _shapeNode.setAnchorPoint(x, y);
        super.setAnchor(x, y);
    }

    public void setSize(double w, double h)
    {
        if (_shapeNode != null)
            _shapeNode.setSize(w, h);
        super.setSize(w, h);
    }

    public void setAlignment(int alignment)
    {
        // Unlike the other setters, the superclass is updated first, because
        // getNodeAnchorAlignment reads getAlignment and must see the new value.
        super.setAlignment(alignment);
        if (_shapeNode != null)
            _shapeNode.setAlignment(getNodeAnchorAlignment());
    }

    public void setOrgInDeviceSpace(boolean orgInDeviceSpace)
    {
        if (_shapeNode != null)
            _shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
        super.setOrgInDeviceSpace(orgInDeviceSpace);
    }

    public void setSizeInDeviceSpace(boolean sizeInDeviceSpace)
    {
        if (_shapeNode != null)
            _shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
        super.setSizeInDeviceSpace(sizeInDeviceSpace);
    }


    public void setAttribute(cgAttribute attr)
    {
        if (_shapeNode != null)
            _shapeNode.setAttribute(attr);
        super.setAttribute(attr);
    }
    
    public void setVisible(boolean visible)
    {
        if (_shapeNode != null)
            _shapeNode.setVisible(visible);
        super.setVisible(visible);
    }
    
    public void rotate(float angle)
    {
        if (_shapeNode != null)
            _shapeNode.rotate(angle);
        super.rotate(angle);
    }
    
    public void setPipeline(cgAbstractPipeline pipeline)
    {
        // A null pipeline is ignored and the current pipeline stays in place.
        if (pipeline == null)
            return;
        super.setPipeline(pipeline);
        // The calculate methods go through getVSRasterizerData, which casts to the VS types, so
        // anchors and size are recomputed only for a VS pipeline.
        if (getAbstractPipeline() instanceof cgVSSeismicPipeline)
        {
            if (_shapeNode != null)
                _shapeNode.setPipeline(pipeline);
            
            // Trace-direction anchor is the left edge of the rasterizer data limits, or 0 when
            // there are no trace positions. Sample-direction anchor is the bottom of the pipeline
            // limits.
            setTraceDirectionAnchor(calculateImageTraceDirectionAnchor());
            setSampleDirectionAnchor(calculateImageSampleDirectionAnchor());
            setAnchor(getTraceDirectionAnchor(), getSampleDirectionAnchor());
            
            setSize(calculateImageTraceDirectionLength(), calculateImageSampleDirectionLength());
            setDirection(getDirection());
        }
    }
    
    public void render(cgShapeRenderer shr, cgRect bbox)
    {
        // Drawing is skipped when the image is hidden or has no attribute, no pipeline or no
        // clipping region.
        if (!isVisible() || getAttribute() == null ||
                getAbstractPipeline() == null || shr.getClipping() == null)
            return;

        cgRect ml = getModelLimits();
        
        // The calculator chosen for the current direction supplies the clip box, the model box,
        // the bitmap dimension and the fit transformation used below.
        cgRenderCalc renderCalc = cgRenderCalcFactory.getInstanceOfRenderCalc(getDirection());
        cgRect clipBox = renderCalc.getClipBox(shr, ml);
        cgRect modelBox = renderCalc.getModelBox(shr, clipBox, ml);

        // The bitmap is filled before either drawing branch below, and drawSeismicImage does
        // nothing when modelBox is null.
        drawSeismicImage(clipBox, modelBox, ml, renderCalc, shr);

        // With a Graphics the image is drawn straight to it. Otherwise the bitmap goes through the
        // renderer with a transformation fitted to the clip box.
        if (shr.getGraphics() != null)
            drawImageToGraphics(clipBox, renderCalc, shr.getGraphics());
        else
        {
            cgTransformation fittr = renderCalc.getImageTransformation(clipBox, shr.getGraphics(), getMaxBitmapSize());
            shr.drawImage(0, 0, fittr, getBitmapImage().getBufferedImage());
        }
    }


    
	protected void drawSeismicImage(cgRect clipBox, cgRect modelBox, cgRect ml, cgRenderCalc renderCalc, cgShapeRenderer shr)
    {
    	
    	// A null model box means nothing of the data falls in view, so no bitmap is prepared.
    	if (modelBox == null)
			return;

    	// Pixel size is derived from the clip box and capped by getMaxBitmapSize. A zero or
    	// negative width or height skips rendering.
    	Dimension dim = renderCalc.getDimension(clipBox, shr.getGraphics(), getMaxBitmapSize()); 
    	int width = (int)dim.getWidth();
    	int height = (int)dim.getHeight();

		if (width <= 0 || height <= 0)
			return;
    	
        cgColorMap colorMap = getAbstractPipeline().getTraceRasterizer().getColorMap();
        // The bitmap is sized to width by height and coloured with the pipeline's trace rasterizer
        // colour map.
        setSeismicBitmap(width, height, true, colorMap, shr);            
    	
        //render this dataset
		cgRect bmpBox = new cgRect(0, 0, width, height);
        // Relates modelBox to the pixel rectangle, so with modelBox 100 model units wide and width
        // 500 each model unit covers 5 pixels horizontally.
        cgTransformation localT = new cgTransformation(modelBox, bmpBox, false, false);
        renderToBitmap(modelBox, localT);

        
        // Records the image size from the full model limits and the stored anchors, not from the
        // clipped model box.
        setImageSize(ml, getTraceDirectionAnchor(), getSampleDirectionAnchor());
    }

    // in Model space
    private double calculateImageSampleDirectionAnchor()
    {
        return getAbstractPipeline().getModelLimits().getBottom();
    }

    private double calculateImageSampleDirectionLength()
    {
        // Without a pipeline the length is 0.
        if (getAbstractPipeline() != null)
            return (getAbstractPipeline().getModelLimits().getHeight());
        return 0;
    }

    // in Model space
    private double calculateImageTraceDirectionAnchor()
    {
        cgVSTraceRasterizerData vstrd = getVSRasterizerData();
        double[] positions = vstrd.getTracePositions();
        // Returns the left edge only when the rasterizer data holds at least one trace position;
        // otherwise the anchor is 0.
        if (positions.length > 0 && getAbstractPipeline() != null)
            return vstrd.getModelLimits().getLeft();
        return 0;
    }

    private double calculateImageTraceDirectionLength()
    {
        return getVSRasterizerData().getModelLimits().getWidth();
    }
    
    private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment()
    {
        // Maps the numeric alignment code to a node alignment, for example 8 to ANC_BOTTOMCENTER.
        // Codes 1 and 6, and any code not listed, fall back to ANC_LEFTTOP.
        switch (getAlignment())
        {
            default:
            case 1:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
            case 2:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
            case 3:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
            case 4:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
            case 5:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
            case 7:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
            case 8:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
            case 9:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
            case 10:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
        }
    }

    private cgSeismicImageNode.SeismicDirection getNodeSeismicDirection()
    {
        // Only two node directions exist: top-to-bottom maps to right-to-left and bottom-to-top to
        // left-to-right. Unknown codes give left-to-right.
        switch (getDirection())
        {
            default:
            case cgSeismicImage.CG_SI_LEFT_TO_RIGHT:
                return cgSeismicImageNode.SeismicDirection.DIR_LEFT_TO_RIGHT;
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:
                return cgSeismicImageNode.SeismicDirection.DIR_RIGHT_TO_LEFT;
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
                return cgSeismicImageNode.SeismicDirection.DIR_RIGHT_TO_LEFT;
            case cgSeismicImage.CG_SI_BOTTOM_TO_TOP:
                return cgSeismicImageNode.SeismicDirection.DIR_LEFT_TO_RIGHT;
        }
    }

   public cgVSTraceRasterizerData getVSRasterizerData()
    {
        // Casts both the pipeline and its data selector to the VS types. Any other pipeline or
        // selector type throws ClassCastException.
        cgVSTraceRasterizerData vstrd =
                ((cgVSSeismicDataSelector)((cgVSSeismicPipeline)getAbstractPipeline()).getDataSelector()).getVSTraceRasterizerData();
        return vstrd;
    }
   
    /** returns the model limits of this seismic image
     * the trace and sample direction values are in model space.
     */
    public cgRect getModelLimits()
    {
        // Corners are (trace anchor, sample anchor) and (trace anchor plus trace length, sample
        // anchor plus sample length). With a trace anchor of 10 and a length of 50, the trace
        // extent is 10 to 60. The trace anchor is the stored value, while the sample anchor is
        // recomputed each time.
        return new cgRect(
        		getTraceDirectionAnchor(),
        		calculateImageSampleDirectionAnchor(),
        		getTraceDirectionAnchor() + calculateImageTraceDirectionLength(),
        		calculateImageSampleDirectionAnchor() + calculateImageSampleDirectionLength());
    }

}
