package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.axes.cgGridShape;
import com.quavilio.jcarnac2d.axes.renderers.cgGridRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgRegularGridRenderer;
import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgExportableComponent;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;
import com.quavilio.jgeo.seismic.cgm.CGMSeismicEncoder;
import com.quavilio.jgeo.seismic.editor.cgAbstractEditorBuilder;
import com.quavilio.jgeo.seismic.editor.cgEditorBuilderListener;
import com.quavilio.jgeo.seismic.editor.cgSeismicEditor;
import com.quavilio.jgeo.seismic.editor.viewannotation.cgAnnotationEditorBuilder;
import com.quavilio.jgeo.seismic.editor.viewimage.cgDualPipelineEditorBuilder;
import com.quavilio.jgeo.seismic.editor.viewimage.cgPipelineEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessEvent;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessListener;
import com.quavilio.jgeo.seismic.util.cgSeismicHints;
import com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouse;
import com.quavilio.jgeo.seismic.view.internal.view.cgModelFromMouseFactory;
import com.quavilio.util.axes.NumericAdaptiveTickGenerator;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
	View for a seismic trace image, which can be associated with a {@link cgSeismicPlot}.
 * @see cgStackedPlotView
 */
public abstract class cgBaseSeismicView extends cgStackedPlotView
									implements cgSeismicTransformationListener,
												cgModelEventListener,
												PopupMenuListener,
												cgTraceProcessListener {

	private List<cgAbstractPipeline>		_pipelines;
	private List<cgSeismicImage>	_images;
	private cgPlotView   			_view;
	private cgSeismicPlot			_plot;
	private cgShapeListLayer		_gridLayer;
	private cgGridShape				_grid;
	private int						_direction;
	private cgContainerModel		_model;
	
	/** Listeners for view transformation and model invalidation.*/
	private List<cgSeismicViewListener>	_viewListeners;

	/** Tests whether an object is of a given type. */
	private  interface ObjectInstance
	{
		boolean isInstanceOf(Object obj);
	}

	private ObjectInstance _cgSeismicPlotInstance = new cgSeismicPlotInstance();

	/**
	 * Predicate used to leave cgSeismicPlot listeners out of notifyListenersExceptSeismicPlot.
	 */
	private static class cgSeismicPlotInstance implements ObjectInstance
	{
		public boolean isInstanceOf(Object obj)
		{
			if (obj instanceof cgSeismicPlot)
				return true;
			else
				return false;
		}
	}

    private cgModelFromMouse		    _modelFromMouseCalc;	   
	private Point2D.Double				_screenToModelPoint = new Point2D.Double();
	private Point2D.Double				_srcPt = new Point2D.Double();
	private Point2D.Double				_dstPt = new Point2D.Double();

	/** Rendering hints */
	private cgSeismicHints _hints = null;
	
	/** Menu name used to toggle plot direction.*/ 
	private static final String 		_sInverseMenuName = ResourceLoader.getString("@516.MENU.INVERT_PLOT_DIRECTION");
	private static final String         _sNormalMenuName = ResourceLoader.getString("@517.MENU.NORMAL_PLOT_DIRECTION");

	private List<cgSeismicEditor> 	_editors;
	private List<PipelineMenuItemListener>	_pipelineMenuItemListeners;
	private cgSeismicEditor				_anneditor;
	private PipelineEditorsListener			_dlgListener;
	
	private JMenu			_menu;
	private JPopupMenu		_popupMenu;
	private JSeparator		_hlMenuSeparator;
	private JSeparator		_hlPopupSeparator;
	private JMenuItem		_hlMenuItem;
	private JMenuItem		_hlPopupMenuItem;
	
	
	/** Menu for toggling (inverse) the display direction. */
	private JMenuItem			_mnInverse;
	private JSeparator			_mnInvSeparator;
	private boolean				_popupMenuEnabled;

	/** Menu for toggling (inverse) the display direction. */
	private JMenuItem			_mnPopupInverse;
	private JSeparator			_mnPopupInvSeparator;

    private ViewDirectionListener  _viewDirectionListener;

    /** Size of the pipeline editor dialog. */
    private static final int editorWidth = 500;
    private static final int editorHeight = 600;
    
    /**
     * Creates a default instance.
     */
    public cgBaseSeismicView() {
    	super();

    	_pipelines = new ArrayList<cgAbstractPipeline>();
    	_images = new ArrayList<cgSeismicImage>();
    	_gridLayer = new cgShapeListLayer();
    	_plot = null;
    	_grid = null;
    	_direction = cgSeismicImage.CG_SI_LEFT_TO_RIGHT;
    	_model = null;
    	_viewListeners = new ArrayList<cgSeismicViewListener>();
	
    	_editors = new LinkedList<cgSeismicEditor>();
    	_pipelineMenuItemListeners = new ArrayList<PipelineMenuItemListener>();
    	_anneditor = null;
    	_dlgListener = new PipelineEditorsListener();
    	
    	_menu = new JMenu(ResourceLoader.getString("@514.MENU.EDIT"));
        _popupMenu = new JPopupMenu();

        _hlMenuSeparator = new JSeparator();
        _hlPopupSeparator = new JSeparator();
        _hlMenuItem = new JMenuItem(ResourceLoader.getString("@518.MENU.REMOVE_ALL_HIGHLIGHTING"));
        _hlPopupMenuItem = new JMenuItem(ResourceLoader.getString("@518.MENU.REMOVE_ALL_HIGHLIGHTING"));
        _mnInverse = new JMenuItem(_sInverseMenuName);
        _mnInvSeparator = new JSeparator();
        _popupMenuEnabled = true;
        _mnPopupInverse = new JMenuItem(_sInverseMenuName);
        _mnPopupInvSeparator = new JSeparator();
        
        
    	// The model has this view as listener before any layer change. The grid layer is the
    	// model's first layer and stays after all pipeline layers. The main view goes to index 0
    	// of this stacked view.
    	_model = new cgContainerModel();
	    _model.addModelEventListener(this);
	    _view = getNewMainViewInstance();
	    _view.setModel(_model);
	    _view.setCacheMode(2);
	    createGrid(_model);
	    _model.addLayer(_gridLayer);
	    add(_view, 0);
	    setPreferredSize(new Dimension(400, 400));
		// The mouse calculator depends on the direction, so it is built after the default
		// direction is set.
		_modelFromMouseCalc = cgModelFromMouseFactory.getInstanceOfModelFromMouse(getDirection());
		
        addMouseListener(this);
        addMouseMotionListener(this);
        
        // Menus are wired last, once all menu items exist.
        setupMenus();
    }
    
    /**
     * Creates the (initially hidden) grid shape, with its tick generator and renderer,
     * and adds it to the grid layer.
	 * @param model container model used for the grid attribute
	 */
	protected void createGrid(cgContainerModel model) {
		// A repeated call replaces the previous grid instead of adding a second one.
		if (_grid != null) {
			_gridLayer.removeShape(_grid);
		}
		cgGraphicAttribute attr = new cgGraphicAttribute(model);
		TickGenerator htg = new NumericAdaptiveTickGenerator(50);
		cgGridRenderer gr = new cgRegularGridRenderer(attr);
		cgRect bbox = new cgRect();
		// The grid starts hidden with a default box. modelInvalidated sizes it through updateGrid.
		_grid = new cgGridShape(bbox, htg, null, gr);
		_grid.setVisible(false);
		_gridLayer.addShape(_grid);
	}

	/**
	 * Sets the bounding box of the main view model based on the current plot direction. 
	 */
	protected void setViewModelBoundingBox(cgRect ml) {
		setViewModelBoundingBox(getMainView().getModel(), ml);
	}
	
	/**
	 * Sets the model bounding box based on the current plot direction. 
	 */
	protected void setViewModelBoundingBox(cgModel model, cgRect ml) {
		setViewModelBoundingBox(model, ml, getDirection());
	}	
	
	/**
	 * Sets the model bounding box based on the given direction. 
	 */
	protected void setViewModelBoundingBox(cgModel model, cgRect ml, int direction) {
		// For horizontal orientation the box is passed as (bottom, left, top, right), where
		// updateGrid passes (left, top, right, bottom). This exchanges the horizontal and vertical
		// extents.
		if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL) {
			// swap the axes of the bounding box
			cgRect hml = new cgRect(ml.getBottom(), ml.getLeft(), ml.getTop(), ml.getRight());
			model.setBoundingBox(hml);
		}
		else
			model.setBoundingBox(ml);
	}
	
	/**
	 * Gets the updated model bounding box based on the given new direction. 
	 * @param ml - The old bounding box
	 * @param oldDirection - The old direction
	 * @param newDirection - The new direction
	 * @return The updated bounding box, or <code>null</code> if the orientation does not change
	 */
	protected cgRect getUpdatedModelBoundingBox(cgRect ml, int oldDirection, int newDirection) {
		cgRect mlnew = null;
		// Both branches build the same swapped box. It is built only when the orientation changes
		// between vertical and horizontal; otherwise the result is null.
		if ((cgSeismicImage.calculateOrientation(oldDirection) == cgSeismicImage.CG_SI_VERTICAL) &&
			(cgSeismicImage.calculateOrientation(newDirection) == cgSeismicImage.CG_SI_HORIZONTAL)) {
			mlnew = new cgRect(ml.getBottom(), ml.getLeft(), ml.getTop(), ml.getRight());
		}
		if ((cgSeismicImage.calculateOrientation(oldDirection) == cgSeismicImage.CG_SI_HORIZONTAL) &&
			(cgSeismicImage.calculateOrientation(newDirection) == cgSeismicImage.CG_SI_VERTICAL)) {			
			mlnew = new cgRect(ml.getBottom(), ml.getLeft(), ml.getTop(), ml.getRight());
		}
		return mlnew;
	}

	/**
	 * Sets the transformation object to this view.
	 * Implementors should notify this seismic view on any changes in the transformation object, including
	 * directly set values, such as scales and translations.
	 *	 param tr   new transformation object.
	 */
	public void setTransformation(cgSeismicTransformation tr) {
		cgTransformation oldTr = getViewDelegate().getTransformation();
		// The view detaches from the old seismic transformation before attaching to the new one,
		// so only the current transformation drives transformationChanged. tr must not be null.
		if(oldTr != null && oldTr instanceof cgSeismicTransformation)
		{
			cgSeismicTransformation str = (cgSeismicTransformation) oldTr;
			str.removeTransformationListener(this);
		}
		
		tr.addTransformationListener(this);

		setTransformationInternal(tr);
	}
	
	public void setTransformation(cgTransformation tr)
	{
		cgTransformation oldTr = getViewDelegate().getTransformation();
		if(oldTr != null && oldTr instanceof cgSeismicTransformation)
		{
			cgSeismicTransformation str = (cgSeismicTransformation) oldTr;
			str.removeTransformationListener(this);
		}
		
		// Only a cgSeismicTransformation is attached as a listener source. Other transformations
		// are just applied.
		if (tr instanceof cgSeismicTransformation)
		{
			cgSeismicTransformation str = (cgSeismicTransformation) tr;
			str.addTransformationListener(this);
		}
		
		setTransformationInternal(tr);
	}
		
	private void setTransformationInternal(cgTransformation tr)
	{
		super.setTransformation(tr, false);
		getMainView().setTransformationWithoutRepaint(tr.cloneTransformation());

		double traceScale = 1.0;

		// The trace direction follows the orientation: horizontal plots take the X scale, vertical
		// ones the Y scale.
		if (cgSeismicImage.calculateOrientation(getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL)
		{
			traceScale = tr.getScaleX();
		}
		else
		{
			traceScale = tr.getScaleY();
		}

		setInterpolationScaleFactors(traceScale);
		notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));

	}

	/**
	 * Sets the interpolation scale factor of every pipeline from the scale in the trace
	 * direction, in pixels per sample unit, and invalidates the pipelines.
	 */
	protected void setInterpolationScaleFactors(double traceScale)
	{
		for (int i = 0; i < _pipelines.size(); i++)
		{
			cgAbstractPipeline pipeline = _pipelines.get(i);
			// A trace scale of 0.5 with a sample rate of 4 gives a factor of 2.0.
			pipeline.setInterpolationScaleFactor((float) (traceScale * pipeline.getSampleRate()));
			pipeline.invalidate();
		}
	}
	
	/** 
	 * Gets the transformation object being used by this view.
	 * 	 return           current transformation object.
	 * @see com.quavilio.jcarnac2d.view.cgAbstractPlotView#getTransformation()
	 */
	public cgTransformation getTransformation() {
		return super.getTransformation();
	}

	/**
	 * Gets the main view being used to display the seismic image.
	 *	 return           main view.
	 */
	public cgPlotView getMainView() {
		return _view;
	}
		
	/**
	 * Adds a pipeline to this seismic view.
	 *	 param pipeline   pipeline to be added.
	 *	 param editor     editor with a setup dialog for pipeline.
	 */
	public void addPipeline(cgAbstractPipeline pipeline, cgSeismicEditor editor) {			
			addPipelineToView(pipeline);

			// Assumes the pipeline is a cgPipeline; dual pipelines go through addDualPipeline.
			setEditorForPipeline((cgPipeline) pipeline, editor);
		}
	
	/**
	 * Adds a pipeline to this seismic view.
	 *	 param pipeline   pipeline to be added.
	 */
	public void addPipeline(cgAbstractPipeline pipeline) {			
				addPipelineToView(pipeline);
				setEditorForPipeline((cgPipeline) pipeline, null);
			}

	/** Add a Dual Pipeline to the view*/
	public void addDualPipeline(cgDualSeismicPipeline pipeline)
	{
		addDualPipelineToView(pipeline);
		createEditorsForDualPipeline(pipeline);
	}
	
	public void removePipeline(cgAbstractPipeline pipeline) {
		int idx = getPipelineList().indexOf(pipeline);
		if (idx == -1)
			return;
				
		// In headless mode no editors are stored, so _editors can be shorter than the pipeline
		// list. The range check then skips the editor cleanup.
		if (idx >= 0 && idx < _editors.size()) {
			Object obj = _editors.get(idx);
			if (obj instanceof cgSeismicEditor)
			{
				cgSeismicEditor editor = (cgSeismicEditor) obj;
				
				if (editor != null)
				{
					editor.removeWindowListener(_dlgListener);
					if (editor.getBuilder() instanceof cgSeismicViewListener)
						getViewListenerList().remove(editor.getBuilder());
				}
				
			}
			_editors.remove(idx);
		}

		pipeline.removeDataSelectorListener(this);
		// Pipeline items occupy the first positions of both menus in pipeline order, so the
		// removed pipeline's items sit at idx.
		_menu.remove(idx);
		_popupMenu.remove(idx);
		
		_pipelineMenuItemListeners.remove(idx);
		
		// Later listeners shift down by one and are renumbered so they open the right editor.
		// After removing index 1 of three, the old index-2 listener becomes 1.
		for (int i = 0; i < _pipelineMenuItemListeners.size(); i++)
			_pipelineMenuItemListeners.get(i).setIndex(i);
		
		// the pipeline being removed is the last one
		if (getPipelineList().size() == 1)
		{
			// The list still counts the pipeline being removed, so the shared highlight items and
			// the direction listener added with the first pipeline are taken out here.
			_menu.remove(_hlMenuSeparator);
			_menu.remove(_hlMenuItem);
			_mnInverse.removeActionListener(_viewDirectionListener);
			_mnPopupInverse.removeActionListener(_viewDirectionListener);
			_viewDirectionListener = null;
			_popupMenu.remove(_hlPopupSeparator);
			_popupMenu.remove(_hlPopupMenuItem);
		}

		cgContainerModel model = (cgContainerModel) getMainView().getModel();
		// Relies on pipeline i living at layer i, which addPipelineToView keeps.
		model.removeLayer(model.getLayer(idx));
		getPipelineList().remove(pipeline);
		// Images are kept parallel to pipelines, so the image goes by the same index.
		getSeismicImageList().remove(idx);
				
		// With one pipeline left, the box is reset to that pipeline's full limits instead of the
		// intersection kept while several were shown. The transformation is then applied again,
		// which resets interpolation factors and notifies listeners.
		if (getPipelineList().size() == 1) {
			cgPipeline only_pipeline = (cgPipeline) getPipelineList().get(0);

			model.setBoundingBox(getViewModelLimits());
			model.invalidateModel();

			cgTransformation tr = getTransformation();
			if (tr != null) {
				only_pipeline.getTraceInterpolator().setInterpolationScaleFactor((float) (tr.getScaleY() * pipeline.getSampleRate()));
				only_pipeline.invalidate(only_pipeline.getTraceInterpolator());
				setTransformation(tr);
			}
	    }

		if (isShowing())
			repaint();
	}
	
	/**
	 * Gets a seismic data editor.
	 *	 param pipeline     pipeline associated editor.
	 *	 return             editor associated with given pipeline.
	 */
	public cgSeismicEditor getPipelineEditor(cgAbstractPipeline pipeline) {
		int idx = getPipelineList().indexOf(pipeline);
		if (idx == -1)
			return null;			
		return getPipelineEditor(idx);
	}
	
	/**
	 * Gets a seismic data editor.
	 *	 param idx  editor index.
	 *	 return     editor associated with given pipeline index.
	 *    @see cgSeismicEditor
	 */
	public cgSeismicEditor getPipelineEditor(int idx) {
		cgSeismicEditor editor = null;
		
		// Each call builds a fresh dialog on the old editor's builder, packs it, stores it and
		// disposes the old dialog. An empty slot gets a dialog with a new builder. An index
		// without a slot returns null, which is always the case in headless mode.
		if (idx >= 0 && idx < _editors.size()) {
			Object obj = _editors.get(idx);
			if (obj instanceof cgSeismicEditor) 
			{
				editor = (cgSeismicEditor) obj;
				
				cgAbstractEditorBuilder builder = editor.getBuilder();
				cgSeismicEditor newEditor = createEditor(_pipelines.get(idx), builder);
				newEditor.pack();
				
				if (setPipelineEditor(idx, newEditor))
				{
					editor.dispose();
					editor = newEditor;
				}
			}
			else
			{
				editor = createEditor(_pipelines.get(idx), null);
				if (!setPipelineEditor(idx, editor))
				{
					editor = null;
				}
			}
		}
		return editor;
	}
	
	/**
	 * Sets a seismic data editor.
	 * param idx  editor index.
	 * @see cgSeismicEditor
	 */
	public boolean setPipelineEditor(int idx, cgSeismicEditor editor) {
		// Returns false and changes nothing for an index without a slot. When the slot holds an
		// editor, its builder's listeners are handed to the new editor's builder, so editor must
		// be non-null whenever that old builder has listeners.
		if (idx >= 0 && idx < _editors.size()) {
			
			Object obj = _editors.get(idx);
			if (obj instanceof cgSeismicEditor) 
			{
				cgSeismicEditor old = (cgSeismicEditor) obj;
				if (old != null)
				{
					old.removeWindowListener(_dlgListener);
					
					if (old.getBuilder() instanceof cgSeismicViewListener)
						removeSeismicViewListener((cgSeismicViewListener) old.getBuilder());
					
					old.getBuilder().removeEditorBuilderListener(old);
					cgEditorBuilderListener[] listeners = old.getBuilder().getListeners();
					for (int i = 0; i < listeners.length; i++)
					{
						editor.getBuilder().addEditorBuilderListener(listeners[i]);
					}
				}
			}
			
			// A null editor empties the slot, and getPipelineEditor then creates one on demand.
			_editors.set(idx, editor);
			if (editor != null)
			{
				editor.addWindowListener(_dlgListener);
				
				if (editor.getBuilder() instanceof cgSeismicViewListener)
					addSeismicViewListener((cgSeismicViewListener) editor.getBuilder());
			}
			
			return true;
		}
		else
			return false;
	}	
	
	/**
	 * Sets a seismic data editor for a given pipeline.
	 * param pipeline Pipeline associated to editor.
	 * @see cgSeismicEditor
	 */
	public boolean setPipelineEditor(cgAbstractPipeline pipeline, cgSeismicEditor editor) {
		int idx = getPipelineList().indexOf(pipeline);
		if(idx == -1)
			return false;
		
		return setPipelineEditor(idx, editor); 
	}	

	/**
	 * Controls whether the popup menu on mouse right-click is enabled or not.
	 * param status  if <code>true</code>, the popup menu will be activated on right mouse-click
	 */
	public void setPopupMenuEnabled(boolean status) {
		_popupMenuEnabled = status;
	}

	
	/**
	 * Defines a annotation editor for this plot view.
	 * param editor  editor associated to annotation information.
	 * @return <code>true</code> if the editor is not <code>null</code>
	 * @see cgSeismicEditor
	 */
	public boolean setAnnotationEditor(cgSeismicEditor editor) {
		if (editor == null)
			return false;
		
		// A null editor is refused and the current one is kept.
		_anneditor = editor;
		
		return true;
	}
	
	/**
	 * Gets a annotation editor.
	 * return editor associated with annotation information.
	 * @see cgSeismicEditor
	 */
	public cgSeismicEditor getAnnotationEditor() {		
		// Built on first use. After that, every call builds a new dialog on the same builder and
		// disposes the old one.
		if (_anneditor == null)
		{
			_anneditor = createAnnotationEditor(null);
		}
		else
		{
			cgAbstractEditorBuilder builder = _anneditor.getBuilder();
			cgSeismicEditor newEditor = createAnnotationEditor(builder);
			newEditor.pack();
			_anneditor.dispose();
			_anneditor = newEditor;
		}
		
		return _anneditor;
	}
	
	/** Returns the bounding box of the entire model (max data matrix). It takes into account the 
	 *  orientation of the view.
	 *
	 * @return bounding box of the entire model.
	 */
	public abstract cgRect getViewModelLimits();
	
	/** Returns the adjusted bounding box of the entire model (min data matrix). It takes into account the 
	 *  orientation of the view.
	 *
	 * @return adjusted bounding box of the entire model.
	 */
	protected abstract cgRect getAdjustedViewModelLimits();
	
	/**
		Gets the grid associated with this view, controlling the display of the grid.
	    @return			grid object.
	 */
	public cgGridShape getGrid() {
		return _grid;
	}
	
	/**
	 * Scales the view around a given point and notifies all listeners but the seismic plot ones.
	 *	 param x_center  x coordinate of the scaling center.
	 *	 param y_center  y coordinate of the scaling center.
	 *   param xScale horizontal scale factor.
	 *   param yScale vertical scale factor.
	 */
	public void scaleTo(int x_center, int y_center, double xScale, double yScale, boolean addviewpos) {
		super.scaleTo(x_center, y_center, xScale, yScale, addviewpos);
		// Seismic plot listeners are left out of this notification.
		notifyListenersExceptSeismicPlot(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
	}
	
	/** 
	 * Zooms to a specific zoom coefficient.
	 *	 param x_center - X coordinate of the central point of zoom.
	 *	 param y_center - Y coordinate of the central point of zoom.
	 *	 param xcoef  horizontal zoom coefficient.
	 *   param ycoef vertical zoom coefficient.
	 */
	public void scaleTo(double x_center, double y_center, double xcoef, double ycoef) {
		super.scaleTo(x_center, y_center, xcoef, ycoef);
	}

	/**
	 * Disposes the resources used by this view, its editors and menus.
	 */
	public void dispose() {
		_popupMenu.removeAll();
		JFrame frame = new JFrame();
		_popupMenu.setInvoker(frame);
		
		for (Iterator<cgSeismicEditor> iter = _editors.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof cgSeismicEditor) 
			{
				cgSeismicEditor editor = (cgSeismicEditor) obj;
				editor.removeWindowListener(_dlgListener);
				
				if (editor.getBuilder() instanceof cgSeismicViewListener)
					removeSeismicViewListener((cgSeismicViewListener) editor.getBuilder());
			}
		}
		_editors.clear();
		_pipelines.clear();
		_images.clear();
			
		if (_anneditor != null)
		{
			// Assumes the annotation editor's builder is a cgAnnotationEditorBuilder, which holds
			// for editors built by createAnnotationEditor.
			cgAnnotationEditorBuilder annEditorBuilder = (cgAnnotationEditorBuilder) _anneditor.getBuilder();
			annEditorBuilder.dispose();
			_anneditor.dispose();
		}

		_viewListeners.clear();	
		_pipelineMenuItemListeners.clear();
		// From here on getPopupMenu returns null, so createPopupMenu must not be called after
		// dispose.
		_popupMenu = null;
		
		// The plot is detached as change and component listener before the reference is dropped.
		removeChangeListener(_plot);
		removeComponentListener(_plot);
		_plot = null;
	}
	    
	/**
	 * Event dispatcher for  transformation object changes.
	 *
	 *   param e  transformation object change event.
	 *
	 * @see com.quavilio.jgeo.seismic.view.cgSeismicTransformation#addTransformationListener(cgSeismicTransformationListener l)
	 * @see com.quavilio.jgeo.seismic.view.cgSeismicTransformationEvent
	 */
	public void transformationChanged(cgSeismicTransformationEvent e) {
		cgSeismicTransformation tr = (cgSeismicTransformation) e.getSource();
		
		cgRect ml = _view.getModel().getBoundingBox();
		
		if (ml != null) {
			// The limits are never smaller than the component. A box 200 units wide at scale 1.5
			// gives 300, and in a view 400 pixels wide 400 is used. The event source must be a
			// cgSeismicTransformation.
			int w = (int) (ml.width * tr.getScaleX());
			if (w < getWidth()) w = getWidth();
			int h = (int) (ml.height * tr.getScaleY());
			if (h < getHeight()) h = getHeight();
			
			setLimits(w, h);
		}
		 
		for(int i = 0; i < _pipelines.size(); i++)
		{
			cgPipeline pipeline = (cgPipeline) _pipelines.get(i);
			// Here the factor always comes from the Y scale and the reader's metadata sample rate,
			// and each pipeline is cast to cgPipeline.
			pipeline.getTraceInterpolator().setInterpolationScaleFactor((float)(tr.getScaleY() * pipeline.getSeismicReader().getMetaData().getSampleRate()));
			pipeline.invalidate(pipeline.getTraceInterpolator());
		}
		
		notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.TRANSFORMATION_CHANGED));
	}

	/**
	 * Event dispatcher for model invalidation changes.
	 *
	 *	 param e  model invalidation change event.
	 *
	 * @see com.quavilio.jcarnac2d.model.interfaces.cgModel#addModelEventListener(cgModelEventListener l)
	 * @see cgModelEvent
	 */
	public void modelInvalidated(cgModelEvent e) {
		// Only events with ID 0 are handled. Other IDs leave the limits and the grid untouched.
		if (e.getID() == 0) {
			cgRect vl = ((cgModel) e.getSource()).getBoundingBox();
			
			cgTransformation tr = getTransformation();
			if (tr != null) {
				// Same rule as in transformationChanged: the scaled size, never below the
				// component size, is set on this view and on the main view.
				int w = (int) (vl.width * tr.getScaleX());
				if (w < getWidth()) w = getWidth();
				int h = (int) (vl.height * tr.getScaleY());
				if (h < getHeight()) h = getHeight();
				
				setLimits(w, h);
				getMainView().setLimits(w, h);
			}
			
			if (getGrid() != null)
				updateGrid(vl);
			notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.MODEL_CHANGED));
		}
	}
	
	/** Updates the grid used by the view to match the specified model bounding box. 
	 * 
	 * @param vl model bounding box
	 */
	protected void updateGrid(cgRect vl) {
		// The grid gets a new rectangle built in left, top, right, bottom order. Change
		// notification is suspended while its box is set.
		cgRect mlGrid = new cgRect(vl.getLeft(), vl.getTop(), vl.getRight(), vl.getBottom());
		_grid.setNotification(false);
		_grid.setBoundingBox(mlGrid, true);
		_grid.setNotification(true);
	}
	
	/**
	 * Implements the trace process listener interface, checking the sender process and
	 * updating all other processes accordingly.
	 * 
	 * @see cgTraceProcessListener
	 */
    public void processChanged(cgTraceProcessEvent e) {
    	// Every other pipeline copies only the field named by the event from the source's data
    	// selector, and the source itself is skipped. A dual pipeline takes part through its
    	// seismic pipeline.
    	cgPipeline sourcePipeline = e.getSource().getPipeline();
   	
    	List<cgAbstractPipeline> pipelineList = getPipelineList();
    	for (int i = 0; i < pipelineList.size(); i++) {
    		cgAbstractPipeline abstractPipeline = pipelineList.get(i);
    		cgPipeline pipeline = abstractPipeline instanceof cgDualSeismicPipeline ? ((cgDualSeismicPipeline) abstractPipeline).getSeismicPipeline() : (cgPipeline) abstractPipeline;
    		if (pipeline != sourcePipeline) {
    			// invalidate the unsynchronized process
    			pipeline.invalidate(pipeline.getDataSelector());
    							    		
    			// synchronize the unsynchronized pipeline
    			switch(e.getID())
    			{
    			case cgTraceProcessEvent.PRIMARY_KEY:
    				pipeline.getDataSelector().setPrimaryKey(sourcePipeline.getDataSelector().getPrimaryKey());
    				break;
    			case cgTraceProcessEvent.PRIMARY_KEY_START:
    				pipeline.getDataSelector().setPrimaryKeyStart(sourcePipeline.getDataSelector().getPrimaryKeyStart());
    				break;
    			case cgTraceProcessEvent.PRIMARY_KEY_END:
    				pipeline.getDataSelector().setPrimaryKeyEnd(sourcePipeline.getDataSelector().getPrimaryKeyEnd());
    				break;
    			case cgTraceProcessEvent.PRIMARY_KEY_STEP:
    				pipeline.getDataSelector().setPrimaryKeyStep(sourcePipeline.getDataSelector().getPrimaryKeyStep());
    				break;
    			case cgTraceProcessEvent.SECONDARY_KEY:
    				pipeline.getDataSelector().setSecondaryKey(sourcePipeline.getDataSelector().getSecondaryKey());
    				break;
    			case cgTraceProcessEvent.SECONDARY_KEY_START:
    				pipeline.getDataSelector().setSecondaryKeyStart(sourcePipeline.getDataSelector().getSecondaryKeyStart());
    				break;
    			case cgTraceProcessEvent.SECONDARY_KEY_END:
    				pipeline.getDataSelector().setSecondaryKeyEnd(sourcePipeline.getDataSelector().getSecondaryKeyEnd());
    				break;
    			case cgTraceProcessEvent.SECONDARY_KEY_STEP:
    				pipeline.getDataSelector().setSecondaryKeyStep(sourcePipeline.getDataSelector().getSecondaryKeyStep());
    				break;
    			case cgTraceProcessEvent.SAMPLE_VALUE_START:
                    pipeline.getDataSelector().setStartSampleValue(sourcePipeline.getDataSelector().getStartSampleValue());
    				break;
    			case cgTraceProcessEvent.SAMPLE_VALUE_END:
    				pipeline.getDataSelector().setEndSampleValue(sourcePipeline.getDataSelector().getEndSampleValue());
    				break;
    			case cgTraceProcessEvent.GAPS_APPLY:
    				pipeline.getDataSelector().setApplyGaps(sourcePipeline.getDataSelector().getApplyGaps());
    				break;
    			case cgTraceProcessEvent.GAPS_SIZE:
    				pipeline.getDataSelector().setGapSize(sourcePipeline.getDataSelector().getGapSize());
    				break;
    			// Other event IDs only invalidate the data selector.
    			default:
    				break;
    			}
			}
    	}
    }
    
	/**
	 * Called when the popup menu is cancelled.
	 * param e  popup menu event.
	 */
    public void popupMenuCanceled(PopupMenuEvent e) {
	}
    
	/**
	 * Called when the popup menu becomes invisible.
	 * param e  popup menu event.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}
	
	/**
	 * Enables the highlighting removal item when the popup menu becomes visible and any trace is highlighted.
	 * param e  popup menu event.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		JPopupMenu pmenu = (JPopupMenu) e.getSource();
		// With no pipeline the items keep their state. Only the first pipeline's highlighting
		// decides. The edit menu's own popup also reports here and is told apart from the view
		// popup by identity.
		if (getPipelineList().size() > 0)
		{
			if (pmenu == _popupMenu)
			{
				if (getPipeline().isAnyTraceHighlighted())
					_hlPopupMenuItem.setEnabled(true);
				else
					_hlPopupMenuItem.setEnabled(false);
			}
			else
			{
				if (getPipeline().isAnyTraceHighlighted())
					_hlMenuItem.setEnabled(true);
				else
					_hlMenuItem.setEnabled(false);
			}
		}
	}

	/**
	 * Adds a seismic view listener.
	 *	 param svl  listener experiencing view events.
	 */
	public void addSeismicViewListener(cgSeismicViewListener svl) {
		getViewListenerList().add(svl);
	}
	
	/**
		Gets the menu for this plot view.
		@return			menu object.
	 */
	public JMenu getMenu() {
		return _menu;
	}
	
	/**
		Gets the popup menu for this plot view.
		@return			popup menu object.
	 */
	public JPopupMenu getPopupMenu() {
		return _popupMenu;
	}	
	
	/**
	 * Removes a seismic view listener.
	 *	 param svl  listener experiencing view events.
	 */
	public void removeSeismicViewListener(cgSeismicViewListener svl) {
		getViewListenerList().remove(svl);
	}
	
	/**
	 * Notifies that an event has occurred to the listeners.
	 *	 param e  seismic view event.
	 */
	protected void notifyListeners(cgSeismicViewEvent e) {
		// Each listener gets the event, then the main view's own listeners are notified.
		for (Iterator<cgSeismicViewListener> i = _viewListeners.iterator(); i.hasNext(); ) {
			cgSeismicViewListener svl = i.next();
			svl.seismicViewInvalidated(e);
		}
		getMainView().notifyViewListeners();
	}	

	/**
	 * Notifies that an event has occurred to all listeners but the seismic plot ones.
	 *
	 *	 param e  seismic view event.
	 */
	protected void notifyListenersExceptSeismicPlot(cgSeismicViewEvent e) {
		for (Iterator<cgSeismicViewListener> i = _viewListeners.iterator(); i.hasNext(); ) {
			cgSeismicViewListener svl = i.next();
			// Listeners that are cgSeismicPlot instances are skipped. scaleTo uses this path.
			if (!_cgSeismicPlotInstance.isInstanceOf(svl))
				svl.seismicViewInvalidated(e);
		}
		getMainView().notifyViewListeners();
	}		
	
	/**
		Gets the number of pipelines that this seismic view contains.
		@return			number of pipelines.
	 */
	public int getPipelineCount() {
		return getPipelineList().size();
	}

	/**
		Gets a pipeline from this seismic plot view.
		@param idx	index of the pipeline to be retrieved.
		@return			pipeline object at the specified index.
	 */
	public cgPipeline getPipeline(int idx) {
		if (idx >= 0 && idx < getPipelineList().size())
			return (cgPipeline) getPipelineList().get(idx);
		return null;
	}
		
	/**
		Gets a pipeline from this seismic plot view.
		@param idx	index of the pipeline to be retrieved.
		@return			pipeline object at the specified index.
	 */
	public cgAbstractPipeline getAbstractPipeline(int idx) {
		if (idx >= 0 && idx < getPipelineList().size())
			return getPipelineList().get(idx);
		return null;
	}
	
	/**
		Gets the list of seismic images held by this view.
		@return			list of seismic images.
	 */
	protected List<cgSeismicImage> getSeismicImageList() {
		return _images;
	}

	/**
		Gets the list of pipelines held by this view.
		@return			list of pipelines.
	 */
	protected List<cgAbstractPipeline> getPipelineList() {
		return _pipelines;
	}
	
	/**
	 * Gets the first pipeline. For a dual pipeline, its seismic pipeline is returned.
	 *	 @return           first pipeline.
	 */
	public cgPipeline getPipeline() {
		cgPipeline pipeline = null;
		
		// Null when the view has no pipeline.
		cgAbstractPipeline absPipeline = getAbstractPipeline(0);
		
		if (absPipeline instanceof cgDualSeismicPipeline)
			pipeline = ((cgDualSeismicPipeline) absPipeline).getSeismicPipeline();
		else
			pipeline = (cgPipeline) absPipeline;
		
		return pipeline;
	}

	/** 
		Sets the direction of plotting.
		@param direction	direction value.
	 */
	public void setDirection(int direction) {
		// An unchanged direction touches nothing and sends no PLOT_DIRECTION_CHANGED event.
		if (_direction == direction)
			return;
	    // Dual pipelines are matched first, because getPipeline(i) casts to cgPipeline. Only
	    // cgSeismicPipeline instances get the direction.
	    for (int i = 0; i < getPipelineCount(); i++) {
	    	
	        if (getAbstractPipeline(i) instanceof cgDualSeismicPipeline)
	        	((cgDualSeismicPipeline) getAbstractPipeline(i)).setDirection(direction);
	        else if (getPipeline(i) instanceof cgSeismicPipeline)
	        	((cgSeismicPipeline) getPipeline(i)).setDirection(direction);
	    }
	    
	    // Visits layers up to and including the grid layer. The inner walk takes next() before
	    // asking hasNext(), so it assumes each visited shape collection holds at least one shape.
	    Iterator<cgLayer> i = _model.getLayers();
	    while (true) {
	        cgLayer l = i.next();
	        if (l instanceof cgShapeCollection) {
				Iterator<cgShape> j = ((cgShapeCollection) l).getShapes();
				while (true) {
		    		cgShape shp = j.next();
		    		if (shp instanceof cgSeismicImage) 
		    			((cgSeismicImage) shp).setDirection(direction);
		    		if (!j.hasNext()) break;
				}
	        }
	        if (!(i.hasNext() && l != _gridLayer)) break;
	    }

	    cgTransformation tr = getTransformation();
	    if (tr instanceof cgSeismicTransformation) {
	    	cgSeismicTransformation str = (cgSeismicTransformation) tr;
	    	str.setOrientation(direction);
	    } else {
	        // Without a cgSeismicTransformation, a change between vertical and horizontal
	        // orientation exchanges the X and Y scales and translations, because the trace and
	        // sample axes trade screen axes. _direction still holds the old value here.
	        int oldOrientation = cgSeismicImage.calculateOrientation(_direction);
	        int newOrientation = cgSeismicImage.calculateOrientation(direction);

	        if (newOrientation != oldOrientation) {
	            tr.setTransform(tr.getScaleY(), 0, 0, tr.getScaleX(), tr.getTranslateY(), tr.getTranslateX());
	        }
	    }		
	    
	    // Must run before _direction is overwritten below, since it compares the old direction
	    // with the new one. It returns null when the orientation stays the same, and the box is
	    // then left alone.
	    cgRect modelBbox = getUpdatedModelBoundingBox(_model.getBoundingBox(), _direction, direction);
	    if (modelBbox != null)
	    {
	    	 _model.setBoundingBox(modelBbox);
	    }
	    // Updated only now. Everything above reads the old direction from _direction and the new
	    // one from the argument.
	    _direction = direction;
	    
	    setTransformation(tr, false);
		// The mouse-to-model calculator depends on the direction, so it is rebuilt after every
		// change, as in the constructor.
		_modelFromMouseCalc = cgModelFromMouseFactory.getInstanceOfModelFromMouse(getDirection());
		notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.PLOT_DIRECTION_CHANGED));
		
		// handle menu item direction
		boolean reverse = (getDirection() & cgSeismicImage.CG_SI_RIGHT_TO_LEFT) == cgSeismicImage.CG_SI_RIGHT_TO_LEFT;
	    // The menu text offers the way back. With the RIGHT_TO_LEFT bits set the items name the
	    // normal direction, otherwise the inverse one.
	    _mnPopupInverse.setText(reverse ? _sNormalMenuName : _sInverseMenuName);
	    _mnInverse.setText(reverse ? _sNormalMenuName : _sInverseMenuName);
	}

	/**
	 * Gets the main plot direction.
	 * @see #setDirection(int)
	 */
	public int getDirection() {
		return _direction;
	}
	
	/** 
	 * Sets the plot type of the first pipeline. This type is used to determine the wiggle mode to be displayed.
	 * @param type		wiggle type.
	 */
	public void setPlotType(int type) {
		setPlotType(type, 0);
	}

    /**
     * Gets the model coordinates of a screen point, or <code>null</code> if it is outside the data.
	 *@param x  current mouse x position.
	 *@param y  current mouse y position.
     *@return  the position of the point in model coordinates, as a trace id and a sample value.
	 * @see  cgModelFromMouse
	 **/
    public Point2D.Double screenToModel(int x, int y, boolean vtrace) {
		Point2D.Double mouseModelCoord;
		double sample;
		double pos;
		int TraceId;
		double metaStartValue;
		double startSampleValue;
		
		// With no pipeline the result is null.
		if (getPipelineList().size() > 0)
		{
			mouseModelCoord = getMouseCoordPoint(x, y, getMainView());
			cgRect ml = getAdjustedViewModelLimits();
			metaStartValue = getPipeline().getSeismicReader().getMetaData().getStartValue();
			try
			{
				cgDataSelector dataSelector = getPipeline().getDataSelector();
				startSampleValue = dataSelector.getStartSampleValue();
			}
			catch (UnsupportedOperationException e)
			{
				startSampleValue = 0;
			}
			// The sample value is offset by the selector's start and the metadata start. A
			// calculator value of 12 with starts of 100 and 0 gives 112. A selector that throws
			// UnsupportedOperationException counts as a start of 0.
			sample = getModelFromMouseCalc().getSampleValue(mouseModelCoord, ml) + startSampleValue + metaStartValue; 
			pos = getModelFromMouseCalc().getTraceId(mouseModelCoord, ml);
			if (checkIfOutsideData(pos, sample, startSampleValue + metaStartValue, ml))
				return null;

			TraceId = getTraceIdFromPosition(pos, vtrace);		

			// A trace id of 0 is reported as no hit, like a point outside the data.
			if (TraceId == 0)
				return null;
			
			// A new point is made per call, so a result the caller kept is not overwritten by the
			// next call.
			_screenToModelPoint = new Point2D.Double();
			_screenToModelPoint.setLocation((double)TraceId, sample);
			return _screenToModelPoint;
		}
		return null;
	
  }

    /**
     *Get the model's calculator from mouse position  
     *@return  the cgModelFromMouse object.
	 * @see  cgModelFromMouse
	 **/
	protected cgModelFromMouse getModelFromMouseCalc() {
		return _modelFromMouseCalc;
	}

	/**Set the model's calculator from mouse position  
     *@param modelFromMouseCalc cgModelFromMouse object.
	 * @see  cgModelFromMouse
	 **/
	protected void setModelFromMouseCalc(cgModelFromMouse modelFromMouseCalc) {
		this._modelFromMouseCalc = modelFromMouseCalc;
	}

	/**
     *  Get the Model coordinates of the screen point.
     * @param xp horizontal position of the mouse.
     * @param yp vertical position of the mouse. 
     * @return  the position of the point in model coordinates, as a trace id and a sample value.
	 * @see  cgModelFromMouse
     */
	public Point2D.Double screenToModel(int xp, int yp) {
		return screenToModel( xp, yp, false);
	}

    /** 
	 * Sets the plot type to the specified pipeline of this view. This type is used to determine 
	 * the wiggle mode to be displayed.
	 * param type	   wiggle type.
	 * param idx	   index of the pipeline to be set.
	 */
	public void setPlotType(int type, int idx) {
	    // Indices outside the list are ignored, and no event is sent.
	    if (idx >= 0 && idx < getPipelineList().size()) {
			cgPipeline pipeline = getPipeline(idx);
			pipeline.getTraceRasterizer().setPlotType(type);
			repaint();
			notifyListeners(new cgSeismicViewEvent(this, cgSeismicViewEvent.PLOT_TYPE_CHANGED));
	    }
	   }   
	
	/**
		Gets the seismic scrollable plot this view is associated with.
	    @return			scrollable plot.
	 */
	public cgSeismicPlot getPlot() {
		return _plot;
	}

	/**
		Sets the seismic scrollable plot this view is associated with.
	    @param plot		scrollable plot.
	 */
	protected void setPlot(cgSeismicPlot plot) {
		if (getPlot() != null)
		{
			// When a plot was set before, its annotation item sits right after the pipeline items.
			// It is taken out before a new one is inserted, so each menu holds only one.
			if (_menu.getItemCount() > getPipelineList().size())
				_menu.remove(getPipelineList().size());
			if (_popupMenu.getComponentCount() > getPipelineList().size())
				_popupMenu.remove(getPipelineList().size());
		}

		
		//inicializando o plot para caixa de dialogo de anotacao que ja existe
		if(_anneditor != null)
			if(_anneditor.getBuilder() instanceof cgAnnotationEditorBuilder){
				cgAnnotationEditorBuilder anneditor = (cgAnnotationEditorBuilder) _anneditor.getBuilder();
				anneditor.setPlot(plot);
				}
		
		JMenuItem annot = new JMenuItem(ResourceLoader.getString("@515.MENU.ANNOTATION_"));
		annot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAnnotationEditor();
			}
		});
		// With N pipelines, index N places the annotation item after the pipeline items and ahead
		// of the shared items. Pipeline items added later are inserted ahead of it.
		_menu.insert(annot, getPipelineList().size());
		
		JMenuItem pAnnot = new JMenuItem(ResourceLoader.getString("@515.MENU.ANNOTATION_"));
		pAnnot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAnnotationEditor();
			}
		});
		_popupMenu.insert(pAnnot, getPipelineList().size());
		
		_plot = plot;
	}	
	
	/**
	 * Creates a new instance of PlotView.
	 * @return New instance of PlotView.
	 * @see cgPlotView
	 */
	protected cgPlotView getNewMainViewInstance()
	{
		return new cgPlotView();
	}
	
	protected List<cgSeismicViewListener> getViewListenerList()
	{
		return _viewListeners;
	}
	
	protected PipelineEditorsListener getPipelineEditorsListener()
	{
		return _dlgListener;
	}
		
	/**
	 * Gets the mouse point in respect to the view coordinate.
	 * @param x Current x position of the mouse.
	 * @param y Current y position of the mouse.
	 * @param view View related to data foreground.
	 */
	protected Point2D.Double getMouseCoordPoint(int x, int y, cgPlotView view) {
		int ix, iy ;
		double cx, cy ;
		
		Point p = view.getViewPosition();
		// The view's scroll position is added before the inverse transform. x = 10 with a view
		// position x of 300 gives 310.
		ix = x + p.x;
		iy = y + p.y;
		
		cx = ix;
		cy = iy;
		
		cgTransformation tr = view.getTransformation();
		
		_srcPt.setLocation(cx, cy);
		try {
			tr.inverseTransform(_srcPt, _dstPt);
		}
		catch (NoninvertibleTransformException e) {
			// A non-invertible transformation is reported as an ArithmeticException.
			throw new java.lang.ArithmeticException("cgSeismicView: mouse coordinate is not invertible.");
		}
		// _dstPt is reused on every call, so the returned point changes on the next call. Callers
		// that keep it must copy it.
		return _dstPt;
	}
	
	
	/**
	 * For internal use only. Checks if the cursor is outside data boundaries or not.
	 * @param tracePosition  absolute cursor position in x-axis.
	 * @param sampleValue    absolute cursor position in y-axis
	 * @param minSampleValue minimum sample value.
	 * @param limits     adjusted bounding box of the view model.
	 * @return   <code>true</code> if cursor is outside data boundaries.
	*/
	protected abstract boolean checkIfOutsideData(double tracePosition, double sampleValue, double minSampleValue, cgRect limits);	
	
	/** 
	 * Gets the trace index from the absolute position of the selected trace.
	 * @param tracePosition  absolute cursor position in x-axis.
	 * @return  index of the selected trace.
	 */
	protected abstract int getTraceIdFromPosition(double tracePosition, boolean viewPlot);	
	
	/**
	 * Return a new SEISMIC trace image for a given pipeline.
	 *
	 * @param pipeline 	a pipeline instance
	 * @return          a new SEISMIC trace image for a given pipeline
	 */
	protected abstract cgSeismicImage getNewSeismicImageInstance(cgAbstractPipeline pipeline);	
	

	 /**
		Export the base seismic view to a CGM file. 
		@param fname    name of the output CGM file.
	*/
	public void exportToCGM(String fname) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname));
		// The stream is closed even when encoding fails.
		try {
			exportToCGM(new CGMSeismicEncoder(bos));
		}
		finally {
			bos.close();
		}
	}
	
	/**
	 * Gets the preferred scrollable amount of the view.
	 * 
	 * @return Preferred scrollable amount of the view.
	 */
	public Dimension getScrollableAmount() {
		cgTransformation tr = getTransformation();
		cgRect vl = getAdjustedViewModelLimits();
		// The scaled model limits are truncated to whole pixels. Scale 2.0 over a width of 150.5
		// gives 301.
		return new Dimension((int) (tr.getScaleX() * vl.width), (int) (tr.getScaleY() * vl.height));
		
	}

	/**
	 * Gets the preferred exportable amount of the view.
	 * 
	 * @return Preferred exportable amount of the view.
	 */
	public Dimension getExportSize() {
		cgTransformation tr = getTransformation();
		cgRect vl = getAdjustedViewModelLimits();
		return new Dimension((int) (tr.getScaleX() * vl.width), (int) (tr.getScaleY() * vl.height));                                        
	}
	
	/**
	 * Sets the export bounds of this view and of its exportable views.
	 * 
	 * @param eBounds   Bounding box containing the image, or <code>null</code> to use the export size.
	 */
	public void setExportBounds(Rectangle eBounds) {
	  Rectangle ownBounds = null;
	  // A null argument means the export size placed at origin 0,0. Each exportable child gets its
	  // own copy of the bounds.
	  if (eBounds != null)
		  ownBounds = eBounds;
	  else
		  ownBounds = new Rectangle(getExportSize());
      super.setExportBounds(ownBounds);
      List<Component> views = getViews();
      for (int i = 0; i < views.size(); i++) {
	      Object obj = views.get(i);
	      if (obj instanceof cgExportableComponent) {
	        cgExportableComponent cmp = (cgExportableComponent) obj;
	        cmp.setExportBounds(new Rectangle(ownBounds));
	      }
      }
    }
	
	
	  /**
	   * Sets the preferred size of the view.
	   * 
	   * @param size Preferred view dimension.
	   */
	  public void setPreferredSize(Dimension size) {
	    super.setPreferredSize(size);
	  }
	  
	  /**
	   * Gets the preferred size of the view.
	   * 
	   * @return Preferred view dimension.
	   */
	  public Dimension getPreferredSize() {
	    // Layout always sees the scaled data size. A size given to setPreferredSize, including the
	    // 400 by 400 set in the constructor, is not returned here.
	    return getScrollableAmount();
	  }	
	  
	  /**
	   * Set rendering hints for the seismic view
	   * 
	   * @param hints seismic hints
	   *             
	   */
	  public void setSeismicHints(cgSeismicHints hints) {
		  _hints = hints;
		  
		  // Null hints are stored but not pushed to existing images, which keep their previous
		  // hints. Images added later get the current hints.
		  if (_hints != null) {
			  Iterator<cgSeismicImage> itr = _images.iterator();
			  while (itr.hasNext()) {
				  cgSeismicImage image = itr.next();
				  image.setSeismicHints(_hints);
			  }
		  }
	  }

	  /**
	   * Return current seismic rendering hints
	   * 
	   * @return cgSeismicHints 
	   */
	  public cgSeismicHints getSeismicHints() {
		  return _hints;
	  }
	  
	  /** 
	   * Invalidate the seismic view object in order to repaint it.
	   */
	  public void invalidateSeismicView() {
		  getMainView().setDirtyMark(true);
	  }
	  
	  /**
	   * Add pipeline to a given seismic view.
	   *
	   * @param pipeline pipeline to be added
	   *             
	   */ 
	  private void addPipelineToView(cgAbstractPipeline pipeline) {
	      cgContainerModel model = (cgContainerModel) getMainView().getModel();
	      cgSeismicImage image = getNewSeismicImageInstance(pipeline);
	      if (_hints != null)
	    	  image.setSeismicHints(_hints);
	      image.setAttribute(new cgGraphicAttribute(model));
	      image.setDirection(getDirection());

	      cgShapeListLayer layer = new cgShapeListLayer();

	      layer.addShape(image);

	      Iterator<cgLayer> i = model.getLayers();

	      int idx = -1;

	      // Finds where to insert the new layer. The walk stops at the grid layer or at the last
	      // layer, and idx is that layer's position. The model always holds the grid layer, so the
	      // first next() has an element. Inserting there keeps every pipeline layer ahead of the
	      // grid and keeps pipeline i at layer i, which removePipeline relies on. With two
	      // pipelines the layers are [p0, p1, grid], so a third is inserted at 2.
	      while (true) {
	          cgLayer l = i.next();
	          idx++;

	          if (!(i.hasNext() && (l != _gridLayer))) {
	              break;
	          }
	      }

	      // Pipeline and image lists stay parallel, and the layer inserted at idx has the same
	      // index as the new pipeline.
	      getPipelineList().add(pipeline);
	      getSeismicImageList().add(image);
	      model.insertLayer(layer, idx);

	      // The first pipeline sets the full limits. Each later one shrinks the box to the
	      // intersection, so only the region common to all pipelines is shown.
	      if (getPipelineList().size() == 1) {
	          model.setBoundingBox(getViewModelLimits());
	      } else {
	          model.setBoundingBox(model.getBoundingBox().intersection(getViewModelLimits()));
	      }

	      model.invalidateModel();

	      cgTransformation tr = getTransformation();
	      if (tr != null) {
	          pipeline.setInterpolationScaleFactor((float) (tr.getScaleY() * pipeline.getSampleRate()));

	          // The transformation is applied again only for the first pipeline, which attaches
	          // this view to a cgSeismicTransformation and sends TRANSFORMATION_CHANGED. The cast
	          // selects the cgSeismicTransformation overload.
	          if (getPipelineList().size() == 1) {
	              if (tr instanceof cgSeismicTransformation) {
	                  cgSeismicTransformation str = (cgSeismicTransformation) tr;
	                  setTransformation(str);
	              } else {
	                  setTransformation(tr);
	              }
	          }
	      }

	      if (isShowing()) {
	          repaint();
	      }
		}
	  
		private void addDualPipelineToView(cgDualSeismicPipeline pipeline)
		{
		    cgContainerModel model = (cgContainerModel) getMainView().getModel();
		    cgSeismicImage image = getNewSeismicImageInstance(pipeline);
		    if (_hints != null)
		  	  image.setSeismicHints(_hints);
		    image.setAttribute(new cgGraphicAttribute(model));
		    image.setDirection(getDirection());

		    cgShapeListLayer layer = new cgShapeListLayer();

		    layer.addShape(image);

		    Iterator<cgLayer> i = model.getLayers();

		    int idx = -1;

		    // Same walk as in addPipelineToView. idx ends on the grid layer's position, so the
		    // dual pipeline's layer lands just ahead of it and its layer index equals its pipeline
		    // index.
		    while (true) {
		        cgLayer l = i.next();
		        idx++;

		        if (!(i.hasNext() && (l != _gridLayer))) {
		            break;
		        }
		    }
		 
		    getPipelineList().add(pipeline);
		    getSeismicImageList().add(image);
		    model.insertLayer(layer, idx);

		    if (getPipelineList().size() == 1) {
		        model.setBoundingBox(getViewModelLimits());
		    } else {
		        model.setBoundingBox(model.getBoundingBox().intersection(getViewModelLimits()));
		    }

		    model.invalidateModel();

		    cgTransformation tr = getTransformation();
		    if (tr != null) {
		    	pipeline.setInterpolationScaleFactor((float) (tr.getScaleY() * pipeline.getSampleRate()));
		    	pipeline.invalidate();
		    	
		        if (getPipelineList().size() == 1) {
		            if (tr instanceof cgSeismicTransformation) {
		                cgSeismicTransformation str = (cgSeismicTransformation) tr;
		                setTransformation(str);
		            } else { 
		            	setTransformation(tr);
		            }
		        }
		    }

		    if (isShowing()) {
		        repaint();
		    }
		
		}
	  
		private void setEditorForPipeline(cgPipeline pipeline, cgSeismicEditor editor) {
			if (!GraphicsEnvironment.isHeadless())			
			{
				int idx = getPipelineList().indexOf(pipeline);
				if(idx >= 0)
				{
					// An editor slot is inserted at the pipeline's index, so editors stay parallel
					// to pipelines. A null editor is kept as an empty slot that getPipelineEditor
					// fills on demand. Headless environments store no slot at all.
					_editors.add(idx, editor);
					// Called on the slot just filled to attach the window listener and, for
					// builders that are view listeners, the view listener.
					setPipelineEditor(idx, editor);
				}
			}

			pipeline.getDataSelector().addTraceProcessListener(this);

			int idx = getPipelineList().indexOf(pipeline);
			JMenuItem item = new JMenuItem(pipeline.getName() + "...");
			// One listener serves both the menu item and the popup item, so the renumbering in
			// removePipeline covers both.
			PipelineMenuItemListener listener = new PipelineMenuItemListener(idx);
			item.addActionListener(listener);
			
			_pipelineMenuItemListeners.add(idx, listener);
			_menu.insert(item, idx);
			
			// The shared direction and highlight items are appended once, with the first pipeline,
			// and stay after all pipeline items.
			if (getPipelineList().size() == 1)
			{
				_viewDirectionListener = new ViewDirectionListener();
				_mnInverse.addActionListener(_viewDirectionListener);
				
				_menu.add(_mnInvSeparator);
				_menu.add(_mnInverse);
				_menu.add(_hlMenuSeparator);
				_menu.add(_hlMenuItem);
			}
			
			JMenuItem pItem = new JMenuItem(pipeline.getName() + "...");
			pItem.addActionListener(listener);
			_popupMenu.insert(pItem, idx);
			
			if (getPipelineList().size() == 1)
			{
				_mnPopupInverse.addActionListener(_viewDirectionListener);
				
				_popupMenu.add(_mnPopupInvSeparator);
				_popupMenu.add(_mnPopupInverse);
				_popupMenu.add(_hlPopupSeparator);
				_popupMenu.add(_hlPopupMenuItem);
			}
		}
		
		private void createEditorsForDualPipeline(cgDualSeismicPipeline pipeline) {
			if (!GraphicsEnvironment.isHeadless())			
			{
				int idx = getPipelineList().indexOf(pipeline);
				if(idx >= 0)
				{
					// A dual pipeline gets its editor built right away, while a plain pipeline may
					// start with an empty slot.
					cgSeismicEditor editor = createEditor(pipeline);
					_editors.add(idx, editor);
					setPipelineEditor(idx, editor);
				}
			}

			pipeline.getDataSelector().addTraceProcessListener(this);

			int idx = getPipelineList().indexOf(pipeline);
			JMenuItem item = new JMenuItem(pipeline.getName() + "...");
			PipelineMenuItemListener listener = new PipelineMenuItemListener(idx);
			item.addActionListener(listener);
			
			_pipelineMenuItemListeners.add(idx, listener);
			_menu.insert(item, idx);
			
			if (getPipelineList().size() == 1)
			{
				_viewDirectionListener = new ViewDirectionListener();
				_mnInverse.addActionListener(_viewDirectionListener);
				
				_menu.add(_mnInvSeparator);
				_menu.add(_mnInverse);
				_menu.add(_hlMenuSeparator);
				_menu.add(_hlMenuItem);
			}
			
			JMenuItem pItem = new JMenuItem(pipeline.getName() + "...");
			pItem.addActionListener(listener);
			_popupMenu.insert(pItem, idx);
			
			if (getPipelineList().size() == 1)
			{
				_mnPopupInverse.addActionListener(_viewDirectionListener);
				
				_popupMenu.add(_mnPopupInvSeparator);
				_popupMenu.add(_mnPopupInverse);
				_popupMenu.add(_hlPopupSeparator);
				_popupMenu.add(_hlPopupMenuItem);
			}
		
		}
	  
		private void setupMenus()
		{
	        _menu.getPopupMenu().addPopupMenuListener(this);
	        _popupMenu.addPopupMenuListener(this);
	        
	        _hlMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					List<cgAbstractPipeline> pipelineList = getPipelineList();
					for (int k = 0; k < pipelineList.size(); k++)
					{
						cgAbstractPipeline pipe = pipelineList.get(k);
						pipe.removeAllHighlighting();
					}
					invalidateSeismicView();
					repaint();
				}
			});
	        _hlPopupMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					List<cgAbstractPipeline> pipelineList = getPipelineList();
					for (int k = 0; k < pipelineList.size(); k++)
					{
						cgAbstractPipeline pipe = pipelineList.get(k);
						pipe.removeAllHighlighting();
					}
					invalidateSeismicView();
					repaint();
				}
			});
		}
		
		
		/**
		 * Shows the popup menu of the plot, if enabled.
		 */
		public void createPopupMenu(int x, int y) {
			
			// Nothing is shown while the popup is disabled.
			if (_popupMenuEnabled)
				_popupMenu.show(this, x, y);
		}
	  
		private cgSeismicEditor createEditor(cgAbstractPipeline pipeline, cgAbstractEditorBuilder builder) {
		    cgSeismicEditor pipelineEditor = null;
		    Frame parentFrame;

		    parentFrame = JOptionPane.getFrameForComponent(this);
		    if (parentFrame == null) {
			    parentFrame = JOptionPane.getFrameForComponent(_plot);
		    }
		    
		    if (builder == null)
		    	builder = new cgPipelineEditorBuilder((cgPipeline) pipeline, this);
		    	
		    pipelineEditor = new cgSeismicEditor(parentFrame, ResourceLoader.getString("@428.SEISMIC_EDITOR_...") + pipeline.getName() + "]", builder);
			pipelineEditor.addWindowListener(_dlgListener);
			
			// A builder that is a view listener receives view events from creation on.
			if (builder instanceof cgSeismicViewListener)
				addSeismicViewListener((cgSeismicViewListener) builder);
		    return pipelineEditor;
		}
		
		/** Creates and initializes an editor for a dual pipeline*/
		private cgSeismicEditor createEditor(cgDualSeismicPipeline pipeline)
		{
			cgSeismicEditor pipelineEditor = null;
			Frame parentFrame;
			cgAbstractEditorBuilder builder = null;
			
			parentFrame = JOptionPane.getFrameForComponent(this);
			if (parentFrame == null) {
				parentFrame = JOptionPane.getFrameForComponent(_plot);
			}
			
				builder = new cgDualPipelineEditorBuilder(pipeline, this);

			
			pipelineEditor = new cgSeismicEditor(parentFrame, ResourceLoader.getString("@428.SEISMIC_EDITOR_...") + pipeline.getName() + "]", builder);
			pipelineEditor.addWindowListener(_dlgListener);
			if (builder instanceof cgSeismicViewListener)
				addSeismicViewListener((cgSeismicViewListener) builder);
			
			
			return pipelineEditor;			
		}
		
	private void createPipelineEditor(int idx) {
		cgSeismicEditor pipelineEditor = null;
		Frame parentFrame;

		parentFrame = JOptionPane.getFrameForComponent(this);
	    if (parentFrame == null) {
	    	parentFrame = JOptionPane.getFrameForComponent(_plot);
	    }
	    
	    pipelineEditor = getPipelineEditor(idx);

	    if (pipelineEditor != null) {
	    	if (pipelineEditor != null)
	    	{
	    		
	    	    // The dialog opens 10 pixels right of and below the view's top-left corner, at the
	    	    // fixed editor size.
	    	    setLocationOffsetToMe(pipelineEditor, 10, 10);
	    	    pipelineEditor.setSize(new Dimension(editorWidth, editorHeight));
	    	    pipelineEditor.setVisible(true);
	    	}
	    }
	}
	
	  /**
	   * Set the location of the target component to be offset the specified values from the top-left corner of this view.
	   *
	   * @param target  target component to apply coordinates
	   * @param xOffset the number of pixels to offset the location horizontally.
	   * @param yOffset the number of pixels to offset the location vertically.
	   */
	  private void setLocationOffsetToMe(Component target, int xOffset, int yOffset) {
	      // getLocationOnScreen throws when the component is not showing, so a hidden view places
	      // the dialog at the bare offset on screen.
	      if (!isShowing()) {
	          target.setLocation(xOffset, yOffset);
	      } else {
	          Point myLocation = getLocationOnScreen();
	          target.setLocation(myLocation.x + xOffset, myLocation.y + yOffset);
	      }
	  }

	  private void showAnnotationEditor() {
		    cgSeismicEditor annotEditor = null;
		    Frame parentFrame;

		    parentFrame = JOptionPane.getFrameForComponent(this);
			if (parentFrame == null) {
			    parentFrame = JOptionPane.getFrameForComponent(_plot);
			}
		    
		    annotEditor = getAnnotationEditor();

		    if(annotEditor != null)	
		    {
		    	annotEditor.setLocationRelativeTo(parentFrame);
		    	// The builder's data is read before the dialog is packed and shown.
		    	annotEditor.getBuilder().getData();
		    	annotEditor.pack();
		    	annotEditor.setVisible(true);
		    }
		}
	
	private cgSeismicEditor createAnnotationEditor(cgAbstractEditorBuilder bulder) {

	    cgAbstractEditorBuilder annotEditorBulder = bulder;
	    cgSeismicEditor annotEditor = null;
	    Frame parentFrame;

	    parentFrame = JOptionPane.getFrameForComponent(this);
		if (parentFrame == null) {
		    parentFrame = JOptionPane.getFrameForComponent(_plot);
		}

		if(annotEditorBulder == null)
			annotEditorBulder = new cgAnnotationEditorBuilder();
	    
	    annotEditor = new cgSeismicEditor(parentFrame, ResourceLoader.getString("@400.ANNOTATION_EDITOR"), annotEditorBulder);
	    if	(annotEditorBulder instanceof cgAnnotationEditorBuilder)
	    	((cgAnnotationEditorBuilder) annotEditorBulder).setPlot(_plot);
	    
	    return annotEditor;
	}
	/**
	 * Listener used to switch the view direction by toggling its direction bits.
	 */
	private class ViewDirectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			int direction = getDirection();
			// A direction with neither bit set is treated as LEFT_TO_RIGHT. The two bits are then
			// flipped one after the other while all other bits are kept, so a plain LEFT_TO_RIGHT
			// value becomes RIGHT_TO_LEFT and back.
			if ( ((direction & cgSeismicImage.CG_SI_LEFT_TO_RIGHT) != cgSeismicImage.CG_SI_LEFT_TO_RIGHT) &&
				 ((direction & cgSeismicImage.CG_SI_RIGHT_TO_LEFT) != cgSeismicImage.CG_SI_RIGHT_TO_LEFT))
			{
				direction = cgSeismicImage.CG_SI_LEFT_TO_RIGHT;
			}
			
			if ((direction & cgSeismicImage.CG_SI_LEFT_TO_RIGHT) == cgSeismicImage.CG_SI_LEFT_TO_RIGHT)
				direction = direction & ~cgSeismicImage.CG_SI_LEFT_TO_RIGHT;
			else
				direction = direction | cgSeismicImage.CG_SI_LEFT_TO_RIGHT;
			
			if ((direction & cgSeismicImage.CG_SI_RIGHT_TO_LEFT) == cgSeismicImage.CG_SI_RIGHT_TO_LEFT)
				direction = direction & ~cgSeismicImage.CG_SI_RIGHT_TO_LEFT;
			else
				direction = direction | cgSeismicImage.CG_SI_RIGHT_TO_LEFT;
			
			setDirection(direction);
		}
	}
	
	/**
	 * Listener used to popup a dialog for a specific pipeline menu item.
	 */
	private class PipelineMenuItemListener implements ActionListener
	{
		/** The index of the pipeline used by the menu item. */
		private int _idx;
		
		/** Creates a listener for the pipeline at the given index.*/
		public PipelineMenuItemListener(int idx)
		{
			// The index must match the pipeline's position; removePipeline renumbers it.
			_idx = idx;
		}
		
		/** Sets the pipeline's index associated to the menu item.*/
		public void setIndex(int idx)
		{
			_idx = idx;
		}
		
		/** Pops up a dialog for the pipeline.*/
		public void actionPerformed(ActionEvent e)
		{
			createPipelineEditor(_idx);
		}
	}
	
	/**
	 * Listener used to get the event of the pipeline editor closing
	 */
	private class PipelineEditorsListener extends WindowAdapter
	{
		@Override
		public void windowClosed(WindowEvent e) {
			// Assumes the window is a cgSeismicEditor whose builder is a cgSeismicViewListener.
			// The editor stays in its slot.
			cgSeismicEditor pipelineEditor = (cgSeismicEditor) e.getWindow();
			removeSeismicViewListener((cgSeismicViewListener) pipelineEditor.getBuilder());
		}
  	}
}
