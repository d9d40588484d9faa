/*
 * Stand-in for JCarnac2D's cgMajorMinorAxisRenderer: an axis renderer with
 * their own tick, label and gap sizes (device pixels) and number format for
 * major ticks (and single-grade ones) and for minor ticks.
 * The meaning of the two arguments before the attributes, always 0 and true
 * in JSeismic, is not known; they are not used.
 */
package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;

import java.text.NumberFormat;

public class cgMajorMinorAxisRenderer extends cgAxisRenderer {

	public cgMajorMinorAxisRenderer(int majorTickSize, int majorLabelSize, int majorGapSize,
			int minorTickSize, int minorLabelSize, int minorGapSize, int unknown, boolean unknownFlag,
			NumberFormat majorFormat, NumberFormat minorFormat) {
		this(majorTickSize, majorLabelSize, majorGapSize, minorTickSize, minorLabelSize, minorGapSize,
				unknown, unknownFlag, null, null, null, majorFormat, minorFormat);
	}

	/**
	 * @param lineAttr attribute of the base line.
	 * @param tickAttr attribute of the ticks.
	 * @param labelAttr attribute (font, line colour) of the labels.
	 */
	public cgMajorMinorAxisRenderer(int majorTickSize, int majorLabelSize, int majorGapSize,
			int minorTickSize, int minorLabelSize, int minorGapSize, int unknown, boolean unknownFlag,
			cgGraphicAttribute lineAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr,
			NumberFormat majorFormat, NumberFormat minorFormat) {
		super(new int[] { majorTickSize, minorTickSize }, new int[] { majorLabelSize, minorLabelSize },
				new int[] { majorGapSize, minorGapSize }, new NumberFormat[] { majorFormat, minorFormat },
				0.0, lineAttr, tickAttr, labelAttr);
	}
}
