/*
 * Adaptive tick generator whose tick origin comes from the sample start plus the model origin,
 * aligned to the step the base class computes.
 */
package com.quavilio.jgeo.seismic.axes;

public class cgSampleAdaptiveGridTickGenerator extends cgAbstractSampleAdaptiveTickGenerator {
    private double _sampleStart;

    public cgSampleAdaptiveGridTickGenerator(int minSpan, double modelOrigin, double sampleStart) {
        super(minSpan, modelOrigin);
        _sampleStart = sampleStart;
    }

    /**
     * The mantissa, exponent and sign arguments are ignored.
     */
    protected double calculateModelTickOrigin(int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelOrigin, double modelStep) {
        return cgSeismicTickGeneratorMethods.calculateSampleGridTickOrigin(modelOrigin, _sampleStart, modelStep);
    }

}
