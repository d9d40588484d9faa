/*
 * Builds a tabbed editor with an axes panel and a miscellaneous annotation panel for a time-slice
 * plot. setPlot passes the plot to every annotation panel. After edits are applied, it refreshes
 * the plot whenever the inherited setData reports a change.
 */
package com.quavilio.jgeo.seismic.editor.tsliceannotation;

import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSlicePlot;

/**
 * TimeSlice annotation builder
 *
 */
public class cgTimeSliceAnnotationEditorBuilder extends cgTabEditorBuilder
{
    private cgSeismicTimeSlicePlot _plot = null;

    /**
     * Create the editor panels.
     *
     */
    public void create()
    {
        // Tabs are added only while no content pane exists, so once one is set a repeated create
        // call adds no duplicate tabs.
        if (getContentPane() == null)
        {
            super.create();

            cgTimeSliceAxesAnnPanel axesAnnPanel = new cgTimeSliceAxesAnnPanel();
            cgTimeSliceMiscAnnPanel miscAnnPanel = new cgTimeSliceMiscAnnPanel();

            getPanels().add(ResourceLoader.getString("@445.AXES"), axesAnnPanel);
            getPanels().add(ResourceLoader.getString("@403.MISC_"), miscAnnPanel);
        }
    }

    public boolean setData()
    {
        boolean repaint = false;

        repaint = super.setData();

        // _plot is dereferenced when a change is reported, so setPlot must have been called before
        // any change can occur.
        if (repaint)
        {
            _plot.validate();
            _plot.repaint();
        }
        return repaint;
    }

    /**
     * Set the plot.
     *
     * @param plot the seismic plot to be set.
     */
    public void setPlot(cgSeismicTimeSlicePlot plot)
    {
        cgAbstractTSliceAnnotationPanel panel= null;

        _plot = plot;

        // Only panels already in the list at the time of this call receive the plot; panels of
        // other types are skipped.
        for (int i = 0; i < getPanels().size(); i++)
        {
            if ((getPanels().get(i) instanceof cgAbstractTSliceAnnotationPanel) &&
                (getPanels().get(i) != null))
            {
                panel = (cgAbstractTSliceAnnotationPanel) getPanels().get(i);
                panel.setPlot(plot);
            }
        }
    }
}
