/*
 * A seismic image shape that renders pipeline data into a bitmap and mirrors its settings onto a
 * scene graph node created on first use. The constructors place the image at the pipeline's
 * virtual model limits. getNode builds the cgSeismicImageNode once, through the rendering engine's
 * node factory. After that, each setter forwards its change to the node, when one exists, as well
 * as to the superclass, so node and shape stay in step. render computes clip and model boxes with
 * a calculator chosen by direction, fills the bitmap through drawSeismicImage and then paints it
 * to the graphics.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalc;
import com.quavilio.jgeo.seismic.view.internal.image.cgRenderCalcFactory;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicImageNode;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicNodeFactory;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Dimension;

public class cgSeismicViewImage
	extends cgSeismicImage
{
	/**
	 * Null until getNode runs. Setters skip it while null, and getNode copies the state current at
	 * creation time.
	 */
	private cgSeismicImageNode _shapeNode;
		
	public cgSeismicViewImage(cgAbstractPipeline pipeline)
	{
		// Defaults to left-to-right direction.
		this(pipeline, cgSeismicImage.CG_SI_LEFT_TO_RIGHT);
	}	
		
	public cgSeismicViewImage(cgAbstractPipeline pipeline, int direction)
	{
		super(
			pipeline.getVirtualModelLimits().getLeft(),
			pipeline.getVirtualModelLimits().getBottom(),
			pipeline.getVirtualModelLimits().getWidth(),
			pipeline.getVirtualModelLimits().getHeight(),
			pipeline);
		
		setDirection(direction);
	}

	public cgNode getNode()
	{
		// Built only once; later calls return the same node.
		if(_shapeNode == null)
		{
			cgSeismicNodeFactory factory =
				(cgSeismicNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cgSeismicNodeFactory.class);
			_shapeNode = 
				factory.createSeismicImageNode(
					getAbstractPipeline(), 
					getNodeSeismicDirection(),
					getAnchorX(), 
					getAnchorY(), 
					getNodeAnchorAlignment(), 
					getWidth(), 
					getHeight(), 
					isOrgInDeviceSpace(), 
					isSizeInDeviceSpace());
			// Copies visibility, rotation and attribute, which may have been set before the node
			// existed.
			_shapeNode.setVisible(isVisible());
			_shapeNode.rotate(getRotationAngle());

			_shapeNode.setAttribute(getAttribute());
		}

		return _shapeNode;
	}
	
	public void rotate(float angle)
	{
		if(_shapeNode != null)
		{
			_shapeNode.rotate(angle);
		}

		super.rotate(angle);
	}

	protected void setImageDirection(int direction, boolean setAnchorPts)
	{
		// The superclass is updated first so getNodeSeismicDirection reads the new direction.
		super.setImageDirection(direction, setAnchorPts);
		
		if(_shapeNode != null)
			_shapeNode.setSeismicDirection(getNodeSeismicDirection());
	}

	public void setAnchor(double x, double y)
	{
		if(_shapeNode != null)
		{
			_shapeNode.setAnchorPoint(x, y);
		}
		
		super.setAnchor(x, y);
	}

	public void setSize(double w, double h)
	{		
		if(_shapeNode != null)
			_shapeNode.setSize(w, h);

		super.setSize(w, h);
	}

	public void setAlignment(int alignment)
	{
		// The superclass is updated first so getNodeAnchorAlignment maps the new alignment code.
		super.setAlignment(alignment);

		if(_shapeNode != null)
			_shapeNode.setAlignment(getNodeAnchorAlignment());
	}
	
	public void setOrgInDeviceSpace(boolean orgInDeviceSpace)
	{
		if(_shapeNode != null)
			_shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
			
		super.setOrgInDeviceSpace(orgInDeviceSpace);
	}

	public void setSizeInDeviceSpace(boolean sizeInDeviceSpace)
	{
		if(_shapeNode != null)
			_shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
		
		super.setSizeInDeviceSpace(sizeInDeviceSpace);
	}

	/**
	 * Attach an attribute to Seismic View Node
	 * @param attr
	 */
	public void setAttribute(cgAttribute attr) 
	{
		if(_shapeNode != null)
			_shapeNode.setAttribute(attr);
			
		super.setAttribute(attr);
	}
	
	public void setVisible(boolean visible)
	{
		if(_shapeNode != null)
			_shapeNode.setVisible(visible);

		super.setVisible(visible);
	}
	
	public void setPipeline(cgAbstractPipeline pipeline)
	{
		super.setPipeline(pipeline);
		
		if(_shapeNode != null)			
			_shapeNode.setPipeline(pipeline);

		// Keep anchor and size in step with the new pipeline's limits
		
		setTraceDirectionAnchor(pipeline.getVirtualModelLimits().getLeft());
		setSampleDirectionAnchor(pipeline.getVirtualModelLimits().getBottom());
		
		// Going through this class's own setAnchor and setSize also pushes the new anchor and size
		// to the node.
		this.setAnchor(getTraceDirectionAnchor(), getSampleDirectionAnchor());
		this.setSize(pipeline.getVirtualModelLimits().getWidth(), pipeline.getVirtualModelLimits().getHeight());
	}
		
	public void render(cgShapeRenderer shr, cgRect bbox)
	{
		// Rendering needs a visible image, an attribute, a pipeline and a clip region on the
		// renderer.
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
				
		// The bitmap is rebuilt on every call here; cgSeismicViewClipImage overrides render so it
		// can skip this step while its cache is valid.
		drawSeismicImage(inputClipBox, inputModelBox, ml, renderCalc, shr);
				
		// draw seismic data
		
		drawImageToGraphics(inputClipBox, renderCalc, shr.getGraphics());
	}
		
	protected void drawSeismicImage(cgRect clipBox, cgRect modelBox, cgRect ml, cgRenderCalc renderCalc, cgShapeRenderer shr)
	{
		// _image25 selects the older path, which maps the model box straight onto the bitmap
		// rectangle.
		if (_image25)
		{
			drawSeismicImageOld(clipBox, modelBox, ml, renderCalc, shr);
			
			return;
		}
				
		// Create and set seismic bitmap of right size
		
		Dimension dim = renderCalc.getDimension(clipBox, shr.getGraphics(), getMaxBitmapSize());
		
		int width = (int)dim.getWidth();
		int height = (int)dim.getHeight();
		
		// With a zero-sized bitmap nothing is rendered, and the existing bitmap is left as it was.
		if(width <= 0 || height <= 0)
			return;
		
		cgColorMap colorMap = getAbstractPipeline().getColorMap();
		
		setSeismicBitmap(width, height, true, colorMap, shr);
		
		// Scale the view transformation down by the image fitting factors
				
		cgTransformation fittr = renderCalc.getImageTransformation(clipBox, shr.getGraphics(), getMaxBitmapSize());
		// Adding the absolute scale and shear picks up the fitting factor whether the fit puts it
		// in the scale term or the shear term. A fit scale of 0.5 with no shear gives a factor of
		// 0.5.
		double fx = Math.abs(fittr.getScaleX()) + Math.abs(fittr.getShearX());
		double fy = Math.abs(fittr.getScaleY()) + Math.abs(fittr.getShearY());

		cgTransformation localT = shr.getTransformation().cloneTransformation();
		// Undoes the fit: a factor of 0.5 scales the view transformation by 2.
		localT.scale(1/fx, 1/fy);
		
		// For non-vertical orientation swap the scale ratio so the bitmap keeps
		// the aspect ratio of the transformation used for painting into graphics
			
		if (calculateOrientation(getDirection()) != cgSeismicImage.CG_SI_VERTICAL)
			localT.scale(localT.getScaleY()/localT.getScaleX(), localT.getScaleX()/localT.getScaleY());			
 
		// Offsets by the clip box's minimum corner, since the bitmap covers only the clip box.
		localT.translate(clipBox.getMinX(), clipBox.getMinY());
				
		// Map bitmap to the model
		
		renderToBitmap(modelBox, localT);
		
		// Update model size (may have changed due to scaling)
		
		setImageSize(ml, getTraceDirectionAnchor(), getSampleDirectionAnchor());   	
	}

	/**
	 * Maps the model box linearly onto a bitmap of the computed size, without using the view
	 * transformation or the fitting factors.
	 */
	private void drawSeismicImageOld(cgRect clipBox, cgRect modelBox, cgRect ml, cgRenderCalc renderCalc, cgShapeRenderer shr)
	{
		Dimension dim = renderCalc.getDimension(clipBox, shr.getGraphics(), getMaxBitmapSize());

		int width = (int)dim.getWidth();
		int height = (int)dim.getHeight();
		
		if(width <= 0 || height <= 0)
			return;
		
		// Create and set seismic bitmap of right size
		
		cgColorMap colorMap = getAbstractPipeline().getColorMap();
		setSeismicBitmap(width, height, true, colorMap, shr);
				
		// Map bitmap to clipped model
		
		cgRect bmpBox = new cgRect(0.0, 0.0, width, height);
		
		cgTransformation localT = new cgTransformation(modelBox, bmpBox, false, false);
		
		renderToBitmap(modelBox, localT);
		
		// Update model size (may have changed due to scaling)
		
		setImageSize(ml, getTraceDirectionAnchor(), getSampleDirectionAnchor());   	
	}

	/**
	 * Follows the current pipeline, so it changes after setPipeline.
	 */
	public cgRect getModelLimits() { return getAbstractPipeline().getVirtualModelLimits(); }

    // Maps the image alignment code to the node anchor alignment
    private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment()
    {
        // Code 6 and any unlisted code fall back to ANC_LEFTTOP, the same as code 1.
        switch(getAlignment())
        {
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
        // by default
        return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
    }
    	
	// Maps the image direction code to the node seismic direction
	private cgSeismicImageNode.SeismicDirection getNodeSeismicDirection()
	{
		// The node has only two directions, so top-to-bottom maps to right-to-left and
		// bottom-to-top to left-to-right; unknown codes give left-to-right.
		switch(getDirection())
		{
			case cgSeismicImage.CG_SI_LEFT_TO_RIGHT:
				return cgSeismicImageNode.SeismicDirection.DIR_LEFT_TO_RIGHT;
				
			case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:
				return cgSeismicImageNode.SeismicDirection.DIR_RIGHT_TO_LEFT;

			case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
				return cgSeismicImageNode.SeismicDirection.DIR_RIGHT_TO_LEFT;

			case cgSeismicImage.CG_SI_BOTTOM_TO_TOP:
				return cgSeismicImageNode.SeismicDirection.DIR_LEFT_TO_RIGHT;
		}
		
		return cgSeismicImageNode.SeismicDirection.DIR_LEFT_TO_RIGHT;
	}
}
