/*
 * Edits a seismic plot's title text and position, its left, right, top and bottom labels, and the
 * color bar position. getData copies those values from the plot into the documents and combo boxes
 * and records each one in a matching _old field. setData, through updateAnnotationSettings, reads
 * the controls back, pushes to the plot only the values that differ from that record, updates the
 * record, and calls updateMiscAnnotation once if anything changed. Combo selections are matched to
 * plot constants by comparing against the same ResourceLoader strings used to fill the boxes, so
 * item text and comparisons must stay in step.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.util.text.TextFieldDocument;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class cgGeneralAnnPanel extends cgAbstractAnnotationPanel
{
  /** This is the name of JPanel for the tabbed GUI */
  private static final String PANEL_NAME = "General Annotation";

  /** title and its location */
  private TextFieldDocument _titleDocument;
  /**
   * _oldTitle and the other _old fields hold the value last read from or written to the plot, and
   * updateAnnotationSettings writes a value only when its control no longer matches it.
   */
  private String _oldTitle;
  /**
   * Holds a cgSeismicPlot constant such as TOP, BOTTOM or NONE, not a combo index.
   */
  private int _titleLoc;
  private int _oldTitleLoc;

  /** labels */
  private TextFieldDocument _leftLabelDocument;
  private String _oldLeftLabel;

  private TextFieldDocument _rightLabelDocument;
  private String _oldRightLabel;

  private TextFieldDocument _topLabelDocument;
  private String _oldTopLabel;

  private TextFieldDocument _bottomLabelDocument;
  private String _oldBottomLabel;

  /** COLOR BAR */
  private int _cbarLoc;
  /**
   * updateAnnotationSettings only ever sets this to NONE, LEFT, RIGHT, TOP or BOTTOM, while
   * getData copies whatever the plot reports.
   */
  private int _oldCbarLoc;

  /** GUI components */
  private JComboBox _titleLocation ;
  private JLabel _titleLabel;
  private JTextField _titleField;
  private JTextField _leftLabelField;
  private JTextField _rightLabelField;
  private JTextField _topLabelField;
  private JTextField _bottomLabelField;
  private JComboBox _cbarField;

  /**
   * Components must exist before buildMainPanel places them. The X-axis box with glue on both
   * sides, together with the form's maximum size, keeps the form from stretching and centres it
   * horizontally.
   */
  public cgGeneralAnnPanel()
  {
    initComponents();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(Box.createGlue());
    add(buildMainPanel());
    add(Box.createGlue());
  }

  /**
   * create the components
   */
  private void initComponents()
  {
    //** TITLES */
    _titleDocument = new TextFieldDocument();
    _titleDocument.setMaxLength(50);

    _titleLabel   = new JLabel(ResourceLoader.getString("@415.LABEL.TEXT"));
    _titleField   = new JTextField();
    _titleField.setDocument(_titleDocument);

    // Item order only sets the display order, because getData and updateAnnotationSettings map
    // values by item text, not by index.
    _titleLocation = new JComboBox();
    _titleLocation.setEditable(false);
    _titleLocation.addItem(ResourceLoader.getString("@352.NONE"));
    _titleLocation.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
    _titleLocation.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));

    // Greys out the title text and its label while None is chosen. setSelectedItem in getData also
    // fires this listener, so the enabled state follows the plot's loaded title location.
    _titleLocation.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          JComboBox cb = (JComboBox) e.getSource();
          boolean  enable = true;
          String selItem = (String) cb.getSelectedItem();

          if(selItem.equals(ResourceLoader.getString("@352.NONE")))
          {
            enable = false;
          }

          _titleLabel.setEnabled(enable);
          _titleField.setEnabled(enable);
        }
      }
    );

    /** LABELS */
    _leftLabelDocument = new TextFieldDocument();
    _leftLabelDocument.setMaxLength(50);

    _rightLabelDocument = new TextFieldDocument();
    _rightLabelDocument.setMaxLength(50);

    _topLabelDocument = new TextFieldDocument();
    _topLabelDocument.setMaxLength(50);

    _bottomLabelDocument = new TextFieldDocument();
    _bottomLabelDocument.setMaxLength(50);

    _leftLabelField = new JTextField();
    _leftLabelField.setDocument(_leftLabelDocument);

    _rightLabelField = new JTextField();
    _rightLabelField.setDocument(_rightLabelDocument);

    _topLabelField = new JTextField();
    _topLabelField.setDocument(_topLabelDocument);

    _bottomLabelField = new JTextField();
    _bottomLabelField.setDocument(_bottomLabelDocument);

    //** COLOR BAR */
    _cbarField = new JComboBox();
    _cbarField.setEditable(false);
    _cbarField.addItem(ResourceLoader.getString("@352.NONE"));
    _cbarField.addItem(ResourceLoader.getString("@425.LEFT"));
    _cbarField.addItem(ResourceLoader.getString("@426.RIGHT"));
    _cbarField.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
    _cbarField.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
  }

  private Component buildMainPanel()
  {
    // The first column is a right-aligned label column that is 40dlu wide or its preferred width
    // if that is larger, followed by a 3dlu gap and a fixed 90dlu field column.
    FormLayout layout = new FormLayout
    (
      "right:[40dlu,pref], 3dlu, 90dlu "
    );

    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();

    //** TITLE */
    builder.appendSeparator(ResourceLoader.getString("@418.DIALOG.TITLE"));
    builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"), _titleLocation);
    builder.nextLine();
    builder.append(_titleLabel,  _titleField);
    builder.nextLine();

    //** LABELS */
    builder.appendSeparator(ResourceLoader.getString("@420.LABEL.LABELS"));
    builder.append(ResourceLoader.getString("@421.LABEL.LEFT"), _leftLabelField);
    builder.nextLine();
    builder.append(ResourceLoader.getString("@422.LABEL.RIGHT"), _rightLabelField);
    builder.nextLine();
    builder.append(ResourceLoader.getString("@423.LABEL.TOP"), _topLabelField);
    builder.nextLine();
    builder.append(ResourceLoader.getString("@424.LABEL.BOTTOM"), _bottomLabelField);
    builder.nextLine();

    //** COLOR BAR */
    builder.appendSeparator(ResourceLoader.getString("@427.LABEL._COLOR_BAR"));
    builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"), _cbarField);

    JPanel panel = builder.getPanel();
    panel.setMaximumSize(new Dimension(400, 400));

    return builder.getPanel();
  }

  /**
   * Return the name of this panel. This is used for the
   * tab name in the tabbed editor GUI.
   */
  @Override
  public String getName()
  {
    return PANEL_NAME;
  }

  @Override
  public void getData() throws BadLocationException
  {
    // With no plot, nothing is loaded and the controls keep their current contents.
    if(getPlot() != null)
    {
      //** COLOR BAR */
      _oldCbarLoc = _cbarLoc = getPlot().getColorBarLoc();
      switch(_cbarLoc)
      {
        case cgSeismicPlot.LEFT:
          _cbarField.setSelectedItem(ResourceLoader.getString("@425.LEFT"));
          break;

        case cgSeismicPlot.RIGHT:
          _cbarField.setSelectedItem(ResourceLoader.getString("@426.RIGHT"));
          break;

        case cgSeismicPlot.TOP:
          _cbarField.setSelectedItem(ResourceLoader.getString("@416.DIALOG.TOP"));
          break;

        case cgSeismicPlot.BOTTOM:
          _cbarField.setSelectedItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
          break;

        default:
          _cbarField.setSelectedItem(ResourceLoader.getString("@352.NONE"));
          break;
      }

      //** TITLE LOCATION */
      _oldTitleLoc = _titleLoc = getPlot().getTitleLoc();
      switch(_titleLoc)
      {
        case cgSeismicPlot.TOP:
          _titleLocation.setSelectedItem(ResourceLoader.getString("@416.DIALOG.TOP"));
          break;

        case cgSeismicPlot.BOTTOM:
          _titleLocation.setSelectedItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
          break;

        default:
          _titleLocation.setSelectedItem(ResourceLoader.getString("@352.NONE"));
          break;
      }

      //** TITLE */
      String title = getPlot().getTitle();

      // Removing the whole document before inserting replaces the text instead of appending to it.
      // A BadLocationException here propagates to the caller and leaves the later labels unloaded.
      _titleDocument.remove(0, _titleDocument.getLength());
      _titleDocument.insertString(0,title,null);
      // The record is taken from the plot's string, so if the document ends up holding different
      // text, the next setData treats that text as an edit.
      _oldTitle = title;

      //** LEFT LABEL */
      String leftLabel = getPlot().getLeftLabel();

      _leftLabelDocument.remove(0, _leftLabelDocument.getLength());
      _leftLabelDocument.insertString(0,leftLabel,null);
      _oldLeftLabel = leftLabel;

      //** RIGHT LABEL */
      String rightLabel = getPlot().getRightLabel();

      _rightLabelDocument.remove(0, _rightLabelDocument.getLength());
      _rightLabelDocument.insertString(0,rightLabel,null);
      _oldRightLabel = rightLabel;

      //** TOP LABEL */
      String topLabel = getPlot().getTopLabel();

      _topLabelDocument.remove(0, _topLabelDocument.getLength());
      _topLabelDocument.insertString(0,topLabel,null);
      _oldTopLabel = topLabel;

      //** BOTTOM LABEL */
      String bottomLabel = getPlot().getBottomLabel();

      _bottomLabelDocument.remove(0, _bottomLabelDocument.getLength());
      _bottomLabelDocument.insertString(0,bottomLabel,null);
      _oldBottomLabel = bottomLabel;
    }

  }

  @Override
  public boolean setData()
  {
    return updateAnnotationSettings();
  }

  /**
   * Update the annotation settings for the plot.
   */
  private boolean updateAnnotationSettings()
  {
    // Becomes true as soon as any of the seven values is written, and stays true.
    boolean isChange = false;
    // getPlot() is used without a null check from here on, so a plot must be set before setData.
    String selItem = (String) _titleLocation.getSelectedItem();

    // Example: choosing Bottom for a plot loaded with TOP sets _titleLoc to BOTTOM, which differs
    // from _oldTitleLoc, so the plot is updated and the record changed.
    if(selItem.equals(ResourceLoader.getString("@416.DIALOG.TOP")))
    {
      _titleLoc = cgSeismicPlot.TOP;
    }
    else if(selItem.equals(ResourceLoader.getString("@417.DIALOG.BOTTOM")))
    {
      _titleLoc = cgSeismicPlot.BOTTOM;
    }
    else
    {
      _titleLoc = cgSeismicPlot.NONE;
    }

    if(_titleLoc != _oldTitleLoc)
    {
      getPlot().setTitleLoc(_titleLoc);
      _oldTitleLoc = _titleLoc;
      isChange = true;
    }

    /** TITLE */
    try
    {
      // Each text value is read in its own try block, so a failed read skips only that value and
      // the remaining fields are still compared.
      String title = _titleDocument.getText(0, _titleDocument.getLength());

      // Because the comparison uses equals, retyping identical text is no change, and a null
      // _oldTitle counts as a change.
      if(! title.equals(_oldTitle))
      {
        getPlot().setTitle(title);
        _oldTitle = title;
        isChange = true;
      }
    }
    catch(BadLocationException lex)
    {
      error("Can not read title");
    }

    /** LEFT LABEL */
    try
    {
      String leftLabel = _leftLabelDocument.getText(0, _leftLabelDocument.getLength());

      if(! leftLabel.equals(_oldLeftLabel))
      {
        getPlot().setLeftLabel(leftLabel);
        _oldLeftLabel = leftLabel;
        isChange = true;
      }
    }
    catch(BadLocationException lex)
    {
      error("Can not read left label");
    }

    /** RIGHT LABEL */
    try
    {
      String rightLabel = _rightLabelDocument.getText(0, _rightLabelDocument.getLength());

      if(! rightLabel.equals(_oldRightLabel))
      {
        getPlot().setRightLabel(rightLabel);
        _oldRightLabel = rightLabel;
        isChange = true;
      }
    }
    catch(BadLocationException lex)
    {
      error("Can not read right label");
    }

    /** TOP LABEL */
    try
    {
      String topLabel = _topLabelDocument.getText(0, _topLabelDocument.getLength());

      if(! topLabel.equals(_oldTopLabel))
      {
        getPlot().setTopLabel(topLabel);
        _oldTopLabel = topLabel;
        isChange = true;
      }
    }
    catch(BadLocationException lex)
    {
      error("Can not read top label");
    }


    /** BOTTOM LABEL */
    try
    {
      String bottomLabel = _bottomLabelDocument.getText(0, _bottomLabelDocument.getLength());

      if(! bottomLabel.equals(_oldBottomLabel))
      {
        getPlot().setBottomLabel(bottomLabel);
        _oldBottomLabel = bottomLabel;
        isChange = true;
      }
    }
    catch(BadLocationException lex)
    {
      error("Can not read bottom label");
    }

    /** COLOR BAR */
    selItem = (String) _cbarField.getSelectedItem();

    if(selItem.equals(ResourceLoader.getString("@425.LEFT")))
    {
      _cbarLoc = cgSeismicPlot.LEFT;
    }
    else if(selItem.equals(ResourceLoader.getString("@426.RIGHT")))
    {
      _cbarLoc = cgSeismicPlot.RIGHT;
    }
    else if(selItem.equals(ResourceLoader.getString("@416.DIALOG.TOP")))
    {
      _cbarLoc = cgSeismicPlot.TOP;
    }
    else if(selItem.equals(ResourceLoader.getString("@417.DIALOG.BOTTOM")))
    {
      _cbarLoc = cgSeismicPlot.BOTTOM;
    }
    else
    {
      _cbarLoc = cgSeismicPlot.NONE;
    }

    if(_cbarLoc != _oldCbarLoc)
    {
      getPlot().setColorBarLoc(_cbarLoc);
      _oldCbarLoc = _cbarLoc;
      isChange = true;
    }

    // The plot refreshes its annotation once for the whole batch, after every setter has run.
    if(isChange)
    {
      getPlot().updateMiscAnnotation();
    }

    return isChange;
  }
}
