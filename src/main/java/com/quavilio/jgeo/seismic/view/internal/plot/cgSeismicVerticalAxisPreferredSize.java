/*
 * Gives a vertical axis a preferred size made of the caller's width and the seismic view's current
 * height, so the axis matches the view vertically.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Dimension;

public class cgSeismicVerticalAxisPreferredSize implements
		cgSeismicAxisPreferredSize {

	public Dimension getPreferredSize(cgBaseSeismicView seismicView,
			int userWidthOrHeight) {
		return new Dimension(userWidthOrHeight, seismicView.getHeight());
	}

}
