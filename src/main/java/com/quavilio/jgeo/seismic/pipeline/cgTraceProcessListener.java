/*
 * Callback through which a trace process reports a cgTraceProcessEvent.
 */
package com.quavilio.jgeo.seismic.pipeline;

public interface cgTraceProcessListener {

    public void processChanged(cgTraceProcessEvent event);

}
