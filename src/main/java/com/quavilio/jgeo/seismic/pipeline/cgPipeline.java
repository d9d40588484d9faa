package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

import java.util.Iterator;

/**
 * Interface of a seismic pipeline: the chain of trace processes from the
 * seismic reader through data selection, normalization, AGC and
 * interpolation to the rasterizer that draws the traces.
 */
public interface cgPipeline {

	/** Returns the seismic reader, the first process of the pipeline. */
	public cgSeismicReader getSeismicReader();

	/** Returns the data selector of the pipeline. */
	public cgDataSelector getDataSelector();

	/** Returns the trace normalization of the pipeline. */
	public cgNormalization getTraceNormalization();

	/** Returns the trace AGC of the pipeline, or null if there is none. */
	public cgTraceAGC getTraceAGC();

	/** Returns the trace interpolator of the pipeline. */
	public cgInterpolator getTraceInterpolator();

	/** Returns the rasterizer that draws the traces. */
	public cgRasterizer getTraceRasterizer();

	/** Returns the limits of the data in virtual trace terms. */
	public cgRect getVirtualModelLimits();

	/** Returns the limits of the data in real XY terms. */
	public cgRect getRealModelLimits();

	/** Returns the metadata of a virtual trace. */
	public cgTraceMetaData getTraceMetaData(int virtualTraceId);

	/** Invalidates the pipeline back to the given process. */
	public void invalidate(cgTraceProcess process);

	public boolean isTraceHighlighted(int virtualTraceId);

	public boolean isAnyTraceHighlighted();

	/** Iterates over the processes, starting with the reader. */
	public Iterator<cgTraceProcess> iterator();

	/**
	 * Runs the trace through all processes of the pipeline.
	 *
	 * @param traceIdx virtual id of the trace
	 * @param pixelRange the pixel index range of the displayed area
	 * @param traceData where the processed trace data is returned
	 * @return false if the trace could not be processed
	 */
	public boolean process(int traceIdx, cgRangeInt pixelRange, cgTraceData traceData);

	/** Sets the direction in which the output is displayed. */
	public void setDirection(int direction);

	/** Returns the name of the pipeline. */
	public String getName();
}
