package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicViewEvent;
import com.quavilio.jgeo.seismic.view.cgSeismicViewListener;

import javax.swing.text.BadLocationException;

/**
 * This editor builder creates and manages cgPipeline 
 * editor components.
 */
public class cgPipelineEditorBuilder extends cgTabEditorBuilder 
	implements cgSeismicViewListener, cgPipelineEditorListener
{
	
	//Seismic view. 
	private cgBaseSeismicView _seismicView = null;
	
	//Seismic pipeline
	private cgPipeline _pipeline = null;
	
	//The scaling panel and two flags indicating that
	//pipeline scaling transformation or virtual model were
	//changed.
	private ScalingNotification _scalingPanel;
	private boolean _modelUpdated = false;
	private boolean _scaleUpdated = false;
		
	/**
	 * Class constructor
	 * @param pipeline Seismic pipeline instance used in cgSeismicView instance
	 * @param view Associated seismic view.
	 */
	public cgPipelineEditorBuilder(cgPipeline pipeline, cgSeismicView view)
	{
		_seismicView = view; 				 		
		_pipeline = pipeline;		
	}
	
	/**
	 * Class constructor
	 * @param pipeline Seismic pipeline instance used in cgBaseSeismicView instance
	 * @param view Associated seismic view.
	 */
	public cgPipelineEditorBuilder(cgPipeline pipeline, cgBaseSeismicView view)
	{
		_seismicView = view; 				 		
		_pipeline = pipeline;		
	}
	
	/**
	 * In this method single panels of the tabbed dialog are built.
	 */
	public void create()
	{
		// The panels are built only on the first call; once the content pane exists, later calls
		// do nothing.
		if(getContentPane() == null){
			super.create();
			
			//Define panels of the tabbed dialog
			cgDataSelectorPanel dataSelectorPanel = null;
			cgRasterizerPanel rasterPanel = null;
			cgAGCPanel agcPanel = null;
			boolean agcPresent = false;
						
			if(_pipeline.getTraceAGC() != null)	{
				agcPresent = true;
			}
			else {
				agcPresent = false;
			}
			
			//Create panels
			dataSelectorPanel = new cgDataSelectorPanel(_pipeline, _seismicView);
			// The builder listens to the data selector and scaling panels only. Their events set
			// the flags that setData acts on.
			dataSelectorPanel.addPipelineEditorListener(this);
			// This replaces any scaling notification given earlier through setScalingNotificaton.
			_scalingPanel = new cgScalingPanel(_pipeline, _seismicView);
			_scalingPanel.addPipelineEditorListener(this);
			rasterPanel = new cgRasterizerPanel(_pipeline, _seismicView);
			
			if(agcPresent) {
				agcPanel = new cgAGCPanel(_pipeline);
			}
			
			//Add panels into tabbed dialog with appropriate names
			getPanels().add(ResourceLoader.getString("@429.DATA_SELECTOR"), 
							dataSelectorPanel );
			// The cast holds here because _scalingPanel has just been set to a cgScalingPanel.
			getPanels().add(ResourceLoader.getString("@395.SCALING"), 
							(cgAbstractPanel)_scalingPanel);
			// Tab order is data selector, scaling, optional AGC, rasterizer. The AGC tab appears
			// only when the pipeline had a trace AGC at creation.
			if(agcPresent)	{
				getPanels().add(ResourceLoader.getString("@396.AGC"), agcPanel);
			}
			getPanels().add(ResourceLoader.getString("@397.RASTERIZER"), 
							rasterPanel);			
		}
	}	
	
	/**
	 * Process invalidation messages received from the view.
	 * Pull useful information from the pipeline.
	 * @param e Event arrived from the seismic view.
	 */	
	public void seismicViewInvalidated(cgSeismicViewEvent e)
	{
		// If any panel throws, the loop stops and later panels keep their old values.
		try {
			switch(e.getID())			{
				case cgSeismicViewEvent.TRANSFORMATION_CHANGED :					
					// All three view events refresh every panel from the pipeline.
					for(int i = 0; i < getPanels().size(); i++ )	{
						getPanels().get(i).getData();
					}										
				break;
				
				case cgSeismicViewEvent.MODEL_CHANGED :					
					for(int i = 0; i < getPanels().size(); i++ )	{			
						getPanels().get(i).getData();
					}					
				break;
				
				case cgSeismicViewEvent.PLOT_TYPE_CHANGED :					
					for(int i = 0; i < getPanels().size(); i++ )	{
						getPanels().get(i).getData();
					}										
				break;						
				
				default : break;			
			}
		} catch (BadLocationException ex) {
			error("Getting of pipeline parameters failed");
		}
	}
	
	/**
	 * Call parent method super.setData().
	 * If parameters of any panel was changed call seismic view 
	 * appropriate methods.
	 * @return True to repaint, or false to not.
	 */
	public boolean setData()
	{					
		boolean repaint = false;
		// The update flags are acted on only when some panel reported a change. Otherwise they
		// stay set for a later call.
		repaint = super.setData();
		if(repaint)	{			
			//Reset a new virtual model and invalidate virtual buffers,
			//so new image will be computed and buffered.
			if(_modelUpdated)	{				
				// The bounding box is reset from the new limits first. The model and the pipeline,
				// from its data selector onward, are then invalidated so the image is recomputed.
				_seismicView.getMainView().setBoundingBox(
					_pipeline.getVirtualModelLimits());
				_seismicView.getMainView().getModel().invalidateModel();
				_pipeline.invalidate( _pipeline.getDataSelector());
				
				//Clear the model updating flag.
				_modelUpdated = false;
			}						
			
			//Rescale the virtual model according to new
			//view scale transformation.
			if(_scaleUpdated)
			{	
				// Scaling is anchored at the main view's centre, using integer division. For
				// example, an 801x600 view gives the anchor (400, 300).
				int x =	_seismicView.getMainView().getSize().width/2;
				int y = _seismicView.getMainView().getSize().height/2;
				// The scale is read from the current notification object, which may have been
				// replaced after create.
				double xScale = _scalingPanel.getXScale();
				double yScale = _scalingPanel.getYScale();
				if(_seismicView.getPlot() != null) {
					_seismicView.getPlot().scaleTo(x, y, xScale, yScale, true);
				}
				else {
					_seismicView.scaleTo(x, y, xScale, yScale, true);
				}
				_scaleUpdated = false;
			}
			
			// The plot is fetched after any rescale, and the view is marked dirty and invalidated
			// before it is repainted.
			cgSeismicPlot seismicPlot = _seismicView.getPlot();			
			_seismicView.setDirtyMark(true);			
			_seismicView.invalidateSeismicView();		
			if(seismicPlot != null)	{
				seismicPlot.validate();
				seismicPlot.repaint();
			}
			else {
				_seismicView.repaint();
			}
		}	
		return repaint;
	}
	
	/**
	 * Process pipeline editor events received from the editor panels.
	 * @param e Pipeline editor event detailed information
	 */
	public void processPipelineEditorEvent(cgPipelineEditorEvent e)
	{		
		//Pipeline virtual data model updated
		int id = e.getID();
		// An event carries one id, so one event sets at most one flag. Both flags are cleared only
		// in setData.
		if(id == cgPipelineEditorEvent.
				MODEL_CHANGED)
		{
			_modelUpdated = true;
		}
		
		//Pipeline scaling transformation changed
		if(id == cgPipelineEditorEvent.
				TRANSFORMATION_CHANGED)		
		{
			_scaleUpdated = true;
		}
	}

	
	public ScalingNotification getScalingNotificaton()
	{
		return _scalingPanel;
	}
	
	/**
	 * Setting this before create has no lasting effect, because create overwrites it. Setting it
	 * after create changes where setData reads scales, but not the tab shown.
	 */
	public void setScalingNotificaton( ScalingNotification scalingPanel )
	{
	    _scalingPanel = scalingPanel;
	}
}
