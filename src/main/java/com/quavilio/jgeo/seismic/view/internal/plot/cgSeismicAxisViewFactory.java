/*
 * Hands out shared strategy objects for a seismic plot's axes: axis views, preferred sizes,
 * bounding boxes, model transformations, view positions and trace-axes calculators. Each public
 * method maps an axis type (trace or sample) and a display mode, direction or position onto one
 * strategy, mostly by testing whether cgSeismicImage.calculateOrientation reports
 * CG_SI_HORIZONTAL. A combination that matches no case throws IllegalArgumentException. Each
 * strategy is held in a private static field that its synchronized getter fills on first use and
 * returns on every later call, so each kind has one instance for the whole program and any state
 * it held would be seen by every view using it.
 */
package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.jgeo.seismic.view.cgVSSeismicView;

/**
 * Has only static members and is never instantiated by the shown code; callers go through the
 * public getInstanceOf methods.
 */
public class cgSeismicAxisViewFactory
{


    /**
     * Cached axis views for the trace axis, one per orientation suffix and per default or opposing
     * side; each stays null until its getter first runs.
     */
    private static cgSeismicTraceAxisViewDefaultH _traceAxisViewDefaultH = null;
    private static cgSeismicTraceAxisViewDefaultV _traceAxisViewDefaultV = null;
    private static cgSeismicTraceAxisViewOpposingH _traceAxisViewOpposingH = null;
    private static cgSeismicTraceAxisViewOpposingV _traceAxisViewOpposingV = null;

    /**
     * Cached axis views for the sample axis, named and filled the same way as the trace ones
     * above.
     */
    private static cgSeismicSampleAxisViewDefaultH _sampleAxisViewDefaultH = null;
    private static cgSeismicSampleAxisViewDefaultV _sampleAxisViewDefaultV = null;
    private static cgSeismicSampleAxisViewOpposingH _sampleAxisViewOpposingH = null;
    private static cgSeismicSampleAxisViewOpposingV _sampleAxisViewOpposingV = null;


    /**
     * Preferred-size strategies; the public getter crosses them over, so a trace axis on a
     * horizontal orientation gets the vertical one.
     */
    private static cgSeismicHorizontalAxisPreferredSize _horizontalAxisPreferredSize = null;
    private static cgSeismicVerticalAxisPreferredSize _verticalAxisPreferredSize = null;


    /**
     * Bounding-box strategies, one per pairing of axis type and orientation, chosen by
     * getInstanceOfSeismicAxisBoundingBox.
     */
    private static cgSeismicSampleHorizontalAxisBoundingBox _horizontalSampleAxisBoundingBox = null;
    private static cgSeismicTraceHorizontalAxisBoundingBox _horizontalTraceAxisBoundingBox = null;
    private static cgSeismicSampleVerticalAxisBoundingBox _verticalSampleAxisBoundingBox = null;
    private static cgSeismicTraceVerticalAxisBoundingBox _verticalTraceAxisBoundingBox = null;


    /**
     * Transformations: sample ones are split by orientation, trace ones by the direction the
     * traces run.
     */
    private static cgSampleAxisTransformationV _sampleAxisTransformationV = null;
    private static cgSampleAxisTransformationH _sampleAxisTransformationH = null;
    private static cgTraceAxisTransformationLtoR _traceAxisTransformationLtoR = null;
    private static cgTraceAxisTransformationRtoL _traceAxisTransformationRtoL = null;


    /**
     * View-position strategies, shared crosswise by sample and trace axes just like the preferred
     * sizes.
     */
    private static cgHorizontalAxisViewPosition _horizontalAxisViewPosition = null;
    private static cgVerticalAxisViewPosition _verticalAxisViewPosition = null;



    /**
     * Chooses the axis view from three keys, with the display mode deciding only the H or V
     * suffix. A trace axis accepts just TOP (default) and BOTTOM (opposing); a sample axis accepts
     * just LEFT (default) and RIGHT (opposing). Example: (TRACE_AXIS, CG_SI_RIGHT_TO_LEFT, BOTTOM)
     * reaches the first mode group and returns the OpposingV trace view, while (TRACE_AXIS,
     * CG_SI_RIGHT_TO_LEFT, LEFT) throws.
     */
    public static cgSeismicAxisView getInstanceOfSeismicAxisView(
            int axisType,
            int displayMode,
            int axisPosition)
    {
        switch (axisType)
        {


        case cgSeismicPlot.TRACE_AXIS:

            switch (displayMode)
            {

            case cgSeismicImage.CG_SI_LEFT_TO_RIGHT:
            // Both horizontal display modes share this branch, so the direction along the axis
            // does not change which view is chosen.
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:

                switch (axisPosition)
                {
                case cgSeismicPlot.TOP:
                    return getInstanceOfTraceAxisViewDefaultV();

                case cgSeismicPlot.BOTTOM:
                    return getInstanceOfTraceAxisViewOpposingV();

                default:
                    // An axis position that does not fit the axis type ends the call here.
                    throw new java.lang.IllegalArgumentException(
                            "cgSeismicAxisViewFactory: Argument combination is not valid");
                }

            // This group is reached only when the mode matches it: the group above cannot fall
            // through, because each of its inner cases returns or throws.
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
            case cgSeismicImage.CG_SI_BOTTOM_TO_TOP:

                switch (axisPosition)
                {
                case cgSeismicPlot.TOP:
                    return getInstanceOfTraceAxisViewDefaultH();

                case cgSeismicPlot.BOTTOM:
                    return getInstanceOfTraceAxisViewOpposingH();

                default:
                    throw new java.lang.IllegalArgumentException(
                            "cgSeismicAxisViewFactory: Argument combination is not valid");
                }

            default:
                // A display mode outside the four known directions is rejected for a trace axis.
                throw new java.lang.IllegalArgumentException(
                        "cgSeismicAxisViewFactory: Argument combination is not valid");
            }



        // Same layout as the trace branch, but the accepted positions are LEFT and RIGHT instead
        // of TOP and BOTTOM.
        case cgSeismicPlot.SAMPLE_AXIS:

            switch (displayMode)
            {

            case cgSeismicImage.CG_SI_LEFT_TO_RIGHT:
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:

                switch (axisPosition)
                {
                case cgSeismicPlot.LEFT:
                    return getInstanceOfSampleAxisViewDefaultV();

                case cgSeismicPlot.RIGHT:
                    return getInstanceOfSampleAxisViewOpposingV();

                default:
                    throw new java.lang.IllegalArgumentException(
                            "cgSeismicAxisViewFactory: Argument combination is not valid");
                }

            // The vertical display modes give the sample axis its H views, mirroring the trace
            // axis, which gets its H views here too.
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
            case cgSeismicImage.CG_SI_BOTTOM_TO_TOP:


                switch (axisPosition)
                {
                case cgSeismicPlot.LEFT:
                    return getInstanceOfSampleAxisViewDefaultH();

                case cgSeismicPlot.RIGHT:
                    return getInstanceOfSampleAxisViewOpposingH();

                default:
                    throw new java.lang.IllegalArgumentException(
                            "cgSeismicAxisViewFactory: Argument combination is not valid");
                }

            default:
                // A display mode outside the four known directions is rejected for a sample axis.
                throw new java.lang.IllegalArgumentException(
                        "cgSeismicAxisViewFactory: Argument combination is not valid");
            }

        default:
            // Any axis type other than TRACE_AXIS or SAMPLE_AXIS is rejected.
            throw new java.lang.IllegalArgumentException(
                    "cgSeismicAxisViewFactory: Argument combination is not valid");
        }

    }


    /**
     * On a horizontal orientation a sample axis gets the horizontal size and a trace axis the
     * vertical one; on any other orientation the two are swapped. Example: SAMPLE_AXIS with an
     * orientation other than CG_SI_HORIZONTAL returns the vertical preferred size.
     */
    public static cgSeismicAxisPreferredSize getInstanceOfSeismicAxisPreferredSize(
            int axisType,
            int axisPosition)
    {

        if (cgSeismicImage.calculateOrientation(axisPosition) == cgSeismicImage.CG_SI_HORIZONTAL)
        {


            if (axisType == cgSeismicPlot.SAMPLE_AXIS)
                return getInstanceOfHorizontalAxisPreferredSize();
            else
                if (axisType == cgSeismicPlot.TRACE_AXIS)
                    return getInstanceOfVerticalAxisPreferredSize();
        }
        else
        {


            if (axisType == cgSeismicPlot.SAMPLE_AXIS)
                return getInstanceOfVerticalAxisPreferredSize();
            else
                if (axisType == cgSeismicPlot.TRACE_AXIS)
                    return getInstanceOfHorizontalAxisPreferredSize();
        }


        // Reached only when axisType is neither SAMPLE_AXIS nor TRACE_AXIS, because each
        // orientation branch returns for both of them.
        throw new java.lang.IllegalArgumentException(
                "cgSeismicAxisViewFactory - preferred size: Argument combination is not valid");
    }


    /**
     * Uses the same crossover as the preferred size: horizontal gives the sample-horizontal or
     * trace-vertical box, and any other orientation gives the sample-vertical or trace-horizontal
     * box.
     */
    public static cgSeismicAxisBoundingBox getInstanceOfSeismicAxisBoundingBox(
            int axisType,
            int direction)
    {

        if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL)
        {


            // The switch has no default, so an unknown axis type drops out of it and reaches the
            // exception at the end.
            switch (axisType)
            {

            case cgSeismicPlot.SAMPLE_AXIS:
                return getInstanceOfSampleHorizontalAxisBoundingBox();



            case cgSeismicPlot.TRACE_AXIS:
                return getInstanceOfTraceVerticalAxisBoundingBox();


            }

        }
        else
        {


            switch (axisType)
            {
            case cgSeismicPlot.SAMPLE_AXIS:
                return getInstanceOfSampleVerticalAxisBoundingBox();


            case cgSeismicPlot.TRACE_AXIS:
                return getInstanceOfTraceHorizontalAxisBoundingBox();


            }
        }


        // Thrown for any axis type other than SAMPLE_AXIS or TRACE_AXIS, whatever the direction.
        throw new java.lang.IllegalArgumentException(
                "cgSeismicAxisViewFactory - bounding box: Argument is not valid");
    }




    /**
     * For a trace axis, left-to-right and top-to-bottom both map to the LtoR transformation, and
     * right-to-left and bottom-to-top both map to RtoL. A sample axis takes the H or V
     * transformation by orientation alone, so it never throws for any direction value.
     */
    public static cgSeismicAxisTransformation getInstanceOfSeismicAxisTransformation(
            int axisType,
            int direction)
    {


        switch (axisType)
        {


        case cgSeismicPlot.TRACE_AXIS:

            switch (direction)
            {

            case cgSeismicImage.CG_SI_LEFT_TO_RIGHT:
                return getInstanceOfTraceAxisTransformationLtoR();
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:
                return getInstanceOfTraceAxisTransformationRtoL();


            // The vertical directions reuse the trace transformations of the horizontal ones, with
            // top-to-bottom paired with left-to-right.
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
                return getInstanceOfTraceAxisTransformationLtoR();
            case cgSeismicImage.CG_SI_BOTTOM_TO_TOP:
                return getInstanceOfTraceAxisTransformationRtoL();
            }


            // Sends an unmatched trace direction to the exception; without this break it would
            // fall into the sample case and return a sample transformation.
            break;

        case cgSeismicPlot.SAMPLE_AXIS:

            if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL)
                return getInstanceOfSampleAxesTransformationH();
            else
                return getInstanceOfSampleAxesTransformationV();

        }

        // Reachable only for a trace axis with an unknown direction or for an unknown axis type.
        throw new java.lang.IllegalArgumentException(
                "cgSeismicAxisViewFactory - transformation: Argument combination is not valid");
    }





    /**
     * Uses the same orientation crossover as the preferred size and the bounding box, returning
     * one of only two position strategies.
     */
    public static cgSeismicAxisViewPosition getInstanceOfSeismicAxisViewPosition(
            int axisType,
            int direction)
    {

        if (cgSeismicImage.calculateOrientation(direction) == cgSeismicImage.CG_SI_HORIZONTAL)
        {

            switch (axisType)
            {

            case cgSeismicPlot.SAMPLE_AXIS:
                return getInstanceOfHorizontalAxisViewPosition();


            case cgSeismicPlot.TRACE_AXIS:
                return getInstanceOfVerticalAxisViewPosition();

            }

        }
        else
        {

            switch (axisType)
            {

            case cgSeismicPlot.SAMPLE_AXIS:
                return getInstanceOfVerticalAxisViewPosition();


            case cgSeismicPlot.TRACE_AXIS:
                return getInstanceOfHorizontalAxisViewPosition();

            }
        }


        // Reached only for an axis type that neither switch above matches.
        throw new java.lang.IllegalArgumentException(
                "cgSeismicAxisViewFactory - view position: Argument combination is not valid");
    }




    /**
     * A view that is a cgVSSeismicView, including any subclass, gets the VS calculator; every
     * other view gets the Reg one, and so does null, because instanceof is false for null.
     */
    public static cgTraceAxesCalculator getInstanceOfTraceAxesCalculator(cgBaseSeismicView bsv)
    {
        if (bsv instanceof cgVSSeismicView) return getInstanceOfTraceAxesCalculatorVS();
        else return getInstanceOfTraceAxesCalculatorReg();
    }




    // ------------------------  view  ------------------------



    private static synchronized cgSeismicAxisView getInstanceOfTraceAxisViewDefaultH()
    {
        // The getter is synchronized on the class, so the null check and the creation run as one
        // step and concurrent first calls still build only one instance.
        if (_traceAxisViewDefaultH == null)
            _traceAxisViewDefaultH = new cgSeismicTraceAxisViewDefaultH();

        return _traceAxisViewDefaultH;
    }

    private static synchronized cgSeismicAxisView getInstanceOfTraceAxisViewDefaultV()
    {
        // Same lazy pattern; the instance is never replaced or cleared once created.
        if (_traceAxisViewDefaultV == null)
            _traceAxisViewDefaultV = new cgSeismicTraceAxisViewDefaultV();

        return _traceAxisViewDefaultV;
    }

    private static synchronized cgSeismicAxisView getInstanceOfTraceAxisViewOpposingH()
    {
        // The getter is declared to return the interface type, so callers see only the
        // cgSeismicAxisView contract.
        if (_traceAxisViewOpposingH == null)
            _traceAxisViewOpposingH =
                new cgSeismicTraceAxisViewOpposingH();

        return _traceAxisViewOpposingH;
    }

    private static synchronized cgSeismicAxisView getInstanceOfTraceAxisViewOpposingV()
    {
        // Same lazy pattern, using the same class lock as every other getter in this class.
        if (_traceAxisViewOpposingV == null)
            _traceAxisViewOpposingV =
                new cgSeismicTraceAxisViewOpposingV();

        return _traceAxisViewOpposingV;
    }




    private static synchronized cgSeismicAxisView getInstanceOfSampleAxisViewDefaultH()
    {
        // Lazily creates the default H sample view; the public factory chooses it for a LEFT
        // sample axis in a vertical display mode.
        if (_sampleAxisViewDefaultH == null)
            _sampleAxisViewDefaultH = new cgSeismicSampleAxisViewDefaultH();

        return _sampleAxisViewDefaultH;
    }

    private static synchronized cgSeismicAxisView getInstanceOfSampleAxisViewDefaultV()
    {
        // Lazily creates the default V sample view; the public factory chooses it for a LEFT
        // sample axis in a horizontal display mode.
        if (_sampleAxisViewDefaultV == null)
            _sampleAxisViewDefaultV = new cgSeismicSampleAxisViewDefaultV();

        return _sampleAxisViewDefaultV;
    }

    private static synchronized cgSeismicAxisView getInstanceOfSampleAxisViewOpposingH()
    {
        // Lazily creates the opposing H sample view; the public factory chooses it for a RIGHT
        // sample axis in a vertical display mode.
        if (_sampleAxisViewOpposingH == null)
            _sampleAxisViewOpposingH =
                new cgSeismicSampleAxisViewOpposingH();

        return _sampleAxisViewOpposingH;
    }

    private static synchronized cgSeismicAxisView getInstanceOfSampleAxisViewOpposingV()
    {
        // Lazily creates the opposing V sample view; the public factory chooses it for a RIGHT
        // sample axis in a horizontal display mode.
        if (_sampleAxisViewOpposingV == null)
            _sampleAxisViewOpposingV =
                new cgSeismicSampleAxisViewOpposingV();

        return _sampleAxisViewOpposingV;
    }




    // ------------------------  preferred size  ------------------------


    private static synchronized cgSeismicAxisPreferredSize getInstanceOfHorizontalAxisPreferredSize()
    {
        // One horizontal preferred-size object serves both the sample axis on horizontal
        // orientations and the trace axis on the others.
        if (_horizontalAxisPreferredSize == null)
            _horizontalAxisPreferredSize =
                new cgSeismicHorizontalAxisPreferredSize();

        return _horizontalAxisPreferredSize;
    }

    private static synchronized cgSeismicAxisPreferredSize getInstanceOfVerticalAxisPreferredSize()
    {
        // One vertical preferred-size object serves both the trace axis on horizontal orientations
        // and the sample axis on the others.
        if (_verticalAxisPreferredSize == null)
            _verticalAxisPreferredSize =
                new cgSeismicVerticalAxisPreferredSize();

        return _verticalAxisPreferredSize;
    }




    // ------------------------  bounding box  ------------------------


    private static synchronized cgSeismicAxisBoundingBox getInstanceOfSampleHorizontalAxisBoundingBox()
    {
        // Lazily created the same way as the other strategies and returned for a sample axis with
        // a horizontal orientation.
        if (_horizontalSampleAxisBoundingBox == null)
            _horizontalSampleAxisBoundingBox =
                new cgSeismicSampleHorizontalAxisBoundingBox();

        return _horizontalSampleAxisBoundingBox;
    }

    private static synchronized cgSeismicAxisBoundingBox getInstanceOfTraceHorizontalAxisBoundingBox()
    {
        // Returned for a trace axis whose orientation is not horizontal.
        if (_horizontalTraceAxisBoundingBox == null)
            _horizontalTraceAxisBoundingBox =
                new cgSeismicTraceHorizontalAxisBoundingBox();

        return _horizontalTraceAxisBoundingBox;
    }

    private static synchronized cgSeismicAxisBoundingBox getInstanceOfSampleVerticalAxisBoundingBox()
    {
        // Returned for a sample axis whose orientation is not horizontal.
        if (_verticalSampleAxisBoundingBox == null)
            _verticalSampleAxisBoundingBox =
                new cgSeismicSampleVerticalAxisBoundingBox();

        return _verticalSampleAxisBoundingBox;
    }

    private static synchronized cgSeismicAxisBoundingBox getInstanceOfTraceVerticalAxisBoundingBox()
    {
        // Returned for a trace axis with a horizontal orientation.
        if (_verticalTraceAxisBoundingBox == null)
            _verticalTraceAxisBoundingBox =
                new cgSeismicTraceVerticalAxisBoundingBox();

        return _verticalTraceAxisBoundingBox;
    }




    // ------------------------  transformation  ------------------------


    private static synchronized cgSeismicAxisTransformation getInstanceOfSampleAxesTransformationV()
    {
        // Returned for a sample axis whose direction does not have a horizontal orientation.
        if (_sampleAxisTransformationV == null)
            _sampleAxisTransformationV =
                new cgSampleAxisTransformationV();

        return _sampleAxisTransformationV;
    }

    private static synchronized cgSeismicAxisTransformation getInstanceOfSampleAxesTransformationH()
    {
        // Returned for a sample axis whose direction has a horizontal orientation.
        if (_sampleAxisTransformationH == null)
            _sampleAxisTransformationH =
                new cgSampleAxisTransformationH();

        return _sampleAxisTransformationH;
    }






    /**
     * Returns the concrete class rather than the interface; the public transformation getter
     * widens it to cgSeismicAxisTransformation.
     */
    private static synchronized cgTraceAxisTransformationLtoR getInstanceOfTraceAxisTransformationLtoR()
    {
        if (_traceAxisTransformationLtoR == null)
            _traceAxisTransformationLtoR =
                new cgTraceAxisTransformationLtoR();

        return _traceAxisTransformationLtoR;
    }


    private static synchronized cgTraceAxisTransformationRtoL getInstanceOfTraceAxisTransformationRtoL()
    {
        // Shared by the right-to-left and bottom-to-top trace directions.
        if (_traceAxisTransformationRtoL == null)
            _traceAxisTransformationRtoL =
                new cgTraceAxisTransformationRtoL();

        return _traceAxisTransformationRtoL;
    }




    // ------------------------  view position  ------------------------


    private static synchronized cgSeismicAxisViewPosition getInstanceOfHorizontalAxisViewPosition()
    {
        // Lazily created once and shared by the sample axis on horizontal orientations and the
        // trace axis on the others.
        if (_horizontalAxisViewPosition == null)
            _horizontalAxisViewPosition =
                new cgHorizontalAxisViewPosition();

        return _horizontalAxisViewPosition;
    }

    private static synchronized cgSeismicAxisViewPosition getInstanceOfVerticalAxisViewPosition()
    {
        // Lazily created once and shared by the trace axis on horizontal orientations and the
        // sample axis on the others.
        if (_verticalAxisViewPosition == null)
            _verticalAxisViewPosition =
                new cgVerticalAxisViewPosition();

        return _verticalAxisViewPosition;
    }



    /**
     * These two fields have no initializer, so they start as null like the fields above, and only
     * the getters below fill them.
     */
    private static cgTraceAxesCalculatorReg _traceAxesCalculatorReg;
    private static cgTraceAxesCalculatorVS _traceAxesCalculatorVS;





    // ------------------------  trace axes calculator  ------------------------




    static synchronized cgTraceAxesCalculator getInstanceOfTraceAxesCalculatorReg()
    {
        // Unlike its sibling getters this one is not private, so other code in the same package
        // can get the Reg calculator directly, bypassing the view-type check.
        if (_traceAxesCalculatorReg == null)
            _traceAxesCalculatorReg =
                new cgTraceAxesCalculatorReg();

        return _traceAxesCalculatorReg;
    }

    private static synchronized cgTraceAxesCalculator getInstanceOfTraceAxesCalculatorVS()
    {
        // Reached only through getInstanceOfTraceAxesCalculator, and only for a cgVSSeismicView.
        if (_traceAxesCalculatorVS == null)
            _traceAxesCalculatorVS =
                new cgTraceAxesCalculatorVS();

        return _traceAxesCalculatorVS;
    }




}
