/*
 * Static helpers that read anchor and length values for the sample and trace directions from model
 * limits, taken from rasterizer data, the pipeline's seismic reader or the data selector.
 */
package com.quavilio.jgeo.seismic.pipeline.internal.variablespacing;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;

public class cgModelLimitsCalculator {

    public static double calculateSampleDirectionAnchor(cgVSTraceRasterizerData vstrd){
        return vstrd.getModelLimits().getBottom();
    }

    /**
     * A null pipeline yields 0, but a pipeline whose reader or limits are null throws
     * NullPointerException.
     */
    public static double calculateSampleDirectionLength(cgPipeline pipeline){
        if (pipeline != null){
            return pipeline.getSeismicReader().getModelLimits().getTop();
        }
        else{
            return 0;
        }
    }

    public static double calculateTraceDirectionAnchor(cgVSSeismicPipeline pipeline) {
        // The cast means a pipeline whose data selector is not a cgVSSeismicDataSelector throws
        // ClassCastException here and in the length method.
        return ((cgVSSeismicDataSelector)pipeline.getDataSelector()).getVSTraceRasterizerData().getModelLimits().getLeft();
    }

    public static double calculateTraceDirectionLength(cgVSSeismicPipeline pipeline) {
        return ((cgVSSeismicDataSelector) pipeline.getDataSelector()).getVSTraceRasterizerData().getModelLimits().getWidth();
    }
}
