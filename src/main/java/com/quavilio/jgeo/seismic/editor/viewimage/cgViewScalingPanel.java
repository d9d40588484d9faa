/*
 * Swing panel for editing a seismic pipeline's normalization settings and the view
 * transformation's trace and sample scales. getData copies the current values from the pipeline
 * and the view's cgSeismicTransformation into the fields and records each one as an "old" value.
 * setData calls updatePipelineParameters, which compares each field with its old value:
 * normalization and interpolation changes go into the pipeline followed by invalidate(), while
 * scale or spacing changes become x/y ratios and a TRANSFORMATION_CHANGED event for the registered
 * listeners. The old values start at zero, so getData should run before setData; otherwise any
 * non-zero field counts as a change.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * cgViewScalingPanel manages seismic view/image scaling like
 * pipeline resolution (normalization) parameters, interpolation type
 * and transformation scale parameters
 *
 */

public class cgViewScalingPanel extends cgAbstractPanel implements FocusListener
{
    /**
     * Fixed identifier returned by getName.
     */
    private static final String PANEL_NAME = "ScalingView";

    /* Reference to cgPipeline instance */
    private cgAbstractPipeline          _pipeline               = null;
    /* Reference to cgSeismicView instance */
    private cgBaseSeismicView           _seismicView            = null;

    /* Resolution update necessary */
    private boolean                     _isChange = false;
    /* Transformation update necessary */
    private boolean                     _trChange = false;

    /* Various GUI items and variables */
    private BoundedFloatFieldDocument   _normScaleDocument;
    /**
     * Normalization scale last read from or sent to the pipeline; updatePipelineParameters only
     * pushes the field to the pipeline when it differs from this value.
     */
    private float                       _oldScale;

    /**
     * Decibel form of the normalization scale; only focusLost reads or writes it, converting to
     * and from _normScaleDocument.
     */
    private BoundedFloatFieldDocument   _normDecibelDocument;

    /**
     * Min and max limits are only sent as limits while the limits mode is selected, or when the
     * clip checkbox is toggled; these documents get no lower bound.
     */
    private FloatFieldDocument          _normMinDocument;
    private float                       _oldMinLimit;

    private FloatFieldDocument          _normMaxDocument;
    private float                       _oldMaxLimit;

    /**
     * Checked state is the inverse of the pipeline's "seismic data shiftable" flag; the old value
     * detects a toggle.
     */
    private JCheckBox                   _clipAmplitudeValuesChkBox;
    private boolean                     _oldClipAmplitudeValues;

    /**
     * Normalization mode code, which is also the selected index of _normMode, so the combo item
     * order must match the pipeline's mode numbering.
     */
    private int                         _normType;
    private int                         _oldNormType;

    /**
     * Mirrors the transformation's trace scale round-off flag; a change only sets _trChange and
     * never reaches the pipeline.
     */
    private boolean                     _consistentSpacing;
    private boolean                     _oldConsistentSpacing;

    /**
     * Trace and sample scales are compared against their old values to derive the x/y ratios;
     * neither one is written to the pipeline.
     */
    private BoundedFloatFieldDocument   _traceScaleDocument;
    private float                       _oldTraceScale;

    private BoundedFloatFieldDocument   _sampleScaleDocument;
    private float                       _oldSampleScale;

    /**
     * Interpolation type code, used directly as the selected index of _interpMode.
     */
    private int                         _interpType;
    private int                         _oldInterpType;

    /**
     * Ratios of new to old display scale, set only when a transformation change is detected and
     * read through getXScale/getYScale; 1.0 means unchanged.
     */
    private double                      _xScale = 1.0;
    private double                      _yScale = 1.0;



    private JComboBox                   _normMode;
    private JTextField                  _normScale;
    private JTextField                  _normDecibel;
    private JTextField                  _normMin;
    private JTextField                  _normMax;
    private JLabel                      _normMinLabel;
    private JLabel                      _normMaxLabel;
    private JLabel                      _traceScaleLabel;
    private JLabel                      _sampleScaleLabel;
    private JTextField                  _traceScale;
    private JTextField                  _sampleScale;
    private JComboBox                   _interpMode;
    private JCheckBox                   _consistentSpacingChkBox;

    /**
     * Receivers of the TRANSFORMATION_CHANGED event sent by updatePipelineParameters.
     */
    private List<cgPipelineEditorListener> _pipelineEditorListeners 
                                        = new ArrayList<cgPipelineEditorListener>(1);
    
    /**
     * cgViewScalingPanel constructor.
     * @param pipeline cgPipeline instance
     * @param seismicView cgSeismicView instance
     */
    public cgViewScalingPanel( cgAbstractPipeline pipeline, cgSeismicView seismicView )
    {
        /* Keep reference to cgAbstractPipeline instance */
        _pipeline = pipeline;
        
        /* Keep reference to cgSeismicView instance */
        _seismicView = seismicView;

        /* Set up GUI */
        initialize();
     }

    /**
     * cgViewScalingPanel constructor.
     * @param pipeline cgPipeline instance
     * @param seismicView cgSeismicView instance
     */
    public cgViewScalingPanel( cgAbstractPipeline pipeline, cgBaseSeismicView seismicView )
    {
        /* Keep reference to cgAbstractPipeline instance */
        _pipeline = pipeline;
        
        /* Keep reference to cgSeismicView instance */
        _seismicView = seismicView;

        /* Set up GUI */
        initialize();
     }
    
    /**
     * True when the last update saw only trace scale, sample scale or spacing changes and nothing
     * that was sent to the pipeline.
     */
    private boolean isTransfChangedOnly()
    {
        return _trChange && !_isChange;
    }
    
    /**
     * Builds the documents and widgets and lays them out. The documents cap input at 20
     * characters, and the three scale documents get a lower bound of 0.
     */
    private void initialize()  
    {
        /* Set up data models */
        _normScaleDocument      = new BoundedFloatFieldDocument();
        _normScaleDocument.setMaxLength( 20 );
        _normScaleDocument.setMinBound( 0.0f );
        _normDecibelDocument    = new BoundedFloatFieldDocument();
        _normDecibelDocument.setMaxLength( 20 );
        _normMinDocument  	= new FloatFieldDocument();
        _normMinDocument.setMaxLength( 20 );
        _normMaxDocument    = new FloatFieldDocument();
        _normMaxDocument.setMaxLength( 20 );
        _traceScaleDocument	= new BoundedFloatFieldDocument();
        _traceScaleDocument.setMaxLength( 20 );
        _traceScaleDocument.setMinBound( 0.0f );
        _sampleScaleDocument    = new BoundedFloatFieldDocument();
        _sampleScaleDocument.setMaxLength( 20 );
        _sampleScaleDocument.setMinBound( 0.0f );
    
        /* Set up components */
        
        /* Normalization and interpolation */
        
        _normScale = new FloatTextField( _normScaleDocument );
        
        // The item order is significant: the selected index is the pipeline's normalization mode
        // code and is compared with cgTraceNormalization.CG_NM_LIMITS.
        _normMode = new JComboBox();
        _normMode.setEditable( false );
        _normMode.addItem( ResourceLoader.getString( "@379.MAXIMUM" ));
        _normMode.addItem( ResourceLoader.getString( "@380.TRACE_MAXIMUM" ));
        _normMode.addItem( ResourceLoader.getString( "@381.AVERAGE" ));
        _normMode.addItem( ResourceLoader.getString( "@382.TRACE_AVERAGE" ));
        _normMode.addItem( ResourceLoader.getString( "@383.RMS" ));
        _normMode.addItem( ResourceLoader.getString( "@384.TRACE_RMS" ));
        _normMode.addItem( ResourceLoader.getString( "@385.LIMITS" ));
        // Runs on every selection change, including the setSelectedIndex call in getData. It
        // enables the min/max fields only for the limits mode and sets the pipeline's shift
        // permission to match that choice.
        _normMode.addActionListener( new ActionListener() {
             public void actionPerformed( ActionEvent e )
             {
                 JComboBox cb = (JComboBox)e.getSource();
                 boolean enable = false;
                 
                 // For example, picking the limits item enables min/max, disables the clip
                 // checkbox and allows shifting; any other item does the reverse.
                 if (cb.getSelectedIndex() == cgTraceNormalization.CG_NM_LIMITS)
                         enable = true;

                 _normMin.setEnabled( enable );
                 _normMax.setEnabled( enable );
                 _normMinLabel.setEnabled( enable );
                 _normMaxLabel.setEnabled( enable );
                 
                 // The clip checkbox can only be used while a mode other than limits is selected.
                 _clipAmplitudeValuesChkBox.setEnabled( !enable );

                 _pipeline.allowShiftOfSeismicData(enable);                                 
             }
        });
        
        _normMin = new FloatTextField( _normMinDocument );
        _normMinLabel = new JLabel( ResourceLoader.getString( "@387.LABEL.MIN_LIMIT" ));
        // Matches the listener's initial state by hand, because the listener only fires on a later
        // selection change.
        if( _pipeline.getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS ) {
            _normMin.setEnabled( false );
            _normMinLabel.setEnabled( false );
        }
        
        _normMax = new FloatTextField( _normMaxDocument );
        _normMaxLabel = new JLabel( ResourceLoader.getString( "@388.LABEL.MAX_LIMIT" ));
        if( _pipeline.getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS ) {
            _normMax.setEnabled( false );
            _normMaxLabel.setEnabled( false );
        }
        
        /* (CLIP) Clip amplitude values only (no shift or normalization) */
        /* when normalization limits are set                             */
        _clipAmplitudeValuesChkBox = new JCheckBox( ResourceLoader.getString( "@526.CLIP_AMPLITUDE_VALUES" ), true ); 

        _traceScaleLabel = new JLabel( ResourceLoader.getString( "@439.LABEL.TRACES_PER_INCH" ));
        _traceScale = new FloatTextField( _traceScaleDocument );
        
        _sampleScaleLabel = new JLabel( ResourceLoader.getString( "@444.LABEL.METERS_PER_CENT_" ));
        _sampleScale = new FloatTextField( _sampleScaleDocument );
        
        // As with _normMode, the item index is the pipeline interpolation type code, set and read
        // by index.
        _interpMode = new JComboBox();
        _interpMode.setEditable( false );
        _interpMode.addItem( ResourceLoader.getString( "@390.LINEAR" ));
        _interpMode.addItem( ResourceLoader.getString( "@391.QUADRATIC" ));
        _interpMode.addItem( ResourceLoader.getString( "@392.STEP" ));
        
        // Created checked; getData replaces this with the transformation's round-off flag.
        _consistentSpacingChkBox = new JCheckBox( ResourceLoader.getString( "@467.CONSISTENT_TRACE..." ), true );

        
        // Two columns: right-aligned labels at least 40dlu wide, a 3dlu gap, then the components
        // at preferred width.
        FormLayout layout = new FormLayout(
            "right:[40dlu,pref], 3dlu, pref");
        
        DefaultFormBuilder builder = new DefaultFormBuilder( layout );
        builder.setDefaultDialogBorder();
        
        /* Normalization section */
        builder.appendSeparator( ResourceLoader.getString( "@377.DIALOG.NORMALIZATION" ));
        builder.append( ResourceLoader.getString( "@378.LABEL.SCALE" ), _normScale );
        builder.append( ResourceLoader.getString( "@386.LABEL.TYPE" ), _normMode );
        builder.append( _normMinLabel, _normMin );
        builder.append( _normMaxLabel, _normMax );
        // An empty label keeps the checkbox in the component column.
        builder.append( "", _clipAmplitudeValuesChkBox );

        /* Interpolation section */
        builder.appendSeparator( ResourceLoader.getString( "@389.DIALOG.INTERPOLATION" ));
        builder.append( _traceScaleLabel, _traceScale );
        builder.append( _sampleScaleLabel, _sampleScale );
        builder.append( ResourceLoader.getString( "@386.LABEL.TYPE" ), _interpMode );
        builder.append( "", _consistentSpacingChkBox );
        
        JPanel builderPanel = builder.getPanel();
        // Caps the form's size; the glue on both sides of the horizontal box then centres it when
        // the panel is wider.
        builderPanel.setMaximumSize( new Dimension( 400, 400 ));
        
        /* Set up bounding box */
        setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
	add( Box.createGlue() );
	add( builderPanel );
	add( Box.createGlue() );
    }
      
    /**
     * Get unique panel identifier name.
     * @return String name of cgViewScalingPanel
     */
    @Override
    public String getName()
    {
        // Constant, so every instance reports the same name.
        return PANEL_NAME;
    }

    /**
     * Transfers data from pipeline into GUI
     */
    @Override
    public void getData() throws BadLocationException
    {
        // If the view has no cgSeismicTransformation, getData returns before touching any field,
        // so the fields and old values keep their previous contents.
        cgTransformation     trStd = _seismicView.getTransformation();
        cgSeismicTransformation tr = null;
        
        if( null == trStd || !( trStd instanceof cgSeismicTransformation ))
        {
            return;
        }
        
        tr = (cgSeismicTransformation)_seismicView.getTransformation();

        // Fill/Update trace units label
        int traceUnit = tr.getTraceScaleUnit();
        // Every trace unit other than traces per inch gets the per-centimetre label.
        switch( traceUnit )
        {
            case cgSeismicTransformation.CG_TU_TRACES_PER_INCH:
                _traceScaleLabel.setText( ResourceLoader.getString( "@439.LABEL.TRACES_PER_INCH" ) );
                break;
                
            default:
                _traceScaleLabel.setText( ResourceLoader.getString( "@440.LABEL.TRACES_PER_CENT_" ) );
        }
        
        
        // Fill/Update sample units label
        int sampleUnit = tr.getSampleScaleUnit();
        // Every sample unit not listed falls back to the meters-per-centimetre label.
        switch( sampleUnit )
        {
            case cgSeismicTransformation.CG_SU_INCHES_PER_SECOND:
                _sampleScaleLabel.setText( ResourceLoader.getString( "@441.LABEL.INCHES_PER_SECOND" ) );
                break;
                
            case cgSeismicTransformation.CG_SU_CM_PER_SECOND:
                _sampleScaleLabel.setText( ResourceLoader.getString( "@442.LABEL.CENT_PER_SECOND" ) );
                break;
                
            case cgSeismicTransformation.CG_SU_FEET_PER_INCH:
                _sampleScaleLabel.setText( ResourceLoader.getString( "@443.LABEL.FEET_PER_INCH" ) );
                break;
                
            default: 
                _sampleScaleLabel.setText( ResourceLoader.getString( "@444.LABEL.METERS_PER_CENT_" ) );
        }
        

        // Each document is cleared completely and then refilled at offset 0, so old text never
        // mixes with the new value.
        Float scale = new Float( _pipeline.getNormalizationScale() );
        _normScaleDocument.remove( 0, _normScaleDocument.getLength() );
        _normScaleDocument.insertFloat( 0, scale, null );
        // Stores the shown value as the baseline for change detection in updatePipelineParameters.
        _oldScale = scale.floatValue();

        _normType = _pipeline.getNormalizationMode();
        // The shiftable flag is read before setSelectedIndex because the combo listener fires and
        // overwrites it; it is restored right afterwards.
        boolean shiftable = _pipeline.isSeismicDataShiftable();
        _normMode.setSelectedIndex( _normType );
        _pipeline.allowShiftOfSeismicData( shiftable );
        _oldNormType = _normType;
        
        Float minLimit = new Float( _pipeline.getNormalizationLimitMin() );
    	_normMinDocument.remove(0, _normMinDocument.getLength() );
        _normMinDocument.insertFloat( 0, minLimit, null );
        _oldMinLimit = minLimit.floatValue();
        
        Float maxLimit = new Float( _pipeline.getNormalizationLimitMax() );
        _normMaxDocument.remove( 0, _normMaxDocument.getLength() );
        _normMaxDocument.insertFloat( 0, maxLimit, null );
        _oldMaxLimit = maxLimit.floatValue();

        // The clip checkbox is the inverse of shiftable: a shiftable pipeline means clipping is
        // off.
        _oldClipAmplitudeValues = ! _pipeline.isSeismicDataShiftable();
        _clipAmplitudeValuesChkBox.setSelected( ! _pipeline.isSeismicDataShiftable() );
        
        // Re-fetches the same transformation; the early return above already ruled out a
        // non-cgSeismicTransformation.
        tr = (cgSeismicTransformation)_seismicView.getTransformation();
        if( tr != null )
        {
            Float traceScale = new Float( tr.getTraceScale() );
            _traceScaleDocument.remove( 0, _traceScaleDocument.getLength() );
            _traceScaleDocument.insertFloat( 0, traceScale, null );
            _oldTraceScale = traceScale.floatValue();
            
            Float sampleScale = new Float( tr.getSampleScale() );
            _sampleScaleDocument.remove( 0, _sampleScaleDocument.getLength() );
            _sampleScaleDocument.insertFloat( 0, sampleScale, null );
            _oldSampleScale =  sampleScale.floatValue();
            
            _pipeline.getInterpolationType();
            _interpType = _pipeline.getInterpolationType();
            _interpMode.setSelectedIndex( _interpType );
            _oldInterpType = _interpType;
            
            // Consistent trace spacing is stored in the transformation as the trace scale
            // round-off flag.
            boolean consistentSpacing = tr.getTraceScaleRoundOff();
            _consistentSpacingChkBox.setSelected( consistentSpacing );
            _oldConsistentSpacing = consistentSpacing;
        }
    }
    
    /**
     * Pushes edited values to the pipeline group by group. Each group is compared with its old
     * value, and only a difference calls the setter and invalidate() and then updates the old
     * value. A NumberFormatException is reported through error(), that group is skipped and the
     * rest still run. Returns true if anything changed.
     */
    private boolean updatePipelineParameters()
    {
        _isChange = false;
        _trChange = false;
        
        // The previous scales are captured before the old values are replaced, because the ratios
        // below need both the old and the new value.
        double savedOldTraceScale = _oldTraceScale;
        
        double savedOldSampleScale = _oldSampleScale;

        try
        {
            Float f = new Float( _normScaleDocument.getFloat() );
            // Exact float comparison: retyping the same value causes no pipeline update or
            // invalidate.
            if( f.floatValue() != _oldScale )
            {
                _pipeline.setNormalizationScale( f.floatValue());
                _pipeline.invalidate();
                _oldScale = f.floatValue();
                _isChange = true;
            }
        }
        catch ( NumberFormatException nex )
        {
            error( "Illegal normalization scale value format" );
        }
        
        _normType = _normMode.getSelectedIndex();
        if( _normType != _oldNormType )
        {
            _pipeline.setNormalizationMode( _normType );
            _pipeline.invalidate();
            _oldNormType = _normType;
            _isChange = true;
        }
        
        // Min/max are only sent here while the limits mode is active; in other modes the typed
        // limits are ignored by this block.
        if( _normType == cgTraceNormalization.CG_NM_LIMITS )
        {
            try
            {
                Float min = new Float( _normMinDocument.getFloat() );
                Float max = new Float( _normMaxDocument.getFloat() );
                if( min.floatValue() != _oldMinLimit || max.floatValue() != _oldMaxLimit )
                {
                    _pipeline.setNormalizationLimits( min.floatValue(), max.floatValue() );
                    _pipeline.invalidate();
                    _oldMinLimit = min.floatValue();
                    _oldMaxLimit = max.floatValue();

                    _isChange = true;
                }
            }
            catch ( NumberFormatException nex )
            {
                error( "Illegal normalization min or max limit value format" );
            }
        }

        // Handles a toggle of the clip checkbox in either direction. The shift permission is set
        // to the opposite of the checkbox, and the current min/max are re-sent whatever the mode.
        // With no toggle, nothing happens.
        if( _clipAmplitudeValuesChkBox.isSelected() )
        {
            if( _oldClipAmplitudeValues != _clipAmplitudeValuesChkBox.isSelected() )
            {
                    _oldClipAmplitudeValues = _clipAmplitudeValuesChkBox.isSelected();
                    _pipeline.allowShiftOfSeismicData(false);                                 
                    Float min = new Float( _normMinDocument.getFloat() );
                    Float max = new Float( _normMaxDocument.getFloat() );
                    _pipeline.setNormalizationLimits( min.floatValue(), max.floatValue() );
                    _pipeline.invalidate();
                    _isChange = true;
            }

        } else
        {
            if( _oldClipAmplitudeValues != _clipAmplitudeValuesChkBox.isSelected() )
            {
                    _oldClipAmplitudeValues = _clipAmplitudeValuesChkBox.isSelected();
                    _pipeline.allowShiftOfSeismicData(true);                                 
                    Float min = new Float( _normMinDocument.getFloat() );
                    Float max = new Float( _normMaxDocument.getFloat() );
                    _pipeline.setNormalizationLimits( min.floatValue(), max.floatValue() );
                    _pipeline.invalidate();
                    _isChange = true;
            }
        }

        // The interpolation index goes straight to the pipeline as the type code.
        _interpType = _interpMode.getSelectedIndex();
        if( _interpType != _oldInterpType )
        {
            _pipeline.setInterpolationType( _interpType );
            
            _pipeline.invalidate();
            _oldInterpType = _interpType;
        	
            _isChange = true;
        }
        
        try
        {
            Float f = new Float( _traceScaleDocument.getFloat() );
            savedOldTraceScale = _oldTraceScale;
            // A zero trace scale is rejected: the old value is kept and this field sets no
            // transformation change.
            if( f.floatValue() == 0.0f )
            {
                error( "Illegal trace scale value" );
            }
            else if( f.floatValue() != _oldTraceScale )
            {
                _oldTraceScale = f.floatValue();
                
                _trChange = true;
            }
        }
        catch ( NumberFormatException nex )
        {
            error( "Illegal trace scale value format" );
        }
        try
        {
            Float f = new Float( _sampleScaleDocument.getFloat() );
            savedOldSampleScale = _oldSampleScale;
            // Same rule for the sample scale: zero is reported and ignored.
            if( f.floatValue() == 0.0f )
            {
                error( "Illegal sample scale value" );
            }
            else if( f.floatValue() != _oldSampleScale )
            {
                _oldSampleScale = f.floatValue();

                _trChange = true;
            }
        }
        catch ( NumberFormatException nex )
        {
            error( "Illegal sample scale value format" );
        }
        
        // A spacing toggle alone sets _trChange; both ratios then stay 1.0 because neither scale's
        // old value moved.
        _consistentSpacing = _consistentSpacingChkBox.isSelected();
        if( _consistentSpacing != _oldConsistentSpacing )
        {
            _oldConsistentSpacing = _consistentSpacing;

            _trChange = true;
        }
        
        
        if( _trChange )
        {
            // no update of pipeline
            // only store data to seismic transformation
            
            cgSeismicTransformation tr = (cgSeismicTransformation)_seismicView.getTransformation();
            // Stores the round-off flag without the transformation's own update; the listeners
            // notified below react instead.
            tr.setTraceScaleRoundOffWithoutUpdate( _oldConsistentSpacing );

            // trace scale and sample scale are swapped depending on
            // the image view orientation
            
            double newTraceScale = ( _oldTraceScale != 0.0 ) ? savedOldTraceScale / _oldTraceScale : 1.0;
            // The trace ratio in the preceding statement is old/new, while the sample ratio is
            // new/old. For example, a trace scale of 10→20 gives 0.5 and a sample scale of 5→10
            // gives 2.0. An unchanged scale gives 1.0, and a zero divisor also falls back to 1.0.
            double newSampleScale = ( savedOldSampleScale != 0.0 ) ? _oldSampleScale / savedOldSampleScale : 1.0; 
            
            // In horizontal orientation, samples run along x and traces along y, so the ratios are
            // swapped; otherwise traces map to x and samples to y.
            if( cgSeismicImage.calculateOrientation( _seismicView.getDirection() ) 
                                                == cgSeismicImage.CG_SI_HORIZONTAL )
            {
                _xScale = newSampleScale;
                _yScale = newTraceScale;
            }
            else
            {
                _xScale = newTraceScale;
                _yScale = newSampleScale;
            }
            // invoke calc new image-c-values after sample and trace scale changed
            notifyListeners( new cgPipelineEditorEvent( this, cgPipelineEditorEvent.TRANSFORMATION_CHANGED ));
        }

        // Non-short-circuit OR; both flags are already settled, so this just reports whether
        // either kind of change happened.
        return _isChange | _trChange;
    }
    
    /**
     * Transfers data from GUI into pipeline.
     * @return boolean true if 2D view update required
     */  
    @Override
    public boolean setData()
    {
        // Returns true whenever updatePipelineParameters reports any change, including
        // transformation-only changes, because repaint is forced to true after
        // isTransfChangedOnly.
        boolean repaint = false;
            
        if( updatePipelineParameters() )
        {
            repaint = !isTransfChangedOnly();
            repaint = true;
        }
        return repaint;
    }
    
    /**
     * Adds the specified pipeline editor listener to receive pipeline editor events from this pipeline editor.
     *
     * @param pipelineEditorListener pipeline editor listener instance
     */
    public void addPipelineEditorListener( cgPipelineEditorListener pipelineEditorListener )
    {
        // The list does not reject duplicates; a listener added twice is notified twice.
        _pipelineEditorListeners.add( pipelineEditorListener );
    }


    /**
     * Removes the specified pipeline editor listener so that it no longer receives pipeline editor events from this pipeline editor.
     *
     * @param pipelineEditorListener pipeline editor listener instance
     */
    public void removePipelineEditorListener( cgPipelineEditorListener pipelineEditorListener )
    {
        // Removes one registration of the listener, if present.
        _pipelineEditorListeners.remove( pipelineEditorListener );
    }


    /**
     * Notifies all listeners that have registered interest for notification on this event type.
     *
     * @param e pipeline editor event instance
     */
    protected void notifyListeners( cgPipelineEditorEvent e )
    {
        // Calls each listener synchronously in registration order. A listener that adds or removes
        // listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        Iterator<cgPipelineEditorListener> i = _pipelineEditorListeners.iterator();

        while( i.hasNext() )
        {
            cgPipelineEditorListener pel = i.next();
            pel.processPipelineEditorEvent( e );
        }
    }
    
    /**
     * Package-private access to the ratios from the last transformation change; 1.0 until one
     * happens.
     */
    double getXScale()
    {
        return _xScale;
    }

        double getYScale()
    {
        return _yScale;
    }

    /**
     * Nothing to do on focus gain; all work happens when a field loses focus.
     */
    public void focusGained( FocusEvent e )
    {
    }

    /**
     * Keeps the normalization scale and decibel fields in step: leaving one field rewrites its own
     * text as a float and recomputes the other. An empty field returns early and changes nothing.
     */
    public void focusLost( FocusEvent e )
    {
        if( e.getComponent() == _normScale )
        {
            String scale = _normScale.getText();
            if( scale == null || scale.length() == 0 )
                return;
            // The text is parsed before the try, which only catches BadLocationException from the
            // document edits.
            float scaleVal = Float.parseFloat(scale);
            try
            {
                _normScaleDocument.remove( 0, _normScaleDocument.getLength() );
                _normScaleDocument.insertFloat( 0, scaleVal, null );

                // For example, scale 10 gives 20 dB and scale 1 gives 0 dB; a scale of 0 gives
                // negative infinity.
                float newDecibel = (float)scaleFactorToDecibel( scaleVal ); 
                _normDecibelDocument.remove( 0, _normDecibelDocument.getLength() );
                _normDecibelDocument.insertFloat( 0, newDecibel, null );
            }
            catch ( BadLocationException ex )
            {
                error( "Illegal normalization scale value format" );
            }

        }

        
        // The reverse conversion, for example -6 dB gives a scale of about 0.501 and 0 dB gives 1.
        if( e.getComponent() == _normDecibel )
        {
            String decibel = _normDecibel.getText();
            if( decibel == null || decibel.length() == 0 )
                return;
            float decibelVal = Float.parseFloat(decibel);
            try
            {
                _normDecibelDocument.remove( 0, _normDecibelDocument.getLength() );
                _normDecibelDocument.insertFloat( 0, decibelVal, null );

                float newScale = (float)decibelToScaleFactor( decibelVal ); 
                _normScaleDocument.remove( 0, _normScaleDocument.getLength() );
                _normScaleDocument.insertFloat( 0, newScale, null );
            }
            catch ( BadLocationException ex )
            {
                error( "Illegal normalization decibel value format" );
            }
            
        }
        
    }
    

    /**
     * Computes 20·log10(scaleFactor) using the natural-log ratio: 10 gives 20, 0.1 gives -20, and
     * negative input gives NaN.
     */
    private double scaleFactorToDecibel( double scaleFactor )
    {
        double decibel = 0.0;
        decibel = 20.0 * ( Math.log( scaleFactor ) / Math.log( 10.0 ));
        return decibel; 
    }

    /**
     * Inverse of scaleFactorToDecibel, 10^(dB/20): 20 gives 10, -20 gives 0.1, and every finite
     * input gives a positive result.
     */
    private double decibelToScaleFactor( double decibel )
    {
        double scaleFactor = 0.0;
        scaleFactor = Math.pow( 10.0, decibel / 20.0 );
        return scaleFactor;
    }
}
