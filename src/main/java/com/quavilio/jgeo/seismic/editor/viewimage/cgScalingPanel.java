/*
 * Builds a Swing form for editing a seismic pipeline's trace normalization (scale, mode, min/max
 * limits) and the view transformation's trace scale, sample scale, interpolation type and
 * trace-spacing round-off. getData copies the current values from the pipeline and the view's
 * cgSeismicTransformation into float documents, and records each one as an "old" value. setData
 * runs updatePipelineParameters, which compares each field against its old value and sends only
 * the normalization and interpolation settings that differ to the pipeline, invalidating it each
 * time. Scale edits become x/y ratios that callers read through getXScale and getYScale, and
 * registered listeners are told when the transformation changed. getData should run before
 * setData, because the old values it stores decide what counts as a change.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Keeps each editable value in two forms: a document backing the text field and an _old copy of
 * the value last loaded or applied. Every update is driven by comparing the two.
 */
public class cgScalingPanel extends cgAbstractPanel implements FocusListener, ScalingNotification {

	private final static String PANEL_NAME = "Scaling";

	private cgAbstractPipeline _pipeline = null;
	private cgBaseSeismicView _seismicView = null;
	/**
	 * _isChange marks a pipeline parameter change and _trChange a transformation change in the
	 * latest update; updatePipelineParameters resets both at its start.
	 */
	private boolean _isChange = false;
	private boolean _trChange = false;

	private BoundedFloatFieldDocument _normScaleDocument;
	private float _oldScale;

	private BoundedFloatFieldDocument _normDecibelDocument;
	private FloatFieldDocument _normMinDocument;
	/**
	 * The original limits are captured from the first getData call that finds them still 0.0; the
	 * reset button restores these values.
	 */
	private float _oldMinLimit, _originalMinLimit;
	private FloatFieldDocument _normMaxDocument;
	private float _oldMaxLimit, _originalMaxLimit;
	private JRadioButton _resetNormalizationLimitsButton;
	/**
	 * Holds a combo-box index that is compared directly with cgTraceNormalization constants and
	 * passed to setNormalizationMode.
	 */
	private int _normType, _oldNormType;

	private boolean _consistentSpacing, _oldConsistentSpacing;

	private BoundedFloatFieldDocument _traceScaleDocument;
	private float _oldTraceScale;
	private BoundedFloatFieldDocument _sampleScaleDocument;
	private float _oldSampleScale;
	private int _interpType, _oldInterpType;
	/**
	 * Ratios between the scales before and after the last transformation change, mapped to screen
	 * axes; 1 means the scale is unchanged.
	 */
	private double _xScale = 1, _yScale = 1;

	private JComboBox _normMode;
	private JTextField _normScale;
	private JTextField _normDecibel;
	private JTextField _normMin;
	private JTextField _normMax;
	private JLabel _normMinLabel;
	private JLabel _normMaxLabel;
	private JLabel _traceScaleLabel;
	private JLabel _sampleScaleLabel;

	private JTextField _traceScale;
	private JTextField _sampleScale;
	private JComboBox _interpMode;

	private JCheckBox _consistentSpacingChkBox;

	/**
	 * Listeners are notified in the order they were added; a listener added twice is called twice.
	 */
	private List<cgPipelineEditorListener> _pipelineEditorListeners = new ArrayList<>( 1 );

	/**
	 * Any pipeline that is not a cgAbstractPipeline is rejected with a RuntimeException. The four
	 * constructors differ only in their declared parameter types.
	 */
	public cgScalingPanel( cgPipeline pipeline, cgSeismicView seismicView ) {
		if ( pipeline instanceof cgAbstractPipeline ) {
			_pipeline = (cgAbstractPipeline) pipeline;
			_seismicView = seismicView;
			initialize();
		} else {
			throw new RuntimeException( "All pipelines must be derived from cgAbstractPipeline!" );
		}
	}

	public cgScalingPanel( cgAbstractPipeline pipeline, cgSeismicView seismicView ) {
		_pipeline = pipeline;
		_seismicView = seismicView;
		initialize();
	}

	public cgScalingPanel( cgPipeline pipeline, cgBaseSeismicView seismicView ) {
		if ( pipeline instanceof cgAbstractPipeline ) {
			_pipeline = (cgAbstractPipeline) pipeline;
			_seismicView = seismicView;
			initialize();
		} else {
			throw new RuntimeException( "All pipelines must be derived from cgAbstractPipeline!" );
		}
	}

	public cgScalingPanel( cgAbstractPipeline pipeline, cgBaseSeismicView seismicView ) {
		_pipeline = pipeline;
		_seismicView = seismicView;
		initialize();
	}

	/**
	 * Meaningful only after updatePipelineParameters has set both flags: true when the trace
	 * scale, sample scale or spacing changed but no pipeline parameter did.
	 */
	private boolean isTransfChangedOnly() {
		return _trChange && !_isChange;
	}

	@SuppressWarnings( "serial" )
	private void initialize() {

		_normScaleDocument = new BoundedFloatFieldDocument();
		_normScaleDocument.setMaxLength( 20 );
		// The scale documents set a minimum bound of 0. The decibel document has no bound, because
		// decibel values below 0 stand for scale factors under 1.
		_normScaleDocument.setMinBound( 0.0f );
		_normDecibelDocument = new BoundedFloatFieldDocument();
		_normDecibelDocument.setMaxLength( 20 );
		_normMinDocument = new FloatFieldDocument();
		_normMinDocument.setMaxLength( 20 );
		_normMaxDocument = new FloatFieldDocument();
		_normMaxDocument.setMaxLength( 20 );

		_traceScaleDocument = new BoundedFloatFieldDocument();
		_traceScaleDocument.setMaxLength( 20 );
		_traceScaleDocument.setMinBound( 0.0f );
		_sampleScaleDocument = new BoundedFloatFieldDocument();
		_sampleScaleDocument.setMaxLength( 20 );
		_sampleScaleDocument.setMinBound( 0.0f );

		_normScale = new FloatTextField( _normScaleDocument );

		// The item order must match the cgTraceNormalization mode constants, because the selected
		// index is used directly as the mode and compared with CG_NM_LIMITS.
		_normMode = new JComboBox();
		_normMode.setEditable( false );
		_normMode.addItem( ResourceLoader.getString( "@379.MAXIMUM" ) );
		_normMode.addItem( ResourceLoader.getString( "@380.TRACE_MAXIMUM" ) );
		_normMode.addItem( ResourceLoader.getString( "@381.AVERAGE" ) );
		_normMode.addItem( ResourceLoader.getString( "@382.TRACE_AVERAGE" ) );
		_normMode.addItem( ResourceLoader.getString( "@383.RMS" ) );
		_normMode.addItem( ResourceLoader.getString( "@384.TRACE_RMS" ) );
		_normMode.addItem( ResourceLoader.getString( "@385.LIMITS" ) );

		// Fires on selection changes and enables the min/max fields, their labels and the reset
		// button only for the limits mode.
		_normMode.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				JComboBox cb = (JComboBox) e.getSource();
				boolean enable = false;
				if ( cb.getSelectedIndex() == cgTraceNormalization.CG_NM_LIMITS ) {
					enable = true;
				}
				_normMin.setEnabled( enable );
				_normMax.setEnabled( enable );
				_normMinLabel.setEnabled( enable );
				_normMaxLabel.setEnabled( enable );
				_resetNormalizationLimitsButton.setEnabled( enable );
			}
		} );

		_normMin = new FloatTextField( _normMinDocument );
		_normMinLabel = new JLabel( ResourceLoader.getString( "@387.LABEL.MIN_LIMIT" ) );
		// The starting enabled state comes from the pipeline here, because the combo listener
		// above reacts only to later selections.
		if ( _pipeline.getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS ) {
			_normMin.setEnabled( false );
			_normMinLabel.setEnabled( false );
		}

		_normMax = new FloatTextField( _normMaxDocument );
		_normMaxLabel = new JLabel( ResourceLoader.getString( "@388.LABEL.MAX_LIMIT" ) );
		if ( _pipeline.getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS ) {
			_normMax.setEnabled( false );
			_normMaxLabel.setEnabled( false );
		}

		_resetNormalizationLimitsButton = new JRadioButton(
				ResourceLoader.getString( "@528.DIALOG.RESET_NORMALIZATION_LIMITS" ), false );
		// The radio button works as a one-shot push button. It writes the original limits back
		// into both fields and is deselected again at the end.
		_resetNormalizationLimitsButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				if ( _resetNormalizationLimitsButton.isEnabled() ) {
					try {
						// changing the old limits forces the limits to be re-applied on the next update
						_normMinDocument.remove( 0, _normMinDocument.getLength() );
						// Example: original min -5, field shows -2 and old min is -2. The field
						// becomes -5 and old min becomes -1. If the original already equals the
						// field, the increment still makes the two differ, so the limits are sent
						// again.
						_normMinDocument.insertFloat( 0, _originalMinLimit, null );
						_oldMinLimit++;
						_normMaxDocument.remove( 0, _normMaxDocument.getLength() );
						_normMaxDocument.insertFloat( 0, _originalMaxLimit, null );
						_oldMaxLimit++;
					} catch ( BadLocationException ex ) {
						JOptionPane.showMessageDialog( null, "Number format error!",
								com.quavilio.util.i18n.ResourceLoader.getString( "@128.DIALOG.ERROR" ),
								JOptionPane.ERROR_MESSAGE );
					}
					_resetNormalizationLimitsButton.setSelected( false );
				}
			}
		} );

		_traceScaleLabel = new JLabel( ResourceLoader.getString( "@439.LABEL.TRACES_PER_INCH" ) );
		_traceScale = new FloatTextField( _traceScaleDocument );

		_sampleScaleLabel = new JLabel( ResourceLoader.getString( "@444.LABEL.METERS_PER_CENT_" ) );
		_sampleScale = new FloatTextField( _sampleScaleDocument );

		// As with the normalization combo, the item order must match the pipeline's interpolation
		// type values, because the index is passed to setInterpolationType unchanged.
		_interpMode = new JComboBox();
		_interpMode.setEditable( false );
		_interpMode.addItem( ResourceLoader.getString( "@390.LINEAR" ) );
		_interpMode.addItem( ResourceLoader.getString( "@391.QUADRATIC" ) );
		_interpMode.addItem( ResourceLoader.getString( "@392.STEP" ) );

		_consistentSpacingChkBox = new JCheckBox(
				ResourceLoader.getString( "@467.CONSISTENT_TRACE..." ), true );

		// Two-column form: right-aligned labels at least 40dlu wide, a 3dlu gap, then the editor
		// column. Each append fills one label/field row.
		FormLayout layout = new FormLayout( "right:[40dlu,pref], 3dlu, pref" );

		DefaultFormBuilder builder = new DefaultFormBuilder( layout );
		builder.setDefaultDialogBorder();

		builder.appendSeparator( ResourceLoader.getString( "@377.DIALOG.NORMALIZATION" ) );
		builder.append( ResourceLoader.getString( "@378.LABEL.SCALE" ), _normScale );
		builder.append( ResourceLoader.getString( "@386.LABEL.TYPE" ), _normMode );
		builder.append( _normMinLabel, _normMin );
		builder.append( _normMaxLabel, _normMax );
		builder.append( "", _resetNormalizationLimitsButton );

		builder.appendSeparator( ResourceLoader.getString( "@389.DIALOG.INTERPOLATION" ) );
		builder.append( _traceScaleLabel, _traceScale );
		builder.append( _sampleScaleLabel, _sampleScale );
		builder.append( ResourceLoader.getString( "@386.LABEL.TYPE" ), _interpMode );
		builder.append( "", _consistentSpacingChkBox );

		JPanel builderPanel = builder.getPanel();
		// Glue on both sides centres the form horizontally inside the X_AXIS box, and the 400x400
		// maximum keeps the form from stretching with the panel.
		builderPanel.setMaximumSize( new Dimension( 400, 400 ) );
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		add( Box.createGlue() );
		add( builderPanel );
		add( Box.createGlue() );
	}

	/**
	 * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#getName()
	 */
	@Override
	public String getName() {
		return PANEL_NAME;
	}

	/**
	 * Get data from pipeline
	 */
	@Override
	public void getData() throws BadLocationException {
		// If the view's transformation is missing or is not a cgSeismicTransformation, the method
		// returns at once and leaves every field and old value as it was.
		cgSeismicTransformation tr;
		cgTransformation trStd = _seismicView.getTransformation();
		if ( trStd != null && trStd instanceof cgSeismicTransformation ) {
			tr = (cgSeismicTransformation) _seismicView.getTransformation();
		} else {
			return;
		}
		// Only traces per inch gets its own label; every other trace unit shows the per-centimetre
		// label.
		int traceUnit = tr.getTraceScaleUnit();
		switch ( traceUnit ) {

		case cgSeismicTransformation.CG_TU_TRACES_PER_INCH:
			_traceScaleLabel.setText( ResourceLoader.getString( "@439.LABEL.TRACES_PER_INCH" ) );
			break;

		default:
			_traceScaleLabel.setText( ResourceLoader.getString( "@440.LABEL.TRACES_PER_CENT_" ) );
			break;
		}

		int sampleUnit = tr.getSampleScaleUnit();
		switch ( sampleUnit ) {

		case cgSeismicTransformation.CG_SU_INCHES_PER_SECOND:
			_sampleScaleLabel.setText( ResourceLoader.getString( "@441.LABEL.INCHES_PER_SECOND" ) );
			break;

		case cgSeismicTransformation.CG_SU_CM_PER_SECOND:
			_sampleScaleLabel.setText( ResourceLoader.getString( "@442.LABEL.CENT_PER_SECOND" ) );
			break;

		case cgSeismicTransformation.CG_SU_FEET_PER_INCH:
			_sampleScaleLabel.setText( ResourceLoader.getString( "@443.LABEL.FEET_PER_INCH" ) );
			break;

		// Any sample unit not listed above falls back to the metres-per-centimetre label.
		default:
			_sampleScaleLabel.setText( ResourceLoader.getString( "@444.LABEL.METERS_PER_CENT_" ) );
			break;
		}

		// Each field is cleared, refilled and recorded as its old value, so the next update sees
		// no change until the user edits it.
		Float scale = new Float( _pipeline.getNormalizationScale() );
		_normScaleDocument.remove( 0, _normScaleDocument.getLength() );
		_normScaleDocument.insertFloat( 0, scale, null );
		_oldScale = scale.floatValue();

		_normType = _pipeline.getNormalizationMode();
		// Percentile clipping has no combo entry, so the combo is disabled and _oldNormType keeps
		// its previous value.
		if ( _normType == cgTraceNormalization.CG_NM_PERCENTILE_CLIPPING ) {
			_normMode.setEnabled( false );
		} else {
			_normMode.setSelectedIndex( _normType );
			_oldNormType = _normType;
		}

		Float minLimit = new Float( _pipeline.getNormalizationLimitMin() );
		_normMinDocument.remove( 0, _normMinDocument.getLength() );
		_normMinDocument.insertFloat( 0, minLimit, null );
		_oldMinLimit = minLimit.floatValue();
		// The capture repeats while the stored original is still 0.0. Example: the first load
		// reads 0, so the original stays 0; a later load reads -5, so the original becomes -5.
		if ( _originalMinLimit == 0.0 ) {
			_originalMinLimit = _oldMinLimit;
		}

		Float maxLimit = new Float( _pipeline.getNormalizationLimitMax() );
		_normMaxDocument.remove( 0, _normMaxDocument.getLength() );
		_normMaxDocument.insertFloat( 0, maxLimit, null );
		_oldMaxLimit = maxLimit.floatValue();
		if ( _originalMaxLimit == 0.0 ) {
			_originalMaxLimit = _oldMaxLimit;
		}

		tr = (cgSeismicTransformation) _seismicView.getTransformation();
		if ( tr != null ) {
			Float traceScale = new Float( tr.getTraceScale() );
			_traceScaleDocument.remove( 0, _traceScaleDocument.getLength() );
			_traceScaleDocument.insertFloat( 0, traceScale, null );
			_oldTraceScale = traceScale.floatValue();

			Float sampleScale = new Float( tr.getSampleScale() );
			_sampleScaleDocument.remove( 0, _sampleScaleDocument.getLength() );
			_sampleScaleDocument.insertFloat( 0, sampleScale, null );
			_oldSampleScale = sampleScale.floatValue();

			// Interpolation and round-off are loaded only inside this block, next to the
			// transformation scales.
			_interpType = _pipeline.getInterpolationType();
			_interpMode.setSelectedIndex( _interpType );
			_oldInterpType = _interpType;

			boolean consistentSpacing = tr.getTraceScaleRoundOff();
			_consistentSpacingChkBox.setSelected( consistentSpacing );
			_oldConsistentSpacing = consistentSpacing;
		}
	}

	private boolean updatePipelineParameters() {

		_isChange = false;
		_trChange = false;
		// These copies keep the scales from before this update, because _oldTraceScale and
		// _oldSampleScale are overwritten below and the ratios need both values.
		double savedOldTraceScale = _oldTraceScale;
		double savedOldSampleScale = _oldSampleScale;

		Float f = null;
		try {
			// Text that getFloat cannot parse reports an error and skips this field; the steps
			// after it still run.
			f = new Float( _normScaleDocument.getFloat() );
			if ( f.floatValue() != _oldScale ) {
				_pipeline.setNormalizationScale( f.floatValue() );
				_pipeline.invalidate();
				_oldScale = f.floatValue();
				_isChange = true;
			}
		}

		catch ( NumberFormatException nex ) {
			error( "Illegal normalization scale value format" );
		}

		_normType = _normMode.getSelectedIndex();
		if ( _normType != _oldNormType ) {
			_pipeline.setNormalizationMode( _normType );
			_pipeline.invalidate();
			_oldNormType = _normType;
			_isChange = true;
		}
		// The min and max fields are read only in limits mode. In other modes, edits to them are
		// ignored and the old limits stay.
		if ( _normType == cgTraceNormalization.CG_NM_LIMITS ) {
			try {
				Float min = new Float( _normMinDocument.getFloat() );
				Float max = new Float( _normMaxDocument.getFloat() );
				if ( min.floatValue() != _oldMinLimit || max.floatValue() != _oldMaxLimit ) {
					_pipeline.setNormalizationLimits( min.floatValue(), max.floatValue() );
					_pipeline.invalidate();
					_oldMinLimit = min.floatValue();
					_oldMaxLimit = max.floatValue();
					_isChange = true;
				}
			} catch ( NumberFormatException nex ) {
				error( "Illegal normalization min or max limit value format" );
			}
		}

		_interpType = _interpMode.getSelectedIndex();
		if ( _interpType != _oldInterpType ) {
			_pipeline.setInterpolationType( _interpType );
			_pipeline.invalidate();
			_oldInterpType = _interpType;
			_isChange = true;
		}

		try {
			f = new Float( _traceScaleDocument.getFloat() );
			savedOldTraceScale = _oldTraceScale;
			// A zero scale is reported and not recorded, since the ratios below divide by these
			// scales.
			if ( f.floatValue() == 0.0f ) {
				error( "Illegal trace scale value" );
			} else if ( f.floatValue() != _oldTraceScale ) {
				_oldTraceScale = f.floatValue();
				_trChange = true;
			}
		} catch ( NumberFormatException nex ) {
			error( "Illegal trace scale value format" );
		}

		try {
			f = new Float( _sampleScaleDocument.getFloat() );
			savedOldSampleScale = _oldSampleScale;
			if ( f.floatValue() == 0.0f ) {
				error( "Illegal sample scale value" );
			} else if ( f.floatValue() != _oldSampleScale ) {
				_oldSampleScale = f.floatValue();
				_trChange = true;
			}
		} catch ( NumberFormatException nex ) {
			error( "Illegal sample scale value format" );
		}

		_consistentSpacing = _consistentSpacingChkBox.isSelected();
		if ( _consistentSpacing != _oldConsistentSpacing ) {
			_oldConsistentSpacing = _consistentSpacing;
			_trChange = true;
		}

		// The round-off flag goes to the transformation without triggering its own update.
		// Listeners are notified only after _xScale and _yScale are set, so they can read the new
		// ratios.
		if ( _trChange ) {
			cgSeismicTransformation tr = (cgSeismicTransformation) _seismicView.getTransformation();
			tr.setTraceScaleRoundOffWithoutUpdate( _oldConsistentSpacing );
			// The trace ratio is old/new and the sample ratio is new/old. Example: trace scale 10
			// to 20 gives 0.5; sample scale 2 to 4 gives 2.0.
			double newTraceScale = savedOldTraceScale / _oldTraceScale;
			double newSampleScale = _oldSampleScale / savedOldSampleScale;

			// in orientation 12 the sample axis is horizontal
			if ( cgSeismicImage.calculateOrientation( _seismicView.getDirection() ) == cgSeismicImage.CG_SI_HORIZONTAL ) {
				// A horizontal orientation swaps the axes: the sample ratio goes to x and the
				// trace ratio to y.
				_xScale = newSampleScale;
				_yScale = newTraceScale;
			} else {
				_xScale = newTraceScale;
				_yScale = newSampleScale;
			}

			notifyListeners( new cgPipelineEditorEvent( this, cgPipelineEditorEvent.TRANSFORMATION_CHANGED ) );
		}
		// Both flags are already computed, so the non-short-circuit OR only combines them.
		return _isChange | _trChange;
	}

	/**
	 * Write data to pipeline
	 */
	@Override
	public boolean setData() {

		// Returns true whenever the update changed anything, whether pipeline parameters or only
		// the transformation.
		boolean repaint = false;

		if ( updatePipelineParameters() ) {
			if ( isTransfChangedOnly() ) {
				repaint = true;
			}
			repaint = true;
		}
		return repaint;
	}

	/**
	 * Adds a pipeline editor listener to this editor. The pipeline editor listener will receive pipeline editor
	 * notifications whenever changes occur that affect editing.
	 * 
	 * @param pipelineEditorListener the pipeline editor listener
	 */
	public void addPipelineEditorListener( cgPipelineEditorListener pipelineEditorListener ) {
		_pipelineEditorListeners.add( pipelineEditorListener );
	}

	/**
	 * Removes a pipeline editor listener from this panel.
	 * 
	 * @see #addPipelineEditorListener
	 * @param pipelineEditorListener the pipeline editor listener
	 */
	public void removePipelineEditorListener( cgPipelineEditorListener pipelineEditorListener ) {
		_pipelineEditorListeners.remove( pipelineEditorListener );
	}

	protected void notifyListeners( cgPipelineEditorEvent e ) {
		// Iterates the ArrayList directly, so a listener must not add or remove listeners during
		// the callback; the iterator would throw ConcurrentModificationException.
		Iterator<cgPipelineEditorListener> i = _pipelineEditorListeners.iterator();
		while ( i.hasNext() ) {
			cgPipelineEditorListener pel = i.next();
			pel.processPipelineEditorEvent( e );
		}
	}

	/**
	 * Holds the x ratio from the last transformation change and keeps it until the next one; 1 if
	 * no change has happened yet.
	 */
	public double getXScale() {
		return _xScale;
	}

	public double getYScale() {
		return _yScale;
	}

	@Override
	public void focusGained( FocusEvent e ) {

	}

	@Override
	public void focusLost( FocusEvent e ) {
		if ( e.getComponent() == _normScale ) {

			String scale = _normScale.getText();

			if ( scale == null || scale.length() == 0 ) {
				return;
			}

			float scaleVal = Float.parseFloat( scale );

			try {
				_normScaleDocument.remove( 0, _normScaleDocument.getLength() );
				_normScaleDocument.insertFloat( 0, scaleVal, null );

				// Example: a scale of 10 gives 20 dB, and a scale of 0.5 gives about -6.02 dB.
				float newDecibel = (float) scaleFactorToDecibel( scaleVal );

				_normDecibelDocument.remove( 0, _normDecibelDocument.getLength() );
				_normDecibelDocument.insertFloat( 0, newDecibel, null );

			} catch ( BadLocationException ex ) {
				error( "Illegal normalization scale value format" );
			}
		}

		if ( e.getComponent() == _normDecibel ) {
			String decibel = _normDecibel.getText();

			if ( decibel == null || decibel.length() == 0 ) {
				return;
			}

			float decibelVal = Float.parseFloat( decibel );

			try {
				_normDecibelDocument.remove( 0, _normDecibelDocument.getLength() );
				_normDecibelDocument.insertFloat( 0, decibelVal, null );

				// Example: 6 dB gives a scale of about 1.995, and -20 dB gives 0.1.
				float newScale = (float) decibelToScaleFactor( decibelVal );

				_normScaleDocument.remove( 0, _normScaleDocument.getLength() );
				_normScaleDocument.insertFloat( 0, newScale, null );

			} catch ( BadLocationException ex ) {
				error( "Illegal normalization decibel value format" );
			}
		}
	}

	private double scaleFactorToDecibel( double scaleFactor ) {
		double decibel = 0.0;

		// Computes 20·log10(scaleFactor) using natural logarithms. Example: 100 gives 20·2 = 40.
		decibel = 20 * ( Math.log( scaleFactor ) / Math.log( 10 ) );

		return decibel;
	}

	private double decibelToScaleFactor( double decibel ) {
		double scaleFactor = 0.0;

		// Inverse of scaleFactorToDecibel: 10 raised to decibel/20. Example: 40 dB gives 10^2 =
		// 100.
		scaleFactor = Math.pow( 10, decibel / 20 );

		return scaleFactor;
	}
}
