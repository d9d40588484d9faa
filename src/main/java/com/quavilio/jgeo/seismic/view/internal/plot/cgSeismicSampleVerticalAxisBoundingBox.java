/*
 * Sets a vertical sample axis to the model limits' bottom-to-top span, shifted by the seismic
 * start value, then puts the view back at the origin of its parent.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

//*************************** cgSeismicSampleVerticalAxisBoundingBox  *****************************************


public class cgSeismicSampleVerticalAxisBoundingBox implements cgSeismicAxisBoundingBox
{

    public void setBoundingBox(cgAxisView axisView, cgRect ml, cgBaseSeismicView bsv)
    {
        double startValue = bsv.getPipeline().getSeismicReader().getMetaData().getStartValue();

        // The x span is fixed at 0 to 1 and only the bottom and top of ml are shifted. Example:
        // bottom 0, top 2000 and a start value of 100 give an axis from 100 to 2100.
        cgRect axisMB = new cgRect(0.0, ml.getBottom() + startValue, 1.0, ml.getTop() + startValue );

        // The bottom value is passed first and the top value second, matching the left-then-right
        // order the horizontal variants use.
        axisView.setModelInterval(axisMB.getBottom(), axisMB.getTop(), false);
        axisView.getAxisShape().setBoundingBox(axisMB, false);

        // Keeps the current width and height and only moves the view to the origin.
        axisView.setBounds(0, 0, axisView.getSize().width, axisView.getSize().height);

    }
    
}
