package com.quavilio.jgeo.seismic.editor.genericimage;

import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceAGC;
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

public class cgAGCPanel extends cgAbstractPanel {

  /**
   * The panel name
   */
  private final static String PANEL_NAME = "Generic Image AGC";
  
  /**
   * The pipeline
   */
  protected cgPipeline _pipeline = null;
  
  /**
   * Units type used by AGC
   */
  private int _unitType; 
  
  /**
   * Old units type used by AGC
   */
  private int _oldUnitType; 

  /**
   * AGC window length document
   */
  private BoundedFloatFieldDocument _winLengthDocument;
  
  /**
   * Old AGC window length
   */
  private float _oldWinLength; 
  
  /**
   * Apply AGC boolean value
   */
  private boolean _apply; 
  
  /**
   * Old apply AGC boolean value
   */
  private boolean _oldApply; 
  
  // User interface
  private JComboBox   _typeBox;
  private JTextField  _winLengthField;
  private JCheckBox   _applyBox;

  private JLabel _unitsLabel;
  

  /**
   * Constructor
   * 
   * @param pipeline the pipeline whose AGC settings are edited
   */
  public cgAGCPanel(cgPipeline pipeline) {
    // Init the pipeline
    _pipeline = pipeline;
    
    // Init the user interface
    initialize();
  }

  /**
   * Init the user interface
   */
  private void initialize() {
    _winLengthDocument = new BoundedFloatFieldDocument();
    _winLengthDocument.setMaxLength(10);
    // The field accepts at most 10 characters and no negative length.
    _winLengthDocument.setMinBound(0.0f);
    
    _typeBox  = new JComboBox();
    _typeBox.setEditable(false);
    _typeBox.addItem(ResourceLoader.getString("@525.SAMPLES")); // Samples
    // This dereferences _pipeline, so the constructor must set a pipeline with reader metadata
    // before initialize runs. getData's null check does not protect this path.
    _typeBox.addItem(getUnitsString(false));                    // Seconds, Meters or Feet
    _typeBox.addActionListener(new BoxListener());
    
    _winLengthField  = new FloatTextField(_winLengthDocument);
    
    _applyBox = new JCheckBox(ResourceLoader.getString("@341.APPLY_AGC"));
    
    // Setup the panel:
    String unitsString = " (" + (String)_typeBox.getSelectedItem() + ") ";
    _unitsLabel = new JLabel(unitsString);

    FormLayout layout = new FormLayout("12dlu, pref, left:pref, [20dlu,min]");
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();
    // The first 12dlu column is an indent. Separators span it, and appended components start in
    // the second column.
    builder.setLeadingColumnOffset(1);
    
    builder.appendSeparator(ResourceLoader.getString("@396.AGC"));
    
    builder.append(ResourceLoader.getString("@342.LABEL.MEASUREMENT_UNITS"));
    builder.nextLine();
    builder.append(_typeBox);
    builder.nextLine();
    
    builder.append(ResourceLoader.getString("@343.LABEL.WINDOW_LENGTH"), _unitsLabel);
    builder.nextLine();
    builder.append(_winLengthField);
    builder.nextLine();
    builder.append(_applyBox);
    builder.nextLine();
    
    JPanel builderPanel = builder.getPanel();
    // This caps how far the form stretches. The glue on each side centres it horizontally.
    builderPanel.setMaximumSize(new Dimension(400, 400));
    
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(Box.createGlue());
    add(builderPanel);
    add(Box.createGlue());
  }
  
  /**
   * Gets the panel name
   */
  public String getName() {
    return PANEL_NAME;
  }
  
  /**
   * Get group values from the pipeline and copy it to the user interface
   */
  public void getData() throws BadLocationException {
    if (_pipeline!=null ) {
      _oldUnitType = _unitType = _pipeline.getTraceAGC().getUnits();
        switch (_unitType) {
          case cgTraceAGC.CG_AGC_SAMPLE: // samples
            _typeBox.setSelectedItem(ResourceLoader.getString("@525.SAMPLES"));
            break;
          case cgTraceAGC.CG_AGC_TIME: // time / depth units
            _typeBox.setSelectedItem(getUnitsString(false));
            break;
          // Unknown unit codes leave the combo selection as it was.
          default:
        }

      Float length = new Float(_pipeline.getTraceAGC().getWindowLength());
      
      // Selecting the item above fires BoxListener, which rewrites this field. Refilling it here
      // makes the pipeline's stored length win.
      _winLengthDocument.remove(0, _winLengthDocument.getLength());
      _winLengthDocument.insertFloat(0, length, null);
      // The old values let setData push only what the user changed.
      _oldWinLength = length.floatValue();
      
      _oldApply = _apply = _pipeline.getTraceAGC().isApplied();
      _applyBox.setSelected(_apply);
    }
  }
  
  /**
   * Units listener
   */
  private class BoxListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String selItem = (String)_typeBox.getSelectedItem();
      // Only the exact localized samples label means samples. Every other item is treated as time
      // units.
      if (selItem.equals(ResourceLoader.getString("@525.SAMPLES")))
        _unitType = cgTraceAGC.CG_AGC_SAMPLE;
      else
        _unitType = cgTraceAGC.CG_AGC_TIME;
      String unitsString = " (" + (String)_typeBox.getSelectedItem() + ") ";
      _unitsLabel.setText(unitsString);
      
      // if unit type changed convert between samples and appropriate time units
      double rate = _pipeline.getSeismicReader().getMetaData().getSampleRate();
      // Conversion starts from the length and units stored in the pipeline, not from the field's
      // text, so switching back to the stored unit restores the stored length. With a rate of
      // 0.004 and 0.5 stored as time, choosing samples gives 0.5 / 0.004 = 125.
      float f = (float)_pipeline.getTraceAGC().getWindowLength();
      // A zero sample rate skips conversion and the stored length is shown unchanged.
      if (rate != 0 && _unitType != _pipeline.getTraceAGC().getUnits()) {
        switch (_unitType) {
          case cgTraceAGC.CG_AGC_SAMPLE:
            f = (float)(f / rate);
            break;
          case cgTraceAGC.CG_AGC_TIME:
            f = (float)(f * rate);
            break;
        }
      }
      try {
        _winLengthDocument.remove(0, _winLengthDocument.getLength());
        _winLengthDocument.insertFloat(0, f, null);
      } catch (BadLocationException ex) {
        error("Illegal AGC window length value format");
      }
    }
  }
  
  private String getUnitsString(boolean encloseIt) {
    String unitsString = "";
    // An unrecognised sample unit leaves the label empty.
    int  sampleUnits = this._pipeline.getSeismicReader().getMetaData().getSampleUnits();
    switch (sampleUnits) {
      case cgSeismicConstants.CG_SU_TIME:
        unitsString = ResourceLoader.getString("@510.LABEL.SECONDS");
        break;
      case cgSeismicConstants.CG_SU_DEPTH_FEET:
        unitsString = ResourceLoader.getString("@511.LABEL.FEET");
        break;
      case cgSeismicConstants.CG_SU_DEPTH_METERS:
        unitsString = ResourceLoader.getString("@512.LABEL.METERS");
        break;
    }
    
    // With encloseIt, a seconds label is wrapped as "  (seconds) ".
    if (encloseIt)
      unitsString = "  (" + unitsString + ") ";
    
    return unitsString;
  }

  /**
   * Update the pipeline parameters.
   * @return true if a change has been made, otherwise false.
   */
  private boolean updatePipelineParameters() {
    boolean isChange = false;
    
    String selItem = (String)_typeBox.getSelectedItem();
    if (selItem.equals(ResourceLoader.getString("@525.SAMPLES")))
      _unitType = cgTraceAGC.CG_AGC_SAMPLE;
    else
      _unitType = cgTraceAGC.CG_AGC_TIME;

    // Each parameter is compared with its last known value. The AGC stage is invalidated only on a
    // real change, and the old value is updated so a repeated setData returns false.
    if (_unitType != _oldUnitType) {
      _pipeline.getTraceAGC().setUnits(_unitType);
      _pipeline.invalidate(_pipeline.getTraceAGC());

      _oldUnitType = _unitType;
      isChange = true;
    }

    //set the length of the filter.  This value is in the supplied units of samples or time
    try {
      // On a bad number only the length is skipped. Units and the apply flag are still written.
      Float f = new Float(_winLengthDocument.getFloat());
      // An exact float comparison is used, so any edit that changes the parsed value counts as a
      // change.
      if (f.floatValue() != _oldWinLength) {
        _pipeline.getTraceAGC().setWindowLength((f.floatValue()));
        _pipeline.invalidate(_pipeline.getTraceAGC());

        _oldWinLength = f.floatValue();
        isChange = true;
      }
    
    } catch (NumberFormatException nex) {
      error("Illegal AGC window length value format");
    }
    
    _apply = _applyBox.isSelected();
    if (_apply != _oldApply) {
      _pipeline.getTraceAGC().applyAGC(_apply);
      _pipeline.invalidate(_pipeline.getTraceAGC());

      _oldApply = _apply;
      isChange = true;
    }
    
    return isChange;
  }
  
  /**
   * Set the pipeline group using the values entered in the user interface.
   * @return true if a change has been made, otherwise false.
   */
  public boolean setData() {
    return updatePipelineParameters();
  }
}
