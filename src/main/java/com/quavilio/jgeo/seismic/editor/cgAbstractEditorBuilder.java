package com.quavilio.jgeo.seismic.editor;

import com.quavilio.util.i18n.ResourceLoader;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Abstract class for editors
 */
public abstract class cgAbstractEditorBuilder {

  /**
   * Stays null until create() runs, so getContentPane() and error() see null before then.
   */
  private JPanel _panel = null;
  /**
   * Vector keeps registration order, and listeners are notified in that order.
   */
  private Vector<cgEditorBuilderListener> _builderListeners = new Vector<cgEditorBuilderListener>();

  /**
   * Each call replaces the panel with a new empty one using BorderLayout.
   */
  public void create() {
    _panel = new JPanel();
    _panel.setLayout(new BorderLayout());
  }

  public abstract boolean setData();

  public abstract void getData();

  /**
   * Adds a listener to the update notification list. When a "update
   * notification" is sent to this property, the specified object will
   * be notified.
   */
  public void addEditorBuilderListener(cgEditorBuilderListener listener) {
    // Duplicates are ignored, so a listener added twice is still notified once.
    if (!_builderListeners.contains(listener)) {
      _builderListeners.addElement(listener);
    }
  }

  /**
   * Removes a change listener.
   */
  public void removeEditorBuilderListener(cgEditorBuilderListener listener) {
    _builderListeners.removeElement(listener);
  }

  /**
   * @return array of all the current registered listeners.
   * @see #addEditorBuilderListener
   */
  public cgEditorBuilderListener[] getListeners() {
    // Copies into a new array, so later add or remove calls leave the returned array unchanged.
    Object[] objects = _builderListeners.toArray();
    cgEditorBuilderListener[] listeners = new cgEditorBuilderListener[objects.length];
    for (int i = 0; i < objects.length; i++) {
      listeners[i] = (cgEditorBuilderListener) objects[i];
    }
    return listeners;
  }

  /**
   * Notifies all listeners that have registered interest for
   * notification on this event type.
   *
   * @see #addEditorBuilderListener
   */
  public void notifyListeners(cgEditorBuilderEvent e) {
    // Each event ID reaches only its matching listener method; any other ID notifies nobody.
    if (e.getID() == cgEditorBuilderEvent.OK_BUTTON_PRESSED) {
      Iterator<cgEditorBuilderListener> i = _builderListeners.iterator();
      while (i.hasNext()) {
        cgEditorBuilderListener listener = i.next();
        listener.okPressed(e);
      }
    } else if (e.getID() == cgEditorBuilderEvent.APPLY_BUTTON_PRESSED) {
      Iterator<cgEditorBuilderListener> i = _builderListeners.iterator();
      while (i.hasNext()) {
        cgEditorBuilderListener listener = i.next();
        listener.applyPressed(e);
      }
    } else if (e.getID() == cgEditorBuilderEvent.EDITOR_CLOSE) {
      Iterator<cgEditorBuilderListener> i = _builderListeners.iterator();
      while (i.hasNext()) {
        cgEditorBuilderListener listener = i.next();
        listener.closeEditor(e);
      }
    }
  }

  public JPanel getContentPane() {
    return _panel;
  }

  protected void error(String msg) {
    JOptionPane.showMessageDialog(getContentPane(), msg, ResourceLoader.getString("@128.DIALOG.ERROR"), JOptionPane.ERROR_MESSAGE);
  }

}
