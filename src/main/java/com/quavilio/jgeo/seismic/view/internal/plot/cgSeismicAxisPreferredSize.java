/*
 * Contract for computing an axis's preferred size from its seismic view and position.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Dimension;

public interface cgSeismicAxisPreferredSize
{
	Dimension getPreferredSize
	(
		final cgBaseSeismicView seismicView,
		final int position
	); 
}
