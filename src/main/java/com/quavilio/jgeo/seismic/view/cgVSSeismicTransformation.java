package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.pipeline.cgVSTraceRasterizerData;
import com.quavilio.util.GetToolkitInfo;

import java.util.Iterator;
import java.util.Vector;

/**
 * A class needed to handle transformations between model space and
 * screen device space when working in Variable Spaced mode.
 */
public class cgVSSeismicTransformation extends cgTransformation {

    /**
     * Each instance owns its own listener list; neither the copy constructor nor clone carries
     * listeners over to the copy.
     */
    private Vector<cgSeismicTransformationListener> _listeners =
        new Vector<cgSeismicTransformationListener>();

    private double _pixelsPerInch;
    private double _pixelsPerCentimeter;

    private double _traceScale;
    private double _sampleScale;

    private boolean _traceScaleRoundOff;

    private int _traceScaleUnit;
    private int _sampleScaleUnit;

    private double _sampleRate;

    private double _deltaTrace;

    private int _orientation = cgSeismicImage.CG_SI_VERTICAL;

    private cgVSTraceRasterizerData _traceData;

    /**
     * Use this method to create a new seismic transformation
     *
     * @param traceData The variable spaced trace data; supplies the trace axis units
     */
    public cgVSSeismicTransformation(cgVSTraceRasterizerData traceData, 
                                     double traceScale, 
                                     double sampleScale, 
                                     int sampleScaleUnit, 
                                     double sampleRate) {

        super();
        _traceData = traceData;
        _pixelsPerInch = GetToolkitInfo.getScreenResolution();
        // There are 2.54 cm per inch, so 96 pixels per inch gives about 37.8 pixels per
        // centimetre.
        _pixelsPerCentimeter = _pixelsPerInch/2.54;
        _sampleScale = sampleScale;
        _traceScaleRoundOff = false;
        _sampleScaleUnit = sampleScaleUnit;
        _sampleRate = sampleRate;
        // The trace unit always comes from the trace data, so traceData must not be null; the unit
        // is read once here and kept.
        _traceScaleUnit = _traceData.getDistanceTraceAxisUnits();
        _traceScale = traceScale;
        // This runs last because it reads every field set above; no listener can be registered
        // yet, so the notification reaches no one.
        calculateTransformation(true);
    }

    /**
     * Do not use this constructor. This was included so that objects can
     * copy themselves without all the overhead of re-creating themselves.
     */
    public cgVSSeismicTransformation(cgVSSeismicTransformation other) {
        // Every field except the listener list is copied; that list starts empty, and the trace
        // data is shared rather than duplicated.
        super(other);
        this._deltaTrace = other._deltaTrace;
        this._pixelsPerCentimeter = other._pixelsPerCentimeter;
        this._pixelsPerInch = other._pixelsPerInch;
        this._sampleRate = other._sampleRate;
        this._sampleScale = other._sampleScale;
        this._sampleScaleUnit = other._sampleScaleUnit;
        this._traceScale = other._traceScale;
        this._traceScaleRoundOff = other._traceScaleRoundOff;
        this._traceScaleUnit = other._traceScaleUnit;
        this._orientation = other._orientation;
        this._traceData = other._traceData;
    }

    public Object clone() {
        cgVSSeismicTransformation strClone = (cgVSSeismicTransformation)super.clone();
        // A fresh list means changes to the clone do not notify this object's listeners, and
        // listeners added to either object stay with that object.
        strClone._listeners = new Vector<cgSeismicTransformationListener>();
        return strClone;
    }

    /**
     * This method is private so that the transformation does not get
     * changed external to this class
     */
    private void calculateTransformation(boolean notify) {
        double xoffs = 0.0D;
        double yoffs = 0.0D;
        double xscale = 0.0D;
        double yscale = 0.0D;

        double xoffset = 0.0D;
        double yoffset = 0.0D;

        if(getOrientation() == cgSeismicImage.CG_SI_HORIZONTAL) {
            xoffs = 0.0D;
            yoffs = 0.0D;
        }
        else {
            xoffs = 0.0D;
            yoffs = 0.0D;
        }

        // xscale is always the trace-direction factor and yscale the sample-direction factor;
        // orientation only decides which matrix axis each lands on.
        xscale = mapTraceScale(_traceScale,_traceScaleUnit);
        yscale = mapSampleScale(_sampleScale,_sampleScaleUnit);

        xoffset = (-xscale) * (-xoffs);
        yoffset = (-yscale) * (-yoffs);

        if(getOrientation() == cgSeismicImage.CG_SI_HORIZONTAL) {
            // Horizontal puts the sample factor in the first scale slot and the trace factor in
            // the second, the reverse of vertical.
            setTransform(yscale, 0.0, 0.0, xscale, yoffset, xoffset);
        }
        else {
            setTransform(xscale, 0.0, 0.0, yscale, xoffset, yoffset);
        }

        // Callers pass false to change several settings without announcing each one.
        if(notify == true) {
            notifyListeners
                (new cgSeismicTransformationEvent(this, cgSeismicTransformationEvent.TRANSFORMATION_CHANGED));
        }
    }

    /**
     * This method takes a trace scale as it's first parameter
     * and returns the corresponding scale factor to be used in
     * a transformation matrix
     */
    private double mapTraceScale(double scale,int traceScaleUnit) {
            // Zero means no trace scale is set and 2.0 is used; getTraceScale reports the scale
            // that maps back to this default.
            double xsf = 2.0;
            if(scale != 0) {
                if(traceScaleUnit == cgVSTraceRasterizerData.CG_DISTANCE_IN_FEET) {
                    // The scale is distance per screen inch for feet and per centimetre otherwise,
                    // so the factor is pixels per distance unit: 96 ppi and a scale of 10 gives
                    // 9.6.
                    xsf = _pixelsPerInch/scale;
                }
                else {
                    xsf = _pixelsPerCentimeter/scale;
                }

                if(_traceScaleRoundOff) {
                    // Rounds to the nearest whole pixel and never below one: 9.6 becomes 10 and
                    // 0.3 becomes 1. Only an explicit scale is rounded.
                    int deltaPixel = (int)(xsf+.5D);
                    if(deltaPixel < 1) deltaPixel = 1;
                    xsf = deltaPixel;
                }
            }
            return xsf;
    }

    /**
     * This method takes the sample scale as it's first parameter
     * and returns the corresponding y direction scale factor to
     * be used in a transformation matrix.
     */
    private double mapSampleScale(double scale,int sampleScaleUnit) {
            double ysf;

            // Per-second units multiply by the scale and per-length units divide by it; any unit
            // not listed falls into the per-centimetre division.
            if(scale != 0) {
                if(sampleScaleUnit == cgSeismicTransformation.CG_SU_INCHES_PER_SECOND) {
                    ysf = _pixelsPerInch * scale;
                }
                else if(sampleScaleUnit == cgSeismicTransformation.CG_SU_CM_PER_SECOND) {
                    ysf = _pixelsPerCentimeter * scale;
                }
                else if(sampleScaleUnit == cgSeismicTransformation.CG_SU_FEET_PER_INCH) {
                    ysf = _pixelsPerInch/scale;
                }
                else {
                    ysf = _pixelsPerCentimeter/scale;
                }
            }
            else {
                // With no sample scale the factor is 1/sampleRate: a rate of 4 gives 0.25, and a
                // zero rate gives positive infinity.
                ysf = 1.0D/_sampleRate;
            }

            return ysf;
    }

    /**
     * Set the scale in the trace and sample directions,
     * without rounding descretizing the pixel change.
     */
    public void setDataScale(double traceScale,double sampleScale) {
        setDataScale(traceScale,sampleScale,true);
    }

    /**
     * Set the scale in the trace and sample directions,
     * without rounding descretizing the pixel change.
     */
    public void setDataScale(double traceScale,
                             double sampleScale,boolean notify) {
        _traceScale = traceScale;
        _sampleScale = sampleScale;
        calculateTransformation(notify);
    }

    /**
     * Get the trace scale. The trace scale is the width in inches to make
     * each trace.
     */
    public double getTraceScale() {
        double scale;

        // A zero stored scale reports ppi/2, the scale mapTraceScale turns into its 2.0 default:
        // 96 ppi gives 48, and 96/48 = 2.
        if(_traceScale != 0) {
            scale = _traceScale;
        }
        else if(_traceScaleUnit == cgVSTraceRasterizerData.CG_DISTANCE_IN_FEET) {
            scale = _pixelsPerInch/2.0;
        }
        else {
            scale = _pixelsPerCentimeter/2.0;
        }
        return scale;
    }

    /**
     * Change the trace scale. The trace scale is the width in inches
     * to make each trace.
     */
    public void setTraceScale(double scale) {
        _traceScale = scale;
        calculateTransformation(true);
    }

    /**
     * Set the scale in both directions by the specified scale factor
     */
    public void scaleDataTo(double scaleX,double scaleY) {
        scaleDataTo(scaleX,scaleY,true);
    }

    /**
     * Set the scale in both directions by the specified scale factor
     */
    public void scaleDataTo(double scaleX,double scaleY,boolean notify) {
        double scaleTraceDirection;
        double scaleSampleDirection;

        if(getOrientation() == cgSeismicImage.CG_SI_HORIZONTAL) {
            scaleTraceDirection = scaleY;
            scaleSampleDirection = scaleX;
        }
        else {
            scaleTraceDirection = scaleX;
            scaleSampleDirection = scaleY;
        }

        if(getSampleScaleUnit() == cgSeismicTransformation.CG_SU_FEET_PER_INCH  ||
            getSampleScaleUnit() == cgSeismicTransformation.CG_SU_METERS_PER_CM) {
            // Depth units are length per screen unit, so zooming in must shrink them; inverting
            // turns the multiply below into a divide. For example, 10 ft per inch zoomed by 2
            // becomes 5.
            scaleSampleDirection = (1.0D/scaleSampleDirection);
        }

        // The trace scale is always length per screen unit, so it is divided: 500 zoomed by 2
        // gives 250. The getters replace a zero default with its explicit equivalent, and a zero
        // zoom factor gives infinity.
        double newScaleTraceDirection = getTraceScale()/scaleTraceDirection;
        double newScaleSampleDirection = getSampleScale()*scaleSampleDirection;
        setDataScale(newScaleTraceDirection, newScaleSampleDirection,notify);
    }

    /**
     * Return true if the data is rounded off so each pixel
     * represents a data point
     */
    public boolean getTraceScaleRoundOff() {
        return _traceScaleRoundOff;
    }

    /**
     * Round off the trace scale so that it falls on
     * a pixel boundary
     */
    public void setTraceScaleRoundOff(boolean roundOff) {
        setTraceScaleRoundOff(roundOff,true);
    }

    /**
     * Round off the trace scale so that it falls on
     * a pixel boundary
     */
    public void setTraceScaleRoundOff(boolean roundOff,boolean notify) {
        _traceScaleRoundOff = roundOff;
        calculateTransformation(notify);
    }

    /**
     * Do not use this method. This method is for internal device space
     * to model space calculations.
     */
    public void setTraceScaleRoundOffWithoutUpdate(boolean roundOff) {
        // The matrix is left as it is and the flag takes effect at the next recalculation, so
        // until then the flag may not match the matrix.
        _traceScaleRoundOff = roundOff;
    }

    /**
     * Get the sample scale. The sample scale is the height in
     * either cm or inches to represent the sample rate.
     */
    public double getSampleScale() {
        double scale = 0.0;

        // A zero stored scale reports the explicit scale that mapSampleScale turns into the same
        // 1/sampleRate factor, so scaleDataTo can multiply it. For example, 96 ppi, a rate of 4
        // and inches per second give 0.25/96.
        if(_sampleScale != 0.0) {
            scale = _sampleScale;
        }
        else if(_sampleScaleUnit == cgSeismicTransformation.CG_SU_INCHES_PER_SECOND) {
            scale = (1.0/_sampleRate)/_pixelsPerInch;
        }
        else if(_sampleScaleUnit == cgSeismicTransformation.CG_SU_CM_PER_SECOND) {
            scale = (1.0/_sampleRate)/_pixelsPerCentimeter;
        }
        else if(_sampleScaleUnit == cgSeismicTransformation.CG_SU_FEET_PER_INCH) {
            scale = _pixelsPerInch/(1.0/_sampleRate);
        }
        else {
            scale = _pixelsPerCentimeter/(1.0/_sampleRate);
        }

        return scale;
    }

    /**
     * Set the sample scale. This is the height in either cm or
     * inches to represent the sample rate.
     */
    public void setSampleScale(double scale) {
        _sampleScale = scale;
        calculateTransformation(true);
    }

    /**
     * Get the trace scale unit.
     */
    public int getTraceScaleUnit() {
        return _traceScaleUnit;
    }

    /**
     * Get the sample scale unit.
     */
    public int getSampleScaleUnit() {
        return _sampleScaleUnit;
    }

    /**
     * Get the orientation for this transformation object. The orientation
     * can be vertical or horizontal. The default is vertical.
     */
    public int getOrientation() {
        return _orientation;
    }

    /**
     * Set the orientation for this transformation object. The orientation
     * can be vertical or horizontal. The default is vertical.
     */
    public void setOrientation(int direction) {
        int orientation = cgSeismicImage.calculateOrientation(direction);
        // The early return is needed; otherwise the swap below would transpose an orientation that
        // has not changed.
        if(_orientation == orientation) return;

        // These are read before setTransform overwrites them. The swap keeps the current zoom
        // without recomputing it from the stored scales, and no listener is notified.
        double oldScaleX = getScaleX();
        double oldScaleY = getScaleY();
        double oldOffsetX = getTranslateX();
        double oldOffsetY = getTranslateY();

        setTransform(
            oldScaleY,
            0,
            0,
            oldScaleX,
            oldOffsetY,
            oldOffsetX
        );

        // This is set after the swap so that later recalculations place the factors on the new
        // axes.
        _orientation = orientation;
    }

    /**
     * Add a cgSeismicTransformationListener
     */
    public void addTransformationListener(cgSeismicTransformationListener stl) {
        // Duplicates are allowed and are notified once per entry; removal takes out only the first
        // match.
        _listeners.addElement(stl);
    }

    /**
     * Remove a cgSeismicTransformationListener
     */
    public void removeTransformationListener(cgSeismicTransformationListener stl) {
        _listeners.removeElement(stl);
    }

    /**
     * notifyListeners
     *
     * @param e    cgSeismicTransformationEvent
     */
    private void notifyListeners(cgSeismicTransformationEvent e) {
        // Listeners must not add or remove listeners inside transformationChanged, or the Vector
        // iterator may throw ConcurrentModificationException.
        Iterator<cgSeismicTransformationListener> i = _listeners.iterator();
        while(i.hasNext()) {
            cgSeismicTransformationListener stl = i.next();
            stl.transformationChanged(e);
        }
    }
}
