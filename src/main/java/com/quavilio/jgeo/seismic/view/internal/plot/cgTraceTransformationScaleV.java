package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Holds no state, which is why the factory can share a single instance.
 */
public class cgTraceTransformationScaleV implements cgTransformationScale {

	// vertical trace orientation: the trace direction scale is the X scale
	public double getTraceDirectionScale(cgTransformation tr) {
		return tr.getScaleX();
	}

}
