package com.quavilio.jgeo.seismic.data.snap;

import com.quavilio.jgeo.seismic.data.cgSnapSeismicPick;

/**
 * Implements cgSnapCalc to find the nearest minimum value in the seismic trace
 */
class cgNearestMinimumSnapCalc extends cgAbstractSnapCalc {

	/**
	 * This searches the whole negative lobe rather than stopping at a local minimum.
	 */
	public cgNearestMinimumSnapCalc() {
		super(false);
	}
	
	public cgNearestMinimumSnapCalc(boolean localFlag) {
		super(localFlag);
	}
	
	/**
	 * Calculates a new sample value close to the picked sample
	 * value based on generic nearest minimum.
	 * @param sample picked sample number
	 * @param samples array containing amplitude values
	 * @return minimum sample value
	 */
	public double calculateSnapSample(int sample, float[] samples) {
		// The check is fetched from the factory on every call.
		cgSnapCalcCheck  check =
			cgSnapCalcFactory.getInstanceOfSnapCalcCheck(
					cgSnapSeismicPick.NEAREST_MINIMUM);
		return calculateSnapSample(sample, samples, check);
	}
}
