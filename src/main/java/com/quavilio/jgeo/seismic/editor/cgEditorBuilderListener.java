/*
 * Callbacks that cgAbstractEditorBuilder.notifyListeners calls, one method for each event id:
 * close, Apply and OK.
 */
package com.quavilio.jgeo.seismic.editor;

import java.util.EventListener;

/**
 * Editor class listener
 */
public interface cgEditorBuilderListener extends EventListener {
  public void closeEditor(cgEditorBuilderEvent e);

  public void applyPressed(cgEditorBuilderEvent e);

  public void okPressed(cgEditorBuilderEvent e);
}
