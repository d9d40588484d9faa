/*
 * Builds the annotation editor's tabs from trace, sample and general annotation panels and passes
 * the plot to each annotation panel. After the inherited setData reports a change, it revalidates
 * and repaints the plot. setPlot reaches only panels already in the list, so create has to run
 * first, and setData needs a plot set before it can repaint.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;

public class cgAnnotationEditorBuilder extends cgTabEditorBuilder
{
  /** remember what the plot is */
  private cgSeismicPlot _plot = null;

  @Override
  public void create()
  {
    // The three tabs are added only while no content pane exists yet, so a repeated create does
    // not add them twice.
    if(getContentPane() == null)
    {
      super.create();

      cgTraceAnnPanel traceAnnPanel = null;
      cgSampleAnnPanel sampleAnnPanel = null;
      cgGeneralAnnPanel generalAnnPanel = null;

      traceAnnPanel = new cgTraceAnnPanel();
      sampleAnnPanel = new cgSampleAnnPanel();
      generalAnnPanel = new cgGeneralAnnPanel();

      getPanels().add(ResourceLoader.getString("@401.TRACE"), traceAnnPanel);
      getPanels().add(ResourceLoader.getString("@402.SAMPLE"), sampleAnnPanel);
      getPanels().add(ResourceLoader.getString("@403.MISC_"), generalAnnPanel);
    }
  }

  @Override
  public boolean setData()
  {
    boolean repaint = false;

    repaint = super.setData();

    if(repaint)
    {
      _plot.validate();
      _plot.repaint();
    }

    return repaint;
  }

  public void setPlot(cgSeismicPlot plot)
  {
    _plot = plot;

    for(int i=0; i<getPanels().size(); i++)
    {
      if(getPanels().get(i) instanceof cgAbstractAnnotationPanel)
      {
        if(getPanels().get(i) != null)
        {
          cgAbstractAnnotationPanel panel = (cgAbstractAnnotationPanel)getPanels().get(i);

          panel.setPlot(plot);
        }
      }
    }
  }

  public void dispose()
  {
    _plot = null;

    for(int i=0; i<getPanels().size(); i++)
    {
      cgAbstractPanel p = getPanels().get(i);
      if(p instanceof cgAbstractAnnotationPanel)
      {
        ((cgAbstractAnnotationPanel)p).dispose();
      }
    }
    // Annotation panels drop their plot first, while the list still holds them, and only then is
    // the list emptied.
    getPanels().removeAll();
  }
}
