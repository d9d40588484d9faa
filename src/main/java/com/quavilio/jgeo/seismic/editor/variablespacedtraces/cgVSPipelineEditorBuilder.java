/*
 * Builds the tabbed editor for a variable-spaced-traces view, with a scaling tab and a rasterizer
 * tab, and keeps it in step with the view. View events passed to seismicViewInvalidated make every
 * tab re-read its values. Edit events from the scaling panel set flags that the next setData
 * consumes. If the inherited setData reports a change, it then resets the model bounds or rescales
 * the view before invalidating and repainting it.
 */
package com.quavilio.jgeo.seismic.editor.variablespacedtraces;

import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.editor.viewimage.cgPipelineEditorEvent;
import com.quavilio.jgeo.seismic.editor.viewimage.cgPipelineEditorListener;
import com.quavilio.jgeo.seismic.editor.viewimage.cgRasterizerPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicViewEvent;
import com.quavilio.jgeo.seismic.view.cgSeismicViewListener;

import javax.swing.text.BadLocationException;

public class cgVSPipelineEditorBuilder extends cgTabEditorBuilder
implements cgSeismicViewListener, cgPipelineEditorListener
{
	private cgBaseSeismicView _seismicView = null;
	private cgPipeline _pipeline = null;
	private cgVSScalingPanel _scalingPanel;

	/**
	 * Set by processPipelineEditorEvent and cleared in setData only after they are acted on, so a
	 * flag survives a setData call that reports no change.
	 */
	private boolean _modelUpdated = false;
	private boolean _scaleUpdated = false;

	public cgVSPipelineEditorBuilder(cgPipeline pipeline, cgSeismicView view)
	{
		_seismicView = view;
		_pipeline = pipeline;
	}

	public cgVSPipelineEditorBuilder(cgPipeline pipeline, cgBaseSeismicView view)
	{
		_seismicView = view;
		_pipeline = pipeline;
	}
	
	public void create()
	{
		// Tabs are built only once; later calls do nothing while a content pane exists.
		if (getContentPane() == null)
		{
			super.create();
			/*
			 * Create tab panels
			 */
			cgRasterizerPanel rasterPanel = null;
				_scalingPanel = new cgVSScalingPanel(_pipeline,_seismicView);
				// Registering here routes the scaling panel's change events to
				// processPipelineEditorEvent, which sets the update flags.
				_scalingPanel
						.addPipelineEditorListener(this);
				rasterPanel = new cgRasterizerPanel(_pipeline,_seismicView);

			getPanels().add(ResourceLoader.getString("@395.SCALING"), _scalingPanel);//@395$String.SCALING	
			getPanels().add(ResourceLoader.getString("@397.RASTERIZER"), rasterPanel);//@397$String.RASTERIZER	

		}
	}
	
	
	/*
	 * cgSeismicViewListener implementation
	 */
	public void seismicViewInvalidated(cgSeismicViewEvent e)
	{
		try {
			// Transformation, model and plot-type changes all reload every tab in order, and other
			// events are ignored. A BadLocationException from one tab ends the loop, so the tabs
			// after it keep their old values.
			switch(e.getID()) {
			case cgSeismicViewEvent.TRANSFORMATION_CHANGED:
				/*
				 * Fetch the data from the pipeline and fill out the UI components
				 */				 
				for (int i=0; i<getPanels().size(); ++i) {
					getPanels().get(i).getData();
				}
				break;
			case cgSeismicViewEvent.MODEL_CHANGED:
				/*
				 * Fetch the data from the pipeline and fill out the UI components
				 */				 
				for (int i=0; i<getPanels().size(); ++i) {
					getPanels().get(i).getData();
				}
				break;
			case cgSeismicViewEvent.PLOT_TYPE_CHANGED:
				/*
				 * Fetch the data from the pipeline and fill out the UI components
				 */				 
				for (int i=0; i<getPanels().size(); ++i) {
					getPanels().get(i).getData();
				}
				break;
			default:
				break;
			}
		}
		catch( BadLocationException ex) {
			error("Getting of pipeline parameters failed");
		}
	}
	
	
	public boolean setData(){
		boolean repaint = false;
		/*
		 *  Put the data from the UI components to the pipeline
		 */
		repaint = super.setData();
		/*
		 * Update position if needed
		 */
		if (repaint)
		{
			if (_modelUpdated)
			{
				// The model gets the pipeline's virtual limits as its bounding box; then the model
				// and the pipeline's selected data are both invalidated.
				_seismicView.getMainView().setBoundingBox(_pipeline.getVirtualModelLimits());
				_seismicView.getMainView().getModel().invalidateModel();
				_pipeline.invalidate(_pipeline.getDataSelector());
				_modelUpdated = false;
			}
			if (_scaleUpdated)
			{
				// Rescales about the center of the main view, using the factors the scaling panel
				// reports, through the plot when one exists.
				int x = _seismicView.getMainView().getSize().width / 2;
				int y = _seismicView.getMainView().getSize().height / 2;
				double xScale = _scalingPanel.getXScale();
				double yScale = _scalingPanel.getYScale();
				if (_seismicView.getPlot() != null)
					_seismicView.getPlot().scaleTo(x, y, xScale, yScale, true);
				else
					_seismicView.scaleTo(x, y, xScale, yScale, true);
				_scaleUpdated = false;
			}
			// Invalidate the view
			// Repaint view image
			cgSeismicPlot seismicPlot = _seismicView.getPlot();
			// The view is marked dirty and invalidated before the repaint, which goes through the
			// plot when there is one.
			_seismicView.setDirtyMark(true);
			_seismicView.invalidateSeismicView();
			// Repaint view
			if (seismicPlot != null)
			{
				seismicPlot.validate();
				seismicPlot.repaint();
			}
			else
				_seismicView.repaint();
		}
		return repaint;
	}
	
	
	/*
	 * cgPipelineEditorListener implementation:
	 * 100 marks the virtual model as changed, 101 the scale
	 */
	public void processPipelineEditorEvent(cgPipelineEditorEvent e) {
		int id = e.getID();
			if (id == cgPipelineEditorEvent.MODEL_CHANGED ) {
				_modelUpdated = true;
			}
			if (id == cgPipelineEditorEvent.TRANSFORMATION_CHANGED ) {
				_scaleUpdated = true;
			}
	}
	
	
}
