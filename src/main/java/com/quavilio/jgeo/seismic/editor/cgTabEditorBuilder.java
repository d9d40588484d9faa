/*
 * Tab-based editor builder: create lays out a tab pane above an OK/Apply/Cancel bar, and getData
 * and setData pass through every panel in tab order. OK commits through setData and then sends OK
 * and close events, Apply commits and sends an apply event, and Cancel only sends the close event,
 * leaving listeners such as the hosting dialog to react.
 */
package com.quavilio.jgeo.seismic.editor;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.BadLocationException;

/**
 * Class for tab-based editors
 */
public abstract class cgTabEditorBuilder extends cgAbstractEditorBuilder {

  private JTabbedPane _tab = null;
  private cgEditorPanels _panels = null;

  public cgEditorPanels getPanels() {
    return _panels;
  }

  /**
   * The content pane check makes a second call do nothing, so the layout, tabs and buttons are not
   * built twice.
   */
  public void create() {
    if (getContentPane() == null) {
      super.create();

      if (_tab == null) {
        _tab = new JTabbedPane();
      }
      if (_panels == null) {
        _panels = new cgEditorPanels(_tab);
      }

      getContentPane().add(_tab, BorderLayout.CENTER);
      getContentPane().add(buildControlPanel(), BorderLayout.SOUTH);
    }
  }

  /**
   * A BadLocationException from any panel ends the loop, so later panels are not loaded, and one
   * error dialog is shown.
   */
  public void getData() {
    try {

      for (int i = 0; i < getPanels().size(); i++) {
        if (getPanels().get(i) != null) {
          getPanels().get(i).getData();
        }
      }
    } catch (BadLocationException e) {
      error("Getting of pipeline parameters failed");
    }
  }

  /**
   * Calls setData on every panel even after one returns true, so all panels are committed; the
   * result is true if any panel's setData returned true.
   */
  public boolean setData() {
    boolean repaint = false;
    for (int i = 0; i < getPanels().size(); i++) {
      if (getPanels().get(i) != null) {
        if (getPanels().get(i).setData()) {
          repaint = true;
        }
      }
    }
    return repaint;
  }

  private JPanel buildControlPanel() {
    JButton ok_btn = new JButton(ResourceLoader.getString("@398.BUTTON.OK"));
    JButton apply_btn = new JButton(ResourceLoader.getString("@399.BUTTON.APPLY"));
    JButton cancel_btn = new JButton(ResourceLoader.getString("@335.BUTTON.CANCEL"));

    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.addGlue();
    builder.addGriddedButtons(new JButton[]{ok_btn, apply_btn, cancel_btn});
    builder.setDefaultDialogBorder();

    // Values are committed before listeners hear OK, and the close event comes last, so the dialog
    // is disposed only after OK handlers run; the event source is this anonymous listener, not the
    // builder.
    ok_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setData();
        notifyListeners(new cgEditorBuilderEvent(this, cgEditorBuilderEvent.OK_BUTTON_PRESSED));
        notifyListeners(new cgEditorBuilderEvent(this, cgEditorBuilderEvent.EDITOR_CLOSE));
      }
    });

    apply_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setData();
        notifyListeners(new cgEditorBuilderEvent(this, cgEditorBuilderEvent.APPLY_BUTTON_PRESSED));
      }
    });

    cancel_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        notifyListeners(new cgEditorBuilderEvent(this, cgEditorBuilderEvent.EDITOR_CLOSE));
      }
    });

    return builder.getPanel();
  }

}
