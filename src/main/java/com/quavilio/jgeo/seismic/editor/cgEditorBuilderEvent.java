/*
 * AWT event whose id, one of the three constants below, tells builder listeners whether the editor
 * closed or whether OK or Apply was pressed.
 */
package com.quavilio.jgeo.seismic.editor;

import java.awt.AWTEvent;

/**
 * Editor class events
 */
public class cgEditorBuilderEvent extends AWTEvent {
  public static final int EDITOR_CLOSE = 100;
  public static final int APPLY_BUTTON_PRESSED = 110;
  public static final int OK_BUTTON_PRESSED = 120;

  public cgEditorBuilderEvent(Object source, int id) {
    super(source, id);
  }
}
