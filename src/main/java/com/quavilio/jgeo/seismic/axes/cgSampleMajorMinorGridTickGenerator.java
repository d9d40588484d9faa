/*
 * Major/minor tick generator whose tick origin is aligned to a sample grid that starts at the
 * sample start plus the model origin. Each constructor forwards steps, origins and epsilon to the
 * base class, then stores the sample start that calculateModelTickOrigin reads.
 */
package com.quavilio.jgeo.seismic.axes;

public class cgSampleMajorMinorGridTickGenerator extends cgAbstractSampleMajorMinorTickGenerator {
    private double _sampleStart;

    public cgSampleMajorMinorGridTickGenerator(
        double modelMajorStep,
        double modelMinorStep,
        double sampleStart) {
        // Model origin and epsilon default to zero, and the value origin and steps mirror the
        // model ones.
        super(modelMajorStep, modelMinorStep);
        // This is set only after super returns, so the value tick origin computed inside the base
        // constructor sees a sample start of 0.
        _sampleStart = sampleStart;
    }

    public cgSampleMajorMinorGridTickGenerator(
        double modelMajorStep,
        double modelMinorStep,
        double sampleStart,
        double modelEpsilon) {
        super(modelMajorStep, modelMinorStep, modelEpsilon);
        _sampleStart = sampleStart;
    }

    public cgSampleMajorMinorGridTickGenerator(
        double modelOrigin,
        double modelMajorStep,
        double modelMinorStep,
        double sampleStart,
        double modelEpsilon) {
        super(modelOrigin, modelMajorStep, modelMinorStep, modelEpsilon);
        _sampleStart = sampleStart;
    }

    public cgSampleMajorMinorGridTickGenerator(
        double modelOrigin,
        double modelMajorStep,
        double modelMinorStep,
        double sampleStart,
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
        _sampleStart = sampleStart;
    }

    /**
     * Both base call sites pass the value minor step here, not a major or model step.
     */
    protected double calculateModelTickOrigin( int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelOrigin, double modelStep) {
        return cgSeismicTickGeneratorMethods.calculateSampleGridTickOrigin(modelOrigin, _sampleStart, modelStep);
    }

}
