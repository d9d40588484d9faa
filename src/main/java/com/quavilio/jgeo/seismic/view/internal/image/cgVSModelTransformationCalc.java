package com.quavilio.jgeo.seismic.view.internal.image;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * calculate model transformation based on viewing transformation.
 * <p>
 * <b>Note</b>: This class is proposed only for internal use of package classes.
 * </p>
 */
public interface cgVSModelTransformationCalc
{

    /**
     * calculate the model transformation derived from the given transformation.
     * 
     * @param tr , the input model transformation
     * @return cgTransformation
     */
    public cgTransformation getModelTransformation(cgTransformation tr);

}
