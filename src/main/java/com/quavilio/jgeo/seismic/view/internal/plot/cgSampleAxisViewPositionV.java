/*
 * Follows only vertical scrolling: copies the main view's y viewport offset and pins x to zero.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Point;

public class cgSampleAxisViewPositionV implements cgSeismicAxisViewPosition
{
	public Point getViewPosition(final cgBaseSeismicView _seismicView)
	{
		
		return new Point(0, _seismicView.getMainView().getViewPosition().y);
	}
}
