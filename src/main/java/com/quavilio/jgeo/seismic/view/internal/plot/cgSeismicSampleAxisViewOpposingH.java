package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgAxisThumbView;
import com.quavilio.util.axes.TickGenerator;

//***************************** cgSeismicSampleAxisViewOpposingH ***************************************
//***********************************************************************************************

/**
  *  Reference implemantaion of cgSeismicAxisView interface
 */

public class cgSeismicSampleAxisViewOpposingH implements cgSeismicAxisView
{


/**
    * Creates a new axis view spanning the horizontal model limits
    *
    * @return the new axis view
    */


    public cgAxisView newAxisViewInstance(cgRect modelLimits, TickGenerator tg, cgAxisRenderer ar)
    {
        // Uses the same horizontal limits as cgSeismicSampleAxisViewDefaultH. The first argument,
        // 2 instead of 1, is the only difference between the two views.
        return new cgAxisThumbView(2, modelLimits.getLeft(), modelLimits.getRight(),
            tg, ar);
    }

}
