/*
 * A Swing panel for viewing and editing the first and last sample values of a seismic pipeline as
 * absolute values. getData reads the pipeline's relative sample values, adds the data start value
 * and writes the sums into two float-only text documents, also caching them.
 * updatePipelineParameters parses the documents, subtracts the same start value and writes back
 * only the values that differ from the cache, returning whether any did. setSampleScaleUnit
 * relabels the fields for the unit and rebuilds the form. Call getData first; otherwise both
 * caches hold 0 and any nonzero entry counts as a change.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgSeismicTransformation;
import com.quavilio.util.text.FloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Panel containing text fields for the sample start and end values
 * of a pipeline
 *
 */
public class cgStartEndValuesPanel extends JPanel {

	/**
	 * Builds the form for the current title; it is replaced each time the layout is rebuilt.
	 */
	private PanelBuilder _builder;

	
	private String _title;
	
	private JLabel _sampleStartLabel;
	private JLabel _sampleEndLabel;
	
	private JTextField _sampleStart;
	
	private FloatFieldDocument _sampleStartDocument = new FloatFieldDocument();
	
	/**
	 * Last absolute start value loaded into or written from the panel, compared against the field
	 * to detect an edit.
	 */
	private float _oldSampleStart;
	private JTextField _sampleEnd;
	private FloatFieldDocument _sampleEndDocument;
	private float _oldSampleEnd;

	/**
	 * Every sampleUnit value reaches the one depth branch, so the panel starts with the depth
	 * title and labels without a unit suffix until setSampleScaleUnit is called.
	 */
	public cgStartEndValuesPanel(int sampleUnit) {  
	
	    super();		
	    
	    // Caps each field at 10 characters of text.
	    _sampleStartDocument.setMaxLength(10);
	    _sampleEndDocument	= new FloatFieldDocument();
	    _sampleEndDocument.setMaxLength(10);
	    setLayout(new BorderLayout());
	   
		_sampleStartLabel = new JLabel();
		_sampleEndLabel = new JLabel();
		
	    
	    switch (sampleUnit) {
	    	case 0:
	    	default:
		 		_title = ResourceLoader.getString ("@357.DIALOG.DEPTH_RANGE");	    		
		 		_sampleStartLabel = new JLabel(ResourceLoader.getString("@358.LABEL.START_DEPTH"));
		 		_sampleEndLabel = new JLabel(ResourceLoader.getString("@359.LABEL.END_DEPTH"));	    		
	    		break;	
	    }	    
	    

            
	    _sampleStart	= new FloatTextField(_sampleStartDocument);
        _sampleEnd	    = new FloatTextField(_sampleEndDocument);
	    
        // Three columns: a right-aligned label at least 40dlu wide, a 3dlu gap, and a field that
        // grows from 60dlu. Six rows: a top gap, the titled separator, then the start row and the
        // end row, each preceded by a 3dlu gap.
        FormLayout layout = new FormLayout(
		            "right:[40dlu,pref], 3dlu, 60dlu:grow",
		            "6dlu, p, 3dlu, p, 3dlu, p");
		            
		_builder = new PanelBuilder(layout);
		_builder.setDefaultDialogBorder();
        
        CellConstraints cc = new CellConstraints();
        
        _builder.addSeparator( _title, cc.xyw(1, 2, 3));

        _builder.add( _sampleStartLabel, cc.xy(1, 4)) ;
        _builder.add( _sampleStart , cc.xy(3, 4)) ;

        _builder.add( _sampleEndLabel, cc.xy(1, 6)) ;
        _builder.add( _sampleEnd , cc.xy(3, 6)) ;
        
        JPanel panel = _builder.getPanel();
        // The empty border replaces the dialog border set just above, so the inner form adds no
        // margin of its own.
        panel.setBorder( BorderFactory.createEmptyBorder() );
               
		add(panel, BorderLayout.CENTER);   
  		
	}
	
	/**
	 * Sets the title and appends the unit name in parentheses to both labels; an unrecognised unit
	 * leaves the title and labels unchanged but still rebuilds the form.
	 */
	public void setSampleScaleUnit(int sampleUnit) {
		
		switch (sampleUnit) {
			case cgSeismicTransformation.CG_SU_INCHES_PER_SECOND:
			case cgSeismicTransformation.CG_SU_CM_PER_SECOND:
				_title = ResourceLoader.getString ("@354.DIALOG.TIME_RANGE");
			    String timeUnits = ResourceLoader.getString("@510.LABEL.SECONDS");
			 		// For example, a unit string "seconds" becomes "  (seconds) " after the label
			 		// text.
			 		timeUnits = "  (" + timeUnits + ") ";
			 		_sampleStartLabel.setText(ResourceLoader.getString("@355.LABEL.START_TIME") + timeUnits);
			 		_sampleEndLabel.setText(ResourceLoader.getString("@356.LABEL.END_TIME") + timeUnits);
				break;
			case cgSeismicTransformation.CG_SU_FEET_PER_INCH:
				_title = ResourceLoader.getString ("@357.DIALOG.DEPTH_RANGE");			
			    String feetUnits = ResourceLoader.getString("@511.LABEL.FEET");
			 		feetUnits = "  (" + feetUnits + ") ";
			 		_sampleStartLabel.setText(ResourceLoader.getString("@358.LABEL.START_DEPTH") + feetUnits);
			 		_sampleEndLabel.setText(ResourceLoader.getString("@359.LABEL.END_DEPTH") + feetUnits);
				break;
			case cgSeismicTransformation.CG_SU_METERS_PER_CM:
				_title = ResourceLoader.getString ("@357.DIALOG.DEPTH_RANGE");			
			
			    String meterUnits = ResourceLoader.getString("@512.LABEL.METERS");
			 		meterUnits = "  (" + meterUnits + ") ";
	 		
			 		_sampleStartLabel.setText(ResourceLoader.getString("@358.LABEL.START_DEPTH") + meterUnits);
			 		_sampleEndLabel.setText(ResourceLoader.getString("@359.LABEL.END_DEPTH") + meterUnits);
				
				break;								
		}
		
		// The separator's title is fixed when it is added, so the form is rebuilt to show a new
		// title. The old form is removed first so that only one stays in the container. The same
		// label and field objects are reused, so any entered text survives.
		removeAll();
		
	    FormLayout layout = new FormLayout(
		            "right:[40dlu,pref], 3dlu, 60dlu:grow",
		            "6dlu, p, 3dlu, p, 3dlu, p");
		            
		_builder = new PanelBuilder(layout);
		_builder.setDefaultDialogBorder();
        
        CellConstraints cc = new CellConstraints();
        
        _builder.addSeparator( _title, cc.xyw(1, 2, 3));

        _builder.add( _sampleStartLabel, cc.xy(1, 4)) ;
        _builder.add( _sampleStart , cc.xy(3, 4)) ;

        _builder.add( _sampleEndLabel, cc.xy(1, 6)) ;
        _builder.add( _sampleEnd , cc.xy(3, 6)) ;
        
        JPanel panel = _builder.getPanel();
        panel.setBorder( BorderFactory.createEmptyBorder() );
               
		add(panel, BorderLayout.CENTER);   
  		
	}

	/**
	 * save the values from the specified pipeline into the dialog's cache
	 * @param pipeline
	 */
	public void getData(cgPipeline pipeline) throws BadLocationException {	
		
		// Fields show absolute values: with a data start value of 100 and selector samples 0 to
		// 500, the fields read 100 and 600.
		float startValue = (float) pipeline.getSeismicReader().getMetaData().getStartValue();
		
		float sampleStart = (float)pipeline.getDataSelector().getStartSampleValue() + startValue;

		// Clearing the whole document before inserting replaces the old text rather than appending
		// to it.
		_sampleStartDocument.remove(0, _sampleStartDocument.getLength());
		_sampleStartDocument.insertFloat(0, sampleStart, null);    	     	
		_oldSampleStart = sampleStart;
		
		float sampleEnd = (float)pipeline.getDataSelector().getEndSampleValue() + startValue;

		_sampleEndDocument.remove(0, _sampleEndDocument.getLength());
		_sampleEndDocument.insertFloat(0, sampleEnd, null);    	     	
		_oldSampleEnd = sampleEnd;
			
	}	
	
	/**
	 * save the values from the specified pipeline into the dialog's cache
	 * @param pipeline
	 */
	public void getData(cgAbstractPipeline pipeline) throws BadLocationException {	
			
			// Same as the overload above, but the start value and sample values come from the
			// pipeline itself.
			float startValue = (float) pipeline.getStartValue();
			
			float sampleStart = (float)pipeline.getStartSampleValue() + startValue;

			_sampleStartDocument.remove(0, _sampleStartDocument.getLength());
			_sampleStartDocument.insertFloat(0, sampleStart, null);    	     	
			_oldSampleStart = sampleStart;
			
			float sampleEnd = (float)pipeline.getEndSampleValue() + startValue;

			_sampleEndDocument.remove(0, _sampleEndDocument.getLength());
			_sampleEndDocument.insertFloat(0, sampleEnd, null);    	     	
			_oldSampleEnd = sampleEnd;
				
	}	
	
	/**
	 * The start and end fields are handled independently, so a malformed start still lets a valid
	 * end be applied.
	 */
	public boolean updatePipelineParameters(cgPipeline pipeline) {

		boolean isChange = false;

		// The offset subtracted here is the one getData added, which turns entered absolute values
		// back into relative ones.
		double startValue = pipeline.getSeismicReader().getMetaData().getStartValue();

        // set the sample start value
		try {
                        
			float f = _sampleStartDocument.getFloat();
							
			// Exact float comparison with the cached value; for example, typing 150 when 100 was
			// loaded, with a start value of 100, sets the selector start to 50.
			if (f != _oldSampleStart) {
				// get the user entered value
				double startUser = (double) f - startValue;
			
				// set the user value
				pipeline.getDataSelector().setStartSampleValue(startUser);
				
				// cache the new old value
				_oldSampleStart = f;
				
				// The cache is updated as soon as the value is written, so a second call with
				// unchanged text reports no change.
				isChange = true;
			}
							
					
		} catch (NumberFormatException nex) {
			
			// exception thrown by floatFieldDocument
			error("Illegal sample start value format");
			
		}	


         // set the sample end value
		try {
                        
			// Same steps as for the start value, applied to the end field and the selector's end
			// value.
			float f = _sampleEndDocument.getFloat();
							
			if (f != _oldSampleEnd) {
				// get the user entered value
				double endUser = (double) f - startValue;
			
				// set the user value
				pipeline.getDataSelector().setEndSampleValue(endUser);
				
				// cache the new old value
				_oldSampleEnd = f;
				
				isChange = true;
			}
							
					
		} catch (NumberFormatException nex) {
			
			// exception thrown by floatFieldDocument
			error("Illegal sample end value format");
			
		}	

		// True if either value was written; a parse error on one field does not clear a change
		// made by the other.
		return isChange;	
								
		
	}	
	
	/**
	 * set the sample start and end values entered into the specified pipeline
	 * (for a dual pipeline into both of its pipelines)
	 * @param pipeline
	 * @return true if a value changed
	 */
	public boolean updatePipelineParameters(cgAbstractPipeline pipeline) {
		boolean isChange = false;
		// Works like the overload above, but reads the offset from the pipeline and writes
		// directly to it.
		double startValue = pipeline.getStartValue();
		try {
			float f = _sampleStartDocument.getFloat();
			// Only an edited value is passed on; an unedited field leaves the pipeline untouched.
			if (f != _oldSampleStart) {
				pipeline.setStartSampleValue((double) f - startValue);
				_oldSampleStart = f;
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal sample start value format");
		}
		try {
			float f = _sampleEndDocument.getFloat();
			if (f != _oldSampleEnd) {
				pipeline.setEndSampleValue((double) f - startValue);
				_oldSampleEnd = f;
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal sample end value format");
		}
		return isChange;
	}
	
	/**
	 * Shows a modal error dialog over this panel with a localized title; the message text is shown
	 * exactly as passed in.
	 */
	protected void error (String msg) {
		JOptionPane.showMessageDialog(this, msg, com.quavilio.util.i18n.ResourceLoader.getString("@128.DIALOG.ERROR"), JOptionPane.ERROR_MESSAGE);	
	}		

}
