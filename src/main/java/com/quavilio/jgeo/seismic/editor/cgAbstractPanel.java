/*
 * Abstract tab panel that editors fill through getData and commit through setData; error shows a
 * modal error dialog over this panel with a localized title.
 */
package com.quavilio.jgeo.seismic.editor;

import com.quavilio.util.i18n.ResourceLoader;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

/**
 * Abstract class for panels used in editors
 */
public abstract class cgAbstractPanel extends JPanel {

  public abstract void getData() throws BadLocationException;

  public abstract boolean setData();

  public abstract String getName();

  protected void error(String msg) {
    JOptionPane.showMessageDialog(this, msg, ResourceLoader.getString("@128.DIALOG.ERROR"), JOptionPane.ERROR_MESSAGE);
  }

}
