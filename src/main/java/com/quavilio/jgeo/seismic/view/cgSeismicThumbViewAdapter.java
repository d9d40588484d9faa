package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.view.cgAxisThumbViewShape;
import com.quavilio.jcarnac2d.view.cgBaseAxisThumbViewAdapter;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgPlot;

/**
 * Models a view adapter for seismic plot thumb views.
 * This view adapter behaves in a special manner, for instance it fixes some
 * lock locations to the plot size rather than it's own.
 */
public class cgSeismicThumbViewAdapter extends cgBaseAxisThumbViewAdapter
{
    private cgSeismicPlot _plot;

    /**
     * Constructor of the thumb view adapter.
     * @param shape The thumb view shape.
     * @param view The associated view.
     * @param plot The associated plot, which must be a cgSeismicPlot.
     */
    public cgSeismicThumbViewAdapter(cgAxisThumbViewShape shape,
              cgCarnacComponent view, cgPlot plot)
    {
        super(shape,view,plot);
        // The base constructor has already run with plot by the time this type check throws.
        if (plot instanceof cgSeismicPlot)
        {
            _plot = (cgSeismicPlot) plot;
        }
        else
        {
            throw new IllegalArgumentException(
                "illegal type of component for cgSeismicThumbViewAdapter");
        }
    }

    /**
     * Updates the view by updating the scale and locations of the axes in
     * the associated plot.
     */
    protected void updateView()
    {
        // The thumb axis is rescaled before the axes are refreshed, and super.updateView runs
        // last.
        _plot.scaleThumbViewAxis ();

        // thumb view locations are a bit mask: 1 and 2 for the sample axes,
        // 4 and 8 for the trace axes
        int thumbViewLocations = _plot.getThubmViewLocations ();
        // A horizontal thumb shape refreshes the sample axes and LEFT/RIGHT; otherwise the trace
        // axes and TOP/BOTTOM are refreshed. Only locations already present in the mask are added
        // again.
        if (_shape.isHorizontal ())
        {
            _plot.updateSampleAxes ();
            if ((cgSeismicPlot.LEFT & thumbViewLocations) != 0)
                _plot.addThumbViewLocation (cgSeismicPlot.LEFT,true);
            if ((cgSeismicPlot.RIGHT & thumbViewLocations) != 0)
                _plot.addThumbViewLocation (cgSeismicPlot.RIGHT,true);
        }
        else
        {
            _plot.updateTraceAxes ();
            if ((cgSeismicPlot.TOP & thumbViewLocations) != 0)
                _plot.addThumbViewLocation (cgSeismicPlot.TOP,true);
            if ((cgSeismicPlot.BOTTOM & thumbViewLocations) != 0)
                _plot.addThumbViewLocation (cgSeismicPlot.BOTTOM,true);
        }

        super.updateView();
    }
}
