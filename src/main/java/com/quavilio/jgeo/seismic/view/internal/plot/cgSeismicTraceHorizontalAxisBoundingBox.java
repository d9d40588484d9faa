/*
 * Fits a horizontal trace axis view to the model limits. A rectangle keeps the left and right of
 * ml but takes a fixed 0 to 1 vertical range. It then serves as both the axis model interval and
 * the axis shape bounding box, without repainting.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

public class cgSeismicTraceHorizontalAxisBoundingBox implements
		cgSeismicAxisBoundingBox {

	public void setBoundingBox(cgAxisView axisView, cgRect ml,
                               cgBaseSeismicView seismicView) {
		cgRect axisMB = new cgRect(ml.getLeft(),
				0.0,
				ml.getRight(),1.0);
		axisView.setModelInterval(axisMB.getLeft(), axisMB.getRight(), false);
		// set the bounds
		axisView.getAxisShape().setBoundingBox(axisMB, false);// change the model limits of the internal axis renderer
		// Reapplies the view's own current size at the origin, so only its position is reset after
		// the model change.
		axisView.setBounds(0, 0, axisView.getSize().width, axisView.getSize().height);

	}

}
