/*
 * Wraps a JTabbedPane so editors can add, remove, count, look up and replace cgAbstractPanel tabs;
 * lookups cast each tab component to cgAbstractPanel, so every tab must hold one.
 */
package com.quavilio.jgeo.seismic.editor;

import javax.swing.JTabbedPane;

public class cgEditorPanels {

  private JTabbedPane _tab;

  public cgEditorPanels(JTabbedPane tab) {
    _tab = tab;
  }

  public void add(cgAbstractPanel panel) {
    _tab.add(panel);
  }

  public void remove(cgAbstractPanel panel) {
    _tab.remove(panel);
  }

  public void removeAll() {
    _tab.removeAll();
  }

  public void add(String title, cgAbstractPanel panel) {
    _tab.addTab(title, panel);
  }

  public int size() {
    return _tab.getTabCount();
  }

  public boolean isEmpty() {
    return _tab.getTabCount() <= 0;
  }

  public int getPanelCount() {
    int count = _tab.getTabCount();
    return count;
  }

  public cgAbstractPanel get(int index) {
    return (cgAbstractPanel) (_tab.getComponentAt(index));
  }

  /**
   * Returns the first tab whose getName equals panelName, or null when none matches; each panel's
   * getName must not return null, since equals is called on it.
   */
  public cgAbstractPanel getByName(String panelName) {
    cgAbstractPanel panel = null;
    int count = getPanelCount();

    for (int i = 0; i < count; i++) {
      cgAbstractPanel editPanel = (cgAbstractPanel) (_tab.getComponentAt(i));
      if (editPanel.getName().equals(panelName)) {
        panel = editPanel;
        break;
      }
    }
    return panel;
  }

  /**
   * Keeps the old tab's title and position: replacing the panel at index 2 removes it and inserts
   * newPanel at index 2 with the same title, no icon and an empty tooltip; when no panel has that
   * name a RuntimeException is thrown.
   */
  public void replace(String panelName, cgAbstractPanel newPanel) {
    cgAbstractPanel panel = getByName(panelName);
    int index = _tab.indexOfComponent(panel);
    if (index != -1) {
      String tabName = _tab.getTitleAt(index);
      _tab.remove(index);
      _tab.insertTab(tabName, null, newPanel, "", index);
    } else {
      throw new RuntimeException("cgEditorPanels: No panel with name "
          + panelName + " was found, replace failed!");
    }
  }
}
