package com.quavilio.jgeo.seismic.axes;

/**
 * The origin hook truncates toward zero to a step multiple. With origin 37, default precision and
 * step 20, the mantissa rounds to 5, and -50 becomes -40.
 */
public class cgSampleAdaptiveTickGenerator extends cgAbstractSampleAdaptiveTickGenerator {
	/**
	 * Construct a TickGenerator, using the default precision and 0 model origin.
	 */
	public cgSampleAdaptiveTickGenerator(int minSpan) {
        super(minSpan);
    }

	/**
	 * Construct a TickGenerator using the default precision.
	 *
	 * @param modelOrigin the origin of the model coordinates.
	 */
	public cgSampleAdaptiveTickGenerator(int minSpan, double modelOrigin) {
        super(minSpan, modelOrigin);
	}

	/**
	 * Construct a TickGenerator.
	 *
	 * @param modelOrigin the origin of the model coordinates.
	 */
	public cgSampleAdaptiveTickGenerator(int minSpan, double modelOrigin, int precision) {
        super(minSpan, modelOrigin, precision);
    }

    protected double calculateModelTickOrigin( int mantissaOrigin, double exponentOrigin, int modelOriginSign, double modelOrigin, double modelStep) {
        return cgSeismicTickGeneratorMethods.calculateSampleTickOrigin(mantissaOrigin, exponentOrigin, modelOriginSign, modelStep);
    }

}
