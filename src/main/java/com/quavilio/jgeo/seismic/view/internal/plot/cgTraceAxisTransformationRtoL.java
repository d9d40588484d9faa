package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;

/**
 * Transformation for the right to left trace axis.  The UpperMapOrders of this axis is 
 * the same as regular left to right, so that the ticks increment from 0 upward; however,
 * the positioning is right to left.
 *
 */
public class cgTraceAxisTransformationRtoL implements
		cgSeismicAxisTransformation {


	public cgTransformation getAxisTransformation(cgTransformation tr, cgRect ml, cgAxisView axisView, cgPipeline pipeline) {
		// mirror in X, then shift back by the model width
        double[] flatF = {-1.0, 0.0, 0.0, 1.0, 0.0, 0.0};
		cgTransformation trInv = new cgTransformation(flatF);
		trInv.concatenate(tr);
		// The translation follows the mirror and concatenation. This order means the model width
		// is what brings the flipped coordinates back into range.
		trInv.translate(-ml.width, 0.0);
		
		return trInv;
	}

}
