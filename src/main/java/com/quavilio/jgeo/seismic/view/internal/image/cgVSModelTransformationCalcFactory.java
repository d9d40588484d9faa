package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jgeo.seismic.view.cgSeismicImage;

/**
 * provide static interface to singleton of cgVSModelTransformationCalc instances.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgVSModelTransformationCalcFactory
{

    /**
     * Returns the shared model transformation calc for the given direction
     * (4: top to bottom, otherwise the unchanged one).
     */
    public static cgVSModelTransformationCalc getInstanceOfModelTransformationCalc(int direction)
    {

        // Only top to bottom gets the H calc. Right to left and every other value get V.
        switch (direction)
        {
            case cgSeismicImage.CG_SI_TOP_TO_BOTTOM:
                return getInstanceOfModelTransformationCalcH();
            default:
                return getInstanceOfModelTransformationCalcV();
        }
    }

    /**
     * Synchronized lazy creation keeps a single shared instance per kind.
     */
    private static synchronized cgVSModelTransformationCalc getInstanceOfModelTransformationCalcH()
    {

        if (_modelTransformationCalcH == null)
        {
            _modelTransformationCalcH = new cgVSModelTransformationCalcH();
        }

        return _modelTransformationCalcH;
    }

    private static synchronized cgVSModelTransformationCalc getInstanceOfModelTransformationCalcV()
    {

        if (_modelTransformationCalcV == null)
        {
            _modelTransformationCalcV = new cgVSModelTransformationCalcV();
        }
        return _modelTransformationCalcV;
    }

    /**
     * Accessed only through the synchronized getters.
     */
    private static cgVSModelTransformationCalcH _modelTransformationCalcH = null;
    private static cgVSModelTransformationCalcV _modelTransformationCalcV = null;

}
