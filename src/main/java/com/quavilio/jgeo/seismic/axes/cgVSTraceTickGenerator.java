/*
 * Adapts the trace tick generator to an axis whose traces sit at positions held in an array, so
 * ticks are drawn at those positions rather than at trace centres. Range values given to reset are
 * snapped to array entries and then turned into array indexes, which the inherited tick search
 * walks as trace ids. Virtual and real ids are the same here, so no trace is ever treated as a
 * gap. Metadata and model limits come straight from the seismic reader rather than from the
 * pipeline.
 */
package com.quavilio.jgeo.seismic.axes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;

public class cgVSTraceTickGenerator extends cgTraceTickGenerator
{
	private double[] _positions   = null;
	
	public cgVSTraceTickGenerator(cgPipeline pipeline, int keyField, double step, double[] positions)
	{
		super(0,pipeline,keyField,step);
		_positions   = positions;
	}
	
	public cgVSTraceTickGenerator(double modelOrigin, cgPipeline pipeline, int keyField, double step, double[] positions)
	{
		super(modelOrigin,pipeline,keyField,step);
		_positions   = positions;
	}
	
	protected void resetModelLimits(double modelStart, double modelStop, double min, double max)
	{
		// _modelStart, _modelStop, _min, _max are treated as indices in _positions array items
		setModelStart(cgVSTraceRasterizerData.getPositionArrayIndex(modelStart,_positions));
		setModelStop (cgVSTraceRasterizerData.getPositionArrayIndex(modelStop,_positions));
		setMinModelValue   (cgVSTraceRasterizerData.getPositionArrayIndex(min,_positions));
		setMaxModelValue   (cgVSTraceRasterizerData.getPositionArrayIndex(max,_positions));
	}
	
	protected boolean hasNextTick(int virtualTraceId, double max)
	{
        // Ticks end at the last array entry instead of at the pipeline's right limit.
        return virtualTraceId < _positions.length && virtualTraceId < (int) max;
	}
	
	public double getTickPosition()
	{
		// Returns the stored position itself, without the half-trace offset or the _modelOrigin
		// that the base class adds.
		return _positions[getCurrentTick()._virtualTraceId];
	}
	
    protected int virtualToReal(int virtualTraceId) {
        // here we use virtual trace id == real trace id
        return virtualTraceId;
    }
	
	protected double adjustMaxModelValue(double max, double modelStop, double scale)
	{
		// Widens the range as the base class does, then snaps the result to the array entry at the
		// index getPositionArrayIndex returns, so resetModelLimits later converts a stored
		// position back into an index.
		max = Math.ceil(max) + getLabelSize()/scale;
		// convert index to real position
		max = _positions[cgVSTraceRasterizerData.getPositionArrayIndex(max,_positions)];
		if (max > modelStop)
			max = modelStop;
		return max;
	}
	
	protected double adjustMinModelValue(double min, double modelStart, double scale)
	{
		min = Math.floor(min) - getLabelSize()/scale;
		// convert index to real position
		min = _positions[cgVSTraceRasterizerData.getPositionArrayIndex(min,_positions)];
		if (min < modelStart)
			min = modelStart;
		return min;
	}
	
    protected cgTraceMetaData getTraceMetaData(int virtualTraceId) {
        return getPipeline().getSeismicReader().getTraceMetaData(virtualTraceId);
    }
	
    protected cgRect getPipelineModelLimits() {
        return getPipeline().getSeismicReader().getModelLimits();
    }
    
    protected boolean isRightModelLimitValid() {
        // The limits are valid when the reader's model area has positive width.
        if(getPipelineModelLimits().getRight() > getPipelineModelLimits().getLeft())
            return true;
        else
            return false;
    }
}
