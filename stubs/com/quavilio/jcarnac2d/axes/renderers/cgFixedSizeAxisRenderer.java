/*
 * Stand-in for JCarnac2D's cgFixedSizeAxisRenderer: an axis renderer with the
 * same tick, label and gap sizes (device pixels) and number format for every tick.
 */
package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;

import java.text.NumberFormat;

public class cgFixedSizeAxisRenderer extends cgAxisRenderer {

	public cgFixedSizeAxisRenderer(int tickSize, int labelSize, int gapSize, NumberFormat nf) {
		this(tickSize, labelSize, gapSize, 0.0, null, null, null, nf);
	}

	/**
	 * @param labelAngle the turn of the labels, in radians.
	 * @param lineAttr attribute of the base line.
	 * @param tickAttr attribute of the ticks.
	 * @param labelAttr attribute (font, line colour) of the labels.
	 */
	public cgFixedSizeAxisRenderer(int tickSize, int labelSize, int gapSize, double labelAngle,
			cgGraphicAttribute lineAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr, NumberFormat nf) {
		super(new int[] { tickSize, tickSize }, new int[] { labelSize, labelSize }, new int[] { gapSize, gapSize },
				new NumberFormat[] { nf, nf }, labelAngle, lineAttr, tickAttr, labelAttr);
	}
}
