/*
 * Sizes a horizontal axis to the full width of the seismic view and axisSize tall; for example,
 * width 800 and axisSize 40 give 800 by 40.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Dimension;

public class cgSeismicHorizontalAxisPreferredSize implements cgSeismicAxisPreferredSize
{

    public Dimension getPreferredSize(cgBaseSeismicView view, int axisSize)
    {
	return new Dimension(view.getWidth(), axisSize);
    }
    

}
