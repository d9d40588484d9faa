/*
 * Stateless static helpers that compute tick origins for the sample tick generators.
 */
package com.quavilio.jgeo.seismic.axes;

public class cgSeismicTickGeneratorMethods {

    public static double calculateSampleTickOrigin( int mantissaOrigin, double exponentOrigin, int modelOriginSign) {
        return -1.0 * (mantissaOrigin * exponentOrigin * modelOriginSign);
    }

    /**
     * Subtracts the remainder by the step so the origin lands on a multiple of modelStep; Java's %
     * keeps the dividend's sign, so -20 with step 15 gives -20 - (-5) = -15.
     */
    public static double calculateSampleTickOrigin( int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelStep) {
        double temp = -1.0 * (mantissaOrigin * exponentOrigin * modelOriginSign);
        double stepAdjustment = temp % modelStep;
        double origin = temp - stepAdjustment;
        return origin;
    }

    public static double calculateSampleGridTickOrigin(double modelOrigin, double sampleStart, double modelStep) {
        double actualStartTime = sampleStart + modelOrigin;
        double stepAdjustment = actualStartTime % modelStep;
        // Start 7 with step 5 gives 5 - 2 = 3; an exact multiple gives a full step rather than 0.
        double modelOriginAdjusted = modelStep - stepAdjustment;
        return modelOriginAdjusted;
    }

}
