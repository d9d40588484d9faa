/*
 * Contract for setting an axis view's bounding box from an original box and the seismic view it
 * belongs to.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

public interface cgSeismicAxisBoundingBox
{
	void setBoundingBox
	(
		final cgAxisView axisView,
	    final cgRect originalBox,
	    final cgBaseSeismicView seismicView
	);    

}
