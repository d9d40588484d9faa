/*
 * Builds a color bar from a seismic pipeline. Colors come from the rasterizer's color map ramp,
 * the value range from the reader's minimum and maximum amplitudes, and the tick labels from the
 * trace normalization. A listener then keeps the colors in step with later color map edits.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.gui.colorbar.cgInterpolatedColorBarModel;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;
import com.quavilio.util.gui.coloreditor.cgColorMap;
import com.quavilio.util.gui.coloreditor.cgColorMapListener;

public class cgSeismicColorBarModel extends cgInterpolatedColorBarModel {

    private static final cgRangeFloat COLORBAR_RANGE = new cgRangeFloat(-1.0f, 1.0f);

    public cgSeismicColorBarModel(final cgPipeline pipeline) {
        super(pipeline.getTraceRasterizer().getColorMap().getColorRamp(),
                pipeline.getSeismicReader().getMetaData().getMinimumAmplitude(),
                pipeline.getSeismicReader().getMetaData().getMaximumAmplitude());

        // Labels show the data range the normalization gives for the fixed range from -1 to 1, and
        // are set only once here.
        cgRangeFloat labelsRange = pipeline.getTraceNormalization().getDataRangeFor(COLORBAR_RANGE);
        setLabels(labelsRange.getMin(),labelsRange.getMax());

        cgColorMap cmap = pipeline.getTraceRasterizer().getColorMap();
        // Each color map update copies the new ramp into this bar; the labels are left as they
        // are.
        cmap.addColorMapListener(new cgColorMapListener() {
            public void colorMapUpdated(cgColorMapEvent e) {
                cgColorMap cm = (cgColorMap)e.getSource();
                setColorArray(cm.getColorRamp());
            }
        });
    }


}
