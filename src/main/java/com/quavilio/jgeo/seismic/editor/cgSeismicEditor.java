/*
 * Dialog that hosts an editor builder: each constructor registers the dialog as the builder's
 * listener, builds the builder's content and places it in the center. Showing the dialog first
 * loads panel values through the builder's getData, and an EDITOR_CLOSE event disposes it, while
 * OK and Apply need no action here.
 */
package com.quavilio.jgeo.seismic.editor;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class cgSeismicEditor extends JDialog implements cgEditorBuilderListener {

  private cgAbstractEditorBuilder _builder = null;

  /**
   * A null builder is allowed and leaves the dialog empty; setVisible then skips the data load.
   */
  private void initialize(cgAbstractEditorBuilder builder) {
    _builder = builder;
    if (_builder != null) {
      _builder.addEditorBuilderListener(this);
      _builder.create();
      getContentPane().add("Center", _builder.getContentPane());
    }
  }

  public cgSeismicEditor(Frame frm, cgAbstractEditorBuilder builder) {
    super(frm);
    initialize(builder);
  }

  public cgAbstractEditorBuilder getBuilder() {
    return _builder;
  }

  public cgSeismicEditor(Frame frm, String title, boolean modal, cgAbstractEditorBuilder builder) {
    super(frm, title, modal);
    initialize(builder);
  }

  public cgSeismicEditor(Frame frm, String title, cgAbstractEditorBuilder builder) {
    super(frm, title);
    initialize(builder);
  }

  public cgSeismicEditor(Dialog owner, String title, cgAbstractEditorBuilder builder) {
    super(owner, title);
    initialize(builder);
  }

  public cgSeismicEditor(Dialog owner, String title, boolean modal, cgAbstractEditorBuilder builder) {
    super(owner, title, modal);
    initialize(builder);
  }

  /**
   * Only showing reloads the panels, so each reopen refreshes values while hiding leaves them as
   * they are.
   */
  public void setVisible(boolean b) {
    if (_builder != null && b) {
      _builder.getData();
    }
    super.setVisible(b);
  }

  public void closeEditor(cgEditorBuilderEvent e) {
    if (e.getID() == cgEditorBuilderEvent.EDITOR_CLOSE) {
      dispose();
    }
  }

  public void applyPressed(cgEditorBuilderEvent e) {
  }

  public void okPressed(cgEditorBuilderEvent e) {
  }
}
