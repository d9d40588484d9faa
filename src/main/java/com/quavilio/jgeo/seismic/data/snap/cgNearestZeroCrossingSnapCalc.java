package com.quavilio.jgeo.seismic.data.snap;

/**
 * Implements cgSnapCalc to find the nearest zero crossing
 * value in the seismic trace
 */
class cgNearestZeroCrossingSnapCalc extends cgAbstractSnapCalc {

	/**
	 * Calculates a new sample value close to the picked sample
	 * value based on the nearest zero crossing
	 * The true zero sample will be searched first in the neighboring samples.
	 *
	 * @param sample picked sample number
	 * @param samples array containing amplitude values
	 * @return new zero crossing sample value
	 */
	public double calculateSnapSample(int sample, float[] samples) {
		if (!isSampleRangeValid(sample, samples))
			throw new IllegalArgumentException(_sampleOutOfRangeMsg);
		// An exact zero is already the answer.
		if (samples[sample] == 0.0) return sample;
		int sign = 1;
		if (samples[sample] < 0) sign = -1;
		int i_inc = sample, i_dec = sample;
		// Expands one step each way per pass. Downward is tested first, so at equal distance the
		// lower crossing wins.
		while (i_dec > 0 || i_inc < samples.length - 1) {
			i_inc++; i_dec--;
			if (i_dec >= 0 && samples[i_dec]*sign <= 0) {
				// Returns whichever of the two straddling samples is closer to zero. With values
				// -1 and 3, the -1 index is returned.
				return Math.abs(samples[i_dec]) < Math.abs(samples[i_dec + 1]) ?
						i_dec : i_dec+1;
			}
			// the upward search may run past the last sample
			if (i_inc < samples.length && samples[i_inc]*sign <= 0) {
				return Math.abs(samples[i_inc]) < Math.abs(samples[i_inc - 1]) ?
						i_inc : i_inc - 1;
			}
		}
		// With no sign change anywhere in the trace, the pick is returned unchanged.
		return sample;
	}
}
