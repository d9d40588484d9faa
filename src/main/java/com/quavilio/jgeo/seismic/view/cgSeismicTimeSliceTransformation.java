package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.GetToolkitInfo;

/**
 * Transformation of a time slice view. A time slice is shown as a map whose traces are the
 * inlines (x axis) and whose samples are the crosslines (y axis). Both scales are given as
 * lines per inch or per centimetre; the scales are read back from the matrix, so they follow
 * any scaling of the view.
 */
public class cgSeismicTimeSliceTransformation extends cgTransformation
{
    private double _pixelsPerInch;
    private int _inlineTraceScaleUnit;
    private int _xlineTraceScaleUnit;
    private double _sampleInterval;

    /**
     * @param inlineTraceScale inlines per unit.
     * @param inlineTraceScaleUnit unit of the inline scale: cgSeismicTransformation.CG_TU_TRACES_PER_INCH
     * or CG_TU_TRACES_PER_CM.
     * @param xlineTraceScale crosslines per unit.
     * @param xlineTraceScaleUnit unit of the crossline scale, as for the inlines.
     * @param sampleInterval model units between two crosslines (the sample rate of the slice).
     */
    public cgSeismicTimeSliceTransformation(double inlineTraceScale, int inlineTraceScaleUnit,
                                            double xlineTraceScale, int xlineTraceScaleUnit, double sampleInterval)
    {
        _pixelsPerInch = GetToolkitInfo.getScreenResolution();
        _inlineTraceScaleUnit = inlineTraceScaleUnit;
        _xlineTraceScaleUnit = xlineTraceScaleUnit;
        _sampleInterval = sampleInterval;

        setToScale(getPixelsPerUnit(inlineTraceScaleUnit) / inlineTraceScale,
                   getPixelsPerUnit(xlineTraceScaleUnit) / xlineTraceScale / sampleInterval);
    }

    /** @return inlines per unit. */
    public double getInlineTraceScale()
    {
        return getPixelsPerUnit(_inlineTraceScaleUnit) / getScaleX();
    }

    /** @return 0 for inlines per inch, 1 for inlines per centimetre. */
    public int getInlineTraceScaleUnit()
    {
        return _inlineTraceScaleUnit;
    }

    /** @return crosslines per unit. */
    public double getXlineTraceScale()
    {
        return getPixelsPerUnit(_xlineTraceScaleUnit) / (getScaleY() * _sampleInterval);
    }

    /** @return 0 for crosslines per inch, 1 for crosslines per centimetre. */
    public int getXlineTraceScaleUnit()
    {
        return _xlineTraceScaleUnit;
    }

    private double getPixelsPerUnit(int unit)
    {
        if (unit == cgSeismicTransformation.CG_TU_TRACES_PER_INCH)
            return _pixelsPerInch;
        return _pixelsPerInch / 2.54d; // 1 inch = 2.54 cm
    }
}
