/*
 * Supplies trace-axis calculations for cgVSSeismicView views. The distance axis gets a numeric
 * adaptive tick generator based on the model start. Other header axes need the view's trace
 * positions from the rasterizer data and throw otherwise. Corner labels are delegated to the
 * regular calculator obtained from cgSeismicAxisViewFactory. By default the binary header field is
 * only offered, while a newly built distance descriptor is selected.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.axes.cgVSTraceTickGenerator;
import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgVSSeismicView;
import com.quavilio.util.axes.NumericAdaptiveTickGenerator;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Container;
import java.util.List;

/**
 * This calculator is simlar to the cgTraceAxesCalculatorReg, but with
 * some important differences.
 *
 */
public class cgTraceAxesCalculatorVS implements cgTraceAxesCalculator {

	
	public int getTraceAxesCount(List<cgHeaderFieldDesc> traceAxesList) {
		if(traceAxesList == null) {
			return 0;
		}
		return traceAxesList.size(); 
	}

	@Override
	public TickGenerator createTraceTickGenerator(cgPipeline pipeline, cgHeaderFieldDesc hfd,
			double step, cgBaseSeismicView seismicView, int minSpan) {

		// Distance ticks are not read from trace headers; they come from the main view's model
		// bounding box.
		if (hfd.getIdentifier() == cgVSTraceRasterizerData.CG_DISTANCE) {
			cgRect ml = seismicView.getMainView().getModel().getBoundingBox();
            
            double startValue;
            // A horizontal orientation takes the bottom edge as the start; any other orientation
            // takes the left edge.
            if (cgSeismicImage.calculateOrientation(seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
                startValue = ml.getBottom();
            } else {
                startValue = ml.getLeft();
            }
            // ticks are counted from the start of the model limits
            return new NumericAdaptiveTickGenerator(minSpan, -startValue);
		} else {
			// Only cgVSSeismicView carries the trace positions that the VS tick generator needs.
			// Any other view type gets an IllegalArgumentException instead of a generator.
			if(seismicView instanceof cgVSSeismicView) {
				double[] positions = ((cgVSSeismicView)seismicView).getVSTraceRasterizerData().getTracePositions();
				return new cgVSTraceTickGenerator(pipeline, hfd.getIdentifier(), step, positions);
			} else {
				// force developer to get things right.
				throw new IllegalArgumentException("This implementation requires seismicView to " +
						"be an instance of cgVSSeismicView.");
			}
		}
	}

	@Override
	public double calculateMaxTickValue(cgBaseSeismicView seismicView,
			cgHeaderFieldDesc hfd) {
		// TODO - This is just crude, probably needs a better fix
		cgRect ml = seismicView.getViewModelLimits();
		// Uses the view's horizontal model limits whatever the orientation and returns the larger
		// magnitude; for example, left -30 and right 20 give 30.
		double firstTick = ml.getLeft();
		double lastTick = ml.getRight();
		return Math.max(Math.abs(firstTick), Math.abs(lastTick));
	}

	public void addCornerAxisLabel(cgHeaderFieldDesc hfd, Container container, 
			int orient, int traceOrientation, int height, 
			int labelLoc, int index, int tickSize, int gapSize, boolean rightJustify, 
			Color background, cgGraphicAttribute labelAttr) {

		// NOTE - For now we will just delegate to the regular calculator
		cgTraceAxesCalculator tac = cgSeismicAxisViewFactory.getInstanceOfTraceAxesCalculatorReg();
		// The regular calculator builds the label and inserts it into the container at index, so
		// any change to its labels also affects VS views.
		tac.addCornerAxisLabel(hfd, container, orient, traceOrientation, height,
				labelLoc, index, tickSize, gapSize, rightJustify, background, labelAttr);
	}

	@Override
	public void setDefaultTraceAxis(cgBinaryHeaderFieldDesc binaryHeaderDesc,
			List<cgHeaderFieldDesc> selectedAxesList,
			List<cgHeaderFieldDesc> availableAxesList) {
		// The binary header field is only offered as a choice here, whereas the regular calculator
		// selects it.
		availableAxesList.add(binaryHeaderDesc);
		// the distance axis is selected by default
		cgBinaryHeaderFieldDesc distanceIdDesc = new cgBinaryHeaderFieldDesc(0,cgSeismicConstants.CG_DF_DOUBLE,cgVSTraceRasterizerData.CG_DISTANCE,"DISTANCE",cgHeaderFieldDesc.CG_KT_PRIMARY_KEY,true);
		// Selects a new DISTANCE descriptor of double format, marked as primary key and keyed by
		// cgVSTraceRasterizerData.CG_DISTANCE. That key matches the distance branch in
		// createTraceTickGenerator.
		selectedAxesList.add(distanceIdDesc);
		
	}
}
