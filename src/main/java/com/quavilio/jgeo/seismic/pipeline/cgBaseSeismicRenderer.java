package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.internal.renderer.cgLocationConverter;
import com.quavilio.jgeo.seismic.pipeline.internal.renderer.cgLocationConverterFactory;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

/**
 * Base renderer that keeps the pipeline, the model and data bounding boxes and the destination
 * height. Its axis getters read traces on X and samples on Y.
 */
public abstract class cgBaseSeismicRenderer implements cgSeismicRenderer {
	
	private cgSeismicPipeline _pipeline;
	
	private cgRect _modelBbox;
	
	private cgRect _dataBbox;
	
	private int _destinationHeight;	
	
	/**
	 * Starts with the converter the factory returns for a null argument; setLocationConverter
	 * replaces it.
	 */
	private cgLocationConverter _locConverter = cgLocationConverterFactory.getLocationConverter(null);	

    /** Indirection direction. */
    protected int _direction = cgSeismicImage.CG_SI_LEFT_TO_RIGHT;
	
	public cgBaseSeismicRenderer() {}
	
	public abstract void draw(cgTransformation transform);
	
	public abstract void setRendererSpecificData(Object data);	

	/**
	 * Sets the direction of the indirection array.
	 *
	 * @param direction the direction of the indirection array
	 */
	public void setDirection( int direction ) {
		_direction = direction;
	}	
	
	/**
	 * The pipeline must be set first, and its reader must provide metadata; otherwise the first
	 * line throws NullPointerException.
	 */
	public void setBoundingBox(cgRect bbox, int destinationHeight) {
		
        double sampleRate = _pipeline.getSeismicReader().getMetaData().getSampleRate();
        double sampleStart = _pipeline.getSeismicReader().getMetaData().getSampleStart();         
        
        _modelBbox = bbox;
		// Sample bounds become sample indices as (value - sampleStart) / sampleRate. For example,
		// start 0, rate 4, bottom 100 and top 2000 give 25 and 500. The right trace bound is
		// rounded up so a partly covered trace is included.
		_dataBbox = new cgRect(_modelBbox.getLeft(),
				(_modelBbox.getBottom() - sampleStart) / sampleRate,
				Math.ceil(_modelBbox.getRight()),
				(_modelBbox.getTop() - sampleStart) / sampleRate);
		_destinationHeight = destinationHeight;
	}

    /**
     * Returns the current orientation.
     *
     * @return the current orientation.
     * @see #setDirection
     */
    public int getOrientation() { return cgSeismicImage.calculateOrientation(_direction);}	
	
	/**
     * Tests if the rasterizer is set to plot wiggles .
     * @param rasterizer The rasterizer .
     * @return  <code>true</code> if the rasterizer is set
     * to plot wiggles,otherwise <code>false</code>.
     */
    protected boolean isWigglePlot(cgRasterizer rasterizer) {
        // The plot type is a bit mask, so several modes can be set at once. Any one wiggle or fill
        // flag makes this true, and isDensityPlot can be true at the same time.
        return (((rasterizer.getPlotType() & cgRasterizer.CG_PT_WIGGLE) == cgRasterizer.CG_PT_WIGGLE)
            || ((rasterizer.getPlotType() & cgRasterizer.CG_PT_POSITIVE_FILL) == cgRasterizer.CG_PT_POSITIVE_FILL)
            || ((rasterizer.getPlotType() & cgRasterizer.CG_PT_NEGATIVE_FILL) == cgRasterizer.CG_PT_NEGATIVE_FILL)
            || ((rasterizer.getPlotType() & cgRasterizer.CG_PT_POSITIVE_COLOR_FILL) == cgRasterizer.CG_PT_POSITIVE_COLOR_FILL)
            || ((rasterizer.getPlotType() & cgRasterizer.CG_PT_NEGATIVE_COLOR_FILL) == cgRasterizer.CG_PT_NEGATIVE_COLOR_FILL)
            || ((rasterizer.getPlotType() & cgRasterizer.CG_PT_LOBE_COLOR_FILL) == cgRasterizer.CG_PT_LOBE_COLOR_FILL));
    }
    
    /**
     * Tests if the rasterizer is set to plot densities.
     * @param rasterizer The rasterizer.
     * @return <code>true</code> if the rasterizer is set
     * to plot densities, otherwise <code>false</code>.
     */
    protected boolean isDensityPlot(cgRasterizer rasterizer) {
        return (((rasterizer.getPlotType() & cgRasterizer.CG_PT_INTERPOLATED_DENSITY) == cgRasterizer.CG_PT_INTERPOLATED_DENSITY) ||
            ((rasterizer.getPlotType() & cgRasterizer.CG_PT_VARIABLE_DENSITY) == cgRasterizer.CG_PT_VARIABLE_DENSITY));
    }    
    
    /**
     * Gets the scale of sample direction depending on the direction.
     * @param tr The transformation from model to view.
     * @return The scale depending on the direction.
     */
    protected double getSampleDirectionScale(cgTransformation tr) {
        // In this class samples always run along the Y axis and traces along the X axis.
        return tr.getScaleY();
    }

    /**
     * Gets the scale of trace direction depending on the direction.
     * @param tr The transformation from model to view.
     * @return The scale depending on the direction.
     */
    protected double getTraceDirectionScale(cgTransformation tr) {
        return tr.getScaleX();
    }

    /**
     * Gets the translation of trace direction depending on the direction.
     * @param tr The transformation from model to view.
     * @return The translation depending on the direction.
     */
    protected double getTraceDirectionTranslation(cgTransformation tr) {
        return tr.getTranslateX();
    }

    /**
     * Gets the clip offset.
     *
     * @param clipBounds the clip bounds.
     */
    protected double getClippingOffset(cgRect clipBounds) {
        return clipBounds.getX();
    }

    /**
     * Gets the start coordinate of traces on model.
     *
     * @param modelBBox the model boundaries.
     *
     * @return the starting coordinate of the model.
     */
    protected double getTraceModelStartBound(cgRect modelBBox) {
        return modelBBox.getLeft();
    }

    /**
     * Gets the end coordinate of traces on model.
     *
     * @param modelBBox the model boundaries.
     *
     * @return the end coordinate of the model.
     */
    protected double getTraceModelEndBound(cgRect modelBBox) {
        return modelBBox.getRight();
    }

    /**
     * Gets the start coordinate of samples on model.
     *
     * @param modelBBox the model boundaries.
     *
     * @return the start coordinate of samples.
     */
    protected double getSampleModelStartBound(cgRect modelBBox) {
        return modelBBox.getBottom();
    }

    /**
     * Gets the end coordinate of samples on model.
     *
     * @param modelBBox the model boundaries.
     *
     * @return the end coordinate of samples.
     */
    protected double getSampleModelEndBound(cgRect modelBBox) {
        return modelBBox.getTop();
    }

    protected cgSeismicPipeline getPipeline() {
    	return _pipeline;
    }
    
    protected cgRasterizer getRasterizer() {
    	// The rasterizer is always read from the pipeline, so setRasterizer has no effect. With no
    	// pipeline set, this throws NullPointerException.
    	return _pipeline.getTraceRasterizer();  	
    }

	protected cgRect getModelBBox() {
		return _modelBbox;
	}

	protected cgRect getDataBBox() {
		return _dataBbox;
	}

	protected int getDestinationHeight() {
		return _destinationHeight;
	}

	protected void setPipeline(cgSeismicPipeline pipeline) {
		_pipeline = pipeline;
	}

	protected void setRasterizer(cgRasterizer rasterizer) {
		// the rasterizer is always taken from the pipeline
	}
	
	protected void setModelBBox(cgRect modelBbox) {
		_modelBbox = modelBbox;
	}

	protected void setDataBBox(cgRect dataBbox) {
		_dataBbox = dataBbox;
	}	

	protected void setDestinationHeight(int destinationHeight) {
		_destinationHeight = destinationHeight;
	}	
	

	protected cgLocationConverter getLocationConverter() {
		return _locConverter;
	}

	public void setLocationConverter(cgLocationConverter locConverter) {
		_locConverter = locConverter;
	}

}
