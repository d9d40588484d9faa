package com.quavilio.jgeo.seismic.data.snap;

import com.quavilio.jgeo.seismic.data.cgSnapSeismicPick;

/**
 * Implements cgSnapCalc to find the nearest maximum
 * value in the seismic trace
 */
class cgNearestMaximumSnapCalc extends cgAbstractSnapCalc {

	/**
	 * This searches the whole positive lobe rather than stopping at a local maximum.
	 */
	public cgNearestMaximumSnapCalc() {
		super(false);
	}
	
	public cgNearestMaximumSnapCalc(boolean localFlag) {
		super(localFlag);
	}
	
	/**
	 * Calculates a new sample value close to the picked sample
	 * value based on generic nearest maximum.
	 * @param sample picked sample number
	 * @param samples array containing amplitude values
	 * @return maximum sample value
	 */
	public double calculateSnapSample(int sample, float[] samples) {
		// The check is fetched from the factory on every call.
		cgSnapCalcCheck  check = 
			cgSnapCalcFactory.getInstanceOfSnapCalcCheck(
					cgSnapSeismicPick.NEAREST_MAXIMUM);
		return calculateSnapSample(sample, samples, check);
	}
}
