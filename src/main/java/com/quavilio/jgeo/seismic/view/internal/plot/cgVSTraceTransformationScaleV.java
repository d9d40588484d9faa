package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;

public class cgVSTraceTransformationScaleV implements cgTransformationScale {

    /**
     * Null until set, and then the plain X scale is returned.
     */
    cgVSTraceRasterizerData _vstrd;

    public void setVSTraceRasterizerData(cgVSTraceRasterizerData vstrd) {
        _vstrd = vstrd;
    }

    // X scale, multiplied by the model trace clipping size when rasterizer data is set
    public double getTraceDirectionScale(cgTransformation tr) {
        if(_vstrd != null) {
            // An X scale of 2.0 with a clipping size of 3.0 gives 6.0.
            return tr.getScaleX()*_vstrd.getModelTraceClippingSize();
        } else {
            return tr.getScaleX();
        }
    }

}
