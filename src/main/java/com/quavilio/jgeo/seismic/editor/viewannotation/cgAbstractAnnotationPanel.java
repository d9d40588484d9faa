/*
 * Keeps the plot an annotation panel edits. setPlot stores it and immediately loads the panel
 * through getData, passing any BadLocationException message to error, and dispose clears the
 * reference.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;

import javax.swing.text.BadLocationException;

public abstract class cgAbstractAnnotationPanel extends cgAbstractPanel
{
  /** remember what the plot is */
  private cgSeismicPlot _plot = null;

  public void setPlot(cgSeismicPlot plot)
  {
    _plot = plot;

    try
    {
      getData();
    }
    catch (BadLocationException e)
    {
      error("getData error\n" + e.getMessage());
    }
  }

  public cgSeismicPlot getPlot()
  {
    return _plot;
  }

  public void dispose()
  {
    _plot=null;
  }
}
