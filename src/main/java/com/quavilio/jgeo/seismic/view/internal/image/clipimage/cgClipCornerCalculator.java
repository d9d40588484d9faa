/*
 * Fills one axis of the shared source and destination clip corners from two boxes.
 */
package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

import com.quavilio.jcarnac2d.util.cgRect;

public interface cgClipCornerCalculator
{
	void calculateClipCorners
	(
		final cgRect  clipBox, 
		final cgRect newClipBox, 
		cgClipCorners src,
	    cgClipCorners dst
	);
}
