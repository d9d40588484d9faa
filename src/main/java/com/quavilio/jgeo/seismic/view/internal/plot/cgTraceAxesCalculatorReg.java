package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jgeo.seismic.axes.cgTraceTickGenerator;
import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgCornerTraceAxisLabel;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

/**
 * This class is to calculate trace axes for regular seismic views.
 *
 */
public class cgTraceAxesCalculatorReg implements cgTraceAxesCalculator {
	
	/**
	 * A null list means no trace axes, not an error.
	 */
	public int getTraceAxesCount(List<cgHeaderFieldDesc> traceAxesList) {
		if(traceAxesList == null) {
			return 0;
		}
		return traceAxesList.size();
	}
	
	@Override
	public TickGenerator createTraceTickGenerator(cgPipeline pipeline, cgHeaderFieldDesc hfd, double step, cgBaseSeismicView seismicView, int minSpan) {
		return new cgTraceTickGenerator(pipeline, hfd.getIdentifier(), step);
	}
	

	/**
	 * Returns the largest absolute tick value on the trace axis of this seismic view.
	 * @return the max tick value on the trace axis
	 */
	@Override
	public double calculateMaxTickValue(cgBaseSeismicView seismicView, cgHeaderFieldDesc hfd) {
		// Limits are in virtual trace ids; the int casts truncate fractional limits toward zero.
		cgRect vml = seismicView.getPipeline().getDataSelector().getVirtualModelLimits();
        int leftVirtualTraceId = (int) vml.getLeft();
        int rightVirtualTraceId = (int) vml.getRight();
        // check if clipped or expended
        int minModelVirtualTraceId = Math.min(leftVirtualTraceId, rightVirtualTraceId);
        // Clamped so that neither id is negative.
        minModelVirtualTraceId = Math.max(0, minModelVirtualTraceId);
        int maxModelVirtualTraceId = Math.max(leftVirtualTraceId, rightVirtualTraceId);
        maxModelVirtualTraceId = Math.max(0, maxModelVirtualTraceId);
		// The right limit is treated as exclusive, so limits 0 to 100 give a last trace id of 99.
		maxModelVirtualTraceId--;
        int minVirtualModelTickValue;
        int maxVirtualModelTickValue;
        // The trace id axis maps virtual ids through the data selector. Any other field is read
        // from that trace's metadata as an int.
        if(hfd.getIdentifier() == cgDataSelector.CG_TRACE_ID) {
        	minVirtualModelTickValue = seismicView.getPipeline().getDataSelector().virtualToReal(minModelVirtualTraceId);
        	maxVirtualModelTickValue = seismicView.getPipeline().getDataSelector().virtualToReal(maxModelVirtualTraceId);
        } else {
        	// WARNING: assumption here being made that each header field is int, but in 
        	// future expansion it could be anything
            minVirtualModelTickValue = seismicView.getPipeline().getTraceMetaData(minModelVirtualTraceId).getFieldAsInt(hfd.getIdentifier());
            maxVirtualModelTickValue = seismicView.getPipeline().getTraceMetaData(maxModelVirtualTraceId).getFieldAsInt(hfd.getIdentifier());
        }

		// Only magnitude matters for sizing, so ticks of -1200 and 300 give 1200.
		return Math.max(Math.abs(minVirtualModelTickValue), Math.abs(maxVirtualModelTickValue));
	}

	
	@Override
	public void addCornerAxisLabel(cgHeaderFieldDesc hfd, Container container, 
			int orient, int traceOrientation, int height, 
			int labelLoc, int index, int tickSize, int gapSize, boolean rightJustify, 
			Color background, cgGraphicAttribute labelAttr) {

		// FIXME:b consider just putting this in the label class and simply
		// passing in the header desc object, so can be gone.
		cgCornerTraceAxisLabel l = createCornerAxisLabel(hfd, orient, traceOrientation, height,
				labelLoc, tickSize, gapSize, rightJustify, background, labelAttr);
		// Inserted at the caller's index, which fixes its place among the container's children.
		container.add(new cgPlot(l), index);
	}


    /**
     * Get labels for trace axes, e.g. Trace Number.
     * @return the corner label for the trace axis, showing the header name
     */
    private cgCornerTraceAxisLabel createCornerAxisLabel(cgHeaderFieldDesc hfd,
                                                        int orient, int traceOrientation, int axisHeight,
                                                        int labelLoc, int tickSize, int gapSize, boolean rightJustify,
                                                        Color background, cgGraphicAttribute labelAttr) {
        // wrapped in a cgPlot for paint
        String traceAxisLabelString = null; 
		// get the string width
    	int nameLen;
    	// if there is no name or the orientation of the label would put
    	// the label on the far side of the axis where the numbers are
    	// supposed to be then just use empty string.
    	if(hfd != null) {
    		// The header name is shown only for orient 5 with a TOP bit in labelLoc, or orient 6
    		// with a BOTTOM bit. Every other case falls back to a blank.
    		if( (orient == 5 && (labelLoc & cgSeismicPlot.TOP) != 0) || 
    				(orient == 6 && (labelLoc & cgSeismicPlot.BOTTOM) != 0)) {
    			traceAxisLabelString = hfd.getName();
                nameLen = hfd.getName().length();
        	} else {
        		// A single space, not an empty string, so the width estimate below counts one
        		// character.
        		traceAxisLabelString = " ";
                nameLen = traceAxisLabelString.length();
        	}
    	} else {
    		// A null descriptor gets the same one-character blank label.
    		traceAxisLabelString = " ";
            nameLen = traceAxisLabelString.length();
    	}
        
        cgCornerTraceAxisLabel l = new cgCornerTraceAxisLabel(traceAxisLabelString, orient, traceOrientation, axisHeight, tickSize, gapSize, rightJustify);
       
        l.setBackground(background);// set the background
        // change text attribute
        l.setLabelAttribute(labelAttr);
        // adjust length so text will fit
        double labelLen = nameLen * labelAttr.getFont().getSize()*TEXT_WIDTH_ADJUSTMENT;
        // Truncated, so 96.9 becomes 96.
        int iLabelLen = (int) labelLen; 
        // For vertical traces the estimate sets the width. Otherwise it sets the height, and
        // axisHeight fills the other dimension.
        if(traceOrientation == cgSeismicImage.CG_SI_VERTICAL) {
        	// set the axis top height.
        	l.setPreferredSize(new Dimension(iLabelLen, axisHeight));
        } else {
        	// set the axis width.
        	l.setPreferredSize(new Dimension(axisHeight, iLabelLen));
        }
        
        return l;
    }
 
    	
	/**
	 * Selects the given binary header field as the default trace axis.
	 */
	@Override
	public void setDefaultTraceAxis(cgBinaryHeaderFieldDesc binaryHeaderDesc,
			List<cgHeaderFieldDesc> selectedAxesList,
			List<cgHeaderFieldDesc> availableAxesList) {
		// Only the selected list changes; the available list is ignored here.
		selectedAxesList.add(binaryHeaderDesc);
		
	}
	

}
