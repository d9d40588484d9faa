/*
 * Edits the input ranges of a seismic pipeline through four float fields: a start and end under
 * the inline separator, and a start and end under the crossline separator. getData copies the
 * pipeline's ranges into the fields and records each shown value. setData compares the fields
 * against those recorded values and writes only the changed ones back, so it relies on getData
 * having run first. Empty fields stand for the pipeline's extreme values, and the second pair is
 * shown one higher than the pipeline stores it. After any change, the view model's bounding box is
 * reset from the pipeline and both the model and the pipeline are invalidated.
 */
package com.quavilio.jgeo.seismic.editor.tsliceimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSliceView;
import com.quavilio.util.text.FloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/** 
 * DataSelectorPanel contains the gui elements that are necessary
 * to define the input ranges of a pipeline
 * (begin and end values of the inline and crossline ranges).
 *
 */
public class cgTimeSliceDataSelectorPanel extends cgAbstractPanel 
{
	/**
	 * Fixed text returned by getName; unlike the form labels, it is not looked up through
	 * ResourceLoader.
	 */
	static final private String PANEL_NAME = "Time Slice Data Selector";

	private cgAbstractPipeline _pipeline = null;
	private cgSeismicTimeSliceView _timeSliceView = null;
	
	/**
	 * The document behind the inline start field; its paired old value is what the field last
	 * showed or last wrote, and it is used to detect edits.
	 */
	private FloatFieldDocument _primaryStartDocument;
    private float _oldPrimaryStart;

    private FloatFieldDocument _primaryEndDocument;
    private float _oldPrimaryEnd;

    /**
     * The old sample values hold the one-based numbers the user sees, not the values the pipeline
     * stores.
     */
    private FloatFieldDocument _sampleStartDocument;
    private float _oldSampleStart;

    private FloatFieldDocument _sampleEndDocument;
    private float _oldSampleEnd;
   
    /**
     * These fields are built over the documents above, and getData and setData work only through
     * the documents.
     */
    private JTextField _primaryStart;
    private JTextField _primaryEnd;   
    private JTextField _sampleStart;
    private JTextField _sampleEnd;
    
    /**
     * DataSelectorPanel() constructor
     * 
     * @param pipeline the pipeline, which has to be edited
     * @param plotView the time slice view whose model is updated
     */
    public cgTimeSliceDataSelectorPanel(cgAbstractPipeline pipeline, cgSeismicTimeSliceView plotView)
    {
        super();
		
		_pipeline = pipeline;
		_timeSliceView = plotView;
       
        // initialize the proper parts of the panel
        initialize();
    }
       
    // initializes the GUI of this panel
    private void initialize() 
    {
        // create the Documents
        // Primary Start
        _primaryStartDocument = new FloatFieldDocument();
        _primaryStartDocument.setMaxLength(10);

        // Primary End
        _primaryEndDocument = new FloatFieldDocument();
        _primaryEndDocument.setMaxLength(10);

        // Primary text fields
        _primaryStart = new FloatTextField(_primaryStartDocument);

        _primaryEnd = new FloatTextField(_primaryEndDocument);

        _sampleStartDocument = new FloatFieldDocument();
        _sampleStartDocument.setMaxLength(10);

        _sampleEndDocument = new FloatFieldDocument();
        _sampleEndDocument.setMaxLength(10);

        _sampleStart = new FloatTextField(_sampleStartDocument);

        _sampleEnd = new FloatTextField(_sampleEndDocument);

        // build the form
        FormLayout layout = new FormLayout("right:[40dlu,pref], 3dlu, 60dlu ");
        DefaultFormBuilder builder;
        builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        // The start and end labels reuse the same resource keys under both separators.
        builder.appendSeparator(ResourceLoader.getString("@447.DIALOG.INLINE"));
        builder.append(ResourceLoader.getString("@347.LABEL.START_VALUE"),
                _primaryStart);
        builder.append(ResourceLoader.getString("@348.LABEL.END_VALUE"),
                _primaryEnd);
        
		builder.appendSeparator(ResourceLoader.getString("@448.DIALOG.CROSSLINE"));
        builder.append(ResourceLoader.getString("@347.LABEL.START_VALUE"),
                _sampleStart);
        builder.append(ResourceLoader.getString("@348.LABEL.END_VALUE"),
                _sampleEnd);
  
        // Glue on both sides of the form, whose maximum size is capped at 200 by 200, centres it
        // horizontally within the panel.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		JPanel builderPanel = builder.getPanel();
		builderPanel.setMaximumSize(new Dimension(200, 200));
        
		add(Box.createGlue());
        add(builderPanel);
		add(Box.createGlue());
		
    }

    /** 
     * getName() return the Name of the panel
     * 
     * @return String Panel name 
     */
    public String getName()
    {
    	return PANEL_NAME;
    }

    /**
     * reads the range parameters of the pipeline into the text fields
     * 
     * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#getData()
     */
    public void getData() throws BadLocationException
    {
        // getting PrimaryKeyStart value
    	double primaryKeyStart = _pipeline.getPrimaryKeyStart();
        // The Float is built from the double, so the pipeline value is narrowed to float precision
        // before it is displayed and recorded.
        Float primaryStart = new Float(primaryKeyStart);
        // Each document is cleared before anything is inserted, so the field holds only the new
        // value.
        _primaryStartDocument.remove(0, _primaryStartDocument.getLength());         
        // A start of negative Double.MAX_VALUE shows as an empty field, and
        // updatePipelineParameters writes that same value back when the field is left empty.
        if (primaryKeyStart == -Double.MAX_VALUE) 
        {
            _primaryStartDocument.insertString(0, "", null);
        } 
        else 
        {
            _primaryStartDocument.insertFloat(0, primaryStart, null);
        }
        _oldPrimaryStart = primaryStart.floatValue();

        // getting PrimaryKeyEnd value
        double primaryKeyEnd = _pipeline.getPrimaryKeyEnd();
        Float primaryEnd = new Float(primaryKeyEnd);
        _primaryEndDocument.remove(0, _primaryEndDocument.getLength());         
        // For end values, the value shown as an empty field is positive Double.MAX_VALUE.
        if (primaryKeyEnd == Double.MAX_VALUE) 
        {
            _primaryEndDocument.insertString(0, "", null);
        } 
        else 
        {
            _primaryEndDocument.insertFloat(0, primaryEnd, null);
        }
        _oldPrimaryEnd = primaryEnd.floatValue();

        // getting SampleStart value
        double start = _pipeline.getStartSampleValue();
        Float sampleStart = null;
        _sampleStartDocument.remove(0, _sampleStartDocument.getLength());         
        if (start == -Double.MAX_VALUE) 
        {
            _sampleStartDocument.insertString(0, "", null);
            _oldSampleStart = Float.MAX_VALUE;
        } 
        else 
        {
            // Samples are shown one higher than stored: a stored start of 0 appears as 1, and
            // updatePipelineParameters subtracts the 1 again before writing.
            sampleStart = new Float(start + 1);
            _sampleStartDocument.insertFloat(0, sampleStart, null);
            _oldSampleStart = sampleStart.floatValue();
        }

        // getting SampleEnd value
        double end = _pipeline.getEndSampleValue();
        Float sampleEnd = null;
        _sampleEndDocument.remove(0, _sampleEndDocument.getLength());         
        if (end == Double.MAX_VALUE) 
        {
            _sampleEndDocument.insertString(0, "", null);
            _oldSampleEnd = Float.MAX_VALUE;
        } 
        else 
        {
            sampleEnd = new Float(end + 1);
            _oldSampleEnd = sampleEnd.floatValue();
            _sampleEndDocument.insertFloat(0, sampleEnd, null);
        }        
    }
    
    // updates parameters in the pipeline
    private boolean updatePipelineParameters()
    {    
    	boolean isChange = false;
    	// All four field updates below run between setNotify(true) and setNotify(false).
    	_pipeline.setNotify(true);
    	
		// updating primary start parameter
    	try 
    	{
    		// The full text is read only to test for emptiness; the number itself comes from
    		// getFloat.
    		String s = _primaryStartDocument.getText(0, _primaryStartDocument.getLength());
    		Float v;
    	
    		// An empty field is compared as negative Float.MAX_VALUE. For example, if the field
    		// showed 100 and is then cleared, the comparison below finds a difference and the
    		// pipeline start is set to negative Double.MAX_VALUE.
    		if (s.length() > 0)
    			v = new Float(_primaryStartDocument.getFloat());
    		else
    			v = new Float(-Float.MAX_VALUE);
    
    		// Only a value that differs from the recorded one reaches the pipeline; an unchanged
    		// field leaves the pipeline untouched.
    		if (v.floatValue() != _oldPrimaryStart)
    		{
    			if (s.length() > 0)
    				_pipeline.setPrimaryKeyStart(v.floatValue());
    			else
    				_pipeline.setPrimaryKeyStart(-Double.MAX_VALUE);
    			// Recording the written value means a second setData with no edits in between
    			// writes nothing.
    			_oldPrimaryStart = v.floatValue();
    			isChange = true;
    		}
    	} 
    	catch (NumberFormatException nex) 
    	{
    	    // A badly formatted entry is reported and this field is skipped with its recorded
    	    // value unchanged. The other three fields are still processed because each one has its
    	    // own try block.
    	    error("Illegal inline start value format");
    	} 
    	catch (BadLocationException lex) 
    	{
    	    error("Can not read inline key start value");
    	}
    	
    	// updating primary end parameter
    	try 
    	{
    		String s = _primaryEndDocument.getText(0, _primaryEndDocument.getLength());
    		Float v;
    	
    		if (s.length() > 0)
    			v = new Float(_primaryEndDocument.getFloat());
    		else
    			v = new Float(Float.MAX_VALUE);
    	
    		if (v.floatValue() != _oldPrimaryEnd)
    		{
    			if (s.length() > 0)
    				_pipeline.setPrimaryKeyEnd(v.floatValue());
    			else
    				_pipeline.setPrimaryKeyEnd(Double.MAX_VALUE);
    			_oldPrimaryEnd = v.floatValue();
    			isChange = true;
    		}
    	} 
    	catch (NumberFormatException nex) 
    	{
    	    error("Illegal inline key end value format");
    	} 
    	catch (BadLocationException lex)
    	{
    	    error("Can not read inline key end value");
    	}
    
    	// updating sample start parameter
    	try 
    	{
    		String s = _sampleStartDocument.getText(0, _sampleStartDocument.getLength());
    		Float v;
    	
    		if (s.length() > 0)
    			v = new Float(_sampleStartDocument.getFloat());
    		else
    			v = new Float(-Float.MAX_VALUE);
    	
    		if (v.floatValue() != _oldSampleStart) 
    		{
    			// The shown one-based number is converted back before storing: entering 10 stores
    			// 9.
    			if (s.length() > 0)
    				_pipeline.setStartSampleValue(v - 1);
    			else
    				_pipeline.setStartSampleValue(-Double.MAX_VALUE);
    			_oldSampleStart = v.floatValue();
    			isChange = true;
    		}
    	
    	} 
    	catch (NumberFormatException nex) 
    	{
    	    error("Illegal sample start value format");
    	} 
    	catch (BadLocationException lex) 
    	{
    	    error("Can not read sample start value");
    	}
    
    	// updating sample end parameter
    	try 
    	{
    		String s = _sampleEndDocument.getText(0, _sampleEndDocument.getLength());
    		Float v;
    	
    		if (s.length() > 0)
    			v = new Float(_sampleEndDocument.getFloat());
    		else
    	    	v = new Float(Float.MAX_VALUE);
    	
    		if (v.floatValue() != _oldSampleEnd)
    		{
    			if (s.length() > 0)
    				_pipeline.setEndSampleValue(v - 1);    			
    			else
    				_pipeline.setEndSampleValue(Double.MAX_VALUE);
    			
    			_oldSampleEnd = v.floatValue();
    			isChange = true;
    		}
    	} 
    	catch (NumberFormatException nex) {
    	    error("Illegal sample end value format");
    	} 
    	catch (BadLocationException lex) 
       	{
    	    error("Can not read sample end value");
    	}
    	
    	// Notification is switched off only after all four fields have been handled, including any
    	// that failed.
    	_pipeline.setNotify(false);
		
		// The view and pipeline are refreshed only when at least one field was written.
		if(isChange)
		{
			// The bounding box is taken from the pipeline's virtual model limits after all four
			// setters have run.
			_timeSliceView.getMainView().getModel().setBoundingBox(_pipeline.getVirtualModelLimits());
			_timeSliceView.getMainView().getModel().invalidateModel();
			
			// The pipeline is invalidated last, after the view model.
			_pipeline.invalidate();
		}
	
    	return isChange;
    }

    /**
     * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#setData()
     */
    public boolean setData()
	{
		// Returns false whether or not a field changed; the view updates made inside
		// updatePipelineParameters are its only effect.
		updatePipelineParameters();
		
		return false;
	}
}
