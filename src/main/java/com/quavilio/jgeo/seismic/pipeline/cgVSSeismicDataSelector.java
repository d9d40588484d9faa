/*
 * Selects traces whose horizontal placement comes from a cgVSTraceRasterizerData rather than from
 * header keys, so virtual trace IDs equal real ones and no gaps are inserted. The key, vector and
 * gap setters throw UnsupportedOperationException, and the gap getters report none. The model
 * limits take their horizontal span from the rasterizer data and their vertical span from the
 * pipeline's seismic reader or the selected sample range. Swapping the rasterizer data notifies
 * trace-process listeners.
 */
package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;

import java.util.Vector;

public class cgVSSeismicDataSelector extends cgDefaultAbstractDataSelector
{
    /**
     * Not checked for null here, although both model-limit methods dereference it.
     */
    private cgVSTraceRasterizerData _vstrd;

    public cgVSSeismicDataSelector(cgVSTraceRasterizerData vstrd)
    {
        _vstrd = vstrd;
    }

    public void setVSTraceRasterizerData(cgVSTraceRasterizerData vstrd)
    {
        // This is an identity check, so passing the same object again fires nothing, while a
        // different object fires VS_TRACE_RASTERIZER_DATA even if its contents are equal.
        if (_vstrd != vstrd)
        {
            _vstrd = vstrd;
            fireTraceProcessEvent(new cgTraceProcessEvent(this,cgTraceProcessEvent.VS_TRACE_RASTERIZER_DATA));
        }
    }

    public cgVSTraceRasterizerData getVSTraceRasterizerData()
    {
        return _vstrd;
    }

    @Override
    public Object clone()
    {
        // Starting from the superclass copy, this copies the sample range and reapplies the sample
        // rate from the pipeline's reader, so it needs a pipeline with a reader. It then gives the
        // clone an empty listener list while carrying over the notify flag.
        cgVSSeismicDataSelector dsClone =
                (cgVSSeismicDataSelector)super.clone();

        dsClone.setStartSampleValue(this.getStartSampleValue());
        dsClone.setEndSampleValue(this.getEndSampleValue());
        dsClone.setSampleRate(this.getPipeline().getSeismicReader());
        dsClone.setListeners(new Vector<>());
        dsClone.setNotify(this.getNotify());

        return dsClone;
    }

    /**
     * Every primary and secondary key setter and getter throws, because this selector never picks
     * traces by header key ranges.
     */
    @Override
    public void setPrimaryKey(int fieldId)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setPrimaryKey");
    }

    @Override
    public int getPrimaryKey()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getPrimaryKey");
    }

    @Override
    public void setPrimaryKeyStart(double start)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setPrimaryKeyStart");
    }

    @Override
    public double getPrimaryKeyStart()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getPrimaryKeyStart");
    }

    @Override
    public void setPrimaryKeyEnd(double end)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getPrimaryKeyEnd");
    }

    @Override
    public double getPrimaryKeyEnd()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getPrimaryKeyEnd");
    }

    @Override
    public void setPrimaryKeyStep(double step)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setPrimaryKeyStep");
    }

    @Override
    public double getPrimaryKeyStep()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getPrimaryKeyStep");
    }

    @Override
    public void setSecondaryKey(int fieldId)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryKey");
    }

    @Override
    public int getSecondaryKey()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getSecondaryKey");
    }

    @Override
    public void setSecondaryKeyStart(double start)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryKeyStart");
    }

    @Override
    public double getSecondaryKeyStart()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getSecondaryKeyStart");
    }

    @Override
    public void setSecondaryKeyEnd(double end)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryKeyEnd");
    }

    @Override
    public double getSecondaryKeyEnd()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryKeyStep");
    }

    @Override
    public void setSecondaryKeyStep(double step)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryKeyStep");
    }

    @Override
    public double getSecondaryKeyStep()
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.getSecondaryKeyStep");
    }

    /**
     * This is an identity mapping, since nothing here reorders traces or inserts gap traces
     * between them.
     */
    @Override
    public int virtualToReal(int virtualTraceId)
    {
        return virtualTraceId;
    }

    @Override
    public cgRect getRealModelLimits()
    {
        // Left and right come from the rasterizer data's limits, and bottom and top come from the
        // pipeline's seismic reader, so both must be present.
        return new cgRect(
                _vstrd.getModelLimits().getLeft(),
                this.getPipeline().getSeismicReader().getModelLimits().getBottom(),
                _vstrd.getModelLimits().getRight(),
                this.getPipeline().getSeismicReader().getModelLimits().getTop());
    }

    @Override
    public cgRect getVirtualModelLimits()
    {
        // Same horizontal span as the real limits, taken as left plus width, but vertically it
        // starts at 0 and covers the selected sample range; for example, start 200 and end 1200
        // give a height of 1000.
        return new cgRect(
                _vstrd.getModelLimits().getLeft(),
                0.0,
                 _vstrd.getModelLimits().getLeft()+_vstrd.getModelLimits().getWidth(),
                 this.getEndSampleValue()-this.getStartSampleValue()
                );
    }

    /**
     * Gaps are never used: the getters report zero size, off, and zero gap traces for any trace,
     * and the setters throw.
     */
    @Override
    public int getGapSize()
    {
        return 0;
    }

    @Override
    public void setGapSize(int size)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setGapSize");
    }

    @Override
    public boolean getApplyGaps()
    {
        return false;
    }

    @Override
    public void setApplyGaps(boolean status)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setApplyGaps");
    }

    @Override
    public int getNumberOfGapTraces(int virtTraceId)
    {
        return 0;
    }

    /**
     * Trace vectors cannot be set, because trace placement comes only from the rasterizer data.
     */
    @Override
    public void setPrimaryVector(int[] traceNums, float[] values)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setPrimaryVector");
    }

    @Override
    public void setSecondaryVector(int[] traceNums, float[] values)
    {
        throw new UnsupportedOperationException("cgVSSeismicDataSelector.setSecondaryVector");
    }


 }
