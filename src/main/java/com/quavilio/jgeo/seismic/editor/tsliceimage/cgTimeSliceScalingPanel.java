/*
 * Lets the user view and change the inline and crossline trace scales of a time slice view.
 * getData reads the view's time-slice transformation. It relabels both fields for inch or
 * centimeter units, fills them with the current scales and remembers those values. setData
 * compares the edited values with the remembered ones and, when either changed, rescales the view
 * about its center and refreshes the fields. getData should run before setData so that the
 * remembered values match the view.
 */
package com.quavilio.jgeo.seismic.editor.tsliceimage;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSliceTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSliceView;
import com.quavilio.jgeo.seismic.view.cgSeismicTransformation;
import com.quavilio.util.text.BoundedFloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class cgTimeSliceScalingPanel extends cgAbstractPanel
{
	private static final String	PANEL_NAME		= "Time Slice Scaling";

	private cgAbstractPipeline	_pipeline		= null;
	private cgSeismicTimeSliceView _timeSliceView = null;
	
	/**
	 * The documents limit the fields to floats of at most 20 characters with a lower bound of
	 * zero; the old values hold the scales last loaded or applied, and are used to tell an edit
	 * from an unchanged field.
	 */
	private BoundedFloatFieldDocument _traceScaleDocument;
	private float _oldTraceScale;
	private BoundedFloatFieldDocument _sampleScaleDocument;
	private float _oldSampleScale;
	private JLabel              _traceScaleLabel;
	private JLabel              _sampleScaleLabel;
	private JTextField          _traceScale;
	private JTextField          _sampleScale;

	public cgTimeSliceScalingPanel(cgAbstractPipeline pipeline, cgSeismicTimeSliceView timeSliceView)
	{
		_pipeline = pipeline;
		_timeSliceView = timeSliceView;
		initialize();
	}

	private void initialize() {

		_traceScaleDocument = new BoundedFloatFieldDocument();
		_traceScaleDocument.setMaxLength(20);
		_traceScaleDocument.setMinBound(0.0f);
		_sampleScaleDocument = new BoundedFloatFieldDocument();
		_sampleScaleDocument.setMaxLength(20);
		_sampleScaleDocument.setMinBound(0.0f);
		
		// Labels start with the per-inch text; getData switches them to per-centimeter when the
		// transformation's unit asks for it.
		_traceScaleLabel = new JLabel(ResourceLoader.getString("@449.LABEL._INLINES_PER_INCH"));
		_traceScale = new FloatTextField(_traceScaleDocument);
		_sampleScaleLabel = new JLabel(ResourceLoader.getString("@451.LABEL._CROSSLINES_PER_INCH"));
		_sampleScale = new FloatTextField(_sampleScaleDocument);;

		// Two columns of label and field; the built panel is capped at 200 by 100 pixels and
		// centered horizontally between two glue boxes in an X-axis box layout.
		FormLayout layout = new FormLayout("right:[40dlu,pref], 3dlu, 60dlu ");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.appendSeparator();
		builder.append(_traceScaleLabel, _traceScale);
		builder.append(_sampleScaleLabel, _sampleScale);
		setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
		JPanel builderPanel = builder.getPanel();
		builderPanel.setMaximumSize( new Dimension( 200, 100));
		add( Box.createGlue());
		add( builderPanel);		
		add( Box.createGlue());
	}

	public String getName()
	{
		return PANEL_NAME;
	}
	
	public void getData() throws BadLocationException
	{
		// With no pipeline nothing is loaded, so labels, fields and remembered scales keep their
		// values; a transformation of another type is ignored the same way.
		if (_pipeline != null)
		{
			// Read string resources
			cgTransformation trStd = _timeSliceView.getTransformation();
			if ((trStd != null) && (trStd instanceof cgSeismicTimeSliceTransformation))
			{
				cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation)_timeSliceView.getTransformation();
				/*
				 * Inline trace scale (unit 0 is inches, anything else centimeters)
				 */
				int traceUnit = tr.getInlineTraceScaleUnit();
				// Any unit other than traces per inch gets the per-centimeter label.
				switch (traceUnit)
				{
				case cgSeismicTransformation.CG_TU_TRACES_PER_INCH:
					_traceScaleLabel.setText(ResourceLoader.getString("@449.LABEL._INLINES_PER_INCH"));
					break;
				default:
					_traceScaleLabel.setText(ResourceLoader.getString("@450.LABEL._INLINES_PER_CENT..."));
					break;
				}
				/*
				 * Xline trace scale
				 */
				traceUnit = tr.getXlineTraceScaleUnit();
				switch (traceUnit)
				{
				case cgSeismicTransformation.CG_TU_TRACES_PER_INCH:
					_sampleScaleLabel.setText(ResourceLoader.getString("@451.LABEL._CROSSLINES_PER_INCH"));
					break;
				default:
					_sampleScaleLabel.setText(ResourceLoader.getString("@452.LABEL._CROSSLINES_PER_CENT..."));
					break;
				}
			}
			trStd = _timeSliceView.getTransformation();
			if ((trStd != null) && (trStd instanceof cgSeismicTimeSliceTransformation))
			{
				cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation)_timeSliceView.getTransformation();
				/*
				 * Inline trace scale
				 */
				Float traceScale = new Float(tr.getInlineTraceScale());
				// Clearing before inserting leaves only the new value in the field; remembering it
				// lets setData see whether the user edited it.
				_traceScaleDocument.remove( 0, _traceScaleDocument.getLength());
				_traceScaleDocument.insertFloat( 0, traceScale, null);
				_oldTraceScale = traceScale.floatValue();
				/*
				 * Xline trace scale
				 */
				Float sampleScale = new Float(tr.getXlineTraceScale());
				_sampleScaleDocument.remove( 0, _sampleScaleDocument.getLength());
				_sampleScaleDocument.insertFloat( 0, sampleScale, null);
				_oldSampleScale = sampleScale.floatValue();
			}
		}
	}		
	
	private boolean updatePipelineParameters()
	{
		float newTraceScale = _traceScaleDocument.getFloat();
		float newSampleScale = _sampleScaleDocument.getFloat();
		
		// A scale counts as edited only when it differs from the remembered one and is not zero,
		// so a zero entry is ignored. The method returns true when either scale was edited, even
		// if the transformation is not a time-slice one and nothing is scaled.
		if ((newTraceScale != _oldTraceScale && newTraceScale != 0) ||
				(newSampleScale != _oldSampleScale && newSampleScale != 0))
		{
			cgTransformation trStd = _timeSliceView.getTransformation();
			if ((trStd != null) && (trStd instanceof cgSeismicTimeSliceTransformation))
			{
				cgSeismicTimeSliceTransformation tr = (cgSeismicTimeSliceTransformation)trStd;
				// Zooms about the center of the main view using integer halves of its size; for
				// example, 801 by 600 gives (400, 300).
				int x = _timeSliceView.getMainView().getSize().width / 2;
				int y = _timeSliceView.getMainView().getSize().height / 2;
				// Each factor is the current scale divided by the requested one; for example,
				// current 10 and requested 20 give 0.5. A zero request keeps the factor at 1.0, so
				// that axis is left as is.
				double xScale = (newTraceScale != 0) ? tr.getInlineTraceScale() / newTraceScale : 1.0;
				double yScale = (newSampleScale != 0) ? tr.getXlineTraceScale() / newSampleScale : 1.0;
				// Scales through the plot when one exists, otherwise through the view itself.
				if (_timeSliceView.getPlot() != null)
					_timeSliceView.getPlot().scaleTo(x, y, xScale, yScale, true);
				else
					_timeSliceView.scaleTo(x, y, xScale, yScale, true);
				try
				{
					// Show the applied scales and remember them as the current values
					_traceScaleDocument.remove( 0, _traceScaleDocument.getLength());
					// The values are read back from the transformation after scaling, so the
					// fields and the remembered scales show what the transformation now reports.
					_oldTraceScale = (float)tr.getInlineTraceScale();
					_traceScaleDocument.insertFloat( 0, _oldTraceScale, null);
					_oldSampleScale = (float)tr.getXlineTraceScale();
					_sampleScaleDocument.remove( 0, _sampleScaleDocument.getLength());
					_sampleScaleDocument.insertFloat( 0, _oldSampleScale, null);
				}
				catch (BadLocationException nex)
				{
					// A format error is only reported; the method still returns true.
					error("Illegal scale value format");
				}
				catch (NumberFormatException nex)
				{
					error("Illegal scale value format");
				}
			}
			return true;
		}
		return false;
	}

	public boolean setData()
	{
		return updatePipelineParameters();
	}


}
