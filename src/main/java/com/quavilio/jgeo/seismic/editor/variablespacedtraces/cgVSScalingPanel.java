/*
 * Edits the normalization, interpolation and display-scale settings of a variable-spaced seismic
 * pipeline, and reports which kind of update the edits need. getData reads the pipeline's trace
 * normalization, interpolator and axis units, plus the view transformation, into bounded float
 * documents. It records each value as the last known one. setData later compares the edited
 * documents with those values through updatePipelineParameters. Changed normalization or
 * interpolation values are written back and their stage is invalidated. Changed trace or sample
 * scales become X/Y factors, announced to registered listeners as a transformation event, so
 * getData must run before setData for the stored values to be meaningful.
 */
package com.quavilio.jgeo.seismic.editor.variablespacedtraces;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.viewimage.cgPipelineEditorEvent;
import com.quavilio.jgeo.seismic.editor.viewimage.cgPipelineEditorListener;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.util.GetToolkitInfo;
import com.quavilio.util.text.BoundedFloatFieldDocument;
import com.quavilio.util.text.FloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
* Implement the "VS Scaling" pipeline stage editor.
*
* Provides controls for selecting scaling (normalizing) data,
*  also controls for selecting interpolation of the seismic data,
* and trace and sample scale controls.
*
* The normalization scale is a multiplier.
* It can be converted to and from decibels by:
*   Scale = 10^(decibelValue/20)
*   Decibels = 20*log10(scaleValue)
*/
public class cgVSScalingPanel extends cgAbstractPanel implements FocusListener
{
  private static final String PANEL_NAME = "VSScaling";
  private cgPipeline _pipeline = null;
  private cgBaseSeismicView _seismicView = null;
  /**
   * Set by updatePipelineParameters when a normalization or interpolation stage was changed and
   * invalidated, which needs the seismic data redrawn.
   */
  private boolean _isChange = false;
  /**
   * Set by updatePipelineParameters when the trace or sample scale changed, which only needs the
   * view transformation updated.
   */
  private boolean _trChange = false;

  private BoundedFloatFieldDocument _normScaleDocument  ;
  /**
   * Scale as last loaded by getData or last applied; a document value equal to it counts as
   * unchanged.
   */
  private float _oldScale;
  private BoundedFloatFieldDocument _normDecibelDocument  ;
  private FloatFieldDocument _normMinDocument ;
  private float _oldMinLimit;
  /**
   * Limits captured from the pipeline for the reset button; 0.0 means not yet captured, see
   * getData.
   */
  private float _originalMinLimit;
  private FloatFieldDocument _normMaxDocument ;
  private float _oldMaxLimit;
  private float _originalMaxLimit;
  private JRadioButton _resetNormalizationLimitsButton;
  /**
   * Indices into the normalization combo box, passed straight to and from the cgTraceNormalization
   * mode, so item order must follow the mode numbering.
   */
  private int _normType, _oldNormType;
  // The following are to control the scaling (zooming) of a view section
  private BoundedFloatFieldDocument _traceScaleDocument  ;
  private float _oldTraceScale;
  private BoundedFloatFieldDocument _sampleScaleDocument  ;
  private float _oldSampleScale;
  private int _interpType, _oldInterpType;

  /**
   * Zoom factors relative to the previous scales, recomputed on each scale change; 1.0 until the
   * first one.
   */
  private double _xScale = 1.0;
  private double _yScale = 1.0;

  // Normalization controls
  private JComboBox _normMode;
  private JTextField _normScale;
  private JTextField _normDecibel;
  private JTextField _normMin;
  private JTextField _normMax;
  private JLabel _normMinLabel;
  private JLabel _normMaxLabel;
  // Add display & input controls for scaling...
  private JLabel _traceScaleLabel;
  private JLabel _sampleScaleLabel;
  private JTextField _traceScale;
  private JTextField _sampleScale;
  // Interpolation controls
  private JComboBox _interpMode;

  /**
   * Listeners that receive the transformation event fired from updatePipelineParameters.
   */
  private List<cgPipelineEditorListener> _pipelineEditorListeners = new ArrayList<cgPipelineEditorListener>(1);

  /**
   * Screen resolution from the toolkit, used to express one inch or one centimetre in device
   * pixels.
   */
  private double _pixelsPerInch;
  private double _pixelsPerCentimeter;

  /**
  * Constructor with Pipeline and Seismic view parameters
  * @param pipeline Pipeline which this scaling panel operates on.
  * @param seismicView Reference to the SeismicView being processed
  */
  public cgVSScalingPanel(cgPipeline pipeline, cgSeismicView seismicView)
  {
    _pipeline = pipeline;
    _seismicView   = seismicView;

    initialize();
  }

  /**
   * Same as the other constructor, for a general seismic view.
   */
  public cgVSScalingPanel(cgPipeline pipeline, cgBaseSeismicView seismicView)
  {
    _pipeline = pipeline;
    _seismicView   = seismicView;

    initialize();
  }

  // Return true if an Apply will cause only a seismic view transformation,
  //  no repaint of the seismic data.
  private boolean isTransfChangedOnly()
  {
    return (_trChange && ! _isChange);
  }

  /**
  * Initialize the scaling panel
  */
  private void initialize()
  {
    // Normalization

    _normScaleDocument = new BoundedFloatFieldDocument();
    // Scale, trace and sample documents reject negatives through a 0.0 lower bound; the decibel
    // document has no bound, since negative decibels are valid scales below 1.
    _normScaleDocument.setMaxLength(20);
    _normScaleDocument.setMinBound(0.0f);
   
    // Document for the computed equivalent decibels
    _normDecibelDocument = new BoundedFloatFieldDocument();
    _normDecibelDocument.setMaxLength(20);
   	
    _normMinDocument = new FloatFieldDocument();
    _normMinDocument.setMaxLength(20);
       
    _normMaxDocument = new FloatFieldDocument();
    _normMaxDocument.setMaxLength(20);


    // interpolation
    _traceScaleDocument = new BoundedFloatFieldDocument();
    _traceScaleDocument.setMaxLength(20);
    _traceScaleDocument.setMinBound(0.0f);

    _sampleScaleDocument = new BoundedFloatFieldDocument();
    _sampleScaleDocument.setMaxLength(20);
    _sampleScaleDocument.setMinBound(0.0f);


    _normScale = new FloatTextField(_normScaleDocument);
    _normMode = new JComboBox();
    _normMode.setEditable(false);
    _normMode.addItem(ResourceLoader.getString("@379.MAXIMUM"));
    _normMode.addItem(ResourceLoader.getString("@380.TRACE_MAXIMUM"));
    _normMode.addItem(ResourceLoader.getString("@381.AVERAGE"));
    _normMode.addItem(ResourceLoader.getString("@382.TRACE_AVERAGE"));
    _normMode.addItem(ResourceLoader.getString("@383.RMS"));
    _normMode.addItem(ResourceLoader.getString("@384.TRACE_RMS"));
    _normMode.addItem(ResourceLoader.getString("@385.LIMITS"));
    // Enables the limit fields, their labels and the reset button only when the selected index
    // equals the limits mode; other modes disable them.
    _normMode.addActionListener(new ActionListener() 
	{ 
	    public void actionPerformed(ActionEvent e) 
	    { 
		JComboBox cb = (JComboBox)e.getSource();
		boolean enable = false;
		if (cb.getSelectedIndex() == cgTraceNormalization.CG_NM_LIMITS)
		    enable = true;
		
		_normMin.setEnabled(enable);
		_normMax.setEnabled(enable);
		_normMinLabel.setEnabled(enable);
		_normMaxLabel.setEnabled(enable);
		_resetNormalizationLimitsButton.setEnabled(enable);
	    } } );
    _normMin = new FloatTextField(_normMinDocument);
    _normMinLabel = new JLabel(ResourceLoader.getString("@387.LABEL.MIN_LIMIT"));
    // The starting state of the limit fields mirrors the pipeline's current mode, because the
    // listener above only runs on later selections.
    if (((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS)
    {
      _normMin.setEnabled(false);
      _normMinLabel.setEnabled(false);
    }
    _normMax = new FloatTextField(_normMaxDocument);
    _normMaxLabel = new JLabel(ResourceLoader.getString("@388.LABEL.MAX_LIMIT"));
    if (((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS)
    {
      _normMax.setEnabled(false);
      _normMaxLabel.setEnabled(false);
    }
    _resetNormalizationLimitsButton = new JRadioButton(ResourceLoader.getString("@528.DIALOG.RESET_NORMALIZATION_LIMITS"), false);
    _resetNormalizationLimitsButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent e)
	  {
	    if (_resetNormalizationLimitsButton.isEnabled())
	    {
	      try
	      {
		// Restores the limits captured by getData. Bumping the old limits by one makes the next
		// updatePipelineParameters see a difference and push the restored values, even when they
		// equal the last applied ones. The radio button is then cleared so it acts as a one-shot
		// action.
		_normMinDocument.remove(0, _normMinDocument.getLength());
		_normMinDocument.insertFloat(0, _originalMinLimit, null);
		_oldMinLimit++;
		_normMaxDocument.remove(0, _normMaxDocument.getLength());
		_normMaxDocument.insertFloat(0, _originalMaxLimit, null);
		_oldMaxLimit++;
	      }	catch (BadLocationException ex)
	      {
		JOptionPane.showMessageDialog(null,
					      "Number format error!",
					      com.quavilio.util.i18n.ResourceLoader.getString("@128.DIALOG.ERROR"),
					      JOptionPane.ERROR_MESSAGE);
	      }
	      _resetNormalizationLimitsButton.setSelected(false);
	    }
	  }
	});

    _traceScaleLabel = new JLabel(ResourceLoader.getString("@439.LABEL.TRACES_PER_INCH"));
    _traceScale = new FloatTextField(_traceScaleDocument);
    // Placeholder texts; getData replaces both labels according to the actual axis units.
    _sampleScaleLabel = new JLabel(ResourceLoader.getString("@444.LABEL.METERS_PER_CENT_"));
    _sampleScale = new FloatTextField(_sampleScaleDocument);

    _interpMode = new JComboBox();
    _interpMode.setEditable(false);
    _interpMode.addItem(ResourceLoader.getString("@390.LINEAR"));
    _interpMode.addItem(ResourceLoader.getString("@391.QUADRATIC"));
    _interpMode.addItem(ResourceLoader.getString("@392.STEP"));

    // Build up display panel...
    FormLayout layout = new FormLayout("right:[40dlu,pref], 3dlu, pref");
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();
    builder.appendSeparator(ResourceLoader.getString("@377.DIALOG.NORMALIZATION"));
    builder.append(ResourceLoader.getString("@378.LABEL.SCALE"), _normScale);
    builder.append(ResourceLoader.getString("@386.LABEL.TYPE"), _normMode);
    builder.append(_normMinLabel, _normMin);
    builder.append(_normMaxLabel, _normMax);
    builder.append("", _resetNormalizationLimitsButton);
    builder.appendSeparator(ResourceLoader.getString("@389.DIALOG.INTERPOLATION"));
    builder.append(_traceScaleLabel, _traceScale);
    builder.append(_sampleScaleLabel, _sampleScale);
    builder.append(ResourceLoader.getString("@386.LABEL.TYPE"), _interpMode);
    JPanel builderPanel = builder.getPanel();
    builderPanel.setMaximumSize(new Dimension(400, 400));
    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
    add(Box.createGlue()); add(builderPanel); add(Box.createGlue());

    _pixelsPerInch = GetToolkitInfo.getScreenResolution();
    _pixelsPerCentimeter = _pixelsPerInch / 2.54;
  }

  /**
  * Return the name of the panel
  * @return Name of the panel
  */
  public String getName()
  {
    return PANEL_NAME;
  }

  /**
  * Obtain the current pipeline data and update the UI elements accordingly
  * @throws BadLocationException
  */
  public void getData() throws BadLocationException
  {
    Float minLimit, maxLimit;

    cgVSSeismicDataSelector selector = (cgVSSeismicDataSelector)_pipeline.getDataSelector();
    // The label follows the trace axis distance units; units other than feet or meters fall back
    // to feet per inch.
    switch (selector.getVSTraceRasterizerData().getDistanceTraceAxisUnits()) 
    {
    case cgVSTraceRasterizerData.CG_DISTANCE_IN_FEET:
      _traceScaleLabel.setText(ResourceLoader.getString("@443.LABEL.FEET_PER_INCH"));
      break;
    case cgVSTraceRasterizerData.CG_DISTANCE_IN_METERS:
      _traceScaleLabel.setText(ResourceLoader.getString("@444.LABEL.METERS_PER_CENT_"));
      break;
    default:
      _traceScaleLabel.setText(ResourceLoader.getString("@443.LABEL.FEET_PER_INCH"));
    }
    
    // Depth units get a length per inch or per centimetre label; any other sample unit gets inches
    // per second.
    switch (_pipeline.getSeismicReader().getMetaData().getSampleUnits()) 
    {
    case cgSeismicConstants.CG_SU_DEPTH_FEET:
      _sampleScaleLabel.setText(ResourceLoader.getString("@443.LABEL.FEET_PER_INCH"));
      break;
    case cgSeismicConstants.CG_SU_DEPTH_METERS:
      _sampleScaleLabel.setText(ResourceLoader.getString("@444.LABEL.METERS_PER_CENT_"));
      break;
    default:
      _sampleScaleLabel.setText(ResourceLoader.getString("@441.LABEL.INCHES_PER_SECOND"));
    }
    
    // Each value read from the pipeline goes into its document and is recorded as the old value,
    // the baseline for change detection in updatePipelineParameters.
    Float scale = new Float(((cgTraceNormalization)_pipeline.getTraceNormalization()).getScale());
    _normScaleDocument.remove(0, _normScaleDocument.getLength());
    _normScaleDocument.insertFloat(0, scale, null);
    _oldScale = scale.floatValue();
    
    _normType = ((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode();
    _normMode.setSelectedIndex(_normType);
    _oldNormType = _normType;
    
    minLimit = new Float(((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormLimitMin());
    _normMinDocument.remove(0, _normMinDocument.getLength());
    _normMinDocument.insertFloat(0, minLimit, null);
    _oldMinLimit = minLimit.floatValue();
    // The original limit is taken the first time a nonzero value is seen; while the stored value
    // is 0.0, a later call can still capture it.
    if (_originalMinLimit == 0.0)
      _originalMinLimit = _oldMinLimit;
    
    maxLimit = new Float(((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormLimitMax());
    _normMaxDocument.remove(0, _normMaxDocument.getLength());
    _normMaxDocument.insertFloat(0, maxLimit, null);
    _oldMaxLimit = maxLimit.floatValue();
    if (_originalMaxLimit == 0.0)
      _originalMaxLimit = _oldMaxLimit;
    
    // Scale and interpolation fields are refreshed only when the view has a transformation;
    // otherwise they keep their earlier contents.
    cgTransformation tr = _seismicView.getTransformation();
    if (tr != null)
    {
      double deviceLength = 0;
      // Trace scale is the model width covered by one inch of screen for feet, and by one
      // centimetre otherwise. For example, at 96 pixels per inch, if the inverse transform maps 96
      // pixels to 12 model units, the field shows 12.
      if (selector.getVSTraceRasterizerData().getDistanceTraceAxisUnits() == cgVSTraceRasterizerData.CG_DISTANCE_IN_FEET)
        deviceLength = _pixelsPerInch;
      else
        deviceLength = _pixelsPerCentimeter;
      cgRect deviceRect = new cgRect(0.0, 0.0, deviceLength, 0.0);
      cgRect modelRect = new cgRect();
      try
      {
        tr.inverseTransformRect(deviceRect, modelRect);
      }
      catch(NoninvertibleTransformException ex)
      {
        error("Inverse Transform Error: " + ex.getMessage());
      }
      Float traceScale = new Float(modelRect.getWidth());
      _traceScaleDocument.remove(0, _traceScaleDocument.getLength());
      _traceScaleDocument.insertFloat(0, traceScale, null);
      _oldTraceScale = traceScale.floatValue();
      
      // Device length for the sample axis is an inch for feet, a centimetre for meters, and an
      // inch for every other unit.
      if (_pipeline.getSeismicReader().getMetaData().getSampleUnits() == cgSeismicConstants.CG_SU_DEPTH_FEET)
        deviceLength = _pixelsPerInch;
      else if (_pipeline.getSeismicReader().getMetaData().getSampleUnits() == cgSeismicConstants.CG_SU_DEPTH_METERS)
        deviceLength = _pixelsPerCentimeter;
      else
        deviceLength = _pixelsPerInch;
      
      // Sample scale is pixels per model unit over the full view height, divided by pixels per
      // device length. With a 1000-pixel-high view over 2000 model units at 96 pixels per inch,
      // that is 0.5 / 96, about 0.0052.
      Dimension deviceBounds = _seismicView.getMainView().getLimits();
      double deviceHeight = deviceBounds.getHeight();
      cgRect modelLimits = _pipeline.getRealModelLimits();
      double modelHeight = modelLimits.getHeight();
      double pixelsPerUnit = deviceHeight / modelHeight;
      double sampleScaleValue = pixelsPerUnit / deviceLength;
      Float sampleScale = new Float(sampleScaleValue);
      _sampleScaleDocument.remove(0, _sampleScaleDocument.getLength());
      _sampleScaleDocument.insertFloat(0, sampleScale, null);
      _oldSampleScale = sampleScale.floatValue();
      
      // The interpolation type indexes the combo directly, so item order must match the
      // interpolator's type numbering.
      _interpType = _pipeline.getTraceInterpolator().getInterpolationType();
      _interpMode.setSelectedIndex(_interpType);
      _oldInterpType = _interpType;
    }
  }

  /**
  * Update the pipeline stages which are controlled by this panel.
  * Determine if any pipeline changes require a Seismic Repaint
  * versus a Seismic Transformation Event.
  * Fire off required Seismic Pipeline Events.
  * @return true if a Seismic Editor Area Update is required
  */
  private boolean updatePipelineParameters()
  {
    // Both flags are cleared first, so they describe only this call's edits.
    _isChange = false;
    _trChange = false;
    // Old scales are kept before being overwritten, so the ratio between old and new can be formed
    // below.
    double savedOldTraceScale = _oldTraceScale;
    double savedOldSampleScale = _oldSampleScale;
    try
    {
      Float f = new Float(_normScaleDocument.getFloat());
      // Exact float comparison against the last loaded or applied value; only a differing value is
      // written and its stage invalidated.
      if (f.floatValue() != _oldScale)
      {
        ((cgTraceNormalization)_pipeline.getTraceNormalization()).setScale(f);
        _pipeline.invalidate(_pipeline.getTraceNormalization());
        _oldScale = f.floatValue();
        _isChange = true;
      }
    }
    catch (NumberFormatException nex)
    {
      error("Illegal normalization scale value format");
    }

    _normType = _normMode.getSelectedIndex();
    if ( _normType !=  _oldNormType)
    {
      ((cgTraceNormalization)_pipeline.getTraceNormalization()).setNormalizationMode(_normType);
      _pipeline.invalidate(_pipeline.getTraceNormalization());
      _oldNormType = _normType;
      _isChange=true;
    }
    
    // Limits are read only in limits mode; in any other mode the limit fields are not read and the
    // pipeline limits stay as they are.
    if (_normType == cgTraceNormalization.CG_NM_LIMITS)
    {
      try
      {
        Float min = new Float(_normMinDocument.getFloat());
        Float max = new Float(_normMaxDocument.getFloat());
        if (min.floatValue() != _oldMinLimit || max.floatValue() != _oldMaxLimit)
        {
          ((cgTraceNormalization)_pipeline.getTraceNormalization()).setNormalizationLimits(min, max);
          _pipeline.invalidate(_pipeline.getTraceNormalization());
          _oldMinLimit = min.floatValue();
          _oldMaxLimit = max.floatValue();
          _isChange=true;
        }
      }
      catch (NumberFormatException nex)
      {
        error("Illegal normalization min or max limit value format");
      }
    }
    
    _interpType = _interpMode.getSelectedIndex();
    if ( _interpType !=  _oldInterpType)
    {
      _pipeline.getTraceInterpolator().setInterpolationType(_interpType);
      _pipeline.invalidate(_pipeline.getTraceInterpolator());
      _oldInterpType = _interpType;
      _isChange=true;            
    }
        
    try
    {
      Float f = new Float(_traceScaleDocument.getFloat());
      savedOldTraceScale = _oldTraceScale;
      // A zero scale is reported and skipped, leaving the old trace scale, and this axis of the
      // transformation, unchanged.
      if (f.floatValue() == 0.0f)
      {
        error("Illegal trace scale value");
      }
      else if (f.floatValue() != _oldTraceScale)
      {
        _oldTraceScale = f.floatValue();
        _trChange = true;
      }
    }
    catch (NumberFormatException nex)
    {
      error("Illegal trace scale value format");
    }
    try
    {
      // Same rules as the trace scale: zero is reported, and only a differing nonzero value counts
      // as a change.
      Float f = new Float(_sampleScaleDocument.getFloat());
      savedOldSampleScale = _oldSampleScale;
      if (f.floatValue() == 0.0f)
      {
        error("Illegal sample scale value");
      }
      else if (f.floatValue() != _oldSampleScale)
      {
        _oldSampleScale = f.floatValue();
        _trChange = true;
      }
    }
    catch (NumberFormatException nex)
    {
      error("Illegal sample scale value format");
    }
    if (_trChange)		// fire off transformation event...
    {
      // calculate scale transformation
      double newTraceScale = savedOldTraceScale / _oldTraceScale;
      double newSampleScale = _oldSampleScale / savedOldSampleScale;
      
      // In a horizontal orientation, traces run along Y and samples along X, so the factors are
      // swapped.
      if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
      {
        // swap X & Y
        _xScale = newSampleScale;
        _yScale = newTraceScale;
      }
      else
      {
        _xScale = newTraceScale;
        _yScale = newSampleScale;
      }

      // The factors are stored before the event fires, so a listener can read them through
      // getXScale and getYScale.
      notifyListeners(new cgPipelineEditorEvent(this, cgPipelineEditorEvent.TRANSFORMATION_CHANGED));
    }

    // Non-short-circuit OR of both flags; true when any change was found.
    return (_isChange | _trChange);
  }

  /**
  * Update the pipeline data according to the changes in the panel.
  * @return true if the seismic view is invalidated
  */
  public boolean setData()
  {
    // repaint ends true whenever updatePipelineParameters reports a change, transformation-only or
    // not, and false otherwise.
    boolean repaint = false;

    if (updatePipelineParameters())
    {
      if (! isTransfChangedOnly())
        repaint = true;

      repaint = true;
    }

    return repaint;
  }

  /**
  * Add a panel listener
  * @param pipelineEditorListener the listener to be added to the notification list
  */
  public void addPipelineEditorListener(cgPipelineEditorListener pipelineEditorListener)
  {
    _pipelineEditorListeners.add(pipelineEditorListener);
  }

  /**
  * Remove a panel listener
  * @param pipelineEditorListener the listener to be removed from the notification list
  */
  public void removePipelineEditorListener(cgPipelineEditorListener pipelineEditorListener)
  {
    _pipelineEditorListeners.remove(pipelineEditorListener);
  }

  /**
  * Notify the panel listeners of a particular event
  * @param e the seismic pipeline event being fired off
  */
  protected void notifyListeners(cgPipelineEditorEvent e)
  {
    // Listeners are called synchronously, in registration order, on the caller's thread.
    Iterator<cgPipelineEditorListener> i = _pipelineEditorListeners.iterator();
    while (i.hasNext())
    {
      cgPipelineEditorListener pel = i.next();
      pel.processPipelineEditorEvent(e);
    }
  }

  /**
   * Return the scaling value for X-traces.
   */
  double getXScale()
  {
    // Factor from the latest scale change for the view's X axis, which holds samples in horizontal
    // orientation.
    return _xScale;
  }

  /**
   * Return the scaling value for Y-samples.
   */
  double getYScale()
  {
    // Factor from the latest scale change for the view's Y axis, which holds traces in horizontal
    // orientation.
    return _yScale;
  }

  public void focusGained(FocusEvent e){
  }

  /**
   * Each branch rewrites the field's own text through its document, then fills the other field
   * with the converted value. An empty field leaves both untouched. For example, a scale of 2
   * gives about 6.02 dB, and 6.02 dB gives back about 2.
   */
  public void focusLost(FocusEvent e){
    // When the normalization scale or decibel field loses focus, reformat
    // its value and update the other field with the equivalent value.
    if(e.getComponent() == _normScale){
      String scale = _normScale.getText();
      if(scale == null || scale.length() == 0)
        return;
      float scaleVal = Float.parseFloat(scale);
      try{
        _normScaleDocument.remove(0, _normScaleDocument.getLength());
        _normScaleDocument.insertFloat(0, scaleVal, null);

        float newDecibel = (float)scaleFactorToDecibel(scaleVal);
        _normDecibelDocument.remove(0, _normDecibelDocument.getLength());
        _normDecibelDocument.insertFloat(0, newDecibel, null);
      }catch(BadLocationException ex){
        error("Illegal normalization scale value format");
      }
    }

    if(e.getComponent() == _normDecibel){
      String decibel = _normDecibel.getText();
      if(decibel == null || decibel.length() == 0 )
        return;
      float decibelVal = Float.parseFloat(decibel);
      try{
        _normDecibelDocument.remove(0, _normDecibelDocument.getLength());
        _normDecibelDocument.insertFloat(0, decibelVal, null);

        float newScale = (float)decibelToScaleFactor(decibelVal);
        _normScaleDocument.remove(0, _normScaleDocument.getLength());
        _normScaleDocument.insertFloat(0, newScale, null);
      }catch(BadLocationException ex){
        error("Illegal normalization decibel value format");
      }
    }
  }

  /**
   * Decibels as 20 times the base-10 log, taken as a ratio of natural logs: 10 gives 20, 1 gives
   * 0, and 0 gives negative infinity.
   */
  private double scaleFactorToDecibel(double scaleFactor){
    double decibel = 0f;
    decibel = 20*(Math.log(scaleFactor)/Math.log(10));
    return decibel;
  }

   /**
    * Inverse of scaleFactorToDecibel: -20 dB gives 0.1, 0 dB gives 1 and 20 dB gives 10.
    */
   private double decibelToScaleFactor(double decibel){
    double scaleFactor = 0.0;
    scaleFactor = Math.pow(10.0, decibel/20);
    return scaleFactor;
  }
}
