/*
 * Contract for creating an axis view over a seismic bounding box using the given tick generator
 * and axis renderer.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.util.axes.TickGenerator;

public interface cgSeismicAxisView
{
	cgAxisView newAxisViewInstance
	(
		final cgRect seismicBoundingBox,
		final TickGenerator tick,
		final cgAxisRenderer axisRenderer
	);

}
