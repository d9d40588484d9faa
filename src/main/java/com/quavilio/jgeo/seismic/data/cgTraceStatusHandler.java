package com.quavilio.jgeo.seismic.data;

/**
 * Keeps the status outside cgTraceMetaData. When a handler is set, metadata reads and writes the
 * status through it by trace id.
 */
public interface cgTraceStatusHandler {
	/**
	 * Obtains the trace status for a given trace id.
	 * 
	 * @param traceId a trace id.
	 * @return trace status value.
	 */
	public int getTraceStatus(int traceId);

	/**
	 * Sets a trace status for the trace with the given trace id.
	 * 
	 * @param traceId a trace id.
	 * @param traceStatus trace status value.
	 */
	public void setTraceStatus(int traceId, int traceStatus);
}
