package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jgeo.seismic.view.cgSeismicImage;

/**
 * provide static interface to singleton of cgRenderCalc instances.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgRenderCalcFactory
{

    /**
     * Returns the shared render calc for the given direction
     * (2: right to left, 4: top to bottom, otherwise left to right).
     */
    public static cgRenderCalc getInstanceOfRenderCalc(int direction)
    {

        // Each direction gets one shared instance. The shown calcs have no fields, so sharing them
        // holds no per-caller state.
        switch (direction)
        {
            case cgSeismicImage.CG_SI_RIGHT_TO_LEFT:
                return getInstanceOfRightToLeftRenderCalc();
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
                return getInstanceOfTopToBottomRenderCalc();
            // Any unrecognised direction falls back to left to right without an error.
            default:
                return getInstanceOfLeftToRightRenderCalc();

        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    private static synchronized cgLeftToRightRenderCalc getInstanceOfLeftToRightRenderCalc()
    {

        if (_leftToRightRenderCalc == null)
        {
            _leftToRightRenderCalc = new cgLeftToRightRenderCalc();
        }
        return _leftToRightRenderCalc;
    }

    private static synchronized cgRightToLeftRenderCalc getInstanceOfRightToLeftRenderCalc()
    {

        if (_rightToLeftRenderCalc == null)
        {
            _rightToLeftRenderCalc = new cgRightToLeftRenderCalc();
        }
        return _rightToLeftRenderCalc;
    }

    private static synchronized cgTopToBottomRenderCalc getInstanceOfTopToBottomRenderCalc()
    {

        if (_topToBottomRenderCalc == null)
        {
            _topToBottomRenderCalc = new cgTopToBottomRenderCalc();
        }
        return _topToBottomRenderCalc;
    }

    /**
     * Read and written only inside the synchronized getters.
     */
    private static cgLeftToRightRenderCalc _leftToRightRenderCalc = null;
    private static cgRightToLeftRenderCalc _rightToLeftRenderCalc = null;
    private static cgTopToBottomRenderCalc _topToBottomRenderCalc = null;
}
