package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Holds no state, which is why the factory can share a single instance.
 */
public class cgTraceTransformationScaleH implements cgTransformationScale {

	// horizontal trace orientation: the trace direction scale is the Y scale
	public double getTraceDirectionScale(cgTransformation tr) {
		return tr.getScaleY();
	}

}
