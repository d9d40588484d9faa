/*
 * Edits the trace AGC stage of a pipeline: the window-length units (samples or the data's own
 * sample units), the window length, and whether AGC is applied. getData loads the stage's values
 * into the controls and into _old snapshots. setData pushes back only the changed values,
 * invalidates the AGC stage through the pipeline after each change, and reports whether anything
 * changed. Switching the units combo converts the stage's stored window length by the reader's
 * sample rate before showing it.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceAGC;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.util.text.BoundedFloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class cgAGCPanel extends cgAbstractPanel{
  private final static String PANEL_NAME = "AGC";
  /**
   * The pipeline is used while the panel is built, in getUnitsString, so it has to be non-null at
   * construction even though getData checks it.
   */
  private cgPipeline _pipeline = null;

  private int _unitType;
  private int _oldUnitType;

  private BoundedFloatFieldDocument _winLengthDocument;
  private float _oldWinLength;

  private boolean _apply;
  private boolean _oldApply;

  //ui
  private JComboBox _typeBox;
  private JTextField _winLengthField;
  private JCheckBox _applyBox;
  private JLabel _unitsLabel;

  public cgAGCPanel( cgPipeline pipeline){
    _pipeline = pipeline;
    initialize();
  }

 /*
  * Create the cgAGCPanel object around the specified pipeline.
  * @param pipeline [REQUIRED]
  *        pipeline that will be managed by this panel.
  *
  * @param seismicView
  *        not used by this panel.
  */
  public cgAGCPanel( cgPipeline pipeline, cgSeismicView seismicView){
    _pipeline = pipeline;
    initialize();
  }

  /*
   * Method initialize.
   * Initialize all GUI objects.
   */

  private void initialize(){
    _winLengthDocument = new BoundedFloatFieldDocument();
    _winLengthDocument.setMaxLength( 10);
    _winLengthDocument.setMinBound( 0.0f);

    _typeBox = new JComboBox();
    _typeBox.setEditable( false);
    _typeBox.addItem( ResourceLoader.getString("@525.SAMPLES"));
    // The second entry names the data's sample units (seconds, feet or meters); for any other unit
    // code it is an empty string.
    _typeBox.addItem( getUnitsString(false));

    _typeBox.addActionListener( new BoxListener());

    _winLengthField = new FloatTextField( _winLengthDocument);
    _applyBox = new JCheckBox( ResourceLoader.getString("@341.APPLY_AGC"));

    // The label starts from the first item, Samples, and BoxListener updates it on later
    // selections.
    String unitsString = " (" + (String) _typeBox.getSelectedItem() +") ";
    _unitsLabel = new JLabel( unitsString);

    // With a leading column offset of 1, appended rows start in the second column, which leaves
    // the 12dlu first column as an indent under the separator.
    FormLayout layout = new FormLayout(
      "12dlu, pref, left:pref, [20dlu,min]");

    DefaultFormBuilder builder = new DefaultFormBuilder( layout);
    builder.setDefaultDialogBorder();
    builder.setLeadingColumnOffset( 1);

    builder.appendSeparator( ResourceLoader.getString("@396.AGC"));

    builder.append( ResourceLoader.getString("@342.LABEL.MEASUREMENT_UNITS"));

    builder.nextLine();
    builder.append( _typeBox);
    builder.nextLine();
    builder.append( ResourceLoader.getString("@343.LABEL.WINDOW_LENGTH"),
                    _unitsLabel);

    builder.nextLine();
    builder.append( _winLengthField);

    builder.nextLine();
    builder.append( _applyBox);


    builder.nextLine();

    JPanel builderPanel = builder.getPanel();
    builderPanel.setMaximumSize( new Dimension( 400, 400));
    setLayout( new BoxLayout( this, BoxLayout.X_AXIS));
    add( Box.createGlue());
    add( builderPanel);
    add( Box.createGlue());
  }

  public String getName(){
    return PANEL_NAME;
  }

  public void getData()
    throws BadLocationException{
    if( _pipeline != null){
      // A unit code other than the two known ones leaves the combo selection unchanged, though
      // _unitType and its snapshot still take that code.
      _oldUnitType = _unitType = _pipeline.getTraceAGC().getUnits();
      switch( _unitType){
      case cgTraceAGC.CG_AGC_SAMPLE:
        _typeBox.setSelectedItem( ResourceLoader.getString("@525.SAMPLES"));
          break;

      case cgTraceAGC.CG_AGC_TIME:
        _typeBox.setSelectedItem( getUnitsString(false));
        break;

      default:
      }

      Float length = new Float( _pipeline.getTraceAGC().getWindowLength());

      // The length is filled in after the combo selection, which can fire BoxListener and rewrite
      // this field, so the stage's own value is what remains.
      _winLengthDocument.remove(
        0,_winLengthDocument.getLength());
      _winLengthDocument.insertFloat(
        0, length, null);
      _oldWinLength = length.floatValue();

      _oldApply = _apply = _pipeline.getTraceAGC().isApplied();
      _applyBox.setSelected( _apply);
    }
  }

  /**
   * Reacts to a unit change by relabelling the field and showing the stage's stored window length
   * in the newly chosen unit. It starts from the stored length rather than the field text, so an
   * unsaved edit is replaced.
   */
  private class BoxListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      float f;
      String selItem = (String)_typeBox.getSelectedItem();
      if(selItem.equals(ResourceLoader.getString("@525.SAMPLES")))
        _unitType = cgTraceAGC.CG_AGC_SAMPLE;
      else
        _unitType = cgTraceAGC.CG_AGC_TIME;

      String unitsString = " (" + (String) _typeBox.getSelectedItem() +") ";
      _unitsLabel.setText( unitsString);

      double rate = _pipeline.getSeismicReader().getMetaData().getSampleRate();
      f = (float)_pipeline.getTraceAGC().getWindowLength();
      if( rate != 0.0)
      {
        // Conversion happens only when the chosen unit differs from the stage's stored unit. For
        // example, a stored 0.2 with rate 0.004 shown as samples gives 0.2 / 0.004 = 50, and
        // choosing the other unit again shows 0.2 unconverted. A rate of 0 skips conversion.
        if( _unitType != _pipeline.getTraceAGC().getUnits())
        {
          switch( _unitType)
          {
            case cgTraceAGC.CG_AGC_SAMPLE:
              f = (float)( f / rate);
              break;

            case cgTraceAGC.CG_AGC_TIME:
              f = (float)( f * rate);
              break;

            default:
          }
        }
      }
      try
      {
        _winLengthDocument.remove(
        0,_winLengthDocument.getLength());
        _winLengthDocument.insertFloat( 0,f,null);
      }
      catch ( BadLocationException ex)
      {
        error( "Illegal AGC window length value format");
      }
    }
  }

  /**
   * Maps the reader's sample-unit code to a localized unit name; encloseIt wraps it as two spaces,
   * the name in parentheses and a trailing space.
   */
  private String getUnitsString( boolean encloseIt){
    String unitsString = "";
    int sampleUnits = _pipeline.getSeismicReader().getMetaData().getSampleUnits();

    switch( sampleUnits){
    case cgSeismicConstants.CG_SU_TIME:
      unitsString = ResourceLoader.getString("@510.LABEL.SECONDS");
      break;

    case cgSeismicConstants.CG_SU_DEPTH_FEET:
      unitsString = ResourceLoader.getString("@511.LABEL.FEET");
      break;

    case cgSeismicConstants.CG_SU_DEPTH_METERS:
      unitsString = ResourceLoader.getString("@512.LABEL.METERS");
      break;

    default:
    }

    if( encloseIt){
      unitsString = "  (" + unitsString + ") ";
    }

    return unitsString;
  }

  private boolean updatePipelineParameters(){
    boolean isChange = false;
    String selItem = ( String) _typeBox.getSelectedItem();
    if( selItem.equals( ResourceLoader.getString("@525.SAMPLES")))
      _unitType = cgTraceAGC.CG_AGC_SAMPLE;
    else
      _unitType = cgTraceAGC.CG_AGC_TIME;

    // Each changed setting is written to the stage and the stage is invalidated before the
    // snapshot advances; unchanged settings cause no invalidation.
    if( _unitType != _oldUnitType){
      _pipeline.getTraceAGC().setUnits( _unitType);
      _pipeline.invalidate( _pipeline.getTraceAGC());
      _oldUnitType = _unitType;
      isChange = true;
    }

    try{
      // Text that does not parse is reported and leaves both the stored length and its snapshot as
      // they were; the apply flag below is still processed.
      float f = _winLengthDocument.getFloat();
      if( f != _oldWinLength){
        _pipeline.getTraceAGC().setWindowLength( f);
        _pipeline.invalidate( _pipeline.getTraceAGC());
        _oldWinLength = f;
        isChange = true;
      }
    }
    catch (NumberFormatException nex){
      error( "Illegal AGC window length value format");
    }

    _apply = _applyBox.isSelected();
    if( _apply != _oldApply){
      _pipeline.getTraceAGC().applyAGC(_apply);
      _pipeline.invalidate( _pipeline.getTraceAGC());
      _oldApply = _apply;
      isChange = true;
    }
    return isChange;
  }

  public boolean setData(){
    // The return value tells the caller whether any AGC setting changed.
    return updatePipelineParameters();
  }
}
