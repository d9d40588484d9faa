/*
 * Lets the user choose the trace rasterizer's plot type, either variable density or interpolated
 * density, through two check boxes kept mutually exclusive, next to a button wired to a
 * cgCreateColorMapDialogListener. getData reads the current plot type from the pipeline's trace
 * rasterizer into the boxes and records it. Clicks on the boxes update a pending plot type, and
 * setData writes that type back only if it differs from the recorded one, reporting whether it
 * did. The colour-map listener is built only for a cgPipeline; a cgDualSeismicPipeline is rejected
 * during construction.
 */
package com.quavilio.jgeo.seismic.editor.tsliceimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.internal.image.cgCreateColorMapDialogListener;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSliceView;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

/**
 * DataDisplayPanel contains the gui elements that are 
 * necessary to define the rasterizer parameters 
 * (plot type and color map) of the pipeline.
 *
 */
public class cgTimeSliceRasterizerPanel extends cgAbstractPanel 
{
	/**
	 * Fixed text returned by getName, not looked up through ResourceLoader.
	 */
	static final private String PANEL_NAME = "Time Slice Rasterizer";

	private cgAbstractPipeline _pipeline;

    /** number of plot view type */
    private static final int _numberOfTypes = 2;
	
	/**
	 * The labels are looked up once when the class loads. The listener compares a clicked box's
	 * text with entry 0 to tell which box fired, so the two entries must differ.
	 */
	private static final String[] _plotTypes = new String[]
	{ 
		ResourceLoader.getString("@363.VARIABLE_DENSITY"),
		ResourceLoader.getString("@364.INTERPOLATED_DENSITY")
	};

    /** plot type */
    private int _plotType;

    /** old plot view type */
    private int _oldPlotType;
       
    /** array of check boxes*/
    private JCheckBox[] _types;

    /**
     * The default colour-map listener is kept in a field so setColorMapButtonListener can remove
     * it later.
     */
    private JButton _cmapButton;  
    private cgCreateColorMapDialogListener _createColorMapListener;
    
    /**
     * DisplayPanel() constructor
     * 
     * @param pipeline the pipeline, which has to be edited
     */
    public cgTimeSliceRasterizerPanel(cgAbstractPipeline pipeline, cgSeismicTimeSliceView timeSliceView)
    {
        super();
        _pipeline = pipeline;
        initialize();
    }
  
    private void initialize() 
    {
          // plot type check boxes
        _types = new JCheckBox[_numberOfTypes];

        // One shared listener serves both boxes and tells them apart by their labels.
        CheckBoxListener l = new CheckBoxListener();
        for (int i = 0; i < _numberOfTypes; i++) {
            // Both boxes start unselected; getData later selects one from the pipeline.
            _types[i] = new JCheckBox(_plotTypes[i], false);
            _types[i].addActionListener(l);
        }

        _cmapButton = new JButton(ResourceLoader.getString("@370.BUTTON.COLOR_MAP_"));
        // The listener needs a cgPipeline; a cgDualSeismicPipeline makes construction fail with an
        // IllegalArgumentException.
        if(_pipeline instanceof cgPipeline)
        {
        	_createColorMapListener = new cgCreateColorMapDialogListener((cgPipeline)_pipeline, this);
        }
        else if(_pipeline instanceof cgDualSeismicPipeline)
        {
        	throw new IllegalArgumentException("cgDualSeismicPipeline is not supported in the cgCreateColorMapDialogListener.");
        }
        
        _cmapButton.addActionListener(_createColorMapListener);
            
        // A single left-aligned column at the larger of 40dlu or its preferred width, followed by
        // a 3dlu gap; each box and the button get their own row.
        FormLayout layout = new FormLayout("left:[40dlu,pref], 3dlu ");
        DefaultFormBuilder builder;
        builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.appendSeparator(ResourceLoader.getString("@368.DIALOG.PLOT_TYPE"));
			// Starts a fresh row after the separator so the first box sits below it.
			builder.nextLine();
            for (int i = 0; i < _types.length; ++i) 
            {
                builder.append(_types[i]);
                builder.nextLine();
            }
			
			builder.append(_cmapButton);
		
		// Glue on both sides of the form, capped at 200 by 200, centres it horizontally.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		JPanel builderPanel = builder.getPanel();
		builderPanel.setMaximumSize(new Dimension(200, 200));
        
		add(Box.createGlue());
        add(builderPanel);
		add(Box.createGlue());
    }

    // The CheckBoxListener() class is the listener, that is responsible for
    // the processing of all events associated with all view type checkbox buttons.
    private class CheckBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            JCheckBox current = (JCheckBox) event.getSource();
            String label = current.getText();
            // Clicking one box sets the other to the opposite state, so one of the two stays
            // selected: unchecking variable density checks interpolated density, and checking it
            // unchecks the other.
            if (label.equals(_plotTypes[0])) {
                _types[1].setSelected(!_types[0].isSelected());
            } else {
                _types[0].setSelected(!_types[1].isSelected());
            }

            // The plot type is derived from box 0 alone, after the other box has been adjusted.
            if (_types[0].isSelected()) {
                // This only sets the pending type; the rasterizer changes when setData runs.
                _plotType = cgRasterizer.CG_PT_VARIABLE_DENSITY;
            } else {
                _plotType = cgRasterizer.CG_PT_INTERPOLATED_DENSITY;
            }
        }
        
	}
    
    public String getName()
    {
    	return PANEL_NAME;
    }
        
    /**
     * reads the plot type of the pipeline's trace rasterizer into the check boxes
     * 
     * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#getData()
     */
     
    public void getData() throws BadLocationException
    {
		// get pipeline parameters
		if(_pipeline != null)
		{
			// The pending and recorded types both receive the pipeline's value, so a setData with
			// no clicks in between writes nothing.
			_oldPlotType = _plotType = _pipeline.getTraceRasterizer().getPlotType(); 

			// Any plot type other than variable density selects the second box.
			if (_plotType == cgRasterizer.CG_PT_VARIABLE_DENSITY) 
				_types[0].setSelected(true);
			else
				_types[1].setSelected(true);
		}
	}	
	
    // sets the parameters read from this panel into the pipeline.
    private boolean updatePipelineParameters()
    {
    	boolean isChange = false;
    	
		// Writes only when a click has changed the type since the last getData or setData.
		if (_plotType != _oldPlotType) 
		{
            _pipeline.getTraceRasterizer().setPlotType(_plotType);
            _oldPlotType = _plotType;
            isChange = true;
        }
    	 
		return isChange;
    }

    /**
     * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#setData()
     */
     
    public boolean setData()
    {
    	// Passes the change flag on to the caller.
    	return updatePipelineParameters();    	
    }
	
	public void setColorMapButtonListener(ActionListener e) 
	{
        // Removes the default listener first, so the colour-map listener no longer receives clicks
        // once the supplied one is added.
        _cmapButton.removeActionListener(_createColorMapListener);
        _cmapButton.addActionListener(e);
    }    
}
