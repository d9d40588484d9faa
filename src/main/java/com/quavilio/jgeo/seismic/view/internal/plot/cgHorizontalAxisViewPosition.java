/*
 * Follows only horizontal scrolling: copies the main view's x viewport offset and pins y to zero,
 * keeping the axis aligned with the image.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Point;

public class cgHorizontalAxisViewPosition implements cgSeismicAxisViewPosition
{
	public Point getViewPosition(final cgBaseSeismicView seismicView)
	{
		
		return new Point(seismicView.getMainView().getViewPosition().x, 0);
	}

}
