/*
 * Builds a Swing plot around a seismic time-slice view and surrounds it with four box containers
 * (west, east, north, south) that hold numeric axes, text labels, a title and a color bar. Every
 * constructor delegates down to the longest one, which links the view to this plot, registers as
 * its listener, adds optional scrollbars, creates the containers and sets axis defaults before
 * calling updateAxes and then updateMiscAnnotation. The two rebuild methods share the containers:
 * a plot whose first child is a cgAxisView counts as an axis, and each method removes only its own
 * kind of component and leaves the other kind in place. View events lead either to
 * transformationChanged or to updateAxes, and scaleTo passes a new scale to the view, the axes and
 * the scrollbars. Setters only store values, which take effect when a rebuild method next reads
 * them.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgFixedSizeAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBar;
import com.quavilio.jcarnac2d.view.cgGenericPlotLayout;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotBoxContainer;
import com.quavilio.jcarnac2d.view.cgScrollableComponent;
import com.quavilio.jgeo.seismic.cgm.CGMSeismicEncoder;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.util.axes.NumericTickGenerator;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JScrollBar;

/**
 * A cgSeismicTimeSlicePlot provides a generic Plot for seismic time slice data.
 * Plot features and components can be added as annotations by calling the
 * corresponding setter methods and/or by directly adding plot components to the 
 * plot.
 */
public class cgSeismicTimeSlicePlot
extends cgPlot
implements cgSeismicViewListener
{
	/**
	 * Side flags are distinct bits so they can be OR-ed into masks, e.g. LEFT_RIGHT = 1|2 = 3 and
	 * ALL_SIDES = 1|2|4|8 = 15. Axis and label locations are tested bit by bit with &, while
	 * title, color bar and scrollbar locations are matched in switch statements against one side
	 * at a time.
	 */
	public static final int NONE		= 0;
	public static final int LEFT		= 1;
	public static final int RIGHT		= 2;
	public static final int TOP		= 4;
	public static final int BOTTOM		= 8;
	public static final int LEFT_RIGHT	= LEFT | RIGHT;
	public static final int TOP_BOTTOM	= TOP | BOTTOM;
	public static final int ALL_SIDES	= LEFT | RIGHT | TOP | BOTTOM;

	/**
	 * The wrapped view, from which axes, scrollbars and the color bar read the transformation,
	 * pipeline, bounding box and view position.
	 */
	private cgSeismicTimeSliceView _seismicView;

	// Annotation containers (west, east, north, south)
	private cgPlotBoxContainer _annL, _annR, _annT, _annB;

	// Axes data
	private int    _inlineAxesLoc, _xlineAxesLoc, _inlineTraceId;
	/**
	 * Step is the tick spacing passed to NumericTickGenerator, and step times increment is the
	 * value stride; with the defaults of 10 and 1 the stride is 10.
	 */
	private double _inlineAxesStep, _xlineAxesStep;
	/**
	 * Start offsets are added to the pipeline's primary key start (inline, minus 1) or start
	 * sample value (crossline) to get the first tick value.
	 */
	private double _inlineAxesStart, _xlineAxesStart;
	private double _inlineAxesIncrement, _xlineAxesIncrement;

	// "Misc. annotation" data
	private String _title,  _leftLabel,  _rightLabel,  _topLabel,  _bottomLabel;
	/**
	 * Each holds one side constant, or NONE to show no title or color bar.
	 */
	private int    _titleLoc, _cbarLoc;

	// "Misc. annotation" layout data
	private Color _inlineAxesBack = null,     _xlineAxesBack = null;
	private cgGraphicAttribute
		_inlineAxesAttr = null, _xlineAxesAttr = null;
	/**
	 * Label defaults are white backgrounds and fresh attributes, applied to each label that
	 * updateMiscAnnotation creates.
	 */
	private Color          _hLabelBack = Color.white,
								_vLabelBack = Color.white;
	private cgGraphicAttribute
		_hLabelAttr = new cgGraphicAttribute(), 
		_vLabelAttr = new cgGraphicAttribute();

	/**
	 * Title background and attribute, applied when updateMiscAnnotation places the title.
	 */
	private Color _titleBack    = Color.white;
	private cgGraphicAttribute _titleAttr = new cgGraphicAttribute();

	/**
	 * Color bar styling, applied after the color bar is placed in updateMiscAnnotation.
	 */
	private Color          _cbarBack   = Color.white;
	private cgGraphicAttribute
		_cbarNameAttr = new cgGraphicAttribute(),
		_cbarLabelsAttr = new cgGraphicAttribute();

	/**
	 * updateAxes creates a new renderer for each side where it builds an axis and stores it here,
	 * replacing any earlier value on that side.
	 */
	private cgAxisRenderer _arLeft, _arRight, _arBottom, _arTop;
	/**
	 * A null number format means the color bar model keeps its own label format; the axis formats
	 * fall back to NumberFormat.getInstance() when null.
	 */
	private NumberFormat   _cbarNumberFormat;
	private NumberFormat _inlineAxesNumberFormat;
	private NumberFormat _xlineAxesNumberFormat;

	/**
	 * Wraps the reader in a new time-slice view and takes the defaults of the shorter
	 * constructors.
	 */
	public cgSeismicTimeSlicePlot(cgSeismicReader reader)
	{
		this(new cgSeismicTimeSliceView(reader));
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code> with
	 * all annotations (axes, labels, title, colorbar)
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView)
	{
		// Each shorter constructor fills in one default and delegates: axes and labels on all
		// sides, title at TOP, color bar at LEFT, horizontal scrollbar at BOTTOM, vertical
		// scrollbar at RIGHT and a cgNWPlotLayout.
		this(seismicView, ALL_SIDES);
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code> with
	 * all annotations (axes, labels, title, colorbar)
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc)
	{
		this(seismicView, axesLoc, ALL_SIDES);
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code> with
	 * axes, labels, a title at the top, a color bar on the left and a
	 * horizontal srollbar positioned south
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc, int labelLoc)
	{
		this(seismicView, axesLoc, labelLoc, TOP);
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code> with
	 * axes, labels, title and a color bar on the left
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc, int labelLoc, int titleLoc)
	{
		this(seismicView, axesLoc, labelLoc, titleLoc, LEFT);
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code>
	 * with axes, labels, title and a color bar
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc, int labelLoc, int titleLoc, int cbarLoc)
	{
		this(seismicView, axesLoc, labelLoc, titleLoc, cbarLoc, BOTTOM, RIGHT);
	}

   /**
	 * Creates new <code>cgSeismicTimeSlicePlot</code>
	 * with axes, labels, title, color bar and scroll bars
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc, int labelLoc, int titleLoc, int cbarLoc,
		int hScrollBar, int vScrollBar)
	{
		this(seismicView, axesLoc, labelLoc, titleLoc, cbarLoc, hScrollBar,
			vScrollBar, new cgNWPlotLayout());
	}

	/**
	 * Creates new <code>cgSeismicTimeSlicePlot</code> with the given layout.
	 *
	 * @param axesLoc	if not 0 (i.e. NONE) then
	 *							external numerical axes will be displayed on the given
	 *							side(s) of the view.
	 *
	 * @param labelLoc		if not 0 (i.e. NONE) then labels will be
	 *							displayed on the given side(s) of the view. 
	 *
	 * @param hScrollBar		if not 0 (i.e. NONE) then
	 *							a horizontal scroll bar will be displayed in the
	 *							plot. The possible locations are TOP and BOTTOM.
	 *
	 * @param vScrollBar		if not 0 (i.e. NONE) then a vertical
	 *							scroll bar will be displayed in the plot. The
	 *							possible locations are LEFT and RIGHT.
	 */
	public cgSeismicTimeSlicePlot(cgSeismicTimeSliceView seismicView,
		int axesLoc, int labelLoc, int titleLoc, int cbarLoc,
		int hScrollBar, int vScrollBar, cgGenericPlotLayout layout)
	{
		// The view becomes the plot's main component under the given layout.
		super(seismicView, layout);

		_seismicView = seismicView;
		// Registering as listener routes the view's transformation and model events to
		// seismicViewInvalidated.
		_seismicView.setPlot(this);
		_seismicView.addSeismicViewListener(this);

		// For either horizontal position the unit increment is the view's x scale truncated to int
		// and the block increment is ten units, e.g. a scale of 3.7 gives 3 and 30; any other
		// value adds no horizontal scrollbar.
		switch (hScrollBar)
		{
			case TOP:
				addScrollbar("North");
				getHorizontalScrollbar().setUnitIncrement((int)_seismicView.getTransformation().getScaleX());
				getHorizontalScrollbar().setBlockIncrement(10 * getHorizontalScrollbar().getUnitIncrement());
				break;
			case BOTTOM:
				addScrollbar("South");
				getHorizontalScrollbar().setUnitIncrement((int)_seismicView.getTransformation().getScaleX());
				getHorizontalScrollbar().setBlockIncrement(10 * getHorizontalScrollbar().getUnitIncrement());
				break;
			default:
				break;
		}

		// The vertical scrollbar is added without setting increments, and transformationChanged
		// never sets them either.
		switch (vScrollBar)
		{
			case LEFT:
				addScrollbar("West");
				break;
			case RIGHT:
				addScrollbar("East");
				break;
			default:
				break;
		}

		// 0: stacked vertically (west/east), 1: stacked horizontally (north/south)
		_annL = new cgPlotBoxContainer(0);
		// All four containers always exist, even when empty, because the rebuild and size methods
		// use them without null checks.
		_annR = new cgPlotBoxContainer(0);
		_annT = new cgPlotBoxContainer(1);
		_annB = new cgPlotBoxContainer(1);

		// Each container is attached to the matching side of the plot, so anything added to it
		// later is laid out on that side.
		addAnnotation("West", _annL, true);
		addAnnotation("East", _annR, true);
		addAnnotation("North", _annT, true);
		addAnnotation("South", _annB, true);

      //
		// Axes
		//
		_inlineAxesLoc = axesLoc & (TOP | BOTTOM);
		// Defaults are a step of 10, a start of 1 and an increment of 1 for both directions, with
		// the trace id at -1.
		_inlineAxesStep = 10f;
		_inlineAxesStart = 1f;
		_inlineAxesIncrement = 1f;
		_inlineTraceId = -1;
		_inlineAxesNumberFormat = NumberFormat.getInstance();

		_xlineAxesLoc = axesLoc & (LEFT | RIGHT);
		_xlineAxesStep = 10f;
		_xlineAxesStart = 1f;
		_xlineAxesIncrement = 1f;
		_xlineAxesNumberFormat = NumberFormat.getInstance();

		//
		// "Misc. annotation" initializations
		//
		_titleLoc = titleLoc;
		// The title text is loaded from resources only when a title is shown; otherwise it is
		// empty.
		if(_titleLoc != NONE)
			_title = ResourceLoader.getString("@513.DIALOG.TIME_SLICE_DATA");
		else
			_title = "";
		
		// Each side's label is loaded only when its bit is set in labelLoc; an empty string makes
		// updateMiscAnnotation skip that side.
		if((labelLoc & TOP) != 0)
			_topLabel = ResourceLoader.getString("@447.DIALOG.INLINE");
		else
			_topLabel = "";
		
		if((labelLoc & BOTTOM) != 0)
			_bottomLabel = ResourceLoader.getString("@447.DIALOG.INLINE");
		else
			_bottomLabel = "";
		
		if((labelLoc & LEFT) != 0)
			_leftLabel = ResourceLoader.getString("@448.DIALOG.CROSSLINE");
		else
			_leftLabel = "";
		
		if((labelLoc & RIGHT) != 0)
			_rightLabel = ResourceLoader.getString("@448.DIALOG.CROSSLINE");
		else
			_rightLabel = "";
		
		_cbarLoc = cbarLoc;
		_cbarNumberFormat = null;

		// Axes go in first, and updateMiscAnnotation then adds labels, title and color bar at the
		// opposite end of each container from the axis.
		updateAxes();
		updateMiscAnnotation();  //labels, title and colorbar setup

	}

	public double getInlineAxesStep()
	{
		return _inlineAxesStep;
	}

	public void setInlineAxesStep(double step)
	{
		_inlineAxesStep = step;
	}

	public double getXlineAxesStep()
	{
		return _xlineAxesStep;
	}

	public void setXlineAxesStep(double step)
	{
		_xlineAxesStep = step;
	}

	public int getInlineAxesLoc()
	{
		return _inlineAxesLoc;
	}

	public void setInlineAxesLoc(int inlineAxesLoc)
	{
		// Takes a mask; updateAxes tests only its TOP and BOTTOM bits, so other bits have no
		// effect. The new value is used on the next updateAxes call.
		_inlineAxesLoc = inlineAxesLoc;
	}
	
	
	public int getInlineTraceId()
	{
		return _inlineTraceId;
	}
	
	public void setInlineTraceId(int traceId)
	{
		_inlineTraceId = traceId;
	}

	public int getXlineAxesLoc()
	{
		return _xlineAxesLoc;
	}

	public void setXlineAxesLoc(int xlineAxesLoc)
	{
		_xlineAxesLoc = xlineAxesLoc;
	}

	public double getInlineAxesStart()
	{
		return _inlineAxesStart;
	}

	public void setInlineAxesStart(double start)
	{
		_inlineAxesStart = start;
	}

	public double getXlineAxesStart()
	{
		return _xlineAxesStart;
	}

	public void setXlineAxesStart(double start)
	{
		_xlineAxesStart = start;
	}

	public double getInlineAxesIncrement()
	{
		return _inlineAxesIncrement;
	}

	public void setInlineAxesIncrement(double increment)
	{
		_inlineAxesIncrement = increment;
	}

	public double getXlineAxesIncrement()
	{
		return _xlineAxesIncrement;
	}

	public void setXlineAxesIncrement(double increment)
	{
		_xlineAxesIncrement = increment;
	}


	public void setInlineAxesNumberFormat(NumberFormat format)
	{
		_inlineAxesNumberFormat = format;
	}

	public void setXlineAxesNumberFormat(NumberFormat format)
	{
		_xlineAxesNumberFormat = format;
	}

	public String getTitle()
	{
		return _title;
	}

	public int getTitleLoc()
	{
		return _titleLoc;
	}

	public String getLeftLabel()
	{
		return _leftLabel;
	}

	public String getRightLabel()
	{
		return _rightLabel;
	}

	public String getTopLabel()
	{
		return _topLabel;
	}

	public String getBottomLabel()
	{
		return _bottomLabel;
	}

	public int getColorBarLoc()
	{
		return _cbarLoc;
	}

	public cgPlotBoxContainer getLeftAnnotationContainer()
	{
		return _annL;
	}

	public cgPlotBoxContainer getBottomAnnotationContainer()
	{
		return _annB;
	}

	public cgPlotBoxContainer getTopAnnotationContainer()
	{
		return _annT;
	}

	public cgPlotBoxContainer getRightAnnotationContainer()
	{
		return _annR;
	}
	
	/**
	 * Get the current width of the east annotation plot
	 */
	public double getEastAnnotationWidth()
	{
		
		// Reads the container's current size, which is zero in width and height before the plot
		// has been laid out.
		double width = _annR.getSize().getWidth();
		return width ;
	}

	/**
	 * Get the current width of the west annotation plot
	 */
	public double getWestAnnotationWidth()
	{
		
		double width = _annL.getSize().getWidth();
		return width ;
	}

	/**
	 * Get the current height of the north annotation plot
	 */
	public double getNorthAnnotationHeight()
	{
		double height = _annT.getSize().getHeight();
		return height ;
	}

	/**
	 * Get the current height of the south annotation plot
	 */
	public double getSouthAnnotationHeight()
	{
		double height = _annB.getSize().getHeight();
		return height ;
	}


	public Dimension getEstimatedViewSize()
	{
		// Subtracts the annotation sizes, truncated to int, and any scrollbar thickness from the
		// plot size, e.g. an 800x600 plot with 60 west, 50 east, 40 north, 30 south and 15-pixel
		// scrollbars gives 675x515.
		int height = this.getHeight()-(int)getNorthAnnotationHeight()-(int)getSouthAnnotationHeight();
		if( this.getHorizontalScrollbar() != null)
			height -= this.getHorizontalScrollbar().getHeight();

		int width =  this.getWidth()-(int)getWestAnnotationWidth()-(int)getEastAnnotationWidth();
		if (this.getVerticalScrollbar() != null)
		  width -= this.getVerticalScrollbar().getWidth();
		return new Dimension( width, height);
	}

	public void setTitle(String title)
	{
		_title = title;
	}

	public void setTitleLoc(int titleLoc)
	{
		_titleLoc = titleLoc;
	}

	public void setLeftLabel(String leftLabel)
	{
		_leftLabel = leftLabel;
	}

	public void setRightLabel(String rightLabel)
	{
		_rightLabel = rightLabel;
	}

	public void setTopLabel(String topLabel)
	{
		_topLabel = topLabel;
	}

	public void setBottomLabel(String bottomLabel)
	{
		_bottomLabel = bottomLabel;
	}

	public void setColorBarLoc(int cbarLoc)
	{
		_cbarLoc = cbarLoc;
	}

	/**
	 * Don't call this method unless you know exactly what you're doing!
	 * All axes are automatically initialized during plot's construction.
	 */
	public void updateAxes()
	{
		// Only the slot where updateAxes puts each axis is inspected: the last component in north
		// and west and the first in south and east. It is removed only if its first child is a
		// cgAxisView, so labels and color bars stay in place.
		if (_annT.getComponentCount() > 0)
		{
			cgPlot plot = (cgPlot)_annT.getComponent(_annT.getComponentCount() - 1);
			if(plot.getComponent(0) instanceof cgAxisView)
				_annT.remove(plot);
		}
		if (_annB.getComponentCount() > 0)
		{
			cgPlot plot = (cgPlot)_annB.getComponent(0);
			if(plot.getComponent(0) instanceof cgAxisView)
				_annB.remove(plot);
		}
		if (_annL.getComponentCount() > 0)
		{
			cgPlot plot = (cgPlot)_annL.getComponent(_annL.getComponentCount() - 1);
			if(plot.getComponent(0) instanceof cgAxisView)
				_annL.remove(plot);
		}
		if (_annR.getComponentCount() > 0)
		{
			cgPlot plot = (cgPlot)_annR.getComponent(0);
			if(plot.getComponent(0) instanceof cgAxisView)
				_annR.remove(plot);
		}

		// Ticks and axes are built only when at least one axis location is set; the model's
		// bounding box gives the axis ranges.
		if( _inlineAxesLoc != NONE || _xlineAxesLoc != NONE  )
		{
			cgRect ml = _seismicView.getMainView().getModel().getBoundingBox();
			// With primary key start 100 and the defaults, the inline first value is 100+1-1 = 100
			// and the value stride is 10*1 = 10, anchored half a unit to the right of the box's
			// left edge.
			TickGenerator tgh = new NumericTickGenerator(ml.getLeft()+.5,
				_inlineAxesStep, _seismicView.getPipeline().getPrimaryKeyStart()+_inlineAxesStart-1, _inlineAxesStep*_inlineAxesIncrement);
			// Unlike the inline axis, no 1 is subtracted here, so with the defaults the first
			// crossline value is the start sample value plus 1; the anchor is the box's bottom.
			TickGenerator tgv = new NumericTickGenerator(ml.getBottom(),
				_xlineAxesStep, _seismicView.getPipeline().getStartSampleValue() + _xlineAxesStart, _xlineAxesStep*_xlineAxesIncrement);

			if( (_inlineAxesLoc&TOP) != 0)
			{
				// A null format falls back to a default-locale NumberFormat, so a format set to
				// null is not passed on to the renderer.
				NumberFormat nf =null;
				if ( _inlineAxesNumberFormat != null )
					nf = _inlineAxesNumberFormat;
				else
					nf = NumberFormat.getInstance();

				_arTop = new cgFixedSizeAxisRenderer(5, 15, 3, nf);

				// axis orientation 1: above the view
				cgAxisView axisT = new cgAxisView(1, ml.getLeft(), ml.getRight(),
					tgh, _arTop);
				// The axis is 25 pixels tall and as wide as the view, and its x position follows
				// the main view's position so its ticks line up with the scrolled image.
				axisT.setPreferredSize(new Dimension(_seismicView.getWidth(), 25));
				axisT.setViewPosition(new Point(_seismicView.getMainView().getViewPosition().x,0));
				if(_inlineAxesBack!=null)
					axisT.setBackground(_inlineAxesBack);

				// The axis shares the view's transformation; the horizontal and vertical helpers
				// both apply it in the same way.
				setHorizontalTransform(axisT);
				if(_inlineAxesAttr != null) 
					axisT.getAxisShape().setAttribute(_inlineAxesAttr);

				// The axis is appended, which is the last slot that the removal step above
				// inspects.
				_annT.add(new cgPlot(axisT), _annT.getComponentCount());
			}
			if( (_inlineAxesLoc&BOTTOM) != 0)
			{
				NumberFormat nf =null;
				if ( _inlineAxesNumberFormat != null )
					nf = _inlineAxesNumberFormat;
				else
					nf = NumberFormat.getInstance();

				_arBottom = new cgFixedSizeAxisRenderer(5, 15, 3, nf);
				// axis orientation 2: below the view
				cgAxisView axisB =
						new cgAxisView(2, ml.getLeft(), ml.getRight(), tgh, _arBottom);
				axisB.setPreferredSize(new Dimension(_seismicView.getWidth(), 25));

				axisB.setViewPosition(new Point(_seismicView.getMainView().getViewPosition().x,0));
				if(_inlineAxesBack!=null)
					axisB.setBackground(_inlineAxesBack);

				setHorizontalTransform(axisB);
				if(_inlineAxesAttr != null) 
					axisB.getAxisShape().setAttribute(_inlineAxesAttr);

				// The axis is inserted at index 0, which is the first slot that the removal step
				// inspects.
				_annB.add(new cgPlot(axisB), 0);
			}
			if( (_xlineAxesLoc&LEFT) != 0 )
			{
				NumberFormat nf =null;
				if ( _xlineAxesNumberFormat != null )
					nf = _xlineAxesNumberFormat;
				else
					nf = NumberFormat.getInstance();

				_arLeft = new cgFixedSizeAxisRenderer(5, 15, 3, nf);
				// axis orientation 3: left of the view
				cgAxisView axisL = new cgAxisView(3, ml.getBottom(), ml.getTop(), tgv, _arLeft);

				setVerticalTransform(axisL);
				// Vertical axes are 50 pixels wide and as tall as the view, and their y position
				// follows the main view.
				axisL.setPreferredSize(new Dimension(50, _seismicView.getHeight()));
				axisL.setViewPosition(new Point(0,_seismicView.getMainView().getViewPosition().y));
				if(_xlineAxesBack!=null)
					axisL.setBackground(_xlineAxesBack);
				
				if(_xlineAxesAttr != null)
					axisL.getAxisShape().setAttribute(_xlineAxesAttr);

				_annL.add(new cgPlot(axisL), _annL.getComponentCount());
			}
			if( (_xlineAxesLoc & RIGHT) != 0 )
			{
				NumberFormat nfMajor  = null, nfMinor = null; 
				if ( _xlineAxesNumberFormat != null )
					nfMajor = nfMinor = _xlineAxesNumberFormat;
				else
					nfMajor = nfMinor  = NumberFormat.getInstance();

				// The right side alone uses a major/minor renderer, with the same format for major
				// and minor labels.
				_arRight = new cgMajorMinorAxisRenderer(10, 15, 5, 5, 15, 5, 0, true, nfMajor, nfMinor);
				// axis orientation 4: right of the view
				cgAxisView axisR = new cgAxisView(4, ml.getBottom(), ml.getTop(), tgv, _arRight);

				setVerticalTransform(axisR);
				axisR.setPreferredSize(new Dimension(50, _seismicView.getHeight()));
				axisR.setViewPosition(new Point(0, _seismicView.getMainView().getViewPosition().y));
				if(_xlineAxesBack!=null)
					axisR.setBackground(_xlineAxesBack);

				if(_xlineAxesAttr != null)
					axisR.getAxisShape().setAttribute(_xlineAxesAttr);		  

				// The axis is inserted at index 0, matching the removal check on the east
				// container.
				_annR.add(new cgPlot(axisR), 0);
			}

		}

		// validate re-lays out the plot after components are added or removed.
		validate();
	}

	public void updateMiscAnnotation()
	{
		// Non-axis components are collected first and removed afterwards, because removing them
		// inside the index loop would shift the next component into the current index and skip it.
		Vector<Component> v = new Vector<Component>();
		int i;
		for(i=0; i<_annL.getComponentCount(); i++)
		{
			cgPlot plot = (cgPlot)_annL.getComponent(i);
			if(!(plot.getComponent(0) instanceof cgAxisView))
				v.add(plot);
		}
		for(i=0; i<v.size(); i++)
			_annL.remove(v.get(i));
		v.removeAllElements();

		for(i=0; i<_annR.getComponentCount(); i++)
		{
			cgPlot plot = (cgPlot)_annR.getComponent(i);
			if(!(plot.getComponent(0) instanceof cgAxisView))
				v.add(plot);
		}
		for(i=0; i<v.size(); i++)
			_annR.remove(v.get(i));
		v.removeAllElements();

		for(i=0; i<_annT.getComponentCount(); i++)
		{
			cgPlot plot = (cgPlot)_annT.getComponent(i);
			if(!(plot.getComponent(0) instanceof cgAxisView))
				v.add(plot);
		}
		for(i=0; i<v.size(); i++)
			_annT.remove(v.get(i));
		v.removeAllElements();

		for(i=0; i<_annB.getComponentCount(); i++)
		{
			cgPlot plot = (cgPlot)_annB.getComponent(i);
			if(!(plot.getComponent(0) instanceof cgAxisView))
				v.add(plot);
		}
		for(i=0; i<v.size(); i++)
			_annB.remove(v.get(i));
		v.removeAllElements();

		// Labels go to the end away from the axis: index 0 in west and north, appended in east and
		// south. Empty labels are skipped.
		cgLabel l;
		if(_leftLabel.length()>0)
		{
			l = new cgLabel(_leftLabel, cgLabel.LEFT);
			l.setBackground(_vLabelBack);
			l.setLabelAttribute(_vLabelAttr);
			_annL.add(l, 0);
		}

		if(_rightLabel.length()>0)
		{
			l = new cgLabel(_rightLabel, cgLabel.RIGHT);
			l.setBackground(_vLabelBack);
			l.setLabelAttribute(_vLabelAttr);
			_annR.add(l, _annR.getComponentCount());
		}

		if(_topLabel.length()>0)
		{
			l = new cgLabel(_topLabel, cgLabel.TOP);
			l.setBackground(_hLabelBack);
			l.setLabelAttribute(_hLabelAttr);
			_annT.add(l, 0);
		}

		if(_bottomLabel.length()>0)
		{
			l = new cgLabel(_bottomLabel, cgLabel.BOTTOM);
			l.setBackground(_hLabelBack);
			l.setLabelAttribute(_hLabelAttr);
			_annB.add(l, _annB.getComponentCount());
		}

		// Only TOP and BOTTOM place a title. Inserting it at index 0 in north pushes the label
		// inward, giving the order color bar, title, label, axis; in south, appending gives axis,
		// label, title, color bar.
		if(_titleLoc != NONE)
		{
			cgLabel plotTitle = null ;
			switch(_titleLoc)
			{
				case TOP:
					plotTitle = new cgLabel(_title, cgLabel.TOP);
					plotTitle.setBackground(_titleBack);
					plotTitle.setLabelAttribute(_titleAttr);
					_annT.add(plotTitle, 0);
					break;
				case BOTTOM:
					plotTitle = new cgLabel(_title, cgLabel.BOTTOM);
					plotTitle.setBackground(_titleBack);
					plotTitle.setLabelAttribute(_titleAttr);
					_annB.add(plotTitle, _annB.getComponentCount());
					break;
			}
		}

		// The color bar model needs a plain cgPipeline; a dual pipeline is rejected with
		// IllegalArgumentException.
		if(_cbarLoc != NONE)
		{
			cgAbstractPipeline pipeline = _seismicView.getPipeline();
			cgSeismicColorBarModel cbm = null;
			if ( pipeline instanceof cgPipeline )
			{
				cbm = new cgSeismicColorBarModel((cgPipeline)pipeline);
			}
			else if ( pipeline instanceof cgDualSeismicPipeline )
			{
				throw new IllegalArgumentException("cgDualSeismicPipeline is not supported in the time slice plot.");
			}

			// A custom label format is applied only when one was set.
			if ( _cbarNumberFormat != null )
				cbm.setLabelFormat(_cbarNumberFormat);

			// color bar orientations: 101 north, 102 south, 103 west, 104 east
			cgColorBar cb = null;
			switch(_cbarLoc)
			{
				case TOP:
					cb = new cgColorBar(cbm, 101, pipeline.getName());
					_annT.add(cb, 0);
					break;
				case BOTTOM:
					cb = new cgColorBar(cbm, 102, pipeline.getName());
					_annB.add(cb, _annB.getComponentCount());
					break;
				case LEFT:
					cb = new cgColorBar(cbm, 103, pipeline.getName());
					_annL.add(cb, 0);
					break;
				case RIGHT:
					cb = new cgColorBar(cbm, 104, pipeline.getName());
					_annR.add(cb, _annR.getComponentCount());
					break;
			}
			// Background and attributes are applied after the color bar is placed, using the
			// values stored by the color bar setters.
			cb.setColorBarBackground(_cbarBack);
			cb.setColorBarNameAttribute(_cbarNameAttr);
			cb.setColorBarLabelAttribute(_cbarLabelsAttr);
		}

		validate();
	}

	public cgSeismicTimeSliceView getView()
	{
		return _seismicView;
	}

	public void seismicViewInvalidated(cgSeismicViewEvent e)
	{
		// A transformation change re-applies the transformation to the axes and scrollbar
		// increments, while a model change rebuilds only the axes and leaves labels, title and
		// color bar in place; other event IDs are ignored.
		switch(e.getID())
		{
			case cgSeismicViewEvent.TRANSFORMATION_CHANGED:
				transformationChanged();
				break;
			case cgSeismicViewEvent.MODEL_CHANGED: // annotation changed
				updateAxes();
				break;
		}
	}

	private final void setTransformationOnBox( cgTransformation tr,
		cgPlotBoxContainer box )
	{
		// Only plots whose first child is a cgAxisView receive the transformation; labels and
		// color bars are left unchanged.
		for(int i=0; i<box.getComponentCount(); i++)
		{
			cgPlot plot = (cgPlot)box.getComponent(i);
			if(plot.getComponent(0) instanceof cgAxisView)
				plot.setTransformation(tr);
		}
	}

	private void transformationChanged()
	{
		cgTransformation tr = _seismicView.getTransformation();
		setTransformationOnBox(tr, _annL);
		setTransformationOnBox(tr, _annR);
		setTransformationOnBox(tr, _annT);
		setTransformationOnBox(tr, _annB);

		if(getHorizontalScrollbar()!=null)
		{
			// Uses the same rule as the constructor: a unit increment of the truncated x scale and
			// a block increment of ten units.
			getHorizontalScrollbar().setUnitIncrement((int)tr.getScaleX());
			getHorizontalScrollbar().setBlockIncrement(10 * getHorizontalScrollbar().getUnitIncrement());
		}
	}

	private void setVerticalTransform(cgAxisView aview)
	{
		// Both helpers apply the view's full transformation to the axis.
		aview.setTransformation(_seismicView.getTransformation());
	}

	private void setHorizontalTransform(cgAxisView aview)
	{
		aview.setTransformation(_seismicView.getTransformation());
	}

	/**
	 * Exports plot contents into a CGM file.
	 *
	 * @param fname   The name of the file to export to.
	 */
	public void exportToCGM(String fname) throws IOException
	{
		// The stream is closed in finally even if encoding throws; the actual writing is delegated
		// to the exportToCGM overload that takes an encoder.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname));
		try
		{
			exportToCGM(new CGMSeismicEncoder(bos));
		}
		finally
		{
			bos.close();
		}
	}

	public void setInlineAxesBackground(Color back)
	{
		// Stored only; this and the other axis styling setters take effect on the next updateAxes
		// call.
		_inlineAxesBack = back;
	}

	public void setInlineAxesAttribute(cgGraphicAttribute attr)
	{
		_inlineAxesAttr = attr;
	}

	public void setXlineAxesBackground(Color back)
	{
		_xlineAxesBack = back;
	}

	public void setXlineAxesAttribute(cgGraphicAttribute attr)
	{
		_xlineAxesAttr = attr;
	}

	public void setHorizontalLabelsBackground(Color back)
	{
		// Stored only; label, title and color bar styling take effect on the next
		// updateMiscAnnotation call.
		_hLabelBack = back;
	}

	public void setHorizontalLabelsAttribute(cgGraphicAttribute attr)
	{
		_hLabelAttr = attr;
	}

	public void setVerticalLabelsBackground(Color back)
	{
		_vLabelBack = back;
	}

	public void setVerticalLabelsAttribute(cgGraphicAttribute attr)
	{
		_vLabelAttr = attr;
	}

	public void setTitleBackground(Color back)
	{
		_titleBack = back;
	}

	public void setTitleAttribute(cgGraphicAttribute attr)
	{
		_titleAttr = attr;
	}

	public void setColorBarBackground(Color back)
	{
		_cbarBack = back;
	}

	public void setColorBarNameAttribute(cgGraphicAttribute attr)
	{
		_cbarNameAttr = attr;
	}

	public void setColorBarLabelsAttribute(cgGraphicAttribute attr)
	{
		_cbarLabelsAttr = attr;
	}

	public void setColorBarNumberFormat(NumberFormat format)
	{
		_cbarNumberFormat = format;
	}

	/**
	 * Scales the seismic view and updates the axes transformations and
	 * the scrollbars accordingly.
	 * @param vpx view position
	 * @param vpy view position
	 * @param logUnitsPerCMX x-direction scale
	 * @param logUnitsPerCMY y-direction scale
	 * @param isUnitDistance passed on to the view's scaleTo
	 */
	public void scaleTo( int vpx, int vpy, double logUnitsPerCMX,
		double logUnitsPerCMY, boolean isUnitDistance )
	{
		// The view is scaled first so that transformationChanged reads the new transformation; the
		// axes and then the scrollbars are synced to it afterwards.
		if (_seismicView != null)
			_seismicView.scaleTo(vpx, vpy, logUnitsPerCMX,
				logUnitsPerCMY, isUnitDistance );
		transformationChanged();
		updateScrollbars();
	}

	public void scaleTo( double vpx, double vpy, double logUnitsPerCMX,
		double logUnitsPerCMY )
	{
		if (_seismicView != null)
			_seismicView.scaleTo(vpx, vpy, logUnitsPerCMX,
				logUnitsPerCMY);
		transformationChanged();
		updateScrollbars();
	}

	/**
	 * Synchronizes the scrollbars' range, position and extent with the view.
	 */
	private void updateScrollbars()
	{
		// Holding the AWT tree lock keeps the component hierarchy from changing while the
		// scrollbar ranges are computed.
		synchronized ( getTreeLock() )
		{
			int sa = 0;
			int va = 0;
			int pos = 0;

			getView();

			if( getHorizontalScrollbar() != null )
			{
				if (_seismicView != null)
				{
					if (_seismicView instanceof cgScrollableComponent)
					{
						cgScrollableComponent sc = (cgScrollableComponent) _seismicView;
						sa = sc.getScrollableAmount().width;
						va = sc.getVisibleAmount().width;
						// The position is capped at scrollable minus visible amount, e.g. 1000,
						// 300 and view x 800 give 700; when the visible amount is larger, such as
						// 200 and 300, the result of -100 is raised to 0 below.
						pos = Math.min(sc.getViewPosition().x, sa - va);
					}
					else
					{
						sa = _seismicView.getSize().width;
						va = _seismicView.getSize().width;
						pos = 0;
					}
				}

				// Maximum is set before the value so the value fits the new range. The horizontal
				// bar is enabled when its own width is below the scrollable amount.
				getHorizontalScrollbar().setMaximum(sa);
				getHorizontalScrollbar().setValue(Math.max(0, pos));
				getHorizontalScrollbar().setVisibleAmount(va);
				getHorizontalScrollbar().setEnabled( getHorizontalScrollbar().getWidth() < sa );
			}

			if( getVerticalScrollbar() != null )
			{
				if (_seismicView != null)
				{
					if (_seismicView instanceof cgScrollableComponent)
					{
						cgScrollableComponent sc = (cgScrollableComponent) _seismicView;
						sa = sc.getScrollableAmount().height;
						va = sc.getVisibleAmount().height;
						pos = Math.min(sc.getViewPosition().y, sa - va);
					}
					else
					{
						sa = _seismicView.getSize().height;
						va = _seismicView.getSize().height;
						pos = 0;
					}
				}

				getVerticalScrollbar().setMaximum(sa);
				getVerticalScrollbar().setValue(Math.max(0, pos));
				getVerticalScrollbar().setVisibleAmount(va);
				// The vertical bar compares the view's height, not the scrollbar's size, with the
				// scrollable amount.
				getVerticalScrollbar().setEnabled( _seismicView.getHeight() < sa );
			}
		}
	}

	public cgAxisRenderer getAxisRenderer(int loc)
	{
		// Accepts only a single side constant; combined masks and NONE throw. A side that never
		// had an axis built returns null.
		switch (loc)
		{
			case cgSeismicTimeSlicePlot.LEFT:   return _arLeft;
			case cgSeismicTimeSlicePlot.RIGHT:  return _arRight;
			case cgSeismicTimeSlicePlot.BOTTOM: return _arBottom;
			case cgSeismicTimeSlicePlot.TOP:    return _arTop;
			default: throw new IllegalArgumentException("Incorrect axis location "+loc);
		}
	}

	public void setAxisRenderer(int loc, cgAxisRenderer ar)
	{
		// updateAxes creates a new renderer for any side where it builds an axis, so a value
		// stored here is replaced on those sides at the next call.
		switch (loc)
		{
			case cgSeismicTimeSlicePlot.LEFT:   _arLeft   = ar; break;
			case cgSeismicTimeSlicePlot.RIGHT:  _arRight  = ar; break;
			case cgSeismicTimeSlicePlot.BOTTOM: _arBottom = ar; break;
			case cgSeismicTimeSlicePlot.TOP:    _arTop    = ar; break;
			default: throw new IllegalArgumentException("Incorrect axis location "+loc);
		}
	}

	/**
	 * @see #getHorizontalScrollbar()
	 */
	public JScrollBar getHorizontalScrollBar()
	{
		// Alias spelled with a capital B that delegates to the inherited getHorizontalScrollbar.
		return getHorizontalScrollbar();
	}

	/**
	 * @see #getVerticalScrollbar()
	 */
	public JScrollBar getVerticalScrollBar()
	{
		// Alias spelled with a capital B that delegates to the inherited getVerticalScrollbar.
		return getVerticalScrollbar();
	}

}
