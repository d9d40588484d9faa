package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 *  <p>
 *
 * It is not uncommon that an axis will appear on the view horizontally, yet it may
 * scale length wise up and down.
 * <br>
 * In the simplest cases, the length direction of the axis is in the same plane
 * as the scale direction thus both the orientation and the scale is along
 * the horizontal axis.
 * <br>
 * To accomodate this, for this and anything that may come down the road,
 * we form cgTransformationScale in order to be able to manage
 * the concept of the axis being perpendicular to its scale direction. </p>
 */
public interface cgTransformationScale {

	/**
	 * Returns the scale along the trace direction, which can be the Y scale even for an axis drawn
	 * horizontally.
	 */
	public double getTraceDirectionScale(cgTransformation tr);

}
