/*
 * Major/minor tick generator that sets its tick origin with the three-argument helper, which
 * negates mantissa times power of ten times sign without snapping to a step. The constructors only
 * forward to the base class.
 */
package com.quavilio.jgeo.seismic.axes;

public class cgSampleMajorMinorTickGenerator extends cgAbstractSampleMajorMinorTickGenerator {

    public cgSampleMajorMinorTickGenerator(
        double modelMajorStep,
        double modelMinorStep) {
        super(modelMajorStep, modelMinorStep);
    }

    public cgSampleMajorMinorTickGenerator(
        double modelMajorStep,
        double modelMinorStep,
        double modelEpsilon) {
        super(modelMajorStep, modelMinorStep, modelEpsilon);
    }

    public cgSampleMajorMinorTickGenerator(
        double modelOrigin,
        double modelMajorStep,
        double modelMinorStep,
        double modelEpsilon) {
        super(modelOrigin, modelMajorStep, modelMinorStep, modelEpsilon);
    }

    public cgSampleMajorMinorTickGenerator(
        double modelOrigin,
        double modelMajorStep,
        double modelMinorStep,
        double modelEpsilon,
        double valueOrigin,
        double valueMajorStep,
        double valueMinorStep) {
        super(
            modelOrigin,
            modelMajorStep,
            modelMinorStep,
            modelEpsilon,
            valueOrigin,
            valueMajorStep,
            valueMinorStep);
    }

    protected double calculateModelTickOrigin(
        int mantissaOrigin,
        double exponentOrigin,
        int modelOriginSign,
        double modelOrigin,
        double modelStep) {
        // modelOrigin and modelStep are ignored. In reset the base passes the leading digit and
        // power of ten of the value minor step: with a minor step of 25 and a non-negative model
        // origin, exponent 10 and mantissa 2 give an origin of -20.
        return cgSeismicTickGeneratorMethods.calculateSampleTickOrigin(mantissaOrigin, exponentOrigin, modelOriginSign);
    }

}
