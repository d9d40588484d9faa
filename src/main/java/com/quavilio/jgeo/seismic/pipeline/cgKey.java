/*
 * Plain record pairing a trace id with a key value and gap count.
 */
package com.quavilio.jgeo.seismic.pipeline;

class cgKey {
    public float value;
    public int traceId;
    public int gapsNum;
    
    public cgKey(int traceId, float value, int gapsNum) {
        this.traceId = traceId;
        this.value = value;
        this.gapsNum = gapsNum;
    }
}
