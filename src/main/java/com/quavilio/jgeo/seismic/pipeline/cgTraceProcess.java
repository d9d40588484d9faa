package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

/**
 *
 * A process executable in a cgPipeline object.<br>
 * <br>
 * The processes of a pipeline form a chain: a process requests the data of
 * its parent process (the one added before it) and then applies its own
 * processing to that data, so the processes "before" it are executed
 * first.<br>
 * <br>
 * The result of a processing operation is handed to the next process in the
 * chain through a cgTraceData object, usually by setting the number of
 * samples and the samples array of that object.
 *
 */
public interface cgTraceProcess extends Cloneable {

    /**
     * Fills traceDataOut for the given trace. A null sampleRange requests the whole trace. Returns
     * false when the data could not be read or processed.
     */
    public boolean process(int traceNumber, cgRangeInt sampleRange, cgTraceData traceDataOut);

    /**
     * Sets a pipeline for this process
     *
     * @see cgPipeline
     * @param pipeline - cgPipeline object
     */
    public void setPipeline(cgPipeline pipeline);

    /**
     * Gets the pipeline for this process
     *
     * @see cgPipeline
     * @return cgPipeline object
     */
    public cgPipeline getPipeline();

    /**
     * Returns Object; callers cast it to cgTraceProcess before calling process().
     */
    public Object getParent();

    public void invalidate();

    public Object clone();

    public boolean wholeTraceProcessed();

    public boolean isStandardProcess();

    public void addTraceProcessListener(cgTraceProcessListener traceProcessListener);

    public void removeTraceProcessListener(cgTraceProcessListener traceProcessListener);
}
