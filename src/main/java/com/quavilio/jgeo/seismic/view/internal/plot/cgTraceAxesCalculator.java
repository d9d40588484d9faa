package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Container;
import java.util.List;

public interface cgTraceAxesCalculator  {
	/**
	 * Per-character width factor applied to font size when estimating label length. 12 characters
	 * at a 10-point font give 12*10*0.8 = 96.
	 */
	public static final double TEXT_WIDTH_ADJUSTMENT = 0.8; 
	/**
	 * A null list counts as zero axes.
	 */
	public int getTraceAxesCount(List<cgHeaderFieldDesc> traceAxesList);

	public TickGenerator createTraceTickGenerator(cgPipeline pipeline, cgHeaderFieldDesc hfd, double step, cgBaseSeismicView seismicView, int minSpan);

	public void addCornerAxisLabel(cgHeaderFieldDesc hfd, Container container, 
			int orient, int traceOrientation, int height, 
			int labelLoc, int index, int tickSize, int gapSize, boolean rightJustify, 
			Color background, cgGraphicAttribute labelAttr);

	/**
	 * Each implementation decides which of the two lists the given descriptor joins.
	 */
	public void setDefaultTraceAxis(cgBinaryHeaderFieldDesc binaryHeaderDesc, List<cgHeaderFieldDesc> selectedAxesList,
                                    List<cgHeaderFieldDesc> availableAxesList);

	/**
	 * Calculates figure out the largest tick on the trace axis for purposes of determining the 
	 * size of the axis.  We use this number is calculating the font size.
	 * @param seismicView
	 * @return the max tick value on the trace axis
	 */
	public double calculateMaxTickValue(cgBaseSeismicView seismicView, cgHeaderFieldDesc hfd);
	
}
