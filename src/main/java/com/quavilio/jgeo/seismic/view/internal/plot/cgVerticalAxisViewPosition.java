/*
 * Scroll position for a vertical axis: it follows the main view's vertical position while x stays
 * at zero.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Point;

public class cgVerticalAxisViewPosition implements cgSeismicAxisViewPosition {

	public Point getViewPosition(cgBaseSeismicView seismicView) {
		return new Point(0, seismicView.getMainView().getViewPosition().y);
	}

}
