package com.quavilio.jgeo.seismic.editor.tsliceimage;

import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSlicePlot;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSliceView;
import com.quavilio.jgeo.seismic.view.cgSeismicViewEvent;
import com.quavilio.jgeo.seismic.view.cgSeismicViewListener;

import javax.swing.text.BadLocationException;

/**
 * The EditorBuilder class is responsible for construction
 * of the pipeline GUI editor. The editor contains a set of
 * Panels such as DataSelectorPanel, ScalingPanel
 * which contain all necessary details associated with a pipeline.
 *                   
 */
public class cgTimeSlicePipelineEditorBuilder extends cgTabEditorBuilder
    implements cgSeismicViewListener
{
	private cgSeismicTimeSliceView _timeSliceView = null;
	private cgAbstractPipeline _pipeline = null;
			
    /**
     * EditorBuilder() 
     *
	 * @param pipeline the pipeline, which provides all parameters to the GUI
	 *
	 * @param timeSliceView the time slice view shown by the editor
     */
    public cgTimeSlicePipelineEditorBuilder(cgAbstractPipeline pipeline, cgSeismicTimeSliceView timeSliceView)
    {
        super();
		
		_timeSliceView = timeSliceView;
		_pipeline = pipeline;
    }

    /**
     * create() creates the pipeline GUI within it's parent frame.
     * It creates all panels associated with the pipeline.
     */
    public void create()
    {
		// Only the first call builds the tabs. Later calls find a content pane already present and
		// add nothing, so panels are never added twice.
		if (getContentPane() == null) {
            super.create();

			cgTimeSliceDataSelectorPanel dataSelectorPanel = new cgTimeSliceDataSelectorPanel(_pipeline, _timeSliceView);
			cgTimeSliceScalingPanel scalingPanel = new cgTimeSliceScalingPanel(_pipeline, _timeSliceView);
			cgTimeSliceRasterizerPanel rasterPanel = new cgTimeSliceRasterizerPanel(_pipeline, _timeSliceView);
            
			// Tabs are added in this order, which is also the order in which getData runs on them.
			getPanels().add(ResourceLoader.getString("@429.DATA_SELECTOR"), dataSelectorPanel);
            getPanels().add(ResourceLoader.getString("@395.SCALING"), scalingPanel);
			getPanels().add(ResourceLoader.getString("@397.RASTERIZER"), rasterPanel);
		}
    }

	public void seismicViewInvalidated(cgSeismicViewEvent e)
	{
		// All three handled event IDs refresh every panel from the pipeline, and other IDs are
		// ignored. A BadLocationException from any panel ends the loop and reports a single error.
		try 
		{			
			// each handled invalidation refreshes all panels from the pipeline
			switch(e.getID())
			{
				case cgSeismicViewEvent.TRANSFORMATION_CHANGED:
				
					for (int i = 0; i < getPanels().size(); ++i)
						getPanels().get(i).getData();
						
					break;
	
				case cgSeismicViewEvent.MODEL_CHANGED:
				
					for (int i = 0; i < getPanels().size(); ++i)
						getPanels().get(i).getData();
						
					break;
							
				case cgSeismicViewEvent.PLOT_TYPE_CHANGED:
				
					for (int i = 0; i < getPanels().size(); ++i)
						getPanels().get(i).getData();
						
					break;
			}
		} 
		catch (BadLocationException ex) 
		{
            error("Getting of pipeline parameters failed");
		}		
	}

	public boolean setPipelineParameters() 
	{
		boolean repaint = false;
		// The whole view is repainted only if the inherited setData reports a change.
		repaint = super.setData();
		
		if(repaint)
            _timeSliceView.repaint();
		
		return repaint;

	}

	public boolean setData()
	{
		boolean repaint = false;
		repaint = super.setData();		
		
		if(repaint)
		{		
			// The seismic view is invalidated first. The plot is repainted when one exists;
			// otherwise the whole view is.
			cgSeismicTimeSlicePlot timeSlicePlot = _timeSliceView.getPlot();
			_timeSliceView.invalidateSeismicView();
			if(timeSlicePlot != null)
			{
				timeSlicePlot.repaint();
			}
			else
				_timeSliceView.repaint();
		}

		return repaint;
	}

}
