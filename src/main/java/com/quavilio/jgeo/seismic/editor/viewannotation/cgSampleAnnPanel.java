/*
 * Edits the sample-axis annotation of the plot returned by getPlot: step mode, major and minor
 * steps, axis location, grid lines and tick visibility. getData copies the plot's values into the
 * controls and into paired _old fields. setData reads the controls back, writes to the plot only
 * the values that differ from those snapshots, and then advances the snapshots. Because of that
 * pairing, getData is expected to run before setData, and a repeated setData with no edits reports
 * no change. Both methods do nothing when there is no plot.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.util.text.BoundedFloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Each setting is held twice: once as the current value and once as the _old value last read from
 * or written to the plot. The difference between the two decides what setData writes.
 */
public class cgSampleAnnPanel extends cgAbstractAnnotationPanel{
  private final static String PANEL_NAME = "Sample Annotation";

  private boolean _stepAuto;
  private boolean _oldStepAuto;

  private BoundedFloatFieldDocument _majorStepDocument;
  private float _oldMajorStep;

  private BoundedFloatFieldDocument _minorStepDocument;
  private float _oldMinorStep;

  /**
   * Holds one of the cgSeismicPlot location constants NONE, LEFT, RIGHT or LEFT_RIGHT, mapped to
   * and from the combo's localized labels.
   */
  private int _location;
  private int _oldLocation;

  private boolean _gridStatus;
  private boolean _oldGridStatus;

  private boolean _tickStatus;
  private boolean _oldTickStatus;

  private JRadioButton _autoRadioButton;
  private JRadioButton _userRadioButton;
  private JLabel _majorStepLabel;
  private JLabel _minorStepLabel;
  private JTextField _majorStepField;
  private JTextField _minorStepField;

  private JComboBox _locationField;
  private JCheckBox _gridCheckBox;
  private JCheckBox _tickCheckBox;

  public cgSampleAnnPanel(){
    // The controls must exist before buildMainPanel places them; the glue on both sides centres
    // the form, whose size buildMainPanel caps at 400 by 400.
    initComponents();

    setLayout( new BoxLayout( this, BoxLayout.X_AXIS));
    add( Box.createGlue());
    add( buildMainPanel(), BorderLayout.CENTER);
    add( Box.createGlue());
  }

  private void initComponents(){
    // Both step documents limit input to ten characters and are bounded below at 0.0, so a step of
    // 0 is the smallest value they hold.
    _majorStepDocument = new BoundedFloatFieldDocument();
    _majorStepDocument.setMaxLength( 10);
    _majorStepDocument.setMinBound( 0.0f);

    _minorStepDocument = new BoundedFloatFieldDocument();
    _minorStepDocument.setMaxLength( 10);
    _minorStepDocument.setMinBound( 0.0f);

    _autoRadioButton = new JRadioButton( ResourceLoader.getString("@430.BUTTON.AUTOMATIC"));
    // Choosing automatic steps greys out both step labels and fields; the user-defined button
    // below does the reverse.
    _autoRadioButton.addActionListener(
     new ActionListener(){
       public void actionPerformed( ActionEvent e){
         JRadioButton rb = (JRadioButton) e.getSource();
         boolean enable = true;

         if( rb.isSelected())
           enable = false;

         _majorStepLabel.setEnabled( enable);
         _majorStepField.setEnabled( enable);
         _minorStepLabel.setEnabled( enable);
         _minorStepField.setEnabled( enable);
       }
     }
    );

    _userRadioButton = new JRadioButton( ResourceLoader.getString("@431.BUTTON.USER_DEFINED"));
    _userRadioButton.addActionListener(
     new ActionListener(){
       public void actionPerformed( ActionEvent e){
         JRadioButton rb = (JRadioButton) e.getSource();
         boolean enable = false;

         if( rb.isSelected())
           enable = true;

         _majorStepLabel.setEnabled( enable);
         _majorStepField.setEnabled( enable);
         _minorStepLabel.setEnabled( enable);
         _minorStepField.setEnabled( enable);
       }
     }
    );

    // Grouping makes the two buttons mutually exclusive, which setData relies on: it reads only
    // _autoRadioButton and treats anything else as user-defined.
    ButtonGroup rbGroup = new ButtonGroup();
    rbGroup.add( _autoRadioButton);
    rbGroup.add( _userRadioButton);

    _majorStepLabel = new JLabel( ResourceLoader.getString("@432.LABEL._MAJOR_STEP"));
    _minorStepLabel = new JLabel( ResourceLoader.getString("@433.LABEL._MINOR_STEP"));
    _majorStepField = new FloatTextField( _majorStepDocument);
    _minorStepField = new FloatTextField( _minorStepDocument);

    _gridCheckBox = new JCheckBox( ResourceLoader.getString("@435.SHOW_GRID"));
    _tickCheckBox = new JCheckBox( ResourceLoader.getString("@521.SHOW_TICK"));

    // getData and setData find entries by their localized text rather than by index, so each label
    // must stay unique.
    _locationField = new JComboBox();

    _locationField.setEditable( false);
    _locationField.addItem( ResourceLoader.getString("@352.NONE"));
    _locationField.addItem( ResourceLoader.getString("@425.LEFT"));
    _locationField.addItem( ResourceLoader.getString("@426.RIGHT"));
    _locationField.addItem( ResourceLoader.getString("@436.LEFT_RIGHT"));
    _locationField.addActionListener(
      new ActionListener(){
        public void actionPerformed( ActionEvent e){
          boolean enable = true;
          _gridCheckBox.setEnabled( enable);
        }
      }
    );
  }

  private Component buildMainPanel(){
    // Five columns hold the label, a gap, the 70dlu field, a gap and a right-aligned extra cell.
    // Content rows alternate with 3dlu gap rows, so y advances by 2 to land on rows 1, 3, 5 and so
    // on up to 15.
    FormLayout layout = new FormLayout(
      "right:[40dlu,pref], 3dlu, 70dlu, 3dlu, right:[40dlu,pref]",
      "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
    CellConstraints cc = new CellConstraints();
    PanelBuilder builder = new PanelBuilder( layout);

    builder.setDefaultDialogBorder();
    int y = 1;
    int x = 1;

    builder.addSeparator( ResourceLoader.getString("@434.DIALOG.STEP_TYPE"), cc.xyw( x, y, 5));
    y += 2;

    builder.add( _autoRadioButton, cc.xyw( x, y, 3));
    y += 2;

    builder.add( _userRadioButton, cc.xyw( x, y, 3));
    y += 2;

    builder.add( _majorStepLabel, cc.xy( x, y));
    builder.add( _majorStepField, cc.xy( x + 2, y));
    y += 2;

    builder.add( _minorStepLabel, cc.xy( x, y));
    builder.add( _minorStepField, cc.xy( x + 2, y));
    y += 2;

    builder.addSeparator(ResourceLoader.getString("@437.DIALOG.APPEARANCE"), cc.xyw( x, y, 5));
    y += 2;

    builder.add( new JLabel(ResourceLoader.getString("@438.LABEL._LOCATION")), cc.xy( x, y));
    builder.add( _locationField, cc.xy( x + 2, y));
    y += 2;

    // Moving x to 3 puts the grid box under the field column and the tick box in column 5.
    x += 2;
    builder.add( _gridCheckBox, cc.xy( x, y));
    builder.add( _tickCheckBox, cc.xy( x + 2, y));
    JPanel panel = builder.getPanel();
    panel.setMaximumSize( new Dimension( 400, 400));
    return panel;
  }

  public String getName(){
    return PANEL_NAME;
  }

  public void getData()
    throws BadLocationException{
    if( getPlot() != null){
      // The working value and its snapshot both take the plot's value, so a setData that follows
      // sees no change until the user edits.
      _oldStepAuto = _stepAuto = getPlot().getSampleStepAuto();
      if( _stepAuto)
        _autoRadioButton.setSelected( true);
      else
        _userRadioButton.setSelected( true);

      _oldGridStatus = _gridStatus = getPlot().getSampleGridLine();
      _gridCheckBox.setSelected( _gridStatus);

      _oldTickStatus = _tickStatus = getPlot().getSampleAxisTickVisible();
      _tickCheckBox.setSelected( _tickStatus);

      // The plot gives steps as double; they are narrowed to float for the document, and the
      // narrowed value becomes the snapshot that setData compares against.
      double sampleMajorStep = getPlot().getSampleMajorStep();
      float majorStep = (float)sampleMajorStep;
      // Clearing the whole document first makes the insert replace the old text rather than
      // prepend to it.
      _majorStepDocument.remove( 0, _majorStepDocument.getLength());
      if( sampleMajorStep == 0.0)
        _majorStepDocument.insertFloat( 0, 0.0f, null);
      else
        _majorStepDocument.insertFloat( 0, majorStep, null);
      _oldMajorStep = majorStep;

      double sampleMinorStep = getPlot().getSampleMinorStep();
      float minorStep = (float)sampleMinorStep;
      _minorStepDocument.remove( 0, _minorStepDocument.getLength());


      if( sampleMinorStep == 0.0)
        _minorStepDocument.insertFloat( 0, 0.0f, null);
      else
        _minorStepDocument.insertFloat( 0, minorStep, null);
      _oldMinorStep = minorStep;

      // Unknown location codes fall through to the None entry; setData likewise maps any unmatched
      // label back to NONE.
      _oldLocation = _location = getPlot().getSampleAxesLoc();
      switch (_location){
      case cgSeismicPlot.LEFT:
        _locationField.setSelectedItem( ResourceLoader.getString("@425.LEFT"));
        break;

      case cgSeismicPlot.RIGHT:
        _locationField.setSelectedItem( ResourceLoader.getString("@426.RIGHT"));
        break;

      case cgSeismicPlot.LEFT_RIGHT:
        _locationField.setSelectedItem( ResourceLoader.getString("@436.LEFT_RIGHT"));
        break;

      default:
        _locationField.setSelectedItem( ResourceLoader.getString("@352.NONE"));
       }
    }
  }

  public boolean setData(){
    boolean isChange = false;
    if( getPlot() != null){
      // The selection is compared with the same resource strings used to fill the combo; for
      // example, picking the Right entry yields cgSeismicPlot.RIGHT.
      String strSel = (String) _locationField.getSelectedItem();
      if( strSel.equals( ResourceLoader.getString("@425.LEFT")))
        _location = cgSeismicPlot.LEFT;
      else if( strSel.equals( ResourceLoader.getString("@426.RIGHT")))
        _location = cgSeismicPlot.RIGHT;
      else if( strSel.equals( ResourceLoader.getString("@436.LEFT_RIGHT")))
        _location = cgSeismicPlot.LEFT_RIGHT;
      else
        _location = cgSeismicPlot.NONE;

      if( _location != _oldLocation){
        getPlot().setSampleAxesLoc( _location);
        _oldLocation = _location;
        isChange = true;
      }

      _stepAuto = _autoRadioButton.isSelected();
      if( _stepAuto != _oldStepAuto){
        getPlot().setSampleStepAuto( _stepAuto);
        _oldStepAuto = _stepAuto;
        isChange = true;
      }

      // In automatic mode the typed steps are neither parsed nor written, and their snapshots keep
      // the last loaded values.
      if( ! _stepAuto){
        try{
          float f = _majorStepDocument.getFloat();
          if( f != _oldMajorStep){
            getPlot().setSampleMajorStep( f);
            _oldMajorStep = f;
            isChange = true;
          }
        }
        catch (NumberFormatException nex){
          // A malformed major step is reported and skipped, but the minor step and the remaining
          // settings are still processed.
          error( "Illegal major step value format");
        }

        try{
          float f = _minorStepDocument.getFloat();
          if( f != _oldMinorStep){
            getPlot().setSampleMinorStep( f);
            _oldMinorStep = f;
            isChange = true;
          }
        }
        catch (NumberFormatException nex){
          error( "Illegal minor step value format");
        }
      }
      _gridStatus = _gridCheckBox.isSelected();
      if( _gridStatus != _oldGridStatus)
      {
        getPlot().setSampleGridLine( _gridStatus);
        _oldGridStatus = _gridStatus;
        isChange = true;

        // with no axis shown, build the grid lines through a temporary left axis
        if( _gridStatus && _location == cgSeismicPlot.NONE)
        {
          // NONE is restored right away, so the final updateSampleAxes below also runs with the
          // axis hidden.
          getPlot().setSampleAxesLoc(cgSeismicPlot.LEFT);
          getPlot().updateSampleAxes();
          getPlot().setSampleAxesLoc(cgSeismicPlot.NONE);
        }
      }
      _tickStatus = _tickCheckBox.isSelected();
      if( _tickStatus != _oldTickStatus){
        getPlot().setSampleAxisTickVisible( _tickStatus);
        _oldTickStatus = _tickStatus;
        isChange = true;
      }

      // A single redraw of axes and annotations covers every change above; with no changes the
      // plot is left untouched and false is returned.
      if( isChange){
        getPlot().updateSampleAxes();
        getPlot().updateMiscAnnotation();
      }
    }
    return isChange;
  }
}
