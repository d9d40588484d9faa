/*
 * Stores and returns a color index for each trace id; cgTraceDataManager holds one.
 */
package com.quavilio.jgeo.seismic.data;

public interface cgTraceColorHandler {
	public int getTraceColorIndex(int traceId);
	public void setTraceColorIndex(int traceId, int colorIndex);
}
