package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * calculate model transformation with X and Y scales swapped and no translation.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgVSModelTransformationCalcH implements cgVSModelTransformationCalc
{

    /*
    * @see cgVSModelTransformationCalc#getModelTransformation(cgTransformation)
    */
    public cgTransformation getModelTransformation(cgTransformation tr)
    {
        // Swaps the scales and drops translation and shear: scaleX 2 and scaleY 5 become scaleX 5
        // and scaleY 2.
        double[] switchTrArray = { tr.getScaleY(), 0d, 0d, tr.getScaleX(), 0d, 0d };
        return new cgTransformation(switchTrArray);
    }

}
