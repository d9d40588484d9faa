/*
 * Fits a vertical axis view to the model limits, shifted by the start value from the seismic
 * reader metadata. For example, ml with bottom 0 and top 500 and a start value of 100 gives an
 * axis interval of 100 to 600.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

public class cgSeismicVerticalAxisBoundingBox implements
		cgSeismicAxisBoundingBox {

	@Override
	public void setBoundingBox(cgAxisView axisView, cgRect ml,
                               cgBaseSeismicView seismicView) {

		// The offset is read fresh on every call, so the view must already have a pipeline, a
		// reader and metadata.
		double startValue = seismicView.getPipeline().getSeismicReader().getMetaData().getStartValue();
		cgRect axisMB = new cgRect(0.0,
				ml.getBottom() + startValue,
				1.0,ml.getTop() + startValue);
		axisView.setModelInterval(axisMB.getBottom(), axisMB.getTop(), false);
		// set the bounds
		axisView.getAxisShape().setBoundingBox(axisMB, false);// change the model limits of the internal axis renderer
		axisView.setBounds(0, 0, axisView.getSize().width, axisView.getSize().height);

	}

}
