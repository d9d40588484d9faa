/*
 * Chooses the object that reports a transformation's scale along the trace direction, based on the
 * view type and the orientation computed from the direction. Each of the four implementations is a
 * static shared instance, created lazily on first request under the class lock. The two VS
 * instances are also re-pointed at the requesting view's rasterizer data on every request.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgVSSeismicView;

public class cgTransformationScaleFactory {

	/**
	 * These shared instances stay null until first requested; only the synchronized getters below
	 * create them.
	 */
	private static cgTraceTransformationScaleH _traceTransformationScaleH = null;
	private static cgTraceTransformationScaleV _traceTransformationScaleV = null;
	private static cgVSTraceTransformationScaleH _VStraceTransformationScaleH = null;
	private static cgVSTraceTransformationScaleV _VStraceTransformationScaleV = null;

	public static cgTransformationScale getInstanceOfTraceTransformationScale(int direction, cgBaseSeismicView view) {
		// VS views are checked first because their scales are multiplied by the trace clipping
		// size from that view's rasterizer data.
		if(view instanceof cgVSSeismicView) {
			// the VS scales need the view's trace rasterizer data
			cgVSSeismicView vsview = (cgVSSeismicView)view;
			// A horizontal orientation gives the H variant, which reads the Y scale; any other
			// orientation gives the V variant, which reads X.
			if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL) {
				return getInstanceOfVSTraceTransformationScaleH(vsview.getVSTraceRasterizerData());
			} else {
				return getInstanceOfVSTraceTransformationScaleV(vsview.getVSTraceRasterizerData());
			}
		} else {
			if(cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL) {
				return getInstanceOfTraceTransformationScaleH();
			} else {
				return getInstanceOfTraceTransformationScaleV();
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	private static synchronized cgTransformationScale getInstanceOfTraceTransformationScaleH() {
		if(_traceTransformationScaleH == null) {
			_traceTransformationScaleH = new cgTraceTransformationScaleH();
		}
		return _traceTransformationScaleH;
	}

	private static synchronized cgTransformationScale getInstanceOfTraceTransformationScaleV() {
		if(_traceTransformationScaleV == null) {
			_traceTransformationScaleV = new cgTraceTransformationScaleV();
		}
		return _traceTransformationScaleV;
	}
	private static synchronized cgTransformationScale getInstanceOfVSTraceTransformationScaleH(cgVSTraceRasterizerData vstrd) {
		if(_VStraceTransformationScaleH == null) {
			_VStraceTransformationScaleH = new cgVSTraceTransformationScaleH();
		}
		// Set on every call, even when the instance already exists, so an earlier holder of this
		// shared object sees the latest view's data afterward.
		_VStraceTransformationScaleH.setVSTraceRasterizerData(vstrd);
		return _VStraceTransformationScaleH;
	}

	private static synchronized cgTransformationScale getInstanceOfVSTraceTransformationScaleV(cgVSTraceRasterizerData vstrd) {
		if(_VStraceTransformationScaleV == null) {
			_VStraceTransformationScaleV = new cgVSTraceTransformationScaleV();
		}
		_VStraceTransformationScaleV.setVSTraceRasterizerData(vstrd);
		return _VStraceTransformationScaleV;
	}

}
