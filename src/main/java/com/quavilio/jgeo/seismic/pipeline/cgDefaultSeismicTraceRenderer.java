package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgTraceColorHandler;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.pipeline.internal.renderer.cgLocationConverter;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

import java.awt.RenderingHints;

/**
 * This class implements the functionality to render the seismic data.
 */
public class cgDefaultSeismicTraceRenderer extends cgBaseSeismicRenderer
{
  /**
   * Trace data to be modified for the pipeline results.
   */
  private cgTraceData                _traceData[]       = { new cgTraceData(), new cgTraceData()};

  /**
   * Data objects for the rasterization.
   */
  private cgRasterizeTraceParameters _rasterParameters  = new cgRasterizeTraceParameters();

  /**
   * Range of traces to draw.
   */
  private cgRangeInt                 _traceRange        = new cgRangeInt();
  
  /**
   * Range of pixels to draw.
   */
  private cgRangeInt         _pixelRange    = new cgRangeInt();

  /**
   * Class constructor. The renderer uses the trace rasterizer of the seismic
   * pipeline to render traces.
   * 
   * @param pipeline
   *          Pipeline instance to use with the object instance.
   */
  public cgDefaultSeismicTraceRenderer(cgSeismicPipeline pipeline)
  {
    this(pipeline, pipeline.getTraceRasterizer());
  }

  /**
   * Class constructor.
   * 
   * @param pipeline
   *          Pipeline instance to use with the object instance.
   * @param rasterizer
   *          Rasterizer argument; not used, the pipeline's trace rasterizer
   *          is used when drawing.
   */
  public cgDefaultSeismicTraceRenderer(cgSeismicPipeline pipeline,
      cgRasterizer rasterizer)
  {
    setPipeline(pipeline);
  }

  /**
   * Renders the seismic data using the internal info to determine parameters.
   * 
   * @param tr
   *          Transformation information to map the seismic data into actual
   *          device space (aka screen).
   */
  @Override
  public void draw(cgTransformation tr)
  {
    cgRasterizer rasterizer = getPipeline().getTraceRasterizer();

    // Anti-aliasing follows the global JCarnac rendering hints.
    rasterizer.setAntiAliased( RenderingHints.VALUE_ANTIALIAS_ON.equals(
          JCarnac.getRenderingHints().get(RenderingHints.KEY_ANTIALIASING)));

    cgRangeInt traceRange = getTraceRange(tr);
    cgRangeInt pixelRange = getPixelRange();

    _traceData[0].setNumberOfSamples(getDestinationHeight());
    _traceData[1].setNumberOfSamples(getDestinationHeight());

    // Temporary data...
    cgLocationConverter  locConverter = getLocationConverter();
    boolean              wiggleSkip    = false;
    int                  decimationSkip = 1;
    int                  traceId;
    int                  index;
    // Trace locations are made relative to the left edge of the model box. For example, trace 10
    // sits at 10.5; with scaleX 2 and left 4 it lands at 21 - 8 = 13.
    double               delta = getModelBBox().getLeft() * tr.getScaleX();
    rasterizer.setDeltaPixels(tr.getScaleX());
    int                  lastTraceLoc = Integer.MIN_VALUE;
    int                  thisTraceLoc;
    double               locDouble;
    cgTraceDataManager   dataManager = getPipeline().getSeismicReader()
        .getTraceDataManager();
    cgTraceStatusHandler statusHandler = null;
    cgTraceColorHandler  colorHandler = null;
    float[]              samples;
    int                  traceStatus;
    boolean              flipped = false;

    // If a post processing data manager, read status and colors
    if(dataManager != null)
    {
      statusHandler = dataManager.getTraceStatusHandler();
      colorHandler = dataManager.getTraceColorHandler();
    }

    // Remember the original reverse fill flag from the rasterizer
    boolean origReverseFill = rasterizer.isReverseFill();

    // Flip traces for direction flags 2 and 4
    int direction = getPipeline().getDirection();
    // Either direction bit flips the traces.
    if ( (direction & cgSeismicImage.CG_SI_RIGHT_TO_LEFT) == cgSeismicImage.CG_SI_RIGHT_TO_LEFT ||
       (direction & cgSeismicImage.CG_SI_TOP_TO_BOTTOM) == cgSeismicImage.CG_SI_TOP_TO_BOTTOM )
    {
      // The flag is toggled from its original value and put back after the loop, so the
      // rasterizer's own setting survives the draw.
      boolean reverseFill = false;
      if ( !origReverseFill ) {
        reverseFill = true;
      }

      // Flipping toggles the reverse fill flag in the rasterizer
      rasterizer.setReverseFill(reverseFill);
      flipped = true;
    }

    boolean wigglesPlotted = isWigglePlot(rasterizer);
    boolean densityPlotted = isDensityPlot(rasterizer);

    getPipeline().checkWholeTrace();

   // Decimation skip affects both density and wiggle plots
    double minPixelSpacing = getPipeline().getDecimationThreshold();

    if (minPixelSpacing > 0) {

        // number of traces to skip for the given minimum pixel spacing
        decimationSkip = (int)Math.round(minPixelSpacing / tr.getScaleX());
    }

    // make sure we have the right minimum number of traces
    if (decimationSkip <= 0) {
      decimationSkip = 1;
    }

    // decimationSkip is at least 1 here, so wiggle spacing is always scaleX times the skip. In the
    // example that is 4.5 pixels.
    if (decimationSkip > 0) {

       // update the rasterizer deltaPixels for the decimated traces
      double scaleX = tr.getScaleX() * decimationSkip;
      rasterizer.setDeltaPixels(scaleX);
    }

    // update the delta pixels for density plots,
    // might be different than the delta pixels for the wiggle plots
    // if both will be shown and different than trace skipping for decimation
    _rasterParameters.setDensityDeltaPixels(tr.getScaleX());

    int tracesProcessed = 0;

    _rasterParameters.setSampleRange(pixelRange);
    _rasterParameters.setWiggleColorIndex(
        rasterizer.getColorMap().getForegroundIndex());

    int start = traceRange.getMin();
    int end   = traceRange.getMax();

    // Iterate over each trace in the range to render.
    for (traceId = start; traceId <= end; traceId++)
    {
      // Converts the location in model space from the trace index into
      // device space.
      locDouble = getTraceLocation(traceId);
      locDouble *= tr.getScaleX();
      locDouble -= delta;
      thisTraceLoc = locConverter.locDoubleToInt(locDouble);

      // Checks if the location of this trace is at the same location than the
      // previous trace. If it is, do not draw it unless we're plotting wiggles.
      // In this case we still need the traces between decimationFactor to
      // complete the drawing of the wiggles.
      if(lastTraceLoc <= Integer.MIN_VALUE || lastTraceLoc >= Integer.MAX_VALUE
          || thisTraceLoc - lastTraceLoc >= 1 || wigglesPlotted)
      {
        if (wigglesPlotted) {

          // Only every decimationSkip-th trace gets a wiggle. When density is also plotted,
          // skipped traces are still processed for the density image.
          wiggleSkip = ((traceId % decimationSkip) != 0);

          if ( !densityPlotted && wiggleSkip) {
            continue;
          }
        }

        // Two sample buffers alternate so the last successfully processed trace stays intact for
        // the rasterizer. Because tracesProcessed only grows on success, index ^ 1 always holds
        // that trace.
        index = tracesProcessed % 2;
        int realTraceIndex = getPipeline().getDataSelector().virtualToReal(traceId);

        if(getPipeline().process(traceId, pixelRange, _traceData[index]))
        {

          tracesProcessed++;
          // Status is looked up by real index in the status handler; without a handler it comes
          // from the data selector by virtual id.
          traceStatus = statusHandler != null ?
              statusHandler.getTraceStatus(realTraceIndex) : cgSeismicConstants.CG_TS_NORMAL;
          // Get trace status from trace data manager status handler if
          // one was used, otherwise from the data selector if present
          if (statusHandler == null &&
              getPipeline().getDataSelector() != null)
          {
            traceStatus = getPipeline().getDataSelector().
                getVirtualTraceMetaData(traceId).getTraceStatus();
          }

          // The flip negation comes before the status handling. A reversed trace in a flipped view
          // is negated twice and keeps its original sign, while a killed trace is overwritten
          // either way.
          if (flipped) {
            samples = _traceData[index].getSamples();
            for(int i = 0; i < samples.length; i++ )
            {
              samples[i] = -samples[i];
            }
          }
          // Status 1 negates the trace, status 2 fills it with Float.MAX_VALUE
          if ( traceStatus == cgSeismicConstants.CG_TS_REVERSED)
          {
            samples = _traceData[index].getSamples();
            for(int i = 0; i < samples.length; i++ )
            {
              samples[i] = -samples[i];
            }
          }
          else if (traceStatus == cgSeismicConstants.CG_TS_KILLED){

            samples = _traceData[index].getSamples();

            for(int i = 0; i < samples.length; i++ )
            {
              samples[i] = Float.MAX_VALUE;
            }
          }

          // A previous trace is passed only when one exists and the step before it did not fail.
          // The Integer.MAX_VALUE marker set after a failed process call means there is no
          // previous trace.
          if ( (traceId != start) &&
              (lastTraceLoc != Integer.MAX_VALUE)) {


            _rasterParameters.setPreviousTrace(_traceData[index ^ 1]);
          }
          else {
            _rasterParameters.setPreviousTrace(null);
          }

          _rasterParameters.setCurrentTrace(_traceData[index]);
          _rasterParameters.setPreviousTraceLoc(lastTraceLoc);
          _rasterParameters.setCurrentTraceLoc(thisTraceLoc);
          _rasterParameters.setTraceHighlighted(getPipeline().isTraceHighlighted(traceId));
          _rasterParameters.setWiggleTraceSkip(wiggleSkip);

          if (colorHandler != null) {

            _rasterParameters.setWiggleColorIndex(
                colorHandler.getTraceColorIndex(realTraceIndex));
          }

          rasterizer.rasterizeTrace(_rasterParameters);

          //Check if we need to draw the last background segments
          if (traceId == end)
          {
             _rasterParameters.setPreviousTrace(_traceData[index]);
             _rasterParameters.setCurrentTrace(null);
             _rasterParameters.setPreviousTraceLoc(thisTraceLoc);
             _rasterParameters.setCurrentTraceLoc(Integer.MAX_VALUE);
             _rasterParameters.setTraceHighlighted(false);
             _rasterParameters.setWiggleTraceSkip(true);

             rasterizer.rasterizeTrace(_rasterParameters);
          }

          lastTraceLoc = thisTraceLoc;
        }
        else{
          // Marks the failure so the next trace gets no previous trace and passes the location
          // test.
          lastTraceLoc = Integer.MAX_VALUE;
        }
      }

    }
    // Restore the reverse fill flag for the rasterizer
    rasterizer.setReverseFill( origReverseFill );
  }

  /**
   * Sets the renderer specific data for this renderer.
   * 
   * @param obj
   *          Ignored by this renderer.
   */
  @Override
  public void setRendererSpecificData(Object obj)
  {

  }

  /**
   * Returns the location for the given trace in model space. This method is
   * needed because some object may not have a direct mapping between trace
   * index and model location. Calling this method abstracts the way it
   * translates the trace index into a model location.
   * 
   * @param traceId
   *          Index of the trace.
   * 
   * @return The location of the trace in model space.
   */
  private double getTraceLocation(int traceId)
  {
    // A trace's model location is the center of its unit cell.
    return traceId + .5;
  }

  /**
   * Returns the range of traces to render based on their locations in model.
   * 
   * @param tr
   *          Transformation instance to map from model to device space.
   * 
   * @return The range of traces to render in this frame.
   */
  private cgRangeInt getTraceRange(cgTransformation tr)
  {
    cgRasterizer rasterizer = getPipeline().getTraceRasterizer();

    // Get beginning and end traces to perform trace rasterizing.
    int clippingValue = (int) Math.ceil(rasterizer.getClippingValue());
    // The range is widened by the clipping value so traces whose wiggles reach into the view are
    // still drawn, and clamped to 0 below.
    int traceStart = (int) Math.floor(getDataBBox().getLeft() - clippingValue);
    if (traceStart < 0) {
      traceStart = 0;
    }
    // Clamp the end trace to the last trace of the virtual model.
    int traceEnd = (int) Math.ceil(getDataBBox().getRight() + clippingValue);
    // The range is clamped to the last trace of the virtual model.
    if (traceEnd > getPipeline().getVirtualModelLimits().getRight() - 1) {
      traceEnd = (int) getPipeline().getVirtualModelLimits().getRight() - 1;
    }

    // A shared field is returned, so each call overwrites the previous range.
    _traceRange.setRange(traceStart, traceEnd);

    return _traceRange;
  }

  /**
   * Gets the pixel range for the render operation, which depends on the
   * vertical extent of the data bounding box and the interpolation scale
   * factor. Range values are adjusted as integers; out of range values give
   * an empty range at 0.
   * 
   * @return The pixel range for the active trace.
   */
  private cgRangeInt getPixelRange()
  {
    // For example, bottom 10, top 50 and scale 2 give the range 20..101.
    double d1 
        = getDataBBox().getBottom() 
        * getPipeline().getTraceInterpolator().getInterpolationScaleFactor();
    double d2 
        = (getDataBBox().getTop() 
            * getPipeline().getTraceInterpolator().getInterpolationScaleFactor()
          + 1);

    // The ±2 margins keep the int cast from saturating. NaN or out-of-range bounds give the empty
    // range 0..0.
    if (!Double.isNaN(d1) 
        && d1 <= Integer.MAX_VALUE - 2 
        && d1 >= Integer.MIN_VALUE + 2 
        && !Double.isNaN(d2)
        && d2 <= Integer.MAX_VALUE - 2
        && d2 >= Integer.MIN_VALUE + 2) {

      d1 = Math.round(d1);
      d2 = Math.ceil(d2);
    }
    else {
      d1 = 0;
      d2 = 0;
    }

    _pixelRange.setRange((int)d1, (int)d2);

    return _pixelRange;
  }

}
