package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgFixedSizeAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgGridRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgRegularGridRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBar;
import com.quavilio.jcarnac2d.view.cgAxisThumbView;
import com.quavilio.jcarnac2d.view.cgAxisThumbViewShape;
import com.quavilio.jcarnac2d.view.cgBaseAxisThumbViewAdapter;
import com.quavilio.jcarnac2d.view.cgBaseAxisThumbViewManipulator;
import com.quavilio.jcarnac2d.view.cgGenericPlotLayout;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotBoxContainer;
import com.quavilio.jcarnac2d.view.cgScrollableComponent;
import com.quavilio.jgeo.seismic.axes.cgSampleAdaptiveGridTickGenerator;
import com.quavilio.jgeo.seismic.axes.cgSampleAdaptiveTickGenerator;
import com.quavilio.jgeo.seismic.axes.cgSampleMajorMinorGridTickGenerator;
import com.quavilio.jgeo.seismic.axes.cgTraceTickGenerator;
import com.quavilio.jgeo.seismic.cgm.CGMSeismicEncoder;
import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessEvent;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessListener;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;
import com.quavilio.jgeo.seismic.view.internal.plot.cgContainerIndexCalculator;
import com.quavilio.jgeo.seismic.view.internal.plot.cgContainerIndexCalculatorFactory;
import com.quavilio.jgeo.seismic.view.internal.plot.cgModelLimitsCalculator;
import com.quavilio.jgeo.seismic.view.internal.plot.cgModelLimitsFactory;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisBoundingBox;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisPreferredSize;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisTransformation;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisView;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisViewFactory;
import com.quavilio.jgeo.seismic.view.internal.plot.cgSeismicAxisViewPosition;
import com.quavilio.jgeo.seismic.view.internal.plot.cgTraceAxesCalculator;
import com.quavilio.jgeo.seismic.view.internal.plot.cgTransformationScale;
import com.quavilio.jgeo.seismic.view.internal.plot.cgTransformationScaleFactory;
import com.quavilio.util.axes.NumericMajorMinorTickGenerator;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JScrollBar;

/**
 * Object that can be added to a cgPlot object, for the purpose of displaying
 * and labeling cgSeismicView objects.
 */
public class cgSeismicPlot extends cgPlot implements cgSeismicViewListener, cgTraceProcessListener {

  /**
   * Normalized range given to the trace normalization to get the color bar's data labels.
   */
  private final static cgRangeFloat COLORBAR_RANGE = new cgRangeFloat(-1.0f, 1.0f);

  /**
   * -1 means no scrollbar value has been seen yet.
   */
  private int _scrollVertiacalPos = -1;
  private int _scrollHorizontalPos = -1;

  private final static int MAJOR_TICK_SIZE = 10;
  private final static int MAJOR_LABEL_SIZE = 15;
  private final static int MAJOR_GAP_SIZE = 5;
  private final static int MINOR_TICK_SIZE = 5;
  private final static int MINOR_LABEL_SIZE = 15;
  private final static int MINOR_GAP_SIZE = 5;

  private final static int TRACE_TICK_SIZE = 5;
  private final static int TRACE_LABEL_SIZE = 15;
  private final static int TRACE_GAP_SIZE = 0;
  
  private final static int MAJOR_SAMPLE_TICK_SIZE = 10;
  private final static int MAJOR_SAMPLE_LABEL_SIZE = 15;
  private final static int MAJOR_SAMPLE_GAP_SIZE = 5;
  private final static int MINOR_SAMPLE_TICK_SIZE = 5;
  private final static int MINOR_SAMPLE_LABEL_SIZE = 15;
  private final static int MINOR_SAMPLE_GAP_SIZE = 5;

  //Smaller minor label spacing used when the sample step is not automatic
  private final static int MINOR_SAMPLE_LABEL_SIZE_NOAUTO = 12;
  private final static int MINOR_SAMPLE_GAP_SIZE_NOAUTO = 3;

  private final static int HEIGHT_TRACE_AXIS = 27;
  private final static int HEIGHT_SAMPLE_AXIS = 27;
  private final static int WIDTH_SAMPLE_AXIS = 25;
  private final static double LABEL_SIZE_ADJUSTMENT = 0.7;
  
  private final static int HEIGHT_HORIZONTAL_COLOR_BAR = 57;

  private final static int WIDTH_VERTICAL_COLOR_BAR = 92;
  
  private final static int MINSPAN = 50;

  // default angle of label text for trace axis.
  private final static double TRACE_LABEL_ANGLE_DEFAULT = 0.0;

  // default step spacing between trace axis ticks.
  private final static double TRACE_STEP_SPACING_DEFAULT = 10;

  // default min spacing between trace axis ticks.
  private final static double MIN_TRACE_TICK_SPACING_DEFAULT = 40;

  /**
   * Pixels per scroll unit along the sample direction, and the minimum unit along the trace
   * direction. A block is this many units.
   */
  private final static int SCROLLBAR_STEP = 10;

  private static final double TICK_EPSILON = 0.0001;

   /**
   * used to indicate that no axis appears.
   */
   static public final int NONE = 0;

  /**
   * used to indicate that a axis appear on the left side of the plot.
   */
   static public final int LEFT = 1;
  /**
   * used to indicate that a axis appear on the right side of the plot.
   */
  static public final int RIGHT = 2;
  /**
   * used to indicate that a axis appear on the top of the plot.
   */
  static public final int TOP = 4;
  /**
   * used to indicate that a axis appear on the bottom of the plot.
   */
  static public final int BOTTOM = 8;

  /**
   * used to indicate that axis appears on the left and right of a plot.
   */
  static public final int LEFT_RIGHT = LEFT | RIGHT;

  /**
   * used to indicate that axis appear on the top and bottom of a plot.
   */
  static public final int TOP_BOTTOM = TOP | BOTTOM;

  /**
   * used to indicate that axis appear on all sides of a plot.
   */
  static public final int ALL_SIDES = LEFT | RIGHT | TOP | BOTTOM;

  /**
   * the default to use for the location of trace axes.
   */
  static public final int TRACE_AXIS_LOCATION_DEFAULT = TOP;
  
  // used to differentiate between trace and sample axes.
  static public final int TRACE_AXIS = 0;
  static public final int SAMPLE_AXIS = 1;

  private static final Font _defaultSeismicPlotFont = new Font("Dialog", Font.PLAIN, 12);

  private cgBaseSeismicView _seismicView = null;

  private cgPlotBoxContainer _annL, _annR, _annT, _annB;
  private cgPlotBoxContainer _annTL, _annBL, _annTLH, _annBLH, _annTLV, _annBLV;
  private cgPlotBoxContainer _annTR, _annBR, _annTRH, _annBRH, _annTRV, _annBRV;
  //objects used to test the instances of components retrieved from the containers
  ObjectInstance _cgAxisViewInstance = new cgAxisViewInstance();
  ObjectInstance _cgCornerTraceAxisLabelInstance = new cgCornerTraceAxisLabelInstance();
  private cgPlotBoxContainer _annTraceTopOrLeft, _annTraceBottomOrRight,
          _annSampleLeftOrTop, _annSampleRightOrBottom;
  private cgPlotBoxContainer _annTraceAxisLabelTop, _annTraceAxisLabelBottom;
              
  /**
   * The per-axis vectors from _selected down to _traceAxesLocations are parallel: entry i of each
   * describes the i-th selected trace axis. Every add or remove has to touch all of them at the
   * same index.
   */
  private Vector<cgHeaderFieldDesc> _available = new Vector<cgHeaderFieldDesc>();
  private Vector<cgHeaderFieldDesc> _selected = new Vector<cgHeaderFieldDesc>();
  private Vector<Double> _steps  = new  Vector<Double>();
  private Vector<Boolean> _lines = new Vector<Boolean>();  
  private Vector<Boolean> _ticks = new Vector<Boolean>();  
  private Vector<Double> _traceLabelAngles = new  Vector<Double>();
  private Vector<Double> _minTraceTickSpacing = new Vector<Double>();
  private Vector<Integer> _traceAxesLocations = new Vector<Integer>();

  private int _traceAxesLoc = TRACE_AXIS_LOCATION_DEFAULT;
  private int _traceAxesLabelLoc;
  private boolean _traceAxesLabelRightJustify = false;
  private NumberFormat _traceAxesNumberFormat;
  
  private boolean _sampleStepAuto;
  private double _sampleMajorStep;
  private double _sampleMinorStep;
  private int _sampleAxesLoc;
  private boolean _sampleGridLine;
  private NumberFormat _sampleAxesNumberFormat;
  private boolean _sampleTick = true;
  
  private String _title;
  private int _titleLoc;
  private String _leftLabel, _rightLabel, _topLabel, _bottomLabel;
  private int _cbarLoc;
  private boolean _cbarReverse;
  private NumberFormat _cbarNumberFormat;
  private cgLabel _plotTitle;
  
  private Color _traceAxesBackground = java.awt.Color.white;
  private Color _sampleAxesBackground = java.awt.Color.white;
  private cgGraphicAttribute _traceAxesAttribute = new cgGraphicAttribute();
  private cgGraphicAttribute _sampleAxesAttribute = new cgGraphicAttribute();

  private Color _hLabelBack = java.awt.Color.white;
  private Color _vLabelBack = java.awt.Color.white;
  private cgGraphicAttribute _hLabelAttr = new cgGraphicAttribute();
  private cgGraphicAttribute _vLabelAttr = new cgGraphicAttribute();
  
  private Color _titleBack = java.awt.Color.white;
  private cgGraphicAttribute _titleAttr = new cgGraphicAttribute();
  
  private Color _traceAxesLabelBack = java.awt.Color.white;
  private cgGraphicAttribute _traceAxesLabelAttr = new cgGraphicAttribute();
  
  private Color _cbarBack = java.awt.Color.white;
  private cgGraphicAttribute _cbarNameAttr = new cgGraphicAttribute();
  private cgGraphicAttribute _cbarLabelsAttr = new cgGraphicAttribute();
    
  private ArrayList<cgSeismicPlotListener> _plotListeners = new ArrayList<cgSeismicPlotListener>();

  private cgModelLimitsCalculator _modelLimitsCalculator;
  private cgTraceAxesCalculator _traceAxesCalculator;
  
  private boolean _startTraceAxisTicksOnStepValue = false;
  
  private int _thumbViewLocations = 0;

  /**
   * Construct a cgSeismicPlot with a given data reader.
   * @param reader The given data reader.
   */
  public cgSeismicPlot(cgSeismicReader reader) {
    this(new cgSeismicView(reader));
  }

  /**
   * Construct a cgSeismicPlot, specifying a cgSeismicView.
   * @param  seismicView the cgSeismicView to be associated
   *                           with this object.
   */
  public cgSeismicPlot(cgBaseSeismicView seismicView) {
    this(seismicView, LEFT | TOP);
  }

  /**
   * Construct a cgSeismicPlot, specifying a cgSeismicView and location of axes.
   * @param  plotView the cgSeismicView to be associated
   *                           with this object.
   * @param axesLoc      The location of axes
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc) {
    this(plotView,axesLoc,NONE);
  }

  /**
   * constructs a seismic plot with a label at specified locations.
   * @param plotView      the view for this plot.
   * @param axesLoc       location of bounding axes.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc      location of border label.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   */

  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc) {
    this(plotView, axesLoc, labelLoc, NONE);
  }

  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView      the view for this plot.
   * @param axesLoc       location of bounding axes.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc      location of border label.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc      location of plot title. One of
   *                      <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc, int titleLoc) {
    this(plotView, axesLoc, labelLoc, titleLoc, NONE);
  }

  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView      the view for this plot.
   * @param axesLoc       location of bounding axes.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc      location of border label.
   *                      ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                      <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc      location of plot title. One of
   *                      <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   * @param cbarLoc       location of color bar. One of
   *                      <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                      <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc, int titleLoc, int cbarLoc) {
    this(plotView, axesLoc, labelLoc, titleLoc, cbarLoc, BOTTOM, RIGHT, axesLoc);
  }

  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView            the view for this plot.
   * @param axesLoc             location of bounding axes.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc            location of border label.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc            location of plot title. One of
   *                            <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   * @param cbarLoc             location of color bar. One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   * @param traceAxesLabelLoc   the location of the annotation for
   *                            each trace axis.One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc,
          int titleLoc, int cbarLoc, int traceAxesLabelLoc) {
    this(plotView, axesLoc, labelLoc, titleLoc, cbarLoc, BOTTOM, RIGHT, traceAxesLabelLoc);
  }

  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView           the view for this plot.
   * @param axesLoc            location of bounding axes.
   *                           ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                           <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc           location of border label.
   *                           ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                           <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc           location of plot title. One of
   *                           <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   * @param cbarLoc            location of color bar. One of
   *                           <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                           <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   * @param hScrollBarLoc      one of <code>NONE</code>, <code>TOP</code>, or <code>BOTTOM</code>.
   * @param vScrollBarLoc      one of <code>NONE</code>, <code>LEFT</code>, or <code>RIGHT</code>.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc,
          int titleLoc, int cbarLoc, int hScrollBarLoc,int vScrollBarLoc) {
    this(plotView, axesLoc, labelLoc, titleLoc, cbarLoc, hScrollBarLoc, vScrollBarLoc, axesLoc);
  }


  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView            the view for this plot.
   * @param axesLoc             location of bounding axes.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc            location of border label.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc            location of plot title. One of
   *                            <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   * @param cbarLoc             location of color bar. One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   * @param hScrollBarLoc       one of <code>NONE</code>, <code>TOP</code>, or <code>BOTTOM</code>.
   * @param vScrollBarLoc       orientation one of <code>NONE</code>, <code>LEFT</code>, or <code>RIGHT</code>.
   * @param traceAxesLabelLoc   the location of the annotation for
   *                            each trace axis.One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc,
          int titleLoc, int cbarLoc, int hScrollBarLoc,int vScrollBarLoc,
          int traceAxesLabelLoc) {
    this(plotView, axesLoc, labelLoc, titleLoc, cbarLoc, hScrollBarLoc,
        vScrollBarLoc,traceAxesLabelLoc, new cgNWPlotLayout());
  }
  /**
   * constructs a seismic plot with a title and labels at specified locations.
   * @param plotView            the view for this plot.
   * @param axesLoc             location of bounding axes.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param labelLoc            location of border label.
   *                            ORed values of <code>LEFT</code>, <code>RIGHT</code>,
   *                            <code>TOP</code>, and <code>BOTTOM</code> can be used.
   * @param titleLoc            location of plot title. One of
   *                            <code>NONE</code>, <code>TOP</code>, or  <code>BOTTOM</code> can be used.
   * @param cbarLoc             location of color bar. One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   * @param hScrollBarLoc       one of <code>NONE</code>, <code>TOP</code>, or <code>BOTTOM</code>.
   * @param vScrollBarLoc       orientation one of <code>NONE</code>, <code>LEFT</code>, or <code>RIGHT</code>.
   * @param traceAxesLabelLoc   the location of the annotation for
   *                            each trace axis.One of
   *                            <code>NONE</code>, <code>LEFT</code>, <code>TOP</code>,
   *                            <code>RIGHT</code>, or <code>BOTTOM</code> can be used.
   * @param layout        the layout manager this cgPlot has to use.
   *                      You can use cgGenericPlotLayout or one of its sub class
   *                      to overwrite the behavior of the layout.
   */
  public cgSeismicPlot(cgBaseSeismicView plotView, int axesLoc, int labelLoc,
          int titleLoc, int cbarLoc, int hScrollBarLoc, int vScrollBarLoc,
          int traceAxesLabelLoc, cgGenericPlotLayout layout) {
    super(plotView, layout);

    _seismicView = plotView;
    _seismicView.setPlot(this);

    // install plot as a view listener for the cgSeismicView now setup.
    _seismicView.addSeismicViewListener(this);
    // this plot also responds to changes in the trace normalization
    _seismicView.getAbstractPipeline(0).addNormalizationListener(this);
    
    //add the scrollbars
    switch(hScrollBarLoc){
      case TOP:
        super.addScrollbar("North");
        break;
      case BOTTOM:
        super.addScrollbar("South");
        break;
      default:
    }
    switch(vScrollBarLoc){
      case LEFT:
        super.addScrollbar("West");
        break;
      case RIGHT:
        super.addScrollbar("East");
        break;
      default:
    }
    // Increments are set before the annotation containers exist, since they depend only on the
    // view's orientation and scale.
    setScrollbarIncrements(getHorizontalScrollbar(), getVerticalScrollbar());
    // install plot annotation components.
    _annL = new cgPlotBoxContainer(0);
    _annR = new cgPlotBoxContainer(0);
    _annT = new cgPlotBoxContainer(1);
    _annB = new cgPlotBoxContainer(1);
    
    _annTLV = new cgPlotBoxContainer(1);
    _annTLH = new cgPlotBoxContainer(0);
    _annBLV = new cgPlotBoxContainer(1);
    _annBLH = new cgPlotBoxContainer(0);    
    _annTRV = new cgPlotBoxContainer(1);
    _annTRH = new cgPlotBoxContainer(0);
    _annBRV = new cgPlotBoxContainer(1);
    _annBRH = new cgPlotBoxContainer(0);
    // These are vertical roles until setPlotDirection, at the end of the constructor, assigns the
    // roles for the real direction.
    _annTL = _annTLV;
    _annBL = _annBLV;
    _annTR = _annTRV;
    _annBR = _annBRV;
    _annTraceAxisLabelTop = _annTLV;
    _annTraceAxisLabelBottom = _annBLV;

    addAnnotation("West", _annL, true);
    addAnnotation("East", _annR, true);
    addAnnotation("North", _annT, true);
    addAnnotation("South", _annB, true);
    
    _modelLimitsCalculator = cgModelLimitsFactory.getInstanceOfModelLimitsCalculator(plotView);
    _traceAxesCalculator = cgSeismicAxisViewFactory.getInstanceOfTraceAxesCalculator(plotView);
    // Trace axes take only the TOP and BOTTOM bits and the sample axis only the LEFT and RIGHT
    // bits. In a horizontal layout the containers behind those bits sit on the rotated sides.
    _traceAxesLoc = (axesLoc & (TOP_BOTTOM));
    _traceAxesLabelLoc = (traceAxesLabelLoc & (TOP_BOTTOM));
    // _available is replaced by what getKeys returns. setAvailable and the add and remove methods
    // then change that vector object.
    _available = _seismicView.getAbstractPipeline(0).getKeys();
    cgBinaryHeaderFieldDesc traceIdDesc =
        new cgBinaryHeaderFieldDesc(0, cgSeismicConstants.CG_DF_UINT, cgDataSelector.CG_TRACE_ID,
    ResourceLoader.getString("@507.TRACE_"), cgHeaderFieldDesc.CG_KT_PRIMARY_KEY, true);

    _traceAxesCalculator.setDefaultTraceAxis(traceIdDesc, _selected, _available);
    // Each per-axis vector starts with one entry, at index 0, for the first trace axis built on
    // the trace id field.
    _steps.add(new Double(TRACE_STEP_SPACING_DEFAULT));
    //initialize label default angles for each trace axis.
    _traceLabelAngles.add(new Double(TRACE_LABEL_ANGLE_DEFAULT));
    _minTraceTickSpacing.add(new Double(MIN_TRACE_TICK_SPACING_DEFAULT));
    _lines.add(Boolean.TRUE);
    _ticks.add(Boolean.TRUE);
    _traceAxesLocations.add(Integer.valueOf((axesLoc & (TOP_BOTTOM))));
    _traceAxesNumberFormat = NumberFormat.getInstance();
    _sampleStepAuto = true;
    _sampleAxesLoc =  (axesLoc & (LEFT_RIGHT));
    _sampleGridLine = false;
    // The default fixed steps are 1.0 and 0.1 for time data and 1000 and 100 for other units. They
    // apply only when automatic stepping is off.
    if(_seismicView.getAbstractPipeline(0).getSampleUnits() == cgSeismicConstants.CG_SU_TIME){
      _sampleMajorStep = 1.0;
      _sampleMinorStep = 0.1;
    }
    else{
       _sampleMajorStep = 1000.0;
      _sampleMinorStep = 100.0;
    }
    _sampleAxesNumberFormat = null;   
    _traceAxesAttribute.setFont(_defaultSeismicPlotFont);
    _sampleAxesAttribute.setFont(_defaultSeismicPlotFont);    
    _hLabelAttr.setFont(_defaultSeismicPlotFont);
    _vLabelAttr.setFont(_defaultSeismicPlotFont);    
    _titleAttr.setFont(_defaultSeismicPlotFont);    
    _traceAxesLabelAttr.setFont(_defaultSeismicPlotFont);    
    _cbarNameAttr.setFont(_defaultSeismicPlotFont);    
    _cbarLabelsAttr.setFont(_defaultSeismicPlotFont);
    _cbarReverse = false;
    _cbarNumberFormat = null;
    
    _titleLoc = titleLoc;
    if (_titleLoc != NONE) {
      _title = ResourceLoader.getString("@508.DIALOG.SEISMIC_DATA");
    } else {
      _title = "";
    }

    if ((labelLoc & TOP) != 0) {
      _topLabel = ResourceLoader.getString("@509.LABEL.TRACE_SEQUENCE");
    } else {
      _topLabel = "";
    }
    if ((labelLoc & BOTTOM) != 0) {
      _bottomLabel = ResourceLoader.getString("@509.LABEL.TRACE_SEQUENCE");
    } else {
      _bottomLabel = "";
    }

    if (_seismicView.getAbstractPipeline(0).getSampleUnits() == cgSeismicConstants.CG_SU_TIME) {
      if ((labelLoc & LEFT) != 0) {
        _leftLabel = ResourceLoader.getString("@510.LABEL.SECONDS");
      } else {
        _leftLabel = "";
      }
      if ((labelLoc & RIGHT) != 0) {
        _rightLabel = ResourceLoader.getString("@510.LABEL.SECONDS");
      } else {
        _rightLabel = "";
      }
    } else if (_seismicView.getPipeline().getSeismicReader().getMetaData().getSampleUnits() == cgSeismicConstants.CG_SU_DEPTH_FEET) {
      if ((labelLoc & LEFT) != 0) {
        _leftLabel = ResourceLoader.getString("@511.LABEL.FEET");
      } else {
        _leftLabel = "";
      }
      if ((labelLoc & RIGHT) != 0) {
        _rightLabel = ResourceLoader.getString("@511.LABEL.FEET");
      } else {
        _rightLabel = "";
      }
    } else if (_seismicView.getPipeline().getSeismicReader().getMetaData().getSampleUnits() == cgSeismicConstants.CG_SU_DEPTH_METERS) {
      if ((labelLoc & LEFT) != 0) {
        _leftLabel = ResourceLoader.getString("@512.LABEL.METERS");
      } else {
        _leftLabel = "";
      }
      if ((labelLoc & RIGHT) != 0) {
        _rightLabel = ResourceLoader.getString("@512.LABEL.METERS");
      } else {
        _rightLabel = "";
      }
    }
    _cbarLoc = cbarLoc;
    // Runs last because it builds all the annotation and needs every field above to be set.
    setPlotDirection(_seismicView.getDirection());
  }

  /**
   * Tells whether the sample axis steps are computed automatically.
   * @return true/false regarding the auto stepping of the sample axis.
   */
  public boolean getSampleStepAuto(){
    return _sampleStepAuto;
  }
  
  /**
   * Tells whether the grid lines along the sample axis are enabled.
   * @return true/false whether the grid is visible
   */
  public boolean getSampleGridLine(){
    return _sampleGridLine;
  }
  
  /**
   * Tells where the sample axis is currently located, it can be 
   * at the left, right or both.
   * @return the location of the sample axis.
   * @see #LEFT
   * @see #RIGHT
   */
  public int getSampleAxesLoc(){
    return _sampleAxesLoc;
  }

  /**
   * Returns the major step value along the sample axis.
   * @return the major step value along the sample axis.
   */
  public double getSampleMajorStep() {
    return _sampleMajorStep;
  }

  /**
   * Returns the minor step value along the sample axis.
   * @return the minor step value along the sample axis.
   */
  public double getSampleMinorStep() {
    return _sampleMinorStep;
  }
  
  /**
   * Allows to set if the sample axis must be auto stepped or not.
   * @param sampleStepAuto
   */
  public void setSampleStepAuto(boolean sampleStepAuto) {
    _sampleStepAuto = sampleStepAuto;
  }

  /**
   * Allows to set the visibility of the grid along the sample axis.
   * @param sampleGridLine
   */
  public void setSampleGridLine(boolean sampleGridLine) {
    _sampleGridLine = sampleGridLine;
  }

  public void setSampleAxisTickVisible(boolean sampleTick){
    _sampleTick = sampleTick;
  }

  public boolean getSampleAxisTickVisible(){
    return _sampleTick;
  }
  
  /**
   * Sets the new location of the sample axis. it can be at the left,
   * right, top or bottom.
   * @param sampleAxesLoc
   * @see #LEFT
   * @see #RIGHT
   */
  public void setSampleAxesLoc(int sampleAxesLoc){
    _sampleAxesLoc = sampleAxesLoc;
  }

  /**
   * Allows to set the value of the major step for the sample axis.
   * @param sampleMajorStep
   */
  public void setSampleMajorStep(double sampleMajorStep) {
    _sampleMajorStep = sampleMajorStep;
  }

    /**
   * Allows to set the value of the minor step for the sample axis.
   * @param sampleMinorStep
   */
  public void setSampleMinorStep(double sampleMinorStep) {
    _sampleMinorStep = sampleMinorStep;
  }
  
  /**
   * Return the title string.
   * @return the title string.
   */
  public String getTitle() {
    return _title;
  }

  /**
   * Returns the location of the plot title.
   * @return the location of the plot title.
   */
  public int getTitleLoc() {
    return _titleLoc;
  }

  /*
   *  Return left label.
   */
  public String getLeftLabel() {
    return _leftLabel;
  }

  /*
   *  Return right label.
   */
  public String getRightLabel() {
    return _rightLabel;
  }

  /*
   *  Return top label.
   */
  public String getTopLabel() {
    return _topLabel;
  }

  /*
   *  Return bottom label.
   */
  public String getBottomLabel() {
    return _bottomLabel;
  }

  /**
   * Return color bar location.
   * @return color bar location.
   */
  public int getColorBarLoc() {
    return _cbarLoc;
  }  

  public cgPlotBoxContainer getLeftAnnotationContainer(){
    return _annL;
  }
  
  public cgPlotBoxContainer getLeftBottomAnnotationContainer(){
    return _annBL;
  }
  
  public cgPlotBoxContainer getRightBottomAnnotationContainer(){
    return _annBR;
  }
  
  public cgPlotBoxContainer getLeftTopAnnotationContainer(){
    return _annTL;
  }
  
  public cgPlotBoxContainer getRightTopAnnotationContainer(){
    return _annTR;
  }
  
  public cgPlotBoxContainer getBottomAnnotationContainer(){
    return _annB;
  }
  
  public cgPlotBoxContainer getTopAnnotationContainer(){
    return _annT;
  }
  
  
  public cgPlotBoxContainer getRightAnnotationContainer(){
    return _annR;
  }


  /**
   * Set the title string.
   * @param title The title string.
   */
  public void setTitle(String title) {
    _title = title;
  }

  /**
   * Set the location of the plot title.
   * @param titleLoc the location of the plot title.
   */
  public void setTitleLoc(int titleLoc) {
    _titleLoc = titleLoc;
  }
  
  /*
   *  Set left label.
   *  @param leftLabel The left label.
   */
  public void setLeftLabel(String leftLabel) {
    _leftLabel = leftLabel;
  }

  /*
   *  Set right label.
   *  @param rightLabel The right label.
   */
  public void setRightLabel(String rightLabel) {
    _rightLabel = rightLabel;
  }

  /*
   *  Set top label.
   *  @param topLabel The top label.
   */
  public void setTopLabel(String topLabel) {
    _topLabel = topLabel;
  }

  /*
   *  Set bottom label.
   *  @param bottomLabel The bottom label.
   */
  public void setBottomLabel(String bottomLabel) {
    _bottomLabel = bottomLabel;
  }

  /*
   *  Set trace axes number format.
   *  @param format NumberFormat The trace axes number format.
   */
  public void setTraceAxesNumberFormat(NumberFormat format) {
    _traceAxesNumberFormat = format;
  }
  
  /**
   * Allows to set a different format for the sample axis labels.
   * @param format
   */
  public void setSampleAxesNumberFormat(NumberFormat format){
    _sampleAxesNumberFormat = format;
  }

  /**
   * Set color bar location.
   * @param cbarLoc color bar location
   */
  public void setColorBarLoc(int cbarLoc) {
    _cbarLoc = cbarLoc;
  }

  /**
   *  Set color bar reverse setting.
   *  @param reverse setting.
   */
  public void setColorBarReverse(boolean reverse) {
    _cbarReverse = reverse;
  }

  /**
   *  Set color bar number format.
   *  @param format NumberFormat.
   */
  public void setColorBarNumberFormat(NumberFormat format) {
    _cbarNumberFormat = format;
  }

  
  /**
   * Return the plot title.
   * @return he plot title.
   */
  public cgLabel getPlotTitle() {
    return _plotTitle;
  }

  /**
   * Return a Vector containing all the available field groupings
   * <p>
   * Note: the 'available fields' list maintained here is a snapshot
   *            only, and is relative to the time that this call is made.
   * @return  Vector containing available field groupings
   */
  public Vector<cgHeaderFieldDesc> getAvailable() {
    return _available;
  }

  /**
   * Method to set a Vector containing all the available field groupings
   * @param desc the 'available fields'
   */
  public void setAvailable(Vector<cgHeaderFieldDesc> desc){
    // The argument must not be this plot's own vector: the vector is emptied before the copy, so
    // passing getAvailable() leaves it empty.
    _available.removeAllElements();
    for(int i = 0; i < desc.size(); i++){
      _available.add(desc.get(i));
    }
  }

  /**
   * Return a Vector containing all the selected field groupings
   * <p>
   * Note: the 'selected fields' list maintained here is a snapshot
   * only, and is relative to the time that this call is made.
   * @return  Vector containing selected field groupings
   */
  public Vector<cgHeaderFieldDesc> getSelected() {
    return _selected;
  }

  /**
   * Method to set a Vector containing all the selected field groupings
   * @param desc the 'selected fields'
   */

  public void setSelected(Vector<cgHeaderFieldDesc> desc){
    _selected.removeAllElements();
    for(int i = 0; i < desc.size(); i++){
      _selected.add(desc.get(i));
    }
  }

  /**
  * returns a Vector object with the step spacing of each trace axis.
  * @return  Vector of the step spacing of each trace axis.
  */

  public Vector<Double> getSteps() {
    return _steps;
  }

  /**
  * returns the label angles for the trace axes.
  * @return  angles to draw labels
  */
  public Vector<Double> getTraceLabelAngles() {
    return _traceLabelAngles;
  }

  /**
  * returns the minimum number of pixels allowed between trace axis ticks.
  * @return  pixels between ticks
  */
  public Vector<Double> getMinTraceTickSpacing() {
    return _minTraceTickSpacing;
  }

  /**
   * returns a Vector of booleans controlling the curves
   * @return Vector of boolean values determining if the curve is shown.
   */
  public Vector<Boolean> getLinesSettings() {
    return _lines;
  }

   
  /**
   * returns a Vector of booleans controlling the ticks
   * @return Vector of boolean values determining if the tick is shown.
   */
  public Vector<Boolean> getTicksSettings() {
    return _ticks;
  }

  /**
   * Method to get the location of axes ((LEFT_RIGHT, TOP_BOTTOM or
   *   one of the associated ORed combinations of LEFT, RIGHT, TOP or BOTTOM).
   * @return the associated location (LEFT_RIGHT, TOP_BOTTOM or
   *   one of the associated ORed combinations of LEFT, RIGHT, TOP or BOTTOM).
   */
  public int getTraceAxesLoc() {
    return _traceAxesLoc;
  }

  /**
   * returns a Vector of the locations of each trace axis.
   * @return        An array of locations (TOP or BOTTOM for each trace axis.
   */
  public Vector<Integer> getTraceAxesLocations() {
    return _traceAxesLocations;
  }


  /**
   * Method to get the location of axes labels (LEFT_RIGHT, TOP_BOTTOM or
   *   one of the associated ORed combinations of LEFT, RIGHT, TOP or BOTTOM).
   * @return the associated location (LEFT_RIGHT, TOP_BOTTOM or
   *   one of the associated ORed combinations of LEFT, RIGHT, TOP or BOTTOM).
   */
  public int getTraceAxesLabelLoc() {
    return _traceAxesLabelLoc;
  }

  /**
   * Return the justification for each trace axis label.
   * @return  how trace axis labels are justified
   */
  public boolean getTraceAxesRightJustify() {
    return _traceAxesLabelRightJustify;
  }

  /**
   * The same holds for every per-axis setter, and callers have to keep all those vectors the same
   * length as _selected.
   */
  public void setSteps(Vector<Double> steps){
    _steps.removeAllElements();
    for(int i = 0; i < steps.size(); i++){
      _steps.add(steps.get(i));
    }
  }

  public void setTraceLabelAngles(Vector<Double> labelAngles){
    _traceLabelAngles.removeAllElements();
    for(int i = 0; i < labelAngles.size(); i++){
      _traceLabelAngles.add(labelAngles.get(i));
    }
  }

  public void setTraceAxesLocations(Vector<Integer> axisLocations){
    _traceAxesLocations.removeAllElements();
    for(int i = 0; i < axisLocations.size(); i++){
      _traceAxesLocations.add(axisLocations.get(i));
    }
  }

  public void setMinTraceTickSpacing(Vector<Double> minTraceTickSpacing){
    _minTraceTickSpacing.removeAllElements();
    for(int i = 0; i < minTraceTickSpacing.size(); i++){
      _minTraceTickSpacing.add(minTraceTickSpacing.get(i));
    }
  }

  public void setLinesSettings(Vector<Boolean> lines){
    _lines.removeAllElements();
    for(int i = 0; i < lines.size(); i++){
      _lines.add(lines.get(i));
    }
  }

  public void setTicksSettings(Vector<Boolean> ticks){
    _ticks.removeAllElements();
    for(int i = 0; i < ticks.size(); i++){
      _ticks.add(ticks.get(i));
    }
  }

  public void setTraceAxesLoc(int traceAxesLoc){
    _traceAxesLoc = traceAxesLoc;
  }

  public void setTraceAxesLabelLoc(int traceAxesLabelLoc){
    _traceAxesLabelLoc = traceAxesLabelLoc;
  }

  public void setTraceAxesRightJustify(boolean traceAxesLabelRightJustify){
    _traceAxesLabelRightJustify = traceAxesLabelRightJustify;
  }

  /**
   * Adds a field grouping identified by the passed in field name
   * to the list of 'selected' field.
   *
   * @param fldName the name of the field to use with associated with
   *                this trace axis.
   * @param step    the step spacing to use when drawing the axis.
   * @param showLine if true the show the line for this seis name.
   */
  public void addTraceAxis(String fldName, double step, boolean showLine) {

    // Only the first field with that name moves from available to selected; an unknown name
    // changes nothing. The removal inside the loop skips nothing because the loop ends right after
    // it.
    for (int i = 0; i < _available.size(); i++) {
      cgHeaderFieldDesc fldDesc = _available.get(i);
      if (fldDesc.getName().equals(fldName)) {
        // select the trace axis, note that it will be removed from
        // the available field list.
        _selected.add(fldDesc);
        _steps.add(new Double(step));
        //initialize label default angles for each new trace axis.
        _traceLabelAngles.add(new Double(TRACE_LABEL_ANGLE_DEFAULT));
        _minTraceTickSpacing.add(new
        Double(MIN_TRACE_TICK_SPACING_DEFAULT));
        _lines.add(Boolean.valueOf(showLine));
        _ticks.add(Boolean.TRUE);
        _traceAxesLocations.add(Integer.valueOf(_traceAxesLoc));
        _available.remove(fldDesc);
        updateTraceAxes();
        break;
      }
    }
  }

  /**
   * Adds a field grouping identified by the passed in cgHeaderFieldDesc
   * to the list of 'selected' field.
   *
   * @param fldDesc the field name to use with associated with
   *                this trace axis.
   * @param step    the step spacing to use when drawing the axis.
   * @param showLine if true the show the line for this seis name.
   */
  public void addTraceAxis(cgHeaderFieldDesc fldDesc, double step, boolean showLine) {
    // Unlike the name form, this method neither looks in _available nor removes the field from it,
    // and a field that is already selected is added again.
    _selected.add(fldDesc);
    _steps.add(new Double(step));
    //initialize label default angles for each new trace axis.
    _traceLabelAngles.add(new Double(TRACE_LABEL_ANGLE_DEFAULT));
    _minTraceTickSpacing.add(new Double(MIN_TRACE_TICK_SPACING_DEFAULT));
    _lines.add(Boolean.valueOf(showLine));
    _ticks.add(Boolean.TRUE);
    _traceAxesLocations.add(Integer.valueOf(_traceAxesLoc));
    updateTraceAxes();
  }
  
  /**
   * Removes a field grouping identified by the passed in name string
   * from the list of 'selected' field groupings.  Effectively remove this
   * trace axis from the seismic plot.
   *
   * @param fldName  the name to use with associated with
   *                 trace axis to remove.
   */
  public void removeTraceAxis(String fldName) {

    // The index i addresses all the parallel vectors, and the field goes back to the available
    // list.
    for (int i = 0; i < _selected.size(); i++) {
      cgHeaderFieldDesc fldDesc = _selected.get(i);
      if (fldDesc.getName().equals(fldName)) {
        // deselect the trace axis and return it to
        // the available field list.
        _available.add(fldDesc);
        _steps.removeElementAt(i);
        _traceLabelAngles.removeElementAt(i);
        _minTraceTickSpacing.removeElementAt(i);
        _lines.removeElementAt(i);
        _ticks.removeElementAt(i);
        _selected.removeElementAt(i);
        _traceAxesLocations.removeElementAt(i);
        updateTraceAxes();
        break;
      }
    }
  }
  
  /**
  * removes all existing trace axes.
  */
  public void removeAllTraceAxes(){

    // The selected fields return to the available list before the selection is cleared.
    _steps.removeAllElements();    
    _traceLabelAngles.removeAllElements();
    _minTraceTickSpacing.removeAllElements();
    _lines.removeAllElements();
    _ticks.removeAllElements();
    _traceAxesLocations.removeAllElements();
    for (int i = 0; i < _selected.size(); i++) {
      _available.addElement(_selected.get(i));
    }
    
    _selected.removeAllElements();
    
    updateTraceAxes();
    
  }
  
  /**
   * Disposes any resource hold by this plot.
   */
  public void dispose(){
    // Removes this plot from each pipeline's normalization listeners and disposes each pipeline
    // editor, then the view. Finally it detaches the plot from the scrollbars.
    if (getBaseView() != null) {
      int pipelineCount = getBaseView().getPipelineCount();
      for (int i = 0; i < pipelineCount; i++) {
        cgAbstractPipeline pipeline = getBaseView().getAbstractPipeline(i);
        pipeline.removeNormalizationListener(this);
        if(getBaseView().getPipelineEditor(pipeline) != null){
          getBaseView().getPipelineEditor(pipeline).dispose();
        }
      }
      getBaseView().dispose();
    }

    if (getHorizontalScrollbar() != null)
      getHorizontalScrollbar().removeAdjustmentListener(this);
    if (getVerticalScrollbar() != null)
      getVerticalScrollbar().removeAdjustmentListener(this);
  }

  /**
   * Collects the matching components first and removes them afterwards, so removals do not shift
   * the indexes still being visited. Each child must be a cgPlot with at least one child of its
   * own, and that first child decides the match; any other child throws.
   */
  private void removeSpecifiedComponentsFromContainer(cgPlotBoxContainer
    container, ObjectInstance componentType){
    cgPlot plot = null;
    int count = container.getComponentCount() - 1;
    ArrayList<Component> components = new ArrayList<Component>(count+1);
    for (int i = count; i >= 0; i--) {
      plot = (cgPlot) container.getComponent(i);
      if(componentType.isInstanceOf(plot.getComponent(0))) {
        components.add(plot);
      }
    }
    for (int i = 0; i < components.size(); i ++){
      container.remove(components.get(i));
    }
    container.invalidate();
  }

  /**
   * Counterpart of the method above: removes every component whose first child does not match. The
   * same precondition on the children applies.
   */
  private void removeUnSpecifiedComponentsFromContainer(cgPlotBoxContainer
    container, ObjectInstance componentType){
    cgPlot plot = null;
    ArrayList<Component> nonSpecifiedComponents = new ArrayList<Component>(container.getComponentCount());
    int i;
    for (i = 0; i < container.getComponentCount(); i++) {
      plot =  (cgPlot) container.getComponent(i);
      if(!componentType.isInstanceOf(plot.getComponent(0))) {
        nonSpecifiedComponents.add(plot);
      }
    }
    for(i = 0; i < nonSpecifiedComponents.size(); i++){
      container.remove(nonSpecifiedComponents.get(i));
    }
    container.invalidate();
  }

  /**
   * determine if current trace axis step will result in tick data decimation
   */
  private boolean isTraceTickDecimation(double baseStep, double minSpacing, double tracePixelScale) {
    // Decimation means the configured step would put ticks closer than minSpacing pixels. Example:
    // step 1 at 4 pixels per trace places ticks 4 pixels apart, which is below a 40 pixel minimum.
    boolean tickDecimation = false;
    double baseTickSpacing = (baseStep * tracePixelScale);
    if (minSpacing > baseTickSpacing){
      tickDecimation = true;
    }
    return tickDecimation;
  }
  
  /**
   * Returns the step for a trace axis so that its ticks sit at least minSpacing pixels apart. If
   * the configured step already spaces ticks widely enough, it comes back unchanged, even when it
   * is below 1.0. Otherwise the needed step is rounded up to 1, 2, 2.5, 5 or 10 times a power of
   * ten. Example: step 3 at 2 pixels per trace puts ticks 6 pixels apart. Against a 40 pixel
   * minimum that is a ratio of 6.67 and a raw step of 20, which reduces to 2.0 and comes back as
   * 20.
   */
  private double getMinTraceAxisStep(double baseStep, double minSpacing,double tracePixelScale) {

    // finding minimum complementary step, eg: round up the complementary step
    // (closest step value).
    final double[] ROUNDED_STEP =
        new double[]{ 1.0, 2.0, 2.5, 5.0, 10.0 };
    boolean foundRoundedStep = false;

    // Steps below 1.0 are raised to 1.0 only for the test and the calculation, so a fractional
    // step that is already wide enough is returned as given.
    double localBaseStep = baseStep;
    // the step used for the calculation is at least 1.0
    if (localBaseStep < 1.0) {
      localBaseStep = 1.0;
    }
    // if no tick decimation, just return input baseStep
    if(!isTraceTickDecimation(localBaseStep, minSpacing, tracePixelScale))
    {
      return baseStep;
    }

    double baseTickSpacing = (localBaseStep * tracePixelScale);
    // calculate spacing and pixel ratio.
    double spacingRatio = minSpacing / baseTickSpacing;
    // Dividing by the power of ten leaves a value in [1, 10), so one pass over the table is
    // enough. Example: a raw step of 37 gives a power of 10 and a reduced value of 3.7, which
    // rounds up to 5.0 and comes back as 50.
    double newStep = (localBaseStep * spacingRatio);
    // calculate the order of ten for calculated step
    double orderOfTen = Math.pow(10.0, Math.floor(Math.log(newStep) / Math.log(10.0)));
    // downsize step to comparison range, 0 - 10.
    newStep = newStep / orderOfTen;
    
    // The loop stops one short of the last entry. Any value above 5.0 falls through and takes 10.0
    // from the fallback below, which gives the same result.
    for (int i = 0; i < ROUNDED_STEP.length - 1; i++) {
      if (newStep <= ROUNDED_STEP[i]) {
        newStep = ROUNDED_STEP[i];
        foundRoundedStep = true;
        break;
      }
    }
    if (!foundRoundedStep) {
      newStep = ROUNDED_STEP[ROUNDED_STEP.length - 1];
    }
    // return to original scale size.
    newStep = newStep * orderOfTen;
    return newStep;
  }
  private int getTraceAxisHeight(cgHeaderFieldDesc hfd, double angle) {
    double maxTickValue = _traceAxesCalculator.calculateMaxTickValue(_seismicView,hfd);
    return calculateAdditionalTraceAxisHeight(angle,maxTickValue,
        HEIGHT_TRACE_AXIS, cgSeismicImage.calculateOrientation(_seismicView.getDirection()));
  }

  /**
   * Adds about 10.5 pixels per label digit beyond two, weighted by how far the rotated label turns
   * across the axis. The weight is the cosine of the angle for a horizontal layout and the sine
   * for a vertical one; angles are in radians. Example: a largest tick of 12345 has 5 digits. At
   * pi/2 in a vertical layout the extra is (5 - 2) * 1 * 10.5, truncated to 31, so the axis is 27
   * + 31 = 58 pixels.
   */
  private int calculateAdditionalTraceAxisHeight(double angle, double maxTickValue, int labelSize,
                                                 int orient){
    // Values below 1, including zero and negatives, count as one digit, which keeps the logarithm
    // defined.
    if(maxTickValue < 1.0){
      maxTickValue = 1;
    }
    int numLabelDigits = (int) Math.floor(Math.log(maxTickValue) / Math.log(10.0)) + 1;
    if(numLabelDigits < 0){
      numLabelDigits = 0;
    }
    double angleSinOrCos;
    if(cgSeismicImage.calculateOrientation(orient) == cgSeismicImage.CG_SI_HORIZONTAL){
      angleSinOrCos = Math.abs(Math.cos(angle));
    }
    else{
      angleSinOrCos = Math.abs(Math.sin(angle));
    }

    //auto fit text to axis extents
    int additionalHeight = (int) ((numLabelDigits - 2) * angleSinOrCos * 10.5);
    // Labels of one or two digits fit the base size, so the extra never goes negative.
    additionalHeight = Math.max(0, additionalHeight);
    return labelSize + additionalHeight;
  }

  /**
   * In a horizontal layout the sample axis runs along the top or bottom and gets a fixed height.
   * Otherwise its width follows the widest label. Example: a largest sample value of 2500 has 4
   * digits; adding 2 default fraction digits gives 6. Then (6 - 1) * 7.5, truncated to 37, is
   * added to 25 for a 62 pixel axis.
   */
  private int getSampleAxisWidthOrHeight(){
    if(cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL){
      return HEIGHT_SAMPLE_AXIS;
    }
    //Find out width required by the sample values
    double startTime = _seismicView.getPipeline().getSeismicReader().getMetaData().getStartValue();
    // The pipeline limits are offsets from the reader's start value, so that value is added back
    // to get the numbers the labels show.
    double minSampleValue = _seismicView.getPipeline().getRealModelLimits().getBottom() + startTime;
    double maxSampleValue = _seismicView.getPipeline().getRealModelLimits().getTop() + startTime;
    double absMinSampleValue = Math.abs(minSampleValue);
    double absMaxSampleValue = Math.abs(maxSampleValue);
    double greatestSampleValue = (absMaxSampleValue > absMinSampleValue) ?
                                  maxSampleValue : minSampleValue;
    int numLabelDigits = 0;
    if(greatestSampleValue > 1.0){
      numLabelDigits = (int) Math.floor(Math.log(greatestSampleValue) / Math.log(10.0)) + 1;
    } else {
      numLabelDigits = 2;  // where sample value < 1.0 we add 1 for digit to the left of decimal point and 1 for the decimal point
    }
    // One more character is allowed for a minus sign when the range reaches below zero.
    if(minSampleValue < 0){
      numLabelDigits++;
    }
    if(_sampleAxesNumberFormat != null) {
      numLabelDigits += _sampleAxesNumberFormat.getMaximumFractionDigits();
    } else {
      numLabelDigits += 2;  // Default: 2 fraction digits
    }
    int additionalWidth = (int)((numLabelDigits - 1) * 7.5);
    return WIDTH_SAMPLE_AXIS + additionalWidth;
  }
  
  /**
   * Rebuilds every trace axis from the per-axis settings and always notifies plot listeners.
   */
  public void updateTraceAxes() {
    updateTraceAxes(true);
  }
  
  /**
   * Trace axes share their containers with the labels, title and color bar that
   * updateMiscAnnotation builds. Only axis views and corner axis labels are removed here, and
   * updateMiscAnnotation removes the complement, so each rebuild leaves the other's components in
   * place.
   */
  private void updateTraceAxes(boolean notify) {
    TickGenerator tg = null;
    int orient = cgSeismicImage.calculateOrientation(_seismicView.getDirection());
    removeSpecifiedComponentsFromContainer(_annTraceTopOrLeft, _cgAxisViewInstance);
    removeSpecifiedComponentsFromContainer(_annTraceBottomOrRight, _cgAxisViewInstance);
    removeSpecifiedComponentsFromContainer(_annTraceAxisLabelTop, _cgCornerTraceAxisLabelInstance);
    removeSpecifiedComponentsFromContainer(_annTraceAxisLabelBottom, _cgCornerTraceAxisLabelInstance);

    // In a horizontal layout, new axes are indexed after the components already in the container.
    // In a vertical layout, counting starts at zero.
    int topAxesCount = getInitialTraceAxisCount(_annTraceTopOrLeft);
    int bottomAxesCount = getInitialTraceAxisCount(_annTraceBottomOrRight);
    int topAxesLabelCount = 0;
    int bottomAxesLabelCount = 0;

    // scale used to estimate the minimum trace axis step.
    cgTransformation transformation = _seismicView.getTransformation();
    cgTransformationScale trScale = cgTransformationScaleFactory.
        getInstanceOfTraceTransformationScale(_seismicView.getDirection(),
                                              _seismicView);

    // Index k addresses _selected and every per-axis vector together, so each of them needs at
    // least this many entries.
    int axesCount = _traceAxesCalculator.getTraceAxesCount(_selected);
    
    for (int k = 0; k < axesCount; k++) {
      cgHeaderFieldDesc hfd = _selected.get(k);
      double angle = getTraceLabelAngle(k);
      boolean drawLine = getDrawLine(k);
      boolean drawTicks = getDrawTicks(k);
      double step;
      // The minimum-spacing rounding applies only when the view uses a cgSeismicTransformation.
      // Any other transformation uses the configured step as it is.
      if (transformation instanceof cgSeismicTransformation){
        step = getMinTraceAxisStep(_steps.get(k).
                doubleValue(),
                _minTraceTickSpacing.get(k).doubleValue(),
                trScale.getTraceDirectionScale(transformation));
      }
      else {
        step = _steps.get(k).doubleValue();
      }
      // The fixed height serves only unrotated labels in a vertical layout. Rotated labels, or any
      // horizontal layout, size the axis from the widest label.
      int traceAxisHeight = HEIGHT_TRACE_AXIS;
      if(angle != 0.0 || orient != cgSeismicImage.CG_SI_VERTICAL){
        traceAxisHeight = getTraceAxisHeight(hfd, angle);
      }
      cgFixedSizeAxisRenderer ar = new
      cgFixedSizeAxisRenderer(TRACE_TICK_SIZE, TRACE_LABEL_SIZE,
      TRACE_GAP_SIZE,angle, _traceAxesAttribute, _traceAxesAttribute,
                              _traceAxesAttribute,_traceAxesNumberFormat);
      
      // A tick generator is built only for an axis placed on the top or bottom. An axis with
      // neither bit set adds nothing. The top and bottom copies of one axis share the same
      // generator and renderer.
      if ((_traceAxesLocations.get(k).intValue() & (TOP_BOTTOM)) != 0) {
        cgPipeline pipeline = null;

        pipeline = _seismicView.getPipeline();

        tg = _traceAxesCalculator.createTraceTickGenerator(pipeline, hfd, step, _seismicView,MINSPAN);

        if(tg instanceof cgTraceTickGenerator){
          cgTraceTickGenerator traceTG = (cgTraceTickGenerator) tg;
          traceTG.startTraceAxisTicksOnStepValue(_startTraceAxisTicksOnStepValue);
        }

      }
      //---- Add top trace axis
      if ((_traceAxesLocations.get(k).intValue() & TOP) != 0) {

        cgAxisView axisT = createAxisView(TRACE_AXIS, TOP, ar, tg, traceAxisHeight, drawLine, _traceAxesBackground);
        axisT.getAxisShape().setTicksVisible(drawTicks, true);
        cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
            getInstanceOfContainerAxisIndexCalc(TRACE_AXIS,_seismicView.getDirection(),TOP);
        _annTraceTopOrLeft.add(new cgPlot(axisT), indexCalc.
                               getComponentIndex(_annTraceTopOrLeft, topAxesCount));
        // Corner labels are counted separately from axes, because an axis can appear without a
        // label when the label location lacks that side.
        if ((_traceAxesLabelLoc & TOP) == TOP) {
          _traceAxesCalculator.addCornerAxisLabel(hfd, _annTraceAxisLabelTop, 5, orient,
                                                  traceAxisHeight,
                                                  _traceAxesLabelLoc,
                                                  indexCalc.getComponentIndex(_annTraceAxisLabelTop, topAxesLabelCount), TRACE_TICK_SIZE,TRACE_GAP_SIZE,_traceAxesLabelRightJustify,_traceAxesLabelBack, _traceAxesLabelAttr);
          topAxesLabelCount ++;
        }
        topAxesCount++;
      }  
        
      //---- Add bottom trace axis
      if ((_traceAxesLocations.get(k).intValue() & BOTTOM) != 0) {
        cgAxisView axisB = createAxisView(TRACE_AXIS, BOTTOM, ar, tg, traceAxisHeight, drawLine, _traceAxesBackground);
        axisB.getAxisShape().setTicksVisible(drawTicks, true);
        cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
            getInstanceOfContainerAxisIndexCalc(TRACE_AXIS,_seismicView.getDirection(),BOTTOM);
        _annTraceBottomOrRight.add(new cgPlot(axisB),
                                   indexCalc.getComponentIndex(_annTraceBottomOrRight, bottomAxesCount));
        if ((_traceAxesLabelLoc & BOTTOM) == BOTTOM) {
          _traceAxesCalculator.addCornerAxisLabel(hfd, _annTraceAxisLabelBottom, 6, orient, traceAxisHeight, _traceAxesLabelLoc,
            indexCalc.getComponentIndex(_annTraceAxisLabelBottom, bottomAxesLabelCount),TRACE_TICK_SIZE,TRACE_GAP_SIZE,_traceAxesLabelRightJustify,_traceAxesLabelBack, _traceAxesLabelAttr);
          bottomAxesLabelCount ++;
        }
        bottomAxesCount++;
     }
    }
    // createAxisView gives every new view a cache mode, so a disabled cache setting has to be
    // passed on again after the rebuild.
    if(isAxisViewCacheDisabled()){
      disableAxisViewCache(isAxisViewCacheDisabled());
    }
    _annTraceTopOrLeft.validate();
    _annTraceAxisLabelTop.validate();
    _annTraceBottomOrRight.validate();
    _annTraceAxisLabelBottom.validate();
    if(notify){
      notifyListeners(new cgSeismicPlotEvent(this, cgSeismicPlotEvent.ANNOTATION_CHANGED));
    }
  }
  
  /**
   * Returns the axis views in reverse container order, since the scan runs from the last component
   * down.
   */
  private List<cgAxisView> getAxisViews(cgPlotBoxContainer container){
    cgPlot plot = null;
    int count = container.getComponentCount()-1;
    ArrayList<cgAxisView> axisViewList =  new ArrayList<cgAxisView>(count<0?0:count);
    for (int i = count; i >= 0; i--) {
      plot = (cgPlot) container.getComponent(i);
      if(plot.getComponent(0) instanceof cgAxisView){
        axisViewList.add((cgAxisView) plot.getComponent(0));
      }
    }
    return axisViewList;
  }
  
  //create the cgAxisRenderer for the sample axis.
  private cgAxisRenderer createSampleRenderer(){
    //Sets a different AxisRenderer for autostep/ non autostep
      NumberFormat nf = null;
      // The default format has two fraction digits for time data and whole numbers for other
      // units.
      if(_sampleAxesNumberFormat == null){
        nf = NumberFormat.getInstance();
        if(_seismicView.getPipeline().getSeismicReader().getMetaData().
                getSampleUnits() == cgSeismicConstants.CG_SU_TIME){
          nf.setMinimumFractionDigits(2);
          nf.setMaximumFractionDigits(2);
        }
        else{
          nf.setMaximumFractionDigits(0);
        }
      }
      else{
        nf = _sampleAxesNumberFormat;
      }
      int minorLabelSize;
      int minorGapSize;
      if(_sampleStepAuto){
        minorLabelSize = MINOR_SAMPLE_LABEL_SIZE;
        minorGapSize = MINOR_SAMPLE_GAP_SIZE;
      }
      else{
        minorLabelSize = MINOR_SAMPLE_LABEL_SIZE_NOAUTO;
        minorGapSize = MINOR_SAMPLE_GAP_SIZE_NOAUTO;
      }
      cgAxisRenderer ar = new cgMajorMinorAxisRenderer(MAJOR_SAMPLE_TICK_SIZE,
              MAJOR_SAMPLE_LABEL_SIZE, MAJOR_SAMPLE_GAP_SIZE,
              MINOR_SAMPLE_TICK_SIZE,  minorLabelSize,
              minorGapSize, 0,
              true,_sampleAxesAttribute,
              _sampleAxesAttribute, _sampleAxesAttribute, nf,nf);

      return ar;
  }
  
  /**
   * Returns the last axis view in the container, or null when it has none.
   */
  private cgAxisView getSampleAxisView(cgPlotBoxContainer container){
    cgPlot plot = null;
    int count = container.getComponentCount()-1;
    for (int i = count; i >= 0; i--) {
      plot = (cgPlot) container.getComponent(i);
      if(plot.getComponent(0) instanceof cgAxisView){
        return (cgAxisView) plot.getComponent(0);
      }
    }
    return null;
  }

  /**
   * Update the annotation for sample axes.
   */
  public void updateSampleAxes() {
      removeSpecifiedComponentsFromContainer(_annSampleLeftOrTop, _cgAxisViewInstance);
      removeSpecifiedComponentsFromContainer(_annSampleRightOrBottom, _cgAxisViewInstance);
      
      // The left and right sample axes share one renderer and one tick generator, both of which
      // depend on whether the step is automatic.
      if(_sampleAxesLoc != NONE){
        //Sets a different AxisRenderer for autostep/ non autostep
        cgAxisRenderer ar = createSampleRenderer();
        TickGenerator tg = null;
        TickGenerator gtg = null;
        double startValue = _seismicView.getPipeline().getSeismicReader().getMetaData().getStartValue();

        double sampleStartValue = 0;
        try{
          if(_seismicView.getPipeline().getDataSelector() != null){
            sampleStartValue = _seismicView.getPipeline().getDataSelector().getStartSampleValue();
          }
        }catch(UnsupportedOperationException uoe){
        //Would happen in case the IO does not support DataSelection
        // Default the startSampleValue to 0
        }
        
        TickGenerator sampleTickGenerator;
        // Automatic stepping picks ticks from the pixel span. Otherwise the fixed major and minor
        // steps are used, with TICK_EPSILON as the tolerance.
        if(_sampleStepAuto){
          sampleTickGenerator = new cgSampleAdaptiveTickGenerator(MINSPAN, startValue);
          gtg = new cgSampleAdaptiveGridTickGenerator(MINSPAN, startValue, sampleStartValue);
        }
        else{
          sampleTickGenerator = new NumericMajorMinorTickGenerator(_sampleMajorStep,_sampleMinorStep, TICK_EPSILON);
          gtg = new cgSampleMajorMinorGridTickGenerator(startValue, _sampleMajorStep, _sampleMinorStep, sampleStartValue, TICK_EPSILON);
        }
        
        if((_sampleAxesLoc & cgSeismicPlot.LEFT) != 0){
          cgAxisView axisView = createAxisView(SAMPLE_AXIS,cgSeismicPlot.LEFT,ar,sampleTickGenerator,getSampleAxisWidthOrHeight(),true,_sampleAxesBackground);
          
          cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
              getInstanceOfContainerAxisIndexCalc(SAMPLE_AXIS,_seismicView.getDirection(),cgSeismicPlot.LEFT);
          _annSampleLeftOrTop.add(new cgPlot(axisView),indexCalc.
                                     getComponentIndex(_annSampleLeftOrTop, 0));
          axisView.getAxisShape().setTicksVisible(_sampleTick,true);
        }
        if((_sampleAxesLoc & cgSeismicPlot.RIGHT) != 0){
          cgAxisView axisView = createAxisView(SAMPLE_AXIS,cgSeismicPlot.RIGHT,ar,sampleTickGenerator,getSampleAxisWidthOrHeight(),true,_sampleAxesBackground);
          cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
              getInstanceOfContainerAxisIndexCalc(SAMPLE_AXIS,_seismicView.getDirection(),cgSeismicPlot.RIGHT);
          _annSampleRightOrBottom.add(new cgPlot(axisView),indexCalc.
                                     getComponentIndex(_annSampleRightOrBottom, 0));
          axisView.getAxisShape().setTicksVisible(_sampleTick,true);
        }
        
        //Overrides the previous Tick generator of the grid.
        setGridTickGenerator(gtg);
        // The grid gets its new generator and bounds before its visibility changes below, so a
        // grid turned on here draws with the new ticks.
        _seismicView.getGrid().setBoundingBox(_seismicView.getAdjustedViewModelLimits(),false);

        boolean gridJustTurnedVisible = false;
        if(!_seismicView.getGrid().isVisible() && _sampleGridLine){
          gridJustTurnedVisible = true;
        }
        
        if(_seismicView.getGrid().isVisible() != _sampleGridLine){
          _seismicView.getGrid().setVisible(_sampleGridLine);
        }
        
        // invalidate the view only when the grid was already visible
        if(_seismicView.getGrid().isVisible() && (!gridJustTurnedVisible)){
          _seismicView.invalidateSeismicView();
        }
      }
      else{
        // With no sample axis, the grid visibility still follows _sampleGridLine.
        if(_seismicView.getGrid().isVisible() != _sampleGridLine){
          _seismicView.getGrid().setVisible(_sampleGridLine);
        }
      }

      if(isAxisViewCacheDisabled()){
        disableAxisViewCache(isAxisViewCacheDisabled());
      }
      _annSampleLeftOrTop.validate();
      _annSampleRightOrBottom.validate();
      notifyListeners(new cgSeismicPlotEvent(this, cgSeismicPlotEvent.ANNOTATION_CHANGED));
  }

  /**
   * update annotation for left/right/top/bottom labels,
   * title label and the color bar.
   */
  public void updateMiscAnnotation() {
    // Strips everything except axis views from the side containers, and everything except corner
    // axis labels from the corner containers. Labels, title and color bar are then added again,
    // while the trace and sample axes survive this rebuild.
    int orient = cgSeismicImage.calculateOrientation(_seismicView.getDirection());
    removeUnSpecifiedComponentsFromContainer(_annL, _cgAxisViewInstance);
    removeUnSpecifiedComponentsFromContainer(_annR, _cgAxisViewInstance);
    removeUnSpecifiedComponentsFromContainer(_annT, _cgAxisViewInstance);
    removeUnSpecifiedComponentsFromContainer(_annB, _cgAxisViewInstance);
    removeUnSpecifiedComponentsFromContainer(_annTraceAxisLabelTop, _cgCornerTraceAxisLabelInstance);
    removeUnSpecifiedComponentsFromContainer(_annTraceAxisLabelBottom, _cgCornerTraceAxisLabelInstance);
    cgPlotBoxContainer cornerComponent = getLabelCornerComponent(LEFT, orient);
    // left label.
    createAndAddLabelToComponent(_leftLabel,LEFT,_vLabelBack,_vLabelAttr,
      _annL, cornerComponent);
    cornerComponent = getLabelCornerComponent(RIGHT, orient);
    
    // right label.
    createAndAddLabelToComponent(_rightLabel,RIGHT,_vLabelBack,_vLabelAttr,
      _annR,cornerComponent);
    cornerComponent = getLabelCornerComponent(TOP, orient);

    // top label.
    createAndAddLabelToComponent(_topLabel,TOP,_hLabelBack,_hLabelAttr,
      _annT, cornerComponent);
    cornerComponent = getLabelCornerComponent(BOTTOM, orient);

    // bottom label.
    createAndAddLabelToComponent(_bottomLabel,BOTTOM,_hLabelBack,
      _hLabelAttr, _annB, cornerComponent);

    // The title appears only for TOP or BOTTOM. Any other value adds no title and leaves
    // _plotTitle as it was.
    if (_titleLoc != NONE) {
      switch (_titleLoc) {
      
        case TOP:
           cornerComponent = getLabelCornerComponent(TOP, orient);
          _plotTitle = createAndAddLabelToComponent(_title,TOP,_titleBack,_titleAttr,_annT,
                                                    _annTraceAxisLabelTop,cgLabel.CENTER);
          break;
      
        case BOTTOM:
          cornerComponent = getLabelCornerComponent(BOTTOM, orient);
          _plotTitle = createAndAddLabelToComponent(_title,BOTTOM,_titleBack,_titleAttr,_annB,
                                                    _annTraceAxisLabelBottom,cgLabel.CENTER);
          break;
        default:
      }
    }

    if (_cbarLoc != NONE) {
      cgPipeline pipeline = _seismicView.getPipeline();
      
      // The color bar spans the normalized range -1 to 1, mapped through the current trace
      // normalization into data values for its labels.
      cgRangeFloat labelsRange = pipeline.getTraceNormalization().getDataRangeFor(COLORBAR_RANGE);
                                   
      cgSeismicColorBarModel cbm = new cgSeismicColorBarModel(pipeline);
      cbm.setLabels(labelsRange.getMin(),labelsRange.getMax());
      if(_cbarNumberFormat != null){
        cbm.setLabelFormat(_cbarNumberFormat);
      }
      // Reversing flips both the color order and the label order, so the labels still match the
      // colors.
      if(_cbarReverse){
        Color[] colorArray = cbm.getColorArray();
        int numColors = colorArray.length;
        Color[] colorArrayReversed = new Color[numColors];
        for(int cindex = 0; cindex < numColors; cindex++){
          colorArrayReversed[cindex] = colorArray[numColors-cindex-1];
        }
        cbm.setColorArray(colorArrayReversed);
        cbm.setLabels(labelsRange.getMax(),labelsRange.getMin());
      }
      // The location must be a single side; a combination of sides throws here.
      int colorBarPosition = getColorBarPositionType(_cbarLoc);
      cgPlotBoxContainer container = getAnnotationContainerFromPosition(_cbarLoc);
      cgColorBar cb = new cgColorBar(cbm,colorBarPosition,pipeline.getName());
      cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.getInstanceOfContainerLabelIndexCalc(_cbarLoc);

      container.add(cb,indexCalc.
                    getComponentIndex(container, 0));

      // add invisible label to reserve space for the color bar name.
      int cornerTraceAxisLabelPosition = 0;
      // Corner containers sit beside the trace axes, so space is reserved only when the bar is on
      // a trace-axis side: top or bottom in a vertical layout, left or right in a horizontal one.
      // For any other position cornerContainer stays null and the reserve is skipped.
      cgPlotBoxContainer cornerContainer = null;
      if (orient == cgSeismicImage.CG_SI_VERTICAL) {
        if(_cbarLoc == TOP){
          cornerContainer = _annTraceAxisLabelTop;
          cornerTraceAxisLabelPosition = 5;
        }
        if(_cbarLoc == BOTTOM){
          cornerContainer = _annTraceAxisLabelBottom;
          cornerTraceAxisLabelPosition = 6;
        }
      }
      if(orient == cgSeismicImage.CG_SI_HORIZONTAL){
        if(_cbarLoc == LEFT){
          cornerContainer = _annTraceAxisLabelTop;
          cornerTraceAxisLabelPosition = 5;
        }
        if(_cbarLoc == RIGHT){
          cornerContainer = _annTraceAxisLabelBottom;
          cornerTraceAxisLabelPosition = 6;
        }
      }
      if(cornerContainer != null){
        int cbWidthOrHeight;
        if (orient == cgSeismicImage.CG_SI_HORIZONTAL) {
          cbWidthOrHeight = WIDTH_VERTICAL_COLOR_BAR;
        }
        else{
          cbWidthOrHeight = HEIGHT_HORIZONTAL_COLOR_BAR;
        }
        createAndAddDummyLabelToCornerComponent(cornerTraceAxisLabelPosition,cbWidthOrHeight,_cbarBack,_cbarNameAttr,cornerContainer);
      }
      cb.setColorBarBackground(_cbarBack);
      cb.setColorBarNameAttribute(_cbarNameAttr);
      cb.setColorBarLabelAttribute(_cbarLabelsAttr);
      container.validate();
    }
    notifyListeners(new cgSeismicPlotEvent(this, cgSeismicPlotEvent.ANNOTATION_CHANGED));
  }

  /**
  * Return the label angle of the trace axis at the given index
  */
   private double getTraceLabelAngle(int index) {
    // The default applies only to an empty vector; otherwise the index must exist.
    if (_traceLabelAngles.size() > 0){
      return (_traceLabelAngles.get(index)).doubleValue();
    }
    return TRACE_LABEL_ANGLE_DEFAULT;
  }

   /**
  * Return true of false value controlling displaying curves in a plot
  */
   private boolean getDrawLine(int index) {
    if (_lines.size() > 0){
      return (_lines.get(index)).booleanValue();
    }
    return true;
  }

   /**
  * Return true of false value controlling displaying ticks in a plot
  */
  private boolean getDrawTicks(int index) {
    if (_ticks.size() > 0){
      return (_ticks.get(index)).booleanValue();
    }
    return true;
  }

  /**
   * Adds a label at the index the label index calculator gives for that side. An empty string adds
   * nothing and returns null.
   */
  private cgLabel createAndAddLabelToComponent(String labelString, int position,
                                Color backgroundColor, cgGraphicAttribute attr,
                                               cgPlotBoxContainer container,int labelPositionInComponent){
    cgLabel label = null;
    if(labelString.length() > 0){
      int labelPosition = getLabelPositionType(position);
      label = new cgLabel(labelString,labelPosition,
                          TRACE_LABEL_SIZE,labelPositionInComponent);
      label.setBackground(backgroundColor);
      label.setLabelAttribute(attr);
      cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
          getInstanceOfContainerLabelIndexCalc(position);
      container.add(label,indexCalc.
                    getComponentIndex(container, 0));
    }
    return label;
  }
  /**
   * Picks the text alignment for a side label: bottom-centred for left, right and top, and
   * top-centred for bottom.
   */
  private cgLabel createAndAddLabelToComponent(String labelString, int position,
                                 Color backgroundColor, cgGraphicAttribute attr,
                                               cgPlotBoxContainer container,cgPlotBoxContainer cornerContainer){
    int labelPosition = cgLabel.CENTER;
    switch(position){
      case LEFT:{
        labelPosition = cgLabel.CENTER_BOTTOM;
        break;
      }
      case RIGHT:{
        labelPosition = cgLabel.CENTER_BOTTOM;
        break;
      }
      case TOP:{
        labelPosition = cgLabel.CENTER_BOTTOM;
        break;
      }
      case BOTTOM:{
        labelPosition = cgLabel.CENTER_TOP;
        break;
      }
    }
    return createAndAddLabelToComponent(labelString,position,backgroundColor,attr,container,cornerContainer,labelPosition);
  }


   /**
    * A non-empty label also gets a blank label in the corner container, so the corner row keeps
    * the same size as the label beside it.
    */
   private cgLabel createAndAddLabelToComponent(String labelString, int position,
                                 Color backgroundColor, cgGraphicAttribute attr,
                                               cgPlotBoxContainer container,cgPlotBoxContainer cornerContainer,int labelPosition){
     if(labelString.length() > 0){
        cgLabel label = createAndAddLabelToComponent(labelString,position,
                                                     backgroundColor, attr,
                                                     container,labelPosition);
                                                             
      if(cornerContainer != null){
        createAndAddLabelToComponent(" ",position,backgroundColor, attr,cornerContainer,cgLabel.CENTER);    
      }
      return label;
    }
    return null;
  }
  

  /**
   * Adds an empty corner label that is one pixel thick and heightOrWidth long across the axis, to
   * reserve room beside the color bar.
   */
  private void createAndAddDummyLabelToCornerComponent(int position,int heightOrWidth, Color backgroundColor, cgGraphicAttribute attr,
                                               cgPlotBoxContainer container){
    cgCornerTraceAxisLabel lc = null;
    int orient = cgSeismicImage.calculateOrientation(_seismicView.getDirection());
    lc = new cgCornerTraceAxisLabel("",position,orient,heightOrWidth,0,0,_traceAxesLabelRightJustify);
    lc.setBackground(backgroundColor);
    lc.setLabelAttribute(attr);
    if(orient == cgSeismicImage.CG_SI_HORIZONTAL){
      lc.setPreferredSize(new Dimension(heightOrWidth,1));
    }
    else{
      lc.setPreferredSize(new Dimension(1,heightOrWidth)); 
    }
    cgContainerIndexCalculator indexCalc = cgContainerIndexCalculatorFactory.
        getInstanceOfCornerLabelIndexCalc(position);
    container.add(lc,indexCalc.
                  getComponentIndex(container, 0));
  }

  /**
   * Only the sides along the trace axes have a corner container: top and bottom in a vertical
   * layout, left and right in a horizontal one. Any other side returns null, which turns off the
   * corner spacer.
   */
  private cgPlotBoxContainer getLabelCornerComponent(int position, int orient){
    if(orient == cgSeismicImage.CG_SI_HORIZONTAL){
      switch(position){
        case TOP:
          return null;
        case BOTTOM:
          return null;
        case LEFT:
          return _annTraceAxisLabelTop;
        case RIGHT:
          return _annTraceAxisLabelBottom;
      }
    }
    else{
      switch(position){
        case TOP:
          return _annTraceAxisLabelTop;
        case BOTTOM:
          return _annTraceAxisLabelBottom;
        case LEFT:
          return null;
        case RIGHT:
          return null;
      }
    }
    return null;
  }
    
  /**
   * Builds an axis view sized for its side, with bounding box, transformation and view position
   * taken from the seismic view. The size is set before the bounding box and transformation
   * because both helpers receive the axis view.
   */
  private cgAxisView createAxisView(int axisType, int position, cgAxisRenderer ar,
                                TickGenerator tg, int axisWidthOrHeight,
                                boolean isBaseLineVisible, Color backgroundColor){
    cgRect ml = getModelLimits();
    int direction = _seismicView.getDirection();
    cgSeismicAxisView axisViewManager = cgSeismicAxisViewFactory.
          getInstanceOfSeismicAxisView(axisType,
                                       direction, position);
    cgAxisView axisView = axisViewManager.newAxisViewInstance(ml,tg,ar);
    cgSeismicAxisPreferredSize ps = cgSeismicAxisViewFactory.
       getInstanceOfSeismicAxisPreferredSize(axisType, direction);
    Dimension preferredSize =  ps.getPreferredSize(_seismicView,axisWidthOrHeight);
    axisView.setPreferredSize(preferredSize);
    axisView.setSize(preferredSize);
    cgTransformation transformation = _seismicView.getTransformation();
    cgSeismicAxisBoundingBox bbInstance = cgSeismicAxisViewFactory.
          getInstanceOfSeismicAxisBoundingBox(axisType, direction);
    bbInstance.setBoundingBox(axisView, ml, _seismicView);
    cgSeismicAxisTransformation at = cgSeismicAxisViewFactory.
       getInstanceOfSeismicAxisTransformation(axisType, direction);
    cgTransformation tr = at.getAxisTransformation(transformation,ml,
                axisView,_seismicView.getPipeline());
    // set without notifying the transformation listeners
    axisView.setTransformationWithoutRepaint(tr);
    cgSeismicAxisViewPosition vp = cgSeismicAxisViewFactory.
       getInstanceOfSeismicAxisViewPosition(axisType, direction);
    Point vpoint = vp.getViewPosition(_seismicView);
    axisView.setViewPositionWithoutRepaint(vpoint);
    axisView.getAxisShape().setBaseLineVisible(isBaseLineVisible, false);
    axisView.setBackground(backgroundColor);
    // Plain axes use cache mode 2 and thumb views use cache mode 3.
    axisView.setCacheMode(2);
    if (axisView instanceof cgAxisThumbView){
      initAxisThumbView((cgAxisThumbView) axisView);
      axisView.setCacheMode(3);
    }
    return axisView;
  }

  /**
   * Links the thumb shape to the seismic view through an adapter and starts it from the plot's
   * current limits and view position.
   */
  private void initAxisThumbView(cgAxisThumbView thumbView){
    cgBaseAxisThumbViewManipulator mp = new cgBaseAxisThumbViewManipulator(thumbView);
    cgAxisThumbViewShape shape = thumbView.getAxisThumbViewShape();
    cgBaseAxisThumbViewAdapter ap = new cgSeismicThumbViewAdapter(shape, _seismicView, this);
    shape.setBaseViewData(getLimits(),getViewPosition());
    mp.setMovableManipulator(ap);
    thumbView.setManipulator(mp);
  }
  
  /**
   * Re-derives every axis from the current view transformation, then the scrollbars, and lays the
   * plot out again.
   */
  public void scaleThumbViewAxis(){

    scaleTraceAxesToCurrentViewTransformation(_annTraceBottomOrRight);
    scaleTraceAxesToCurrentViewTransformation(_annTraceTopOrLeft);   
    scaleSampleAxesToCurrentViewTransformation(_annSampleLeftOrTop);
    scaleSampleAxesToCurrentViewTransformation(_annSampleRightOrBottom);
    updateScrollbars();
    this.invalidate();
    this.validate();    
  }
  
  private void enableThumbViewShape(cgPlotBoxContainer plotContainer, boolean enable){
    List<cgAxisThumbView> traceAxesList = null;
    traceAxesList = getAxisThumbViews(plotContainer);

    Iterator<cgAxisThumbView> i = null;
    cgAxisThumbView traceAxis = null;
    i = traceAxesList.iterator();

    if (i != null){

      while (i.hasNext()){
        traceAxis = i.next();
        traceAxis.getAxisThumbViewShape().setVisible(enable);
      }
    }
    
  }  
  public int getThubmViewLocations() {
    return _thumbViewLocations;
  }
  

  /**
   * Only a single side is accepted; NONE or any combination of sides throws. The side maps to the
   * trace container when the trace axes sit on that side, and to the sample container otherwise.
   */
  public void addThumbViewLocation(int location,boolean enable){

    switch (location){
      case LEFT:
        if((_traceAxesLoc & LEFT) != 0){
          enableThumbViewShape(_annTraceTopOrLeft,enable);
        }
        else{
          enableThumbViewShape(_annSampleLeftOrTop,enable);
        }
        break;
      case RIGHT:
        if((_traceAxesLoc & RIGHT) != 0){
          enableThumbViewShape(_annTraceBottomOrRight,enable);
        }
        else{
          enableThumbViewShape(_annSampleRightOrBottom,enable);
        }
        break;
      case TOP:

        if((_traceAxesLoc & TOP) != 0){
          enableThumbViewShape(_annTraceTopOrLeft, enable);
        }
        else{
          enableThumbViewShape(_annSampleLeftOrTop, enable);
        }
        break;
      case BOTTOM:
        if((_traceAxesLoc & BOTTOM) != 0){
          enableThumbViewShape(_annTraceBottomOrRight, enable);
        }
        else{
          enableThumbViewShape(_annSampleRightOrBottom, enable);
        }
        break;
      default:
        throw new IllegalArgumentException("ThumbView : Argument combination is not valid");
    }
    
    if(enable){
      _thumbViewLocations |= location;
    }
    else{
      // A side is cleared only when its bit is set, since XOR on a clear bit would set it.
      if((_thumbViewLocations|location) == _thumbViewLocations){
        _thumbViewLocations ^= location;
      }      
    }    
    if(enable){
      // Enabling a thumb view removes the scrollbar for that direction and turns off the thumb
      // view on the opposite side. That inner call passes false, so disableScrollWidgets is not
      // reached again and the recursion stops after one level.
      disableScrollWidgets(location);
    }
  }


  
  /**
   * Only single sides reach this method. The opposite side is always turned off with enable false,
   * which ends the chain.
   */
  private void disableScrollWidgets(int location){
    switch (location){
      case LEFT:

        if (getVerticalScrollbar() != null){
          this.remove(getVerticalScrollbar());
        }
        addThumbViewLocation(RIGHT, false);

        break;
      case RIGHT:

        if (getVerticalScrollbar() != null){
          this.remove(getVerticalScrollbar());
        }
        addThumbViewLocation(LEFT, false);
        break;
      case TOP:
        if (getHorizontalScrollbar() != null){
          this.remove(getHorizontalScrollbar());
        }
        addThumbViewLocation(BOTTOM, false);
        break;
      case BOTTOM:

        if (getHorizontalScrollbar() != null){
          this.remove(getHorizontalScrollbar());
        }
        addThumbViewLocation(TOP, false);

        break;
      default:
        throw new IllegalArgumentException("ThumbView : Argument combination is not valid");
    }
    
  }
  
  /**
   * Gives every sample axis in the container a transformation derived from the view's current one,
   * each axis receiving its own clone.
   */
  private void scaleSampleAxesToCurrentViewTransformation(cgPlotBoxContainer plotContainer){

    cgRect ml = getModelLimits();
    cgTransformation transformation = _seismicView.getTransformation();
    cgSeismicAxisTransformation at = cgSeismicAxisViewFactory.
        getInstanceOfSeismicAxisTransformation(SAMPLE_AXIS, _seismicView.getDirection());

    List<cgAxisView> traceAxesList = null;
    Iterator<cgAxisView> i = null;
    cgAxisView traceAxis = null;
    traceAxesList = getAxisViews(plotContainer);
    i = traceAxesList.iterator();

    if (i != null){
      while (i.hasNext()){
        traceAxis = i.next();
        cgTransformation tr = at.getAxisTransformation(transformation,ml,
                traceAxis,_seismicView.getPipeline());
        traceAxis.setTransformation((cgTransformation) tr.clone());
      }
    }
  }

  private List<cgAxisThumbView> getAxisThumbViews(cgPlotBoxContainer container){
    cgPlot plot = null;
    int count = container.getComponentCount()-1;
    ArrayList<cgAxisThumbView> axisViewList =  new ArrayList<cgAxisThumbView>(count<0?0:count);
    for (int i = count; i >= 0; i--) {
      plot = (cgPlot) container.getComponent(i);
      if(plot.getComponent(0) instanceof cgAxisThumbView){
        axisViewList.add((cgAxisThumbView)plot.getComponent(0));
      }
    }
    return axisViewList;
  }
  
  /**
   * return the seismicView associated with this plot. However, the
   * method will return null if seismicView has a instance different
   * than the cgSeismicView.
   * @return the seismicView.
   */
  public cgSeismicView getView(){
    // Null when the base view is some other kind of cgBaseSeismicView.
    if(getBaseView() instanceof cgSeismicView){
      return (cgSeismicView) _seismicView;
    }
    return null;
  }

  /**
   * return the seismicView associated with this plot.
   * @return the seismicView.
   */
  
  public cgBaseSeismicView getBaseView(){
    return _seismicView;
  }

  /**
   * respond to changes in the cgSeismicView.
   * @param e an event indicating the change.
   */
  public void seismicViewInvalidated(cgSeismicViewEvent e) {
    switch (e.getID()) {
      case cgSeismicViewEvent.TRANSFORMATION_CHANGED:
        transformationChanged();
        break;
      case cgSeismicViewEvent.MODEL_CHANGED:
        modelChanged();
        break;
      case cgSeismicViewEvent.PLOT_DIRECTION_CHANGED:
        plotDirectionChanged();
        break;
      default:
        break;
    }
  }

  public void processChanged(cgTraceProcessEvent e){
      // The color bar labels come from the trace normalization, so a normalization change rebuilds
      // the misc annotation only while a color bar is shown.
      if (_cbarLoc !=NONE){        
        updateMiscAnnotation();
        this.validate();
      }
  }
  /**
   * used to handle seismic view change in plot direction.
   */
  private void plotDirectionChanged() {
    setPlotDirection(_seismicView.getDirection());
  }

  private void setPlotDirection(int direction){
    
    // In a horizontal layout traces run along the left and right sides and samples along the top
    // and bottom. The role fields are therefore pointed at the swapped side containers, and the
    // update methods read the roles rather than the sides. The constructor depends on this call to
    // set the role fields at all, so nothing that builds axes may run before it.
    if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL) {
      _annTraceTopOrLeft = _annL;
      _annTraceBottomOrRight = _annR;
      _annSampleLeftOrTop = _annT;
      _annSampleRightOrBottom = _annB;
      _annTraceAxisLabelTop = _annTLH;
      _annTraceAxisLabelBottom = _annTRH;
      _annTL = _annTLH;
      _annBL = _annBLH;
      _annTR = _annTRH;
      _annBR = _annBRH;
    }
    else {
      _annTraceTopOrLeft = _annT;
      _annTraceBottomOrRight = _annB;
      _annSampleLeftOrTop = _annL;
      _annSampleRightOrBottom = _annR;
      _annTraceAxisLabelTop = _annTLV;
      _annTraceAxisLabelBottom = _annBLV;
      _annTL = _annTLV;
      _annBL = _annBLV;
      _annTR = _annTRV;
      _annBR = _annBRV;
    }
    
    // The corner annotations are removed first so the containers for the new orientation can take
    // the corners. A vertical layout uses the two west corners and a horizontal one uses the two
    // north corners.
    if(getAnnotation("NorthWest") != null){
      removeAnnotation("NorthWest");
    }
    if(getAnnotation("NorthEast") != null){
      removeAnnotation("NorthEast");
    }

    if(getAnnotation("SouthWest") != null){
      removeAnnotation("SouthWest");
    }
    if(getAnnotation("SouthEast") != null){
      removeAnnotation("SouthEast");
    }

    if(cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_VERTICAL){
      addAnnotation("NorthWest",_annTraceAxisLabelTop,true);
      addAnnotation("SouthWest",_annTraceAxisLabelBottom,true);
    }
    else{
      addAnnotation("NorthWest",_annTraceAxisLabelTop,true);
      addAnnotation("NorthEast",_annTraceAxisLabelBottom,true);
    }
    // The grid tick generator is moved before the axes are rebuilt. Scrollbar increments and
    // values are reset last because both depend on the new orientation and on the validated
    // layout.
    switchGridDirection(direction);
    updateTraceAxes();
    updateSampleAxes();
    updateMiscAnnotation();
    this.validate();
    setScrollbarIncrements(getHorizontalScrollbar(), getVerticalScrollbar());
    updateScrollbars();
  }


  /**
   * Sets each scrollbar's maximum, value and visible amount from the view.
   */
  private void updateScrollbars(){
    //hold the tree lock while the bars adjust values
    synchronized(getTreeLock()){
      int sa = 0;
      int va = 0;
      int pos = 0;
      if (getHorizontalScrollbar() != null) {
        if(_seismicView != null){
          if (_seismicView instanceof cgScrollableComponent) {
            cgScrollableComponent sc = (cgScrollableComponent)_seismicView;
            sa = sc.getScrollableAmount().width;
            va = sc.getVisibleAmount().width;
            // The position is held to at most the scrollable amount minus the visible amount, and
            // later to no less than zero. Example: scrollable 1000, visible 300 and position 900
            // give a value of 700.
            pos = Math.min(sc.getViewPosition().x, sa - va);
          }
          else {
            // A view that does not scroll shows its whole size, so the bar covers the full range
            // at position zero.
            sa = _seismicView.getSize().width;
            va = _seismicView.getSize().width;
            pos = 0;
          }
        }
        getHorizontalScrollbar().setMaximum(sa);
        getHorizontalScrollbar().setValue(Math.max(0,pos));
        getHorizontalScrollbar().setVisibleAmount(va);
        getHorizontalScrollbar().setEnabled(getHorizontalScrollbar().getWidth() < sa);

      }
      if (getVerticalScrollbar() != null) {
        if(_seismicView != null){
          if (_seismicView instanceof cgScrollableComponent) {
            cgScrollableComponent sc = (cgScrollableComponent)_seismicView;
            sa = sc.getScrollableAmount().height;
            va = sc.getVisibleAmount().height;
            pos = Math.min(sc.getViewPosition().y, sa - va);
          }
          else {
            sa = _seismicView.getSize().height;
            va = _seismicView.getSize().height;
            pos = 0;
          }
        }
        getVerticalScrollbar().setMaximum(sa);
        getVerticalScrollbar().setValue(Math.max(0,pos));
        getVerticalScrollbar().setVisibleAmount(va);
        getVerticalScrollbar().setEnabled(_seismicView.getHeight() < sa);

      }
    }
  }
  /**
   * used to respond a transform change in seismic view.
   */
  private void transformationChanged() {
    // The axes are rebuilt first, then the scrollbars take the new scale.
    modelChanged();
    cgTransformation tr = _seismicView.getTransformation();
    if (getHorizontalScrollbar() != null){
      // The unit follows the horizontal scale truncated to whole pixels, with a block of ten
      // units.
      getHorizontalScrollbar().setUnitIncrement((int) tr.getScaleX());
      getHorizontalScrollbar().setBlockIncrement(SCROLLBAR_STEP*getHorizontalScrollbar().getUnitIncrement());
    }
    updateScrollbars();
  }

  /**
   * used to respond a model change in seismic view.
   */

  private void modelChanged() {

    updateTraceAxes();
    updateSampleAxes();
  }

  public void exportToCGM(String fname) throws IOException {
      // The stream is closed in the finally block, even when encoding fails.
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname));
      try {
          exportToCGM(new CGMSeismicEncoder(bos));
      }
      finally {
          bos.close();
      }
  }

  //keeps the view and the annotation in step with the scrollbars.
  public void adjustmentValueChanged(AdjustmentEvent e) {
    // Each orientation remembers its last value, so an event that repeats an unchanged value does
    // no work. The starting value of -1 lets the first event through.
    JScrollBar sb = (JScrollBar) e.getSource();
    if (sb.getOrientation() == JScrollBar.HORIZONTAL){
      if(_scrollHorizontalPos == sb.getValue()){
        return;
      }
      _scrollHorizontalPos = sb.getValue();
    }
    else if (sb.getOrientation() == JScrollBar.VERTICAL){
      if(_scrollVertiacalPos == sb.getValue()){
        return;
      }
      _scrollVertiacalPos = sb.getValue();
    }

    if (sb.getOrientation() == JScrollBar.HORIZONTAL) {
      if (_seismicView != null){        
        // The view moves without a repaint; the single repaint below also covers the axes on the
        // top and bottom.
        _seismicView.setViewPositionWithoutRepaint(new Point(sb.getValue(), _seismicView.getViewPosition().y));
      }
      if(isNorthAnnotationAdjusted() && getAnnotation("North") instanceof AdjustmentListener) {
        ((AdjustmentListener)getAnnotation("North")).adjustmentValueChanged(e);
      }
      if(isSouthAnnotationAdjusted() && getAnnotation("South") instanceof AdjustmentListener) {
        ((AdjustmentListener)getAnnotation("South")).adjustmentValueChanged(e);
      }

      // Repaint any annotation that is a cgAxisView
      Rectangle r = _seismicView.getBounds();
      // The repaint area starts at the view bounds. It then grows up to the top edge of each top
      // axis and adds the height of each bottom axis, so the axes scroll with the view in one
      // repaint.
      int x = r.x, i;
      Component[] comp = _annT.getComponents();
      for (i=0; i < comp.length; i++)
        if (((Container) comp[i]).getComponent(0) instanceof cgAxisView)
          r.add(x, comp[i].getBounds().y);
      comp = _annB.getComponents();
      for (i=0; i < comp.length; i++)
        if (((Container) comp[i]).getComponent(0) instanceof cgAxisView)
          r.height += comp[i].getBounds().height;
      repaint(r.x, r.y, r.width, r.height);
    }

    if (sb.getOrientation() == JScrollBar.VERTICAL) {
      if (_seismicView != null){        
        _seismicView.setViewPositionWithoutRepaint(new Point(_seismicView.getViewPosition().x, sb.getValue()));
      }
      if(isWestAnnotationAdjusted() && getAnnotation("West") instanceof AdjustmentListener) {
        ((AdjustmentListener)getAnnotation("West")).adjustmentValueChanged(e);
      }
      if(isEastAnnotationAdjusted() && getAnnotation("East") instanceof AdjustmentListener) {
        ((AdjustmentListener)getAnnotation("East")).adjustmentValueChanged(e);
      }

      // Repaint any annotation that is a cgAxisView
      Rectangle r = _seismicView.getBounds();
      // Same as the horizontal case, widened left to each left axis and by the width of each right
      // axis.
      int y = r.y, i;
      Component[] comp = _annL.getComponents();
      for (i=0; i < comp.length; i++)
        if (((Container) comp[i]).getComponent(0) instanceof cgAxisView)
          r.add(comp[i].getBounds().x, y);
      comp = _annR.getComponents();
      for (i=0; i < comp.length; i++)
        if (((Container) comp[i]).getComponent(0) instanceof cgAxisView)
          r.width += comp[i].getBounds().width;
      repaint(r.x, r.y, r.width, r.height);
    }
    notifyChangeListeners();
  }

  /**
   * Sets the background color of the trace axes.
   * @param back The Color of the background set for the trace axis.
   */
  public void setTraceAxesBackground(Color back) {
    _traceAxesBackground = back;
  }

  /**
   * Returns the background color used by the trace axes.
   * @return the background color of the trace axes.
   */
  public Color getTraceAxesBackground(){
    return _traceAxesBackground;
  }
  
  /**
   * Allows to set a cgAttribute that will be given to the trace axes.
   * @param attr
   */
  public void setTraceAxesAttribute(cgGraphicAttribute attr){
    _traceAxesAttribute = attr;
  }

  /**
   * Returns the attribute used by the trace axes.
     */
  public cgGraphicAttribute getTraceAxesAttribute(){
    return _traceAxesAttribute;
  }

  /**
   * Allows to set a cgAttribute that will be given to the trace axes labels.
   * @param attr
   */
  public void setTraceAxesLabelAttribute(cgGraphicAttribute attr) {
      _traceAxesLabelAttr = attr;
  }

  public void setTraceAxesLabelBackground(Color back) {
      _traceAxesLabelBack = back;
  }
  
  /**
   * Set the background for the sample axes.
   * @param back
   */
  public void setSampleAxesBackground(Color back){
    _sampleAxesBackground = back;
  }

  /**
   * Modify the attribute used by the sample axes.
   * A modification will be seen after calling updateSampleAxes();
   * @param attr
   */
  public void setSampleAxesAttribute(cgGraphicAttribute attr) {
    _sampleAxesAttribute = attr;
  }

  /**
   * Allows to set a cgGraphicAttribute used by the renderer of
   * the grid. It uses the provided attribute to create a cgRegularGridRenderer.
   * @param attr
   */
  public void setSampleGridAttribute(cgGraphicAttribute attr){
    cgGridRenderer gr = new cgRegularGridRenderer(attr);
    _seismicView.getGrid().setHorizontalGridRenderer(gr,false);
  }

  /**
   * Sets the background styling of the bottom/top label.
   * @param back new Color.
   */
  public void setHorizontalLabelsBackground(Color back){
    _hLabelBack = back;
  }

  /**
   *Sets a cgGraphicAttribute for the top/bottom label.
   * @param attr
   */
  public void setHorizontalLabelsAttribute(cgGraphicAttribute attr){
    _hLabelAttr = attr;
  }

  /**
   * Sets the background styling of the left/right label.
   * @param back new Color.
   */
  public void setVerticalLabelsBackground(Color back){
    _vLabelBack = back;
  }

  /**
   * Sets a cgGraphicAttribute for the left/right label.
   * @param attr
   */
  public void setVerticalLabelsAttribute(cgGraphicAttribute attr){
    _vLabelAttr = attr;
  }

  /**
   * Sets the background styling of the plot title.
   * @param back new Color.
   */
  public void setTitleBackground(Color back){
    _titleBack = back;
  }

  /**
   * Sets a cgGraphicAttribute for the plot title.
   * @param attr
   */
  public void setTitleAttribute(cgGraphicAttribute attr){
    _titleAttr = attr;
  }

  /**
   * Sets the background styling of the color bar.
   * @param back new Color.
   */
  public void setColorBarBackground(Color back){
    _cbarBack = back;
  }

  /**
   * Sets a cgGraphicAttribute for the Color Bar name.
   * @param attr color bar name attribute.
   */
  public void setColorBarNameAttribute(cgGraphicAttribute attr){
    _cbarNameAttr = attr;
  }

  /**
   * Sets a cgGraphicAttribute for the color bar labels.
   * @param attr color bar labels attribute.
   */
  public void setColorBarLabelsAttribute(cgGraphicAttribute attr){
    _cbarLabelsAttr = attr;
  }
  
  /**
   * Sets whether the ticks of a trace axis start on a step value.
   * @param startOnStep true if a trace axis should start ticks on a step value.
   */
  public void startTraceAxisTicksOnStepValue(boolean startOnStep) {
    _startTraceAxisTicksOnStepValue = startOnStep;
  }

  /**
   * scale plot to zoom of (xScale,yScale) at viewPosition
   * (x,y).
   * @param x x coordinate of scaling centroid
   * @param y y coordinate of scaling centroid
   * @param xScale scale factor in the x direction.
   * @param yScale scale factor in the y direction.
   * @param addviewpos if true view position is added to (x,y). Otherwise
   *          it is considered as selection top left corner.
   */
  public void scaleTo(int x, int y, double xScale, double yScale,
                      boolean addviewpos) {
    // The view is scaled first because the trace axes below are rebuilt from its new
    // transformation. The sample axes are scaled with the same arguments.
    if(_seismicView != null) {
      //Scale the seismic view
      _seismicView.scaleTo(x,y,xScale,yScale,addviewpos);
      
      cgAxisView sampleAxis;
      sampleAxis = getSampleAxisView(_annSampleLeftOrTop);
      
      if(sampleAxis !=null){
        sampleAxis.scaleTo(x,y,xScale,yScale,addviewpos);
      }
      
      sampleAxis = getSampleAxisView(_annSampleRightOrBottom);
      
      if(sampleAxis !=null){
        sampleAxis.scaleTo(x,y,xScale,yScale,addviewpos);
      }
      
      //Now scale the trace axes
      scaleTraceAxesToCurrentViewTransformation(_annTraceTopOrLeft);
      scaleTraceAxesToCurrentViewTransformation(_annTraceBottomOrRight);
      updateScrollbars();
    }
    this.invalidate();
    this.validate();
  }

  /**
   * scale plot to zoom of (xScale,yScale) at viewPosition
   * (x,y).
   * @param x x coordinate of scaling centroid
   * @param y y coordinate of scaling centroid
   * @param xScale scale factor in the x direction.
   * @param yScale scale factor in the y direction.
   */
  public void scaleTo(double x, double y, double xScale, double yScale){
    if(_seismicView != null) {
      //Scale the seismic view
      _seismicView.scaleTo(x,y,xScale,yScale);
      
      cgAxisView sampleAxis;
      sampleAxis = getSampleAxisView(_annSampleLeftOrTop);
      
      if(sampleAxis !=null){
        sampleAxis.scaleTo(x,y,xScale,yScale);
      }
      
      sampleAxis = getSampleAxisView(_annSampleRightOrBottom);
      
      if(sampleAxis !=null){
        sampleAxis.scaleTo(x,y,xScale,yScale);
      }
      
      //Now scale the trace axes
      scaleTraceAxesToCurrentViewTransformation(_annTraceTopOrLeft);
      scaleTraceAxesToCurrentViewTransformation(_annTraceBottomOrRight);
      updateScrollbars();
    }
    this.invalidate();
    this.validate();
  }
  
  /**
   * Rebuilds each trace axis' tick generator with a step recomputed for the current scale,
   * matching the axis to its selected field by the generator's key. One transformation is derived
   * for all the axes, and each axis gets its own clone.
   */
  private void scaleTraceAxesToCurrentViewTransformation(cgPlotBoxContainer plotContainer){
    cgRect ml = getModelLimits();
    cgTransformation transformation = _seismicView.getTransformation();
    cgTransformationScale trScale = cgTransformationScaleFactory.
        getInstanceOfTraceTransformationScale(_seismicView.getDirection(),_seismicView);
    cgSeismicAxisTransformation at = cgSeismicAxisViewFactory.
        getInstanceOfSeismicAxisTransformation(TRACE_AXIS, _seismicView.getDirection());
    cgTransformation tr = at.getAxisTransformation(transformation,ml,
                                                    null,null);

    List<cgAxisView> traceAxesList = null;
    Iterator<cgAxisView> i = null;
    cgAxisView traceAxis = null;
    traceAxesList = getAxisViews(plotContainer);

    i = traceAxesList.iterator();
    if (i != null){
      double step = 0;
      int key = 0;
      TickGenerator tg = null;
      cgTraceTickGenerator ttg;
      while (i.hasNext()) {
        traceAxis = i.next();
        
        tg = traceAxis.getAxisShape().getTickGenerator();
        if(tg instanceof cgTraceTickGenerator){
          ttg = (cgTraceTickGenerator) tg;
          key = ttg.getKeyField();
          cgHeaderFieldDesc hfd = null;
          for (int k = 0; k < _selected.size(); k++){
            hfd = _selected.get(k);
            if (key == hfd.getIdentifier()){
              step = getMinTraceAxisStep(_steps.get(k).
                                         doubleValue(),
                                         _minTraceTickSpacing.get(k).doubleValue(),
                                         trScale.getTraceDirectionScale(transformation));
              break;
            }
          }
          tg = _traceAxesCalculator.createTraceTickGenerator(_seismicView.getPipeline(),
              hfd, step, _seismicView,MINSPAN);
          traceAxis.getAxisShape().setTickGenerator(tg,false);
        }
        traceAxis.setTransformation((cgTransformation) tr.clone());
        
        
      }
    }
  }

  /*
   * Set the scroll bar increment to be used
   */
  private void setScrollbarIncrements(JScrollBar hs, JScrollBar vs){
    // Along the trace direction one unit is the view's pixel scale, at least SCROLLBAR_STEP. Along
    // the sample direction one unit is SCROLLBAR_STEP. A block is ten units. Example: a scale of
    // 25.4 gives a unit of 25 and a block of 250, while a scale of 3.7 gives 10 and 100.
    if(hs != null){
      if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
        hs.setUnitIncrement(SCROLLBAR_STEP);
        hs.setBlockIncrement(SCROLLBAR_STEP);
      } else {
        double scale = _seismicView.getTransformation().getScaleX();
        int increment = (int) Math.max(scale, SCROLLBAR_STEP);
        hs.setUnitIncrement(increment);
        hs.setBlockIncrement(SCROLLBAR_STEP * hs.getUnitIncrement());
      }
    }
    if(vs != null){
      if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
        double scale = _seismicView.getTransformation().getScaleY();
        int increment = (int) Math.max(scale, SCROLLBAR_STEP);
        vs.setUnitIncrement(increment);
        vs.setBlockIncrement(SCROLLBAR_STEP * vs.getUnitIncrement());
      } else {
        vs.setUnitIncrement(SCROLLBAR_STEP);
        vs.setBlockIncrement(SCROLLBAR_STEP);
      }
    }
  }

  //maps a plot side to a label position type
  private int getLabelPositionType(int position){
      switch(position){
        case TOP:
          return cgLabel.TOP;
        case BOTTOM:
          return cgLabel.BOTTOM;
        case LEFT:
          return cgLabel.LEFT;
        case RIGHT:
          return cgLabel.RIGHT;
        default:
          throw new IllegalArgumentException("getLabelPostionType: invalid argument");
      }
  }

  private int getColorBarPositionType(int position) {
    switch (position) {
      case TOP:
        return 101;
      case BOTTOM:
        return 102;
      case LEFT:
        return 103;
      case RIGHT:
        return 104;
      default:
        throw new
            IllegalArgumentException("getLabelPostionType: invalid argument");
    }
  }

  private cgPlotBoxContainer getAnnotationContainerFromPosition(int position){
      switch(position){
        case TOP:
          return _annT;
        case BOTTOM:
          return _annB;
        case LEFT:
          return _annL;
        case RIGHT:
          return _annR;
        default:
          throw new IllegalArgumentException("getLabelPostionType: invalid argument");
      }
  }

  /**
   * The first side found in the order LEFT, RIGHT, TOP, BOTTOM picks the container, so a
   * combination of sides reads only one of them. NONE returns null. The iterator walks a list of
   * the axes taken at the time of the call.
   */
  public Iterator<cgAxisView> getAxesIterator(int axesLoc){
    cgPlotBoxContainer container = null;
    if((axesLoc & LEFT) != 0){
      container = _annL;
    }
    else if((axesLoc & RIGHT) != 0){
      container = _annR;
    }
    else if((axesLoc & TOP) != 0){
      container = _annT;
    }
    else if((axesLoc & BOTTOM) != 0){
      container = _annB;
    }
    if(container == null){
      return null;
    }
    Vector<cgAxisView> axes = new Vector<cgAxisView>();
    for(int i = 0; i < container.getComponentCount(); i++) {
      cgPlot plot = (cgPlot) container.getComponent(i);
      if(plot.getComponent(0) instanceof cgAxisView){
        axes.add((cgAxisView) plot.getComponent(0));
      }
    }
    return new InternalAxesIterator(axes);
  }

  
  /**
   * Add a _seismicPlotListener to this plot.
   *
   */
  public void addSeismicPlotListener(cgSeismicPlotListener svl) {
    _plotListeners.add(svl);
  }

  /**
   * Remove a _seismicPlotListener from this plot.
   *
   */
  public void removeSeismicPlotListener(cgSeismicPlotListener svl) {
    _plotListeners.remove(svl);
  }
  
  /**
   * Fetch the width of the eastern annotation
   *
   */
  public double getEastAnnotationWidth() {
    double width = _annR.getSize().getWidth();
    return width;
  }

  /**
   * return width of western annotation.
   */
  public double getWestAnnotationWidth() {
    // In a vertical layout the west corners count toward the width, since trace axis labels sit
    // there.
    double width = _annL.getSize().getWidth();
    if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_VERTICAL) {
      width = Math.max(width, _annTL.getSize().getWidth());
      width = Math.max(width, _annBL.getSize().getWidth());
    }
    return width;
  }

  /**
   * return height of northern annotation.
   */
  public double getNorthAnnotationHeight() {
    // The top corner label container always counts, and in a horizontal layout both top corners
    // do.
    double height = _annT.getSize().getHeight();
    height = Math.max(height, _annTraceAxisLabelTop.getSize().getHeight());
    // compare the TL and TR if the direction is horizontal.
    if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
      height = Math.max(height, _annTL.getSize().getHeight());
      height = Math.max(height, _annTR.getSize().getHeight());
    }
    return height;
  }

  /**
   * return height of southern annotation.
   */
  public double getSouthAnnotationHeight() {
    double height = _annB.getSize().getHeight();
    height = Math.max(height, _annBL.getSize().getHeight());

    // compare the BL and BR if the direction is horizontal.
    if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
      height = Math.max(height, _annBL.getSize().getHeight());
      height = Math.max(height, _annBR.getSize().getHeight());
    }
    return height;
  }
  
  /**
   * Return a vector of contains all of the possible
   * trace headers fields.
   * @return  The possible trace headers fields.
   **/
  public Vector<cgHeaderFieldDesc> getTraceHeaderFields() {
    return _seismicView.getPipeline().getSeismicReader().getKeys();
  }
  
  /**
   * convenience function used to return the model limits
   * of the seismic view associated with this plot. The
   * limits are in regard to the view order.
   * @return the model limits of the seismic view associated
   *         with this plot in the view order.
   */
  private cgRect getModelLimits() {
    return _modelLimitsCalculator.getModelLimits(_seismicView);
  }
  
  public double getStartSampleValue(){
    return _modelLimitsCalculator.getStartSampleValue(_seismicView);
  }
  
  public double getEndSampleValue(){
    return _modelLimitsCalculator.getEndSampleValue(_seismicView);
  }
  
  private void notifyListeners(cgSeismicPlotEvent e){
    Iterator<cgSeismicPlotListener> i = _plotListeners.iterator();
    while(i.hasNext()){
      cgSeismicPlotListener spl = i.next();
      spl.seismicPlotInvalidated(e);
    }
  }
  
  //Internal class that Iterates over the annotation axes.
  // It can be used to get information on the trace axes.
  private static class InternalAxesIterator implements Iterator<cgAxisView> {
    private int _pos = -1;
    private Vector<cgAxisView> _axes = null;
    
    InternalAxesIterator(Vector<cgAxisView> axes){
      _axes = axes;
    }
    
    public boolean hasNext(){
      return ((_pos+1) < _axes.size());
    }
    
    public cgAxisView next(){
      if(!hasNext()){
        throw new NoSuchElementException();
      }
      return _axes.get(++ _pos);
    }
    
    /**
     * The iterator is read-only; removal always throws.
     */
    public void remove(){
      throw new UnsupportedOperationException();
    }    
  }

  /**
   * Sample grid lines are vertical in a horizontal layout and horizontal in a vertical one.
   */
  private void setGridTickGenerator(TickGenerator tg){

    if(cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL){
      _seismicView.getGrid().setVerticalTickGenerator(tg, false);
    }
    else{
      _seismicView.getGrid().setHorizontalTickGenerator(tg, false);
    }

  }

  /**
   * Moves any grid tick generator to the grid axis that runs along the samples in the new
   * orientation, so the sample grid lines follow the rotation.
   */
  private void switchGridDirection(int direction){

    TickGenerator tg = null;
    if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL){
      tg = _seismicView.getGrid().getHorizontalTickGenerator();
      if(tg != null){
        _seismicView.getGrid().setHorizontalTickGenerator(null, false);
        _seismicView.getGrid().setVerticalTickGenerator(tg, false);
      }
    }
    else{
      tg = _seismicView.getGrid().getVerticalTickGenerator();
      if(tg != null){
        _seismicView.getGrid().setVerticalTickGenerator(null, false);
        _seismicView.getGrid().setHorizontalTickGenerator(tg, false);
      }
    }
  }

  /**
   * Horizontal layouts append new trace axes after what the container already holds; vertical ones
   * start at zero.
   */
  private int getInitialTraceAxisCount(Container container){

    int count = 0;

    if (cgSeismicImage.calculateOrientation(_seismicView.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL){
      count = container.getComponentCount();
    }
    return count;

  }
  
  /**
   * Type test handed to the remove helpers, so one loop serves both axis views and corner labels.
   */
  private static interface ObjectInstance {
      
      public boolean isInstanceOf(Object obj);
      
  }
  
  private static class cgCornerTraceAxisLabelInstance implements ObjectInstance {
      
      public boolean isInstanceOf(Object obj){
          return (obj instanceof cgCornerTraceAxisLabel);
      }
      
  }
  
  private static class cgAxisViewInstance implements ObjectInstance {
      
      public boolean isInstanceOf(Object obj){
          return (obj instanceof cgAxisView);
      }
  }
  
  /**
   * Provide the dimension of the estimated view size. This dimension is calculated from
   * the plot size minus the annotation sizes and the scrollbars if they exist.
   */
  public Dimension getEstimatedViewSize() {
    // The plot size minus the four annotation sizes and any scrollbars. The result goes negative
    // when the annotation is larger than the plot. Example: a 500 pixel high plot with 60 north,
    // 40 south and a 15 pixel scrollbar leaves 385.
    int height = getHeight();
    height -= (int) getNorthAnnotationHeight();
    height -= (int) getSouthAnnotationHeight();
    if (getHorizontalScrollBar()!= null) {
      height -= getHorizontalScrollBar().getHeight();
    }
    int width = getWidth();
    width -= (int) getWestAnnotationWidth();
    width -= (int) getEastAnnotationWidth();
    if (getVerticalScrollBar()!= null) {
      width -= getVerticalScrollBar().getWidth();
    }
    return new Dimension(width,height);
  }
  
  /**
   * Same calculation as getEstimatedViewSize.
   */
  public Dimension getMainViewSize(){
    int height = getHeight();
    height -= (int) getNorthAnnotationHeight();
    height -= (int) getSouthAnnotationHeight();
    if (getHorizontalScrollBar() != null) {
      height -= getHorizontalScrollBar().getHeight();
    }
    int width = getWidth();
    width -= (int) getWestAnnotationWidth();
    width -= (int) getEastAnnotationWidth();
    if (getVerticalScrollBar()!= null) {
      width -= getVerticalScrollBar().getWidth();
    }
    return new Dimension(width,height);
  }
    
  public JScrollBar getHorizontalScrollBar() {
      return super.getHorizontalScrollbar();
  }
  
  public JScrollBar getVerticalScrollBar() {
      return super.getVerticalScrollbar();
  }
  
}
