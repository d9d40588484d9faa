package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * vertical model transformation calc, returns the input transformation unchanged.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public class cgVSModelTransformationCalcV implements cgVSModelTransformationCalc
{

    /*
    * @see cgVSModelTransformationCalc#getModelTransformation(cgTransformation)
    */
    public cgTransformation getModelTransformation(cgTransformation tr)
    {
        // Returns the argument itself, so changing the result also changes tr.
        return tr;
    }

}
