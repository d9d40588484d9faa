package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
	View for a seismic time slice, shown as a variable density map: its traces are
	the inlines (x axis) and its samples the crosslines (y axis). It can be associated
	with a {@link cgSeismicTimeSlicePlot}.
 * @see cgStackedPlotView
 */
public class cgSeismicTimeSliceView extends cgStackedPlotView
									implements cgModelEventListener {

	private cgSeismicPipeline		_pipeline;
	private cgPlotView				_view;
	private cgSeismicTimeSlicePlot	_plot;

	/** Listeners for view transformation and model invalidation.*/
	private List<cgSeismicViewListener>	_viewListeners;

	/**
	 * Creates a view of the time slice read by the given reader, at 10 inlines and
	 * 10 crosslines per inch.
	 * @param reader reader of the time slice.
	 */
	public cgSeismicTimeSliceView(cgSeismicReader reader) {
		super();

		_pipeline = new cgSeismicPipeline(reader);
		// Time slices are always shown as variable density.
		_pipeline.setPlotType(cgRasterizer.CG_PT_VARIABLE_DENSITY);
		_viewListeners = new ArrayList<cgSeismicViewListener>();

		cgContainerModel model = new cgContainerModel();
		cgSeismicImage image = new cgSeismicViewImage(_pipeline);
		image.setAttribute(new cgGraphicAttribute(model));
		cgShapeListLayer layer = new cgShapeListLayer();
		layer.addShape(image);
		model.addLayer(layer);
		// Registered before the bounding box is set and the model invalidated below, so that first
		// invalidation reaches modelInvalidated.
		model.addModelEventListener(this);

		_view = new cgPlotView();
		_view.setModel(model);
		_view.setCacheMode(2);
		// The plot view goes in at index 0 of the stack.
		add(_view, 0);
		// getPreferredSize is overridden to return the scrollable amount, so this 400 by 400 value
		// is not what that method returns.
		setPreferredSize(new Dimension(400, 400));

		// Built after the pipeline because it needs the pipeline's sample rate. Both axes use 10
		// per inch with the traces-per-inch unit.
		setTransformation(new cgSeismicTimeSliceTransformation(10, cgSeismicTransformation.CG_TU_TRACES_PER_INCH, 10, cgSeismicTransformation.CG_TU_TRACES_PER_INCH, _pipeline.getSampleRate()));

		model.setBoundingBox(_pipeline.getVirtualModelLimits());
		model.invalidateModel();
	}

	/**
	 * Gets the pipeline of the time slice.
	 *	 return           pipeline.
	 */
	public cgAbstractPipeline getPipeline() {
		return _pipeline;
	}

	/**
	 * Gets the main view being used to display the time slice image.
	 *	 return           main view.
	 */
	public cgPlotView getMainView() {
		return _view;
	}

	/**
		Gets the time slice plot this view is associated with.
	    @return			plot.
	 */
	public cgSeismicTimeSlicePlot getPlot() {
		return _plot;
	}

	/**
		Sets the time slice plot this view is associated with.
	    @param plot		plot.
	 */
	protected void setPlot(cgSeismicTimeSlicePlot plot) {
		_plot = plot;
	}

	/**
	 * Gets the preferred size of the view: the size of the whole map.
	 *	 return           preferred view dimension.
	 */
	public Dimension getPreferredSize() {
		// Follows the scrollable amount, so it grows and shrinks with zoom.
		return getScrollableAmount();
	}

	/**
	 * Scales the view around a given point and notifies the listeners.
	 *	 param x_center  x coordinate of the scaling center.
	 *	 param y_center  y coordinate of the scaling center.
	 *   param xScale horizontal scale factor.
	 *   param yScale vertical scale factor.
	 */
	public void scaleTo(int x_center, int y_center, double xScale, double yScale, boolean addviewpos) {
		// Listeners are notified after the superclass has applied the scale, so they read the new
		// transformation.
		super.scaleTo(x_center, y_center, xScale, yScale, addviewpos);
		notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
	}

	/** 
	 * Zooms to a specific zoom coefficient and notifies the listeners.
	 *	 param x_center - X coordinate of the central point of zoom.
	 *	 param y_center - Y coordinate of the central point of zoom.
	 *	 param xcoef  horizontal zoom coefficient.
	 *   param ycoef vertical zoom coefficient.
	 */
	public void scaleTo(double x_center, double y_center, double xcoef, double ycoef) {
		super.scaleTo(x_center, y_center, xcoef, ycoef);
		notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
	}

	/**
	 * Event dispatcher for model invalidation changes: updates the limits and
	 * notifies that the annotation changed.
	 *
	 *	 param e  model invalidation change event.
	 */
	public void modelInvalidated(cgModelEvent e) {
		// Only events with ID 0 update the limits. All other IDs are ignored.
		if (e.getID() == 0) {
			scaleLimits();
			notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.MODEL_CHANGED));
		}
	}

	/** 
	 * Invalidate the time slice view object in order to repaint it.
	 */
	public void invalidateSeismicView() {
		getMainView().setDirtyMark(true);
	}

	/**
	 * Adds a seismic view listener.
	 *	 param svl  listener experiencing view events.
	 */
	public void addSeismicViewListener(cgSeismicViewListener svl) {
		_viewListeners.add(svl);
	}

	/**
	 * Notifies that an event has occurred to the listeners.
	 *	 param e  seismic view event.
	 */
	protected void notifyListeners(cgSeismicViewEvent e) {
		// Seismic view listeners run in the order added, and the main view's own listeners run
		// last.
		for (cgSeismicViewListener svl : _viewListeners)
			svl.seismicViewInvalidated(e);
		getMainView().notifyViewListeners();
	}
}
