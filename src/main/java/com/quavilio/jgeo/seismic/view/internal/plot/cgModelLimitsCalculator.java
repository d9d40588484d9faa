/*
 * Supplies a view's model limits plus the start and end sample values used for the sample-axis
 * extent of those limits.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

public interface cgModelLimitsCalculator
{
	cgRect getModelLimits(final cgBaseSeismicView baseSeismicView);
	double getStartSampleValue(final cgBaseSeismicView baseSeismicView);
	double getEndSampleValue(final cgBaseSeismicView baseSeismicView);

}
