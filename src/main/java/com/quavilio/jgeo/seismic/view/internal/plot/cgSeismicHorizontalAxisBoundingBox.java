/*
 * Sets a horizontal axis view to span the model limits shifted by the seismic start value, then
 * puts the view back at the origin of its parent.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

//*************************** cgSeismicHorizontalAxisBoundingBox  *****************************************


public class cgSeismicHorizontalAxisBoundingBox implements cgSeismicAxisBoundingBox
{

    /**
     * Only the left and right of ml are read, so the vertical extent of the model limits has no
     * effect here.
     */
    public void setBoundingBox(cgAxisView axisView, cgRect ml, cgBaseSeismicView bsv)
    {
        double startValue = bsv.getPipeline().getSeismicReader().getMetaData().getStartValue();

        // The y span is fixed at 0 to 1. Example: left 0, right 100 and a start value of 250 give
        // an axis from 250 to 350.
        cgRect axisMB = new cgRect(ml.getLeft() + startValue, 0.0, ml.getRight() + startValue, 1.0 );

        // The model interval and the shape's bounding box both come from axisMB, so the two always
        // cover the same range.
        axisView.setModelInterval(axisMB.getLeft(), axisMB.getRight(), false);
        axisView.getAxisShape().setBoundingBox(axisMB, false);

        // Keeps the current width and height and only moves the view to the origin.
        axisView.setBounds(0, 0, axisView.getSize().width, axisView.getSize().height);

    }
    

}
