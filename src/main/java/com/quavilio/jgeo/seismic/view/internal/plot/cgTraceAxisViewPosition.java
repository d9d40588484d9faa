/*
 * Scroll position for a trace axis: it follows the main view's horizontal position while y stays
 * at zero.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Point;

public class cgTraceAxisViewPosition implements cgSeismicAxisViewPosition {

	public Point getViewPosition(cgBaseSeismicView _seismicView) {
		return new Point(_seismicView.getMainView().getViewPosition().x, 0);
	}

}
