/*
 * Computes the printed or exported size of a seismic view from a trace scale and a sample scale.
 * getTotalSize reads orientation and scale units from the view's transformation. It turns the
 * pipeline's virtual model limits into a data width and height in inches or centimetres, then
 * wraps them in an export size descriptor with the chosen mode and dpi. When the view has a plot,
 * that descriptor is handed to a plot center calculator, and the calculator's total size is
 * returned instead. The constructor rejects non-positive scales or dpi and any mode other than 5
 * or 6.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.export.cgExportSizeCalculator;
import com.quavilio.jcarnac2d.util.export.cgExportSizeCalculatorException;
import com.quavilio.jcarnac2d.util.export.cgExportSizeDescriptor;
import com.quavilio.jcarnac2d.util.export.cgPlotCenterExportSize;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;

/**
* Class cgSeismicViewExportScale is an export size calculator for a seismic view.
*/
public final class cgSeismicViewExportScale implements cgExportSizeCalculator
{
	private cgSeismicView _view;
	private double _traceScale;
	private double _sampleScale;
	/**
	 * Either 5 (proportional) or 6 (WYSIWYG), as the constructor enforces.
	 */
	private int _exportMode;
	private double _dpi;
	private cgLengthUnit _exportUnit;
	
	/**
	 * Data size in _exportUnit from the latest getTotalSize call; it is zero after a failed call
	 * or when the view has no pipeline.
	 */
	private cgDimension _centerSize = new cgDimension(0.0, 0.0);
	
	private static double DEFAULT_DPI = 72.0;
	
	/**
	 * When true, getTotalSize prints the descriptor before and after any plot adjustment.
	 */
	private boolean DEBUG = false;
	
	/**
	 * Defaults to proportional mode at 72 dpi.
	 */
	public cgSeismicViewExportScale(cgSeismicView view, double traceScale, double sampleScale)
	{
		// 5: proportional export
		this(view, traceScale, sampleScale, 5, DEFAULT_DPI);
	}
	
	public cgSeismicViewExportScale(cgSeismicView view, double traceScale, double sampleScale, int exportMode, double dpi)
	{
		if(view == null)
		{
			throw new NullPointerException("view");
		}
		
		if(traceScale <= 0)
		{
			throw new IllegalArgumentException("traceScale must be positive");
		}
		
		if(sampleScale <= 0)
		{
			throw new IllegalArgumentException("sampleScale must be positive");
		}
		
		if(dpi <= 0)
		{
			throw new IllegalArgumentException("dpi must be positive");
		}
		
		// 5: proportional export, 6: WYSIWYG export
		if(exportMode != 5 && exportMode != 6)
		{
			throw new IllegalArgumentException("exportMode must be either PRN_PROPORTIONAL_EXPORT or PRN_WYSIWYG_EXPORT");
		}
		
		_view = view;
		_traceScale = traceScale;
		_sampleScale = sampleScale;
		_exportMode = exportMode;
		_dpi = dpi;
	}
	
	public cgExportSizeDescriptor getTotalSize()
	{
		// Reset _centerSize so that a failed call does not leave the value
		// from a prior successful call.
		
		_centerSize = new cgDimension(0.0, 0.0);
		
	    cgSeismicTransformation tr = (cgSeismicTransformation)_view.getTransformation();
	    
	    // -----------------
	    // Get export scale
	    // -----------------

		// Pick INCH or CM as export unit depending on the trace scale unit
		
		_exportUnit = tr.getTraceScaleUnit() == cgSeismicTransformation.CG_TU_TRACES_PER_INCH ? cgLengthUnit.INCH : cgLengthUnit.CM;   
		
	    // ----------------
	    // Get model size
	    // ----------------
	    
	    if(_view.getPipelineCount() > 0)
        {
	            // In a horizontal orientation the model axes are swapped before scaling and
	            // swapped back once the data size is known.
	            boolean vert = tr.getOrientation() == cgSeismicImage.CG_SI_VERTICAL;

    	        cgRect virtRect =  _view.getPipeline().getVirtualModelLimits();
	    
	            double modelWidth = vert ? virtRect.width : virtRect.height;
	            double modelHeight = vert ? virtRect.height : virtRect.width;

	            // A model width of 500 at a trace scale of 20 gives 25 export units.
	            double dataWidth = modelWidth / _traceScale;
	            double dataHeight = 0.0;
	              
	            // Sample scale units without a case leave the height at zero
	            switch(tr.getSampleScaleUnit())
	            {
	                // Per-second units multiply the model height by the scale, and length-ratio
	                // units divide it; each result is then converted from its own unit into
	                // _exportUnit. For example, height 4 at 2.5 inches per second gives 10 inches,
	                // or 25.4 when exporting in centimetres.
	                case cgSeismicTransformation.CG_SU_INCHES_PER_SECOND:
	                    dataHeight = _exportUnit.convertFrom(modelHeight * _sampleScale, cgLengthUnit.INCH);
	                    break;
	                case cgSeismicTransformation.CG_SU_CM_PER_SECOND:
	                    dataHeight = _exportUnit.convertFrom(modelHeight * _sampleScale, cgLengthUnit.CM);
	                    break;
	                case cgSeismicTransformation.CG_SU_FEET_PER_INCH:
	                    dataHeight = _exportUnit.convertFrom(modelHeight / _sampleScale, cgLengthUnit.INCH);
	                    break;
	                case cgSeismicTransformation.CG_SU_METERS_PER_CM:
	                    dataHeight = _exportUnit.convertFrom(modelHeight / _sampleScale, cgLengthUnit.CM);
	                    break;
	            }     
	                                
	            double w = vert ? dataWidth : dataHeight;
	            double h = vert ? dataHeight : dataWidth;

	            _centerSize = new cgDimension(w, h);
        }
	    
        // Also reached when the view has no pipeline, because _centerSize was reset to zero above.
        if(_centerSize.getWidth() <= 0 || _centerSize.getHeight() <= 0)        
        {
            throw new cgExportSizeCalculatorException("Data export size can't be zero");
        }
	    
        cgExportSizeDescriptor size = new cgExportSizeDescriptor(_centerSize, _exportUnit, _exportMode, _dpi);
         
        // Apply cgPlot if needed

        if(_view.getPlot() != null)
        {
        	if (DEBUG)
        		printESD("Before cgPlot, esd is ", size);

        	// The data descriptor becomes the center of the plot, and the peer reports the plot's
        	// overall size.
        	cgExportSizeCalculator peer = new cgPlotCenterExportSize(_view.getPlot(), size);
            size = peer.getTotalSize();
        }        

        if (DEBUG)
        	printESD("Seismic esd is ", size);
        
        return size;
    }
    
    /**
     * Debug output only: sizes are divided by the descriptor's export scale, and 1/scale is
     * printed as dots per inch.
     */
    private void printESD(String context, cgExportSizeDescriptor size)
    {
    	double h = size.getExportSize().getHeight() / size.getExportScale();
    	double w = size.getExportSize().getWidth() / size.getExportScale();
 
    	String mode = size.getExportMode() == 5 ? "Proportional" : "WYSIWYG";
     	
    	System.out.println(context + w + " x " + h + " (dots), scale is " + (1/size.getExportScale()) + " (adjusted dots/inch), UOM is " + 
    			size.getUnitOfMeasure().getAbbreviation() + ", exp mode " + mode);    	
    }
}
