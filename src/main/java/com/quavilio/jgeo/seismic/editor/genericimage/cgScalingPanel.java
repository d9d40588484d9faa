package com.quavilio.jgeo.seismic.editor.genericimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceNormalization;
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

//-----------------------------------------------------------------------
//
//  cgScalingPanel.java ---  Implements the panel in the image pipeline
//	editor dealing with image data scaling.
//------------------------------------------------------------------------
public class cgScalingPanel extends cgAbstractPanel implements FocusListener
{
	// name of this panel
	private static final String PANEL_NAME = "Generic Image Scaling";

	// generic image pipeline
	private cgPipeline _pipeline = null;

	// Boolean to indicate a change in one or more parameters
	private boolean _isChange = false;

	// Normalization scale
	private BoundedFloatFieldDocument _normScaleDocument;
	/**
	 * The _old fields hold the last value read from or pushed to the pipeline; a value is sent
	 * only when it differs from these.
	 */
	private float _oldScale;

	// Normalization value in decibel
	private BoundedFloatFieldDocument _normDecibelDocument;

	// Normalization max and min limits
	private FloatFieldDocument _normMinDocument;
	private float _oldMinLimit;
	// need that for reset values
	private float _originalMinLimit;
	/**
	 * The _original limits are what the reset button restores.
	 */
	private FloatFieldDocument _normMaxDocument;
	private float _oldMaxLimit;
	private float _originalMaxLimit;

	// that radio button just resets our min and max limits
	private JRadioButton _resetNormalizationLimitsButton;

	// Normalization type
	private int _normType;
	private int _oldNormType;

	// interpolation type
	private int _interpType;
	private int _oldInterpType;

	// Normalization algorithms mode selection
	private JComboBox _normMode;
	// Normalization algorithms parameters
	private JTextField _normScale;
	// normalization value in decibel
	private JTextField _normDecibel;
	// Normalization limits parameters
	private JTextField _normMin;
	private JTextField _normMax;
	private JLabel _normMinLabel;
	private JLabel _normMaxLabel;

	// interpolation algorithms mode selection
	private JComboBox _interpMode;

	// Constructor stores ref to the image pipeline
	public cgScalingPanel(cgPipeline pipeline)
	{
		_pipeline = pipeline;

		// add combo-box items modes and listeners
		initialize();
	}

	// initialize the panel
	private void initialize()
	{
		_normScaleDocument = new BoundedFloatFieldDocument();
		_normScaleDocument.setMaxLength(20);
		_normScaleDocument.setMinBound(0);

		// There is no minimum bound, because a scale below 1 gives a negative decibel value.
		_normDecibelDocument = new BoundedFloatFieldDocument();
		_normDecibelDocument.setMaxLength(20);

		_normMinDocument = new FloatFieldDocument();
		_normMinDocument.setMaxLength(20);
		// limits may be positive and negative
		_normMaxDocument = new FloatFieldDocument();
		_normMaxDocument.setMaxLength(20);

		// Create normalization scale text field
		_normScale = new FloatTextField(_normScaleDocument);

		// create a new combo-box
		_normMode = new JComboBox<String>();
		_normMode.setEditable(false);

		// add items into the combo-box
		_normMode.addItem(ResourceLoader.getString("@379.MAXIMUM")); // Maximum;
		_normMode.addItem(ResourceLoader.getString("@380.TRACE_MAXIMUM")); // Trace Maximum
		_normMode.addItem(ResourceLoader.getString("@381.AVERAGE")); // Average
		_normMode.addItem(ResourceLoader.getString("@382.TRACE_AVERAGE")); // Trace Average();
		_normMode.addItem(ResourceLoader.getString("@383.RMS")); // RMS();
		_normMode.addItem(ResourceLoader.getString("@384.TRACE_RMS")); // Trace RMS();
		_normMode.addItem(ResourceLoader.getString("@385.LIMITS")); // Limits
		// The combo index is used directly as the normalization mode, so the item order must match
		// the cgTraceNormalization constants.
		_normMode.addActionListener(new ActionListener()
		{
			@Override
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

				// activate reset button
				_resetNormalizationLimitsButton.setEnabled(enable);
			}
		});

		// Create minimum normalization limit text field and label

		_normMin = new FloatTextField(_normMinDocument);
		_normMinLabel = new JLabel(ResourceLoader.getString("@387.LABEL.MIN_LIMIT")); // Min limit (Min amplitude allowed)

		// The initial enabled state comes from the pipeline, because the combo listener only
		// reacts to later selections.
		if (((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS)
		{
			_normMin.setEnabled(false);
			_normMinLabel.setEnabled(false);
		}

		// Create Maximum normalization limit text field and label
		_normMax = new FloatTextField(_normMaxDocument);
		_normMaxLabel = new JLabel(ResourceLoader.getString("@388.LABEL.MAX_LIMIT")); // Max limit (Max amplitude allowed)

		if (((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode() != cgTraceNormalization.CG_NM_LIMITS)
		{
			_normMax.setEnabled(false);
			_normMaxLabel.setEnabled(false);
		}

		// add reset button
		_resetNormalizationLimitsButton = new JRadioButton(ResourceLoader.getString("@528.DIALOG.RESET_NORMALIZATION_LIMITS"), false);
		_resetNormalizationLimitsButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Clicks are ignored while the button is disabled, which is whenever the mode
					// is not LIMITS.
					if (_resetNormalizationLimitsButton.isEnabled())
					{
						try
						{
							_normMinDocument.remove(0, _normMinDocument.getLength());
							_normMinDocument.insertFloat(0, _originalMinLimit, null);
							// Bumping the stored limit makes it differ from the restored text, so
							// the next setData pushes the limits again. For magnitudes of 2^24 or
							// more, the +1 is lost in float.
							_oldMinLimit++;

							_normMaxDocument.remove(0, _normMaxDocument.getLength());
							_normMaxDocument.insertFloat(0, _originalMaxLimit, null);
							_oldMaxLimit++;
						}
						catch (BadLocationException ex)
						{
							JOptionPane.showMessageDialog(null, "Number format error!", com.quavilio.util.i18n.ResourceLoader.getString("@128.DIALOG.ERROR"), JOptionPane.ERROR_MESSAGE);
						}
						// Unselecting the radio button makes it behave like a push button.
						_resetNormalizationLimitsButton.setSelected(false);
					}
				}
			}
		);

		// create a new combo-box
		_interpMode = new JComboBox<String>();
		_interpMode.setEditable(false);

		// add items into the combo-box
		_interpMode.addItem(ResourceLoader.getString("@390.LINEAR")); // Linear;
		_interpMode.addItem(ResourceLoader.getString("@391.QUADRATIC")); // Quadratic();
		_interpMode.addItem(ResourceLoader.getString("@392.STEP")); // Step();

		// create a new layout with a new panel and add the components
		FormLayout layout = new FormLayout("right:[40dlu,pref], 3dlu, pref ");

		// create a builder
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		builder.setDefaultDialogBorder();

		// Append attributes for Normalization
		builder.appendSeparator(ResourceLoader.getString("@377.DIALOG.NORMALIZATION")); // Normalization
		builder.append(ResourceLoader.getString("@378.LABEL.SCALE"), _normScale); // Scale
		builder.append(ResourceLoader.getString("@386.LABEL.TYPE"), _normMode); // Type
		builder.append(_normMinLabel, _normMin);
		builder.append(_normMaxLabel, _normMax);
		// set reset button
		builder.append("", _resetNormalizationLimitsButton);

		// Append attributes for Interpolation
		builder.appendSeparator(ResourceLoader.getString("@389.DIALOG.INTERPOLATION")); // Interpolation
		builder.append(ResourceLoader.getString("@386.LABEL.TYPE"), _interpMode); // Type

		JPanel builderPanel = builder.getPanel();
		builderPanel.setMaximumSize(new Dimension(400, 400));

		setLayout(new BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
		add(Box.createGlue());
		add(builderPanel);
		add(Box.createGlue());
	}

	@Override
	public String getName() { return PANEL_NAME; }

	//*******************************************************************************
	//                Methods related to setting and extracting
	//                data from and to the pipeline
	//*******************************************************************************
	// Set new values in the panel
	@Override
	public void getData() throws BadLocationException
	{
		if (_pipeline != null)
		{
			cgTraceNormalization normalization = (cgTraceNormalization)_pipeline.getTraceNormalization();

			// Get Normalization Scale value
			Float scale = new Float(normalization.getScale());
			_normScaleDocument.remove(0, _normScaleDocument.getLength());
			_normScaleDocument.insertFloat(0, scale, null);
			_oldScale = scale.floatValue();

			// Get Normalization type
			_normType = ((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormalizationMode();
			// Percentile clipping has no combo entry, so the combo is disabled and _oldNormType
			// keeps its previous value.
			if (_normType == cgTraceNormalization.CG_NM_PERCENTILE_CLIPPING)
			{
				// Mode 7 has no entry in the combo box, so disable it
				_normMode.setEnabled(false);
			}
			else
			{
				// The mode constant doubles as the combo index.
				_normMode.setSelectedIndex(_normType);
				_oldNormType = _normType;
			}
			// Get Normalization limits values
			Float minLimit = new Float(((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormLimitMin());
			_normMinDocument.remove(0, _normMinDocument.getLength());
			_normMinDocument.insertFloat(0, minLimit, null);
			_oldMinLimit =  minLimit.floatValue();

			// The original limit is captured on the first getData that reads a non-zero value. A
			// pipeline limit of 0 leaves it 0, so a later call captures again.
			if (_originalMinLimit == 0.0)
				_originalMinLimit = _oldMinLimit;

			Float maxLimit = new Float(((cgTraceNormalization)_pipeline.getTraceNormalization()).getNormLimitMax());
			_normMaxDocument.remove(0, _normMaxDocument.getLength());
			_normMaxDocument.insertFloat(0, maxLimit, null);
			_oldMaxLimit =  maxLimit.floatValue();

			if (_originalMaxLimit == 0.0)
				_originalMaxLimit = _oldMaxLimit;

			// interpolation parameters extraction
			_interpType = _pipeline.getTraceInterpolator().getInterpolationType();
			// The interpolation type is used as a combo index: 0 linear, 1 quadratic, 2 step.
			_interpMode.setSelectedIndex(_interpType);
			_oldInterpType = _interpType;
		}
	}

	// Fill the pipeline from the panel data
	private boolean updatePipelineParameters()
	{
		_isChange = false;

		// Get values and types of normalization and interpolation settings
		try
		{
			Float f = new Float(_normScaleDocument.getFloat());
			// If normalization scale value has changed
			if (f.floatValue() != _oldScale)
			{
				((cgTraceNormalization)_pipeline.getTraceNormalization()).setScale(f.floatValue());
				// Each setter is followed by invalidate on the same stage so the pipeline
				// recomputes it.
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
		// If normalization mode has changed
		if (_normType != _oldNormType)
		{
			((cgTraceNormalization)_pipeline.getTraceNormalization()).setNormalizationMode(_normType);
			_pipeline.invalidate(_pipeline.getTraceNormalization());
			_oldNormType = _normType;
			_isChange = true;
		}

		// Limits are used to normalize traces
		if (_normType == cgTraceNormalization.CG_NM_LIMITS)
		{
			try
			{
				Float min = new Float(_normMinDocument.getFloat());
				Float max = new Float(_normMaxDocument.getFloat());
				// Both limits are sent together if either one changed.
				if (min.floatValue() != _oldMinLimit || max.floatValue() != _oldMaxLimit)
				{
					((cgTraceNormalization)_pipeline.getTraceNormalization()).setNormalizationLimits(min, max);
					_pipeline.invalidate(_pipeline.getTraceNormalization());
					_oldMinLimit = min.floatValue();
					_oldMaxLimit = max.floatValue();
					_isChange = true;
				}
			}
			catch (NumberFormatException nex)
			{
				error("Illegal normalization min or max limit value format");
			}
		}
		_interpType = _interpMode.getSelectedIndex();
		// If interpolation mode has changed
		if (_interpType != _oldInterpType)
		{
			_pipeline.getTraceInterpolator().setInterpolationType(_interpType);
			_pipeline.invalidate(_pipeline.getTraceInterpolator());
			_oldInterpType = _interpType;
			_isChange =  true;
		}
		return _isChange;
	}

	@Override
	public boolean setData()
	{
		return updatePipelineParameters();
	}

	@Override
	public void focusGained(FocusEvent e)
	{
	}

	// convert values on the fly
	@Override
	public void focusLost(FocusEvent e)
	{
		// Leaving either field rewrites both, so scale and decibel stay consistent.
		if (e.getComponent() == _normScale)
		{
			String scale = _normScale.getText();
			if (scale == null || scale.length() == 0)
				return;
			// Non-numeric text throws NumberFormatException from this handler; only
			// BadLocationException is caught below.
			float scaleVal = Float.parseFloat(scale);
			try
			{
				_normScaleDocument.remove(0, _normScaleDocument.getLength());
				_normScaleDocument.insertFloat(0, scaleVal, null);

				// do scale factor to Decibel and update _normDecibel
				float newDecibel = (float)scaleFactorToDecibel(scaleVal);
				_normDecibelDocument.remove(0, _normDecibelDocument.getLength());
				_normDecibelDocument.insertFloat(0, newDecibel, null);
			}
			catch (BadLocationException ex)
			{
				error("Illegal normalization scale value format");
			}
		}
		if (e.getComponent() == _normDecibel)
		{
			String decibel = _normDecibel.getText();
			if (decibel == null || decibel.length() == 0)
				return;
			float decibelVal = Float.parseFloat(decibel);
			try
			{
				_normDecibelDocument.remove(0, _normDecibelDocument.getLength());
				_normDecibelDocument.insertFloat(0, decibelVal, null);

				// do decibel to scale factor and update _normScale
				float newScale = (float)decibelToScaleFactor(decibelVal);
				_normScaleDocument.remove(0, _normScaleDocument.getLength());
				_normScaleDocument.insertFloat(0, newScale, null);
			}
			catch (BadLocationException ex)
			{
				error("Illegal normalization decibel value format");
			}
		}
	}

	// convert scalefactor to decibel value
	private double scaleFactorToDecibel(double scaleFactor)
	{
		// scaleFactor = 10^(dB/20)
		// dB = 20 * log10(scaleFactor)
		double decibel = 0.0;
		// log10 is computed as ln(x)/ln(10). For example, scale 2 gives about 6.02 dB, scale 1
		// gives 0 dB and scale 0 gives negative infinity.
		decibel = 20 * (Math.log(scaleFactor) / Math.log(10));
		return decibel;
	}

	// convert decibel value to scalefactor
	private double decibelToScaleFactor(double decibel)
	{
		// scaleFactor = 10^(dB/20)
		// dB = 20 * log10(scaleFactor)
		double scaleFactor = 0.0;
		// For example, -6 dB gives about 0.501 and 20 dB gives 10.
		scaleFactor = Math.pow(10, decibel / 20.0);

		return scaleFactor;
	}
}
