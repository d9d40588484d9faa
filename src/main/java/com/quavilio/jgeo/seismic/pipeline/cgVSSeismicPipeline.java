/*
 * Assembles a seismic pipeline whose data selector and renderer place traces using a
 * cgVSTraceRasterizerData. The constructor sets up the reader, selector, normalization and
 * interpolator, and then attaches a cgTraceRasterizer and a cgVSSeismicTraceRenderer. Highlighted
 * trace IDs are kept in the inherited highlight set and broadcast to pipeline listeners.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgSeismicReader;

import java.util.logging.Logger;

public class cgVSSeismicPipeline extends cgSeismicPipeline
{
    public cgVSSeismicPipeline(cgSeismicReader seismicReader,
                               cgVSTraceRasterizerData vstrd)
    {
        // When the reader is null, no process is set up, including the data selector, and only a
        // warning is logged.
        if(seismicReader != null)
            initializeProcesses(seismicReader,vstrd);
        else
            Logger.getLogger(cgVSSeismicPipeline.class.getName()).warning(
                    "cgVSSeismicPipeline construction warning:\n" +
                    " seismic reader is null.");

        // Must precede building the renderer, because the renderer's single-argument constructor
        // reads the rasterizer from this pipeline.
        this.setTraceRasterizer( new cgTraceRasterizer() );

        cgSeismicRenderer renderer = new cgVSSeismicTraceRenderer(this);
        // Passes the selector's rasterizer data, which supplies the trace positions and clipping
        // size, to the renderer.
        if(getDataSelector() != null)
            renderer.setRendererSpecificData(
                    ((cgVSSeismicDataSelector)getDataSelector()).getVSTraceRasterizerData());
        this.setSeismicRenderer(renderer);

        setReverseOutput(false);
        setWholeTrace(false);
    }

    @Override
    public void highlightTrace(int traceId, boolean status)
    {
        // Adding an ID already present or removing one that is absent leaves the set unchanged,
        // but listeners are still sent a HIGHLIGHT event carrying the whole set whenever
        // notification is enabled.
        if (status)
        {
            getHighlightSet().add(traceId);
        }
        else
        {
            getHighlightSet().remove(traceId);
        }

        if (isNotificationEnabled())
        {
            notifyListeners(new cgPipelineEvent(this, getHighlightSet(), cgPipelineEvent.HIGHLIGHT));
        }
    }

    @Override
    public boolean isTraceHighlighted(int traceId)
    {
        return this.getHighlightSet().contains(traceId);
    }

    public cgVSSeismicDataSelector getVSDataSelector()
    {
        return (cgVSSeismicDataSelector)this.getDataSelector();
    }

    /**
     * Sets the reader first, then a data selector built around vstrd, then the normalization and
     * interpolation stages.
     */
    protected void initializeProcesses(cgSeismicReader seismicReader,
                                       cgVSTraceRasterizerData vstrd)
    {
        setSeismicReader(seismicReader);
        setDataSelector(new cgVSSeismicDataSelector(vstrd));
        setTraceNormalization(new cgTraceNormalization());
        setTraceInterpolator(new cgTraceInterpolator());
    }


}
