/*
 * Maps seismic model coordinates to screen pixels as an affine transform, with traces along one
 * axis and samples along the other. The constructor and each scale setter store user scales with
 * their units. They then call calculateTransformation, which converts the scales through
 * mapTraceScale and mapSampleScale into pixels per model unit, places the trace axis on x or y by
 * orientation, and can notify registered listeners. Screen density is read once, at construction.
 * scaleTransformation and setOrientation edit the current matrix directly, so the next
 * recalculation from the stored scales replaces their effect.
 */
package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.GetToolkitInfo;

import java.util.Iterator;
import java.util.Vector;

public class cgSeismicTransformation extends cgTransformation
{
    /**
     * Pixel width per trace used when the trace scale is zero; for that case getTraceScale reports
     * the scale that maps back to these same 2 pixels in every trace unit.
     */
    private static final int DEF_DELTA_PIXEL = 2;

    /**
     * Trace units are compared only against _traceScaleUnit, so the value 2 can also be used by a
     * sample unit below without clashing.
     */
    public static final int CG_TU_TRACES_PER_INCH        = 0;
    public static final int CG_TU_TRACES_PER_CM          = 1;
    public static final int CG_TU_INTER_TRACE_SPACING_MM = 2;

    /**
     * Feet per inch and meters per cm are depth units and the two per-second ones are time units;
     * mapSampleScale and scaleTransformation handle the two kinds in opposite ways.
     */
    public static final int CG_SU_INCHES_PER_SECOND      = 2;
    public static final int CG_SU_CM_PER_SECOND          = 3;
    public static final int CG_SU_FEET_PER_INCH          = 4;
    public static final int CG_SU_METERS_PER_CM          = 5;

    /**
     * Each instance starts with its own empty list, including copies made by the copy constructor,
     * because this initializer runs for them too.
     */
    private Vector<cgSeismicTransformationListener> _listeners = new Vector<cgSeismicTransformationListener>();

    private double _pixelsPerInch;
    private double _pixelsPerCentimeter;
    /**
     * A value of zero in either scale selects the default mapping: 2 pixels per trace, or one over
     * the sample interval for samples.
     */
    private double _traceScale;
    private double _sampleScale;
    private boolean _traceScaleRoundOff;
    private int _traceScaleUnit;
    private int _sampleScaleUnit;
    private double _sampleInterval;
    /**
     * Model distance between adjacent traces; calculateTransformation turns half of it into the
     * trace-axis offset.
     */
    private double _deltaTrace;
    private int _orientation = cgSeismicImage.CG_SI_VERTICAL;

    public cgSeismicTransformation(double traceScale, int traceScaleUnit, double deltaTrace,
                                   double sampleScale, int sampleScaleUnit, double sampleInterval)
    {
        // The density is read only here; the copy constructor copies it, and every pixel
        // conversion uses these two fields.
        _pixelsPerInch = GetToolkitInfo.getScreenResolution();
        _pixelsPerCentimeter = _pixelsPerInch / 2.54d; // 1 inch = 2.54 cm
        _traceScale = traceScale;
        _sampleScale = sampleScale;
        _traceScaleRoundOff = true;
        _traceScaleUnit = traceScaleUnit;
        _sampleScaleUnit = sampleScaleUnit;
        _deltaTrace = deltaTrace;
        _sampleInterval = sampleInterval;

        // The listener list is still empty at this point, so this first notification reaches no
        // one.
        calculateTransformation(true);
    }

    public cgSeismicTransformation(cgSeismicTransformation other)
    {
        // No recalculation runs here: the fields are copied as they are, and the listener list
        // starts empty from its initializer.
        super(other);
        this._deltaTrace = other._deltaTrace;
        this._pixelsPerCentimeter = other._pixelsPerCentimeter;
        this._pixelsPerInch = other._pixelsPerInch;
        this._sampleInterval = other._sampleInterval;
        this._sampleScale = other._sampleScale;
        this._sampleScaleUnit = other._sampleScaleUnit;
        this._traceScale = other._traceScale;
        this._traceScaleRoundOff = other._traceScaleRoundOff;
        this._traceScaleUnit = other._traceScaleUnit;
        this._orientation = other._orientation;
    }

    @Override
    public Object clone()
    {
        // Replacing the vector keeps the clone from sharing, and so from notifying, the original's
        // listeners.
        cgSeismicTransformation strClone = (cgSeismicTransformation)super.clone();
        strClone._listeners = new Vector<cgSeismicTransformationListener>();
        return strClone;
    }

    //----------------------------------------------------------------------------
    // Calcula a transformacao a partir das escalas de traco e de amostra,
    // trocando os eixos quando a orientacao e vertical.
    //----------------------------------------------------------------------------
    private void calculateTransformation(boolean notify)
    {
        double traceOffsetModelCoordinates;

        // Shifts traces by half a spacing. For example, a trace scale of 4 pixels and a deltaTrace
        // of 1 give a 2-pixel offset; the sample offset stays zero.
        traceOffsetModelCoordinates = _deltaTrace * 0.5d;
        double sampleOffsetModelCoordinates = 0.0d;

        double traceScale = mapTraceScale(_traceScale, _traceScaleUnit);
        double sampleScale = mapSampleScale(_sampleScale, _sampleScaleUnit);
        double traceOffset =  -traceScale * (-traceOffsetModelCoordinates);
        double sampleOffset = -sampleScale * (-sampleOffsetModelCoordinates);

        // Horizontal puts samples on x and traces on y; vertical does the reverse.
        if (getOrientation() == cgSeismicImage.CG_SI_HORIZONTAL)
        {
            setTransform(sampleScale, 0.0, 0.0, traceScale, sampleOffset, traceOffset);
        }
        else
        {
            setTransform(traceScale, 0.0, 0.0, sampleScale, traceOffset, sampleOffset);
        }

        // Callers pass false to change several values and recalculate without sending an event.
        if (notify)
        {
            notifyListeners(new cgSeismicTransformationEvent(this, cgSeismicTransformationEvent.TRANSFORMATION_CHANGED));
        }
    }

    /**
     * Returns pixels per trace. At 96 pixels per inch, 24 traces per inch gives 4 and 40 gives
     * 2.4, which is rounded to 2 when round-off is on. A spacing of 5 mm gives 96/2.54/10*5, about
     * 18.9. A zero scale returns the 2-pixel default without rounding.
     */
    private double mapTraceScale(double _traceScale, int traceScaleUnit)
    {
        double xsf = DEF_DELTA_PIXEL; //default

        if (_traceScale != 0.0)
        {
            if (traceScaleUnit == CG_TU_TRACES_PER_INCH)
            {
                xsf = _pixelsPerInch / _traceScale;
            }
            else if (traceScaleUnit == CG_TU_TRACES_PER_CM)
            {
                xsf = _pixelsPerCentimeter / _traceScale;
            }
            else
            {
                xsf = (_pixelsPerCentimeter / 10.0d) * _traceScale;
            }

            if (_traceScaleRoundOff)
            {
                int deltaPixel = (int)(xsf + 0.5); // arredonda para o pixel mais proximo
                // Keeps at least one pixel per trace: 200 traces per inch at 96 pixels per inch
                // gives 0.48, which rounds to 0 and is raised to 1.
                if(deltaPixel < 1) deltaPixel = 1;
                xsf = deltaPixel;
            }
    	}
    	return xsf;
    }

    /**
     * Per-second units multiply the density and depth units divide it. At 96 pixels per inch, 2
     * inches per second gives 192, while 100 feet per inch gives 0.96. Any unit other than the
     * first three is treated as meters per cm.
     */
    private double mapSampleScale(double _sampleScale, int sampleScaleUnit)
    {	// calcula "ysf" em "pixels por intervalo de amostragem"
    	double ysf;
    	if (_sampleScale != 0.0)
        {
            if (sampleScaleUnit == CG_SU_INCHES_PER_SECOND)
            {
                ysf = _pixelsPerInch * _sampleScale;
            }
            else if (sampleScaleUnit == CG_SU_CM_PER_SECOND)
            {
                ysf = _pixelsPerCentimeter * _sampleScale;
            }
            else if (sampleScaleUnit == CG_SU_FEET_PER_INCH)
            {
                ysf = _pixelsPerInch / _sampleScale;
            }
            else
            {
                ysf = _pixelsPerCentimeter / _sampleScale;
            }
        }
        else
        {
            // A zero scale falls back to one pixel per sample interval; a zero interval makes this
            // infinite.
            ysf = 1.0d / _sampleInterval;
        }
        return ysf;
    }

    public void setDataScale(double traceScale, double sampleScale)
    {
        setDataScale(traceScale, sampleScale, true);
    }

    /**
     * Changes both scales with a single recalculation and at most one event; the units stay as
     * they were set at construction.
     */
    public void setDataScale(double traceScale, double sampleScale,
                             boolean notify)
    {
        _traceScale = traceScale;
        _sampleScale = sampleScale;

        calculateTransformation(notify);
    }

    /**
     * Returns the stored scale. When it is zero, returns the value in the current unit that
     * mapTraceScale would turn into 2 pixels, such as 48 traces per inch at 96 pixels per inch, so
     * scaleDataTo can zoom from the default.
     */
    public double getTraceScale()
    {
        double scale;
        if (_traceScale != 0.0)
        {
            scale = _traceScale;
        }
        else if (_traceScaleUnit == CG_TU_TRACES_PER_INCH)
        {
            scale = _pixelsPerInch / 2.0;
        }
        else if (_traceScaleUnit == CG_TU_TRACES_PER_CM)
        {
            scale = _pixelsPerCentimeter / 2.0;
        }
        else
        {
            scale = 2.0 / (_pixelsPerCentimeter / 10.0d);
        }

        return scale;
    }

    public void setTraceScale(double scale)
    {
        _traceScale = scale;
        calculateTransformation(true);
    }

    public void scaleDataTo(double scaleX, double scaleY)
    {
        scaleDataTo(scaleX, scaleY, true);
    }

    /**
     * Zooms relative to the current scales, mapping x and y onto trace and sample directions by
     * orientation. Traces-per-length units are divided by the factor and mm spacing is multiplied:
     * 24 traces per inch zoomed by 2 becomes 12, which raises the pixels per trace from 4 to 8.
     * The sample scale is always multiplied.
     */
    public void scaleDataTo(double scaleX, double scaleY,
                            boolean notify)
    {
        double newScaleTraceDirection;
        double newScaleSampleDirection;

    	double scaleTraceDirection;
    	double scaleSampleDirection;

    	if (getOrientation() == cgSeismicImage.CG_SI_HORIZONTAL)
        {
            scaleTraceDirection = scaleY;
            scaleSampleDirection = scaleX;
        }
        else
        {
            scaleTraceDirection = scaleX;
            scaleSampleDirection = scaleY;
        }

        if(_traceScaleUnit == CG_TU_INTER_TRACE_SPACING_MM)
        {
            newScaleTraceDirection = getTraceScale() *	scaleTraceDirection;
        }
        else
        {
            newScaleTraceDirection = getTraceScale() / scaleTraceDirection;
        }

        newScaleSampleDirection = getSampleScale() * scaleSampleDirection;

    	setDataScale(newScaleTraceDirection, newScaleSampleDirection, notify);
    }

    public boolean getTraceScaleRoundOff()
    {
        return _traceScaleRoundOff;
    }

    public void setTraceScaleRoundOff(boolean roundOff)
    {
        setTraceScaleRoundOff(roundOff, true);
    }

    public void setTraceScaleRoundOff(boolean roundOff, boolean notify)
    {
        _traceScaleRoundOff = roundOff;

        calculateTransformation(notify);
    }

    /**
     * Stores the flag without recalculating or notifying; it takes effect at the next call that
     * recalculates.
     */
    public void setTraceScaleRoundOffWithoutUpdate(boolean roundOff)
    {
        _traceScaleRoundOff = roundOff;
    }

    /**
     * As in getTraceScale, a zero scale is replaced by the value in the current unit that
     * mapSampleScale would turn into one over the sample interval. For example, an interval of
     * 0.004 in inches per second at 96 pixels per inch gives 250/96, about 2.6.
     */
    public double getSampleScale()
    {
        double scale = 0.0d;
        if (_sampleScale != 0.0)
        {
            scale = _sampleScale;
        }
        else if (_sampleScaleUnit == CG_SU_INCHES_PER_SECOND)
        {
            scale = (1.0d / _sampleInterval) / _pixelsPerInch;
        }
        else if (_sampleScaleUnit == CG_SU_CM_PER_SECOND)
        {
            scale = (1.0d / _sampleInterval) / _pixelsPerCentimeter;
        }
        else if (_sampleScaleUnit == CG_SU_FEET_PER_INCH)
        {
            scale = _pixelsPerInch / (1.0d / _sampleInterval);
        }
        else
        {
            scale = _pixelsPerCentimeter / (1.0d / _sampleInterval);
        }

        return scale;
    }

    public void setSampleScale(double scale)
    {
        _sampleScale = scale;

        calculateTransformation(true);
    }

    public int getTraceScaleUnit()
    {
        return _traceScaleUnit;
    }

    public int getSampleScaleUnit()
    {
        return _sampleScaleUnit;
    }

    public int getOrientation()
    {
        return _orientation;
    }

    /**
     * Converts the direction through cgSeismicImage. Only when the orientation changes does it
     * swap the x and y scales and offsets of the current matrix, without recomputing from the
     * scales, so earlier direct matrix edits carry over. No listener is notified.
     */
    public void setOrientation(int direction)
    {
        int orientation = cgSeismicImage.calculateOrientation(direction);

        if(_orientation == orientation) return;

        double oldScaleX = getScaleX();
        double oldScaleY = getScaleY();
        double oldOffsetX = getTranslateX();
        double oldOffsetY = getTranslateY();

        // troca os eixos x e y
        setTransform(oldScaleY, 0, 0, oldScaleX, oldOffsetY, oldOffsetX);

        // calculateTransformation reads this value on its next run to choose the axis assignment.
        _orientation = orientation;
    }

    //--------------------------------------------------------------------------
    // EVENTS
    //--------------------------------------------------------------------------
    public void addTransformationListener(cgSeismicTransformationListener stl)
    {
        _listeners.addElement(stl);
    }

    public void removeTransformationListener(cgSeismicTransformationListener stl)
    {
        _listeners.removeElement(stl);
    }

    /**
     * Delivers the event on the calling thread to each listener in the order they were added.
     */
    private void notifyListeners(cgSeismicTransformationEvent e)
    {
        Iterator<cgSeismicTransformationListener> i = _listeners.iterator();
        while (i.hasNext())
        {
            cgSeismicTransformationListener stl = i.next();
            stl.transformationChanged(e);
        }
    }

    //--------------------------------------------------------------------------
    public void scaleTransformation(double xScale, double yScale)
    {
        boolean sampleUnitDepthType = (_sampleScaleUnit == CG_SU_FEET_PER_INCH) ||
                                      (_sampleScaleUnit == CG_SU_METERS_PER_CM);

        double[] transf = new double[6];
        getMatrix(transf);

        if (getOrientation() == cgSeismicImage.CG_SI_VERTICAL)
        {
            transf[0] *= xScale; // trace direction
            transf[4] *= xScale;

            // For depth units the sample axis is divided instead of multiplied: a factor of 2
            // halves it, where a time unit would double it.
            if (sampleUnitDepthType) //depth
            {
                transf[3] /= yScale; // sample direction
                transf[5] /= yScale;
            }
            else
            {
                transf[3] *= yScale; // sample direction
                transf[5] *= yScale;
            }
        }
        else // vertical
        {
            if (sampleUnitDepthType) //depth
            {
                transf[0] /= xScale; // sample direction
                transf[4] /= xScale;
            }
            else
            {
                transf[0] *= xScale; // sample direction
                transf[4] *= xScale;
            }

            transf[3] *= yScale; // trace direction
            transf[5] *= yScale;
        }

        setTransform(transf[0], transf[1], transf[2], transf[3], transf[4], transf[5]);
    }
}
