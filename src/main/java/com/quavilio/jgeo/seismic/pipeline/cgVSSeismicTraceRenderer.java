/*
 * Draws seismic traces at arbitrary horizontal positions given by a cgVSTraceRasterizerData rather
 * than at even spacing. draw finds the trace IDs whose positions fall inside the model box widened
 * by a clipping margin and turns each position into a pixel column. It runs the pipeline on each
 * trace into one of two alternating buffers and hands the current and previous traces to the
 * rasterizer. Positions must be supplied through setRendererSpecificData before draw;
 * setVSPipeline does this at construction from the pipeline's data selector.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgTraceColorHandler;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class cgVSSeismicTraceRenderer extends cgBaseSeismicRenderer
{
    private cgVSSeismicPipeline _VSPipeline;
    /**
     * The two buffers alternate by tracesProcessed % 2, so the previously processed trace is still
     * intact while the next one is filled.
     */
    private cgTraceData[] _traceData = { new cgTraceData(), new cgTraceData() };

    /**
     * Model-unit position of each trace, indexed by trace ID; getTraceRange binary-searches it, so
     * it must be sorted ascending.
     */
    private double[] _positions;
    /**
     * Model-unit width a single trace may occupy; it is scaled to pixels for the rasterizer and
     * used to widen the search range.
     */
    private double _modelTraceClippingSize;
    private cgRasterizeTraceParameters _rasterParameters = new cgRasterizeTraceParameters();

    private cgRangeInt _traceRange = new cgRangeInt();
    private cgRangeInt _pixelRange = new cgRangeInt();

    public cgVSSeismicTraceRenderer(cgVSSeismicPipeline pipeline)
    {
        this(pipeline, pipeline.getTraceRasterizer());
    }

    public cgVSSeismicTraceRenderer(cgVSSeismicPipeline pipeline, cgRasterizer rasterizer)
    {
        this.setPipeline(pipeline);
        // Must follow setPipeline, because setVSPipeline reads the data selector through
        // getPipeline().
        this.setVSPipeline(pipeline);
    }

    @Override
    public void draw(cgTransformation transformation)
    {
        cgRasterizer rasterizer = this.getPipeline().getTraceRasterizer();

        double modelTraceClippingSize = _modelTraceClippingSize;

        // Set up for rasterization
        if (_positions == null)
            throw new NullPointerException("Need to call setRendererSpecificData to set variable spacing data");

        cgRangeInt traceRange = getTraceRange();
        cgRangeInt pixelRange = getPixelRange(transformation);

        // Both buffers are sized to the destination height before any trace is processed into
        // them.
        _traceData[0].setNumberOfSamples(getDestinationHeight());
        _traceData[1].setNumberOfSamples(getDestinationHeight());

        final boolean wiggleSkip = false;

        // Pixel offset of the model box's starting edge, subtracted from every scaled position so
        // that columns are relative to that edge.
        double dx = getTraceModelStartBound(getModelBBox()) * getTraceDirectionScale(transformation);
        rasterizer.setDeltaPixels(modelTraceClippingSize * getTraceDirectionScale(transformation));

        // Integer.MIN_VALUE marks that no trace has been drawn yet, while Integer.MAX_VALUE, set
        // after a failed trace, marks that there is no usable previous trace.
        int lastTraceLoc = Integer.MIN_VALUE;

        int thisTraceLoc = lastTraceLoc;

        cgTraceDataManager traceDataManager = getPipeline().getSeismicReader().getTraceDataManager();

        cgTraceStatusHandler statusHandler = null;
        cgTraceColorHandler  colorHandler = null;
        boolean flipped = false;

        if (traceDataManager != null)
        {
            statusHandler = traceDataManager.getTraceStatusHandler();
            colorHandler  = traceDataManager.getTraceColorHandler();
        }

        if (rasterizer instanceof cgTraceRasterizer)
        {
            cgTraceRasterizer traceRasterizer = (cgTraceRasterizer) rasterizer;
            // Only a cgTraceRasterizer has a separate pixel spacing for density fills, and it is
            // given the same scaled clipping size.
            traceRasterizer.setDensityDeltaPixels(modelTraceClippingSize * getTraceDirectionScale(transformation));
        }

        boolean origReverseFill = rasterizer.isReverseFill();
        int direction = getPipeline().getDirection();
        // Bits 2 and 4 of the direction flags: vertical reversal and transposition
        if (((direction&cgSeismicImage.CG_SI_RIGHT_TO_LEFT) == cgSeismicImage.CG_SI_RIGHT_TO_LEFT) ||
                ((direction&cgSeismicImage.CG_SI_TOP_TO_BOTTOM) == cgSeismicImage.CG_SI_TOP_TO_BOTTOM))
        {
            // Either direction flag inverts the fill side and sets flipped, which also negates
            // sample polarity below; the original fill setting is restored at the end of draw.
            boolean reverseFill = false;
            if (origReverseFill == false) reverseFill = true;

            rasterizer.setReverseFill(reverseFill);
            flipped = true;
        }

        getPipeline().checkWholeTrace();

        int tracesProcessed = 0;

        _rasterParameters.setSampleRange(pixelRange);
        _rasterParameters.setWiggleColorIndex(rasterizer.getColorMap().getForegroundIndex());

        boolean densityPlotted = isDensityPlot(rasterizer);

        // Process traces
        int traceStart = traceRange.getMin();
        int traceEnd = traceRange.getMax();

        for (int traceId = traceStart; traceId <= traceEnd; traceId++)
        {
            // For example, position 250.0 with scale 2.0 and dx 400 gives 100.0, which is column
            // 100.
            double locDouble = _positions[traceId] * getTraceDirectionScale(transformation) - dx;

            thisTraceLoc = (int) Math.round(locDouble);

            // Thins crowded traces by skipping any trace whose column is not at least one pixel
            // greater than the last drawn one, so columns 100, 100, 101 draw the first and third.
            // The test is bypassed before the first draw and after a failed trace.
            if (lastTraceLoc > Integer.MIN_VALUE &&
                lastTraceLoc < Integer.MAX_VALUE &&
                (thisTraceLoc - lastTraceLoc) < 1)
                continue;

            // tracesProcessed advances only when process succeeds, so a trace that is thinned out
            // or fails does not switch buffers.
            int index = tracesProcessed % 2;
            int realTraceIndex = traceId;

            if (getPipeline().process(traceId, pixelRange, _traceData[index]))
            {
                tracesProcessed++;
                // The status comes from the reader's status handler when there is one, otherwise
                // from the data selector's virtual trace metadata, and with neither it stays
                // normal.
                int traceStatus = (statusHandler != null) ?
                                  statusHandler.getTraceStatus(realTraceIndex) :
                                  cgSeismicConstants.CG_TS_NORMAL;

                if ((statusHandler == null) && (getPipeline().getDataSelector() != null))
                {
                    traceStatus = getPipeline().getDataSelector().getVirtualTraceMetaData(traceId).getTraceStatus();
                }

                // Status 2: rejected trace, status 1: reversed trace
                if (traceStatus == cgSeismicConstants.CG_TS_KILLED)
                {
                    // In density mode a killed trace becomes all NaN but still takes its column;
                    // otherwise it is skipped, and lastTraceLoc keeps the earlier drawn trace's
                    // column.
                    if (densityPlotted)
                    {
                        float[] samples = _traceData[index].getSamples();
                        for (int i=0; i<samples.length; ++i)
                            samples[i] = Float.NaN;
                    }
                    else
                    {
                        continue;
                    }       
                }

                // Samples are negated when exactly one of flipped and reversed status holds, so a
                // reversed trace in a flipped display keeps its polarity.
                if ((flipped ^ (traceStatus == cgSeismicConstants.CG_TS_REVERSED)))
                {
                    float[] samples = _traceData[index].getSamples();
                    for (int i=0; i<samples.length; ++i)
                        samples[i] = -samples[i];
                }

                // The first trace of the range, or the first after a failed trace, is rasterized
                // with no previous trace to link back to.
                if (traceId == traceStart || lastTraceLoc == Integer.MAX_VALUE)
                {
                    _rasterParameters.setPreviousTrace(null);
                    _rasterParameters.setCurrentTrace(_traceData[index]);
                }
                else
                {
                    // index ^ 1 selects the other buffer, which holds the previously processed
                    // trace.
                    _rasterParameters.setPreviousTrace( _traceData[index ^ 1] );
                    _rasterParameters.setCurrentTrace( _traceData[index] );
                }

                _rasterParameters.setPreviousTraceLoc(lastTraceLoc);
                _rasterParameters.setCurrentTraceLoc(thisTraceLoc);
                _rasterParameters.setTraceHighlighted( this.getPipeline().isTraceHighlighted(traceId) );
                _rasterParameters.setWiggleTraceSkip(wiggleSkip);

                if (colorHandler != null)
                {
                    // Overrides the foreground index set before the loop, separately for each
                    // trace.
                    _rasterParameters.setWiggleColorIndex(colorHandler.getTraceColorIndex(realTraceIndex));
                }

                rasterizer.rasterizeTrace(_rasterParameters);

                lastTraceLoc = thisTraceLoc;
            }
            else
            {
                // After a failure the next trace is neither thinned against this column nor linked
                // to an earlier trace.
                lastTraceLoc = Integer.MAX_VALUE;
            }
        }

        // Close the last block of the densities, as cgDefaultSeismicTraceRenderer does
        if (tracesProcessed > 0 && lastTraceLoc > Integer.MIN_VALUE && lastTraceLoc < Integer.MAX_VALUE)
        {
            // This final call has no current trace and a location of MAX_VALUE, and it uses as the
            // previous trace the buffer filled by the last successful process call.
            _rasterParameters.setPreviousTrace(_traceData[(tracesProcessed - 1) % 2]);
            _rasterParameters.setCurrentTrace(null);
            _rasterParameters.setPreviousTraceLoc(lastTraceLoc);
            _rasterParameters.setCurrentTraceLoc(Integer.MAX_VALUE);
            _rasterParameters.setWiggleTraceSkip(true);
            rasterizer.rasterizeTrace(_rasterParameters);
        }

        // Restored so that the fill inversion done for flipped directions does not persist into
        // later draws.
        rasterizer.setReverseFill(origReverseFill);
    }

    @Override
    public void setRendererSpecificData(Object obj)
    {
        // Null is ignored and leaves the current positions in place, while any other wrong type
        // throws. The positions array is kept by reference, so later edits to it are seen by draw.
        if (obj == null) return;

        if(!(obj instanceof cgVSTraceRasterizerData) )
            throw new InvalidParameterException("Class must be instance of cgVSTraceRasterizerData.");

        cgVSTraceRasterizerData vstrd = (cgVSTraceRasterizerData) obj;

        _positions = vstrd.getTracePositions();
        _modelTraceClippingSize = vstrd.getModelTraceClippingSize();
    }

    @Override
    public Object clone()
    {
        try
        {
            // The boxes and positions are copied so that changing them on the clone does not
            // affect this renderer; _positions must already be set, or the copy fails.
            cgVSSeismicTraceRenderer srClone = (cgVSSeismicTraceRenderer)super.clone();

            srClone.setModelBBox( new cgRect(getModelBBox()) );
            srClone.setDataBBox( new cgRect(getDataBBox()) );

            srClone._positions = new double[_positions.length];
            System.arraycopy(_positions, 0, srClone._positions, 0, _positions.length);

            return srClone;
        }
        catch(CloneNotSupportedException e)
        {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Determine the range of trace data to draw.
     *
     * @return Range of traces.
     */
    private cgRangeInt getTraceRange()
    {
        cgRasterizer rasterizer = getPipeline().getTraceRasterizer();

        // Widens the model box on each side by the clipping value times the clipping size; for
        // example, box 100–500 with value 2 and size 10 searches 80–520.
        double modelTraceStart = getTraceModelStartBound(getModelBBox()) -
                rasterizer.getClippingValue() * (_modelTraceClippingSize);

        double modelTraceEnd = getTraceModelEndBound(getModelBBox()) +
                rasterizer.getClippingValue() * (_modelTraceClippingSize);

        // Determine trace range
        int traceStart = Arrays.binarySearch(_positions, modelTraceStart);
        int traceEnd = Arrays.binarySearch(_positions, modelTraceEnd);

        // On a miss, binarySearch returns -(insertion point) - 1, and the start takes the index
        // just before the insertion point, clamped to 0. For example, positions 0, 10, 20, 30 with
        // start 15 give insertion point 2, so the start is 1.
        if (traceStart < 0)
        {
            traceStart = (-(traceStart + 1)) - 1;
            if (traceStart < 0) traceStart = 0;
        }

        // The end takes the insertion point itself, clamped to the last index, so the range
        // reaches one trace past the widened edge.
        if (traceEnd < 0)
        {
            traceEnd = (-(traceEnd + 1));
            if (traceEnd >= _positions.length) traceEnd = _positions.length - 1;
        }

        _traceRange.setRange(traceStart, traceEnd);

        return _traceRange;
    }

    /**
     * Determine the range of y pixels to draw.
     *
     * @param transformation the transformation used to render
     * @return Range of pixels
     */
    private cgRangeInt getPixelRange(cgTransformation transformation)
    {
        // The data box's vertical span is scaled by the interpolation factor, with the start
        // rounded and the end rounded up plus one; for example, bottom 10.2, top 50.1 and factor 2
        // give rows 20 to 102.
        int pixelStart = (int) Math.round(getDataBBox().getBottom() * this.getPipeline().getTraceInterpolator().getInterpolationScaleFactor());
        int pixelEnd   = (int) Math.ceil(getDataBBox().getTop()     * this.getPipeline().getTraceInterpolator().getInterpolationScaleFactor()) + 1;

        _pixelRange.setRange(pixelStart, pixelEnd);

        return _pixelRange;
    }

    protected cgVSSeismicPipeline getVSPipeline()
    {
        return _VSPipeline;
    }

    protected void setVSPipeline(cgVSSeismicPipeline vspipeline)
    {
        _VSPipeline = vspipeline;

        // Requires the pipeline already set through setPipeline to hold a cgVSSeismicDataSelector,
        // from which the positions and clipping size are loaded.
        cgVSTraceRasterizerData vstrd = ((cgVSSeismicDataSelector)((cgVSSeismicPipeline)this.getPipeline()).getDataSelector()).getVSTraceRasterizerData();
        setRendererSpecificData(vstrd);
    }
}
