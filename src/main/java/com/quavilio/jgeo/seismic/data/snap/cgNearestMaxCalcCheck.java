package com.quavilio.jgeo.seismic.data.snap;

/**
 * Implements cgSnapCalcCheck to find the nearest maximum values in the
 * seismic trace
 */
class cgNearestMaxCalcCheck implements cgSnapCalcCheck {

	/**
	 * Checks if the direction to get to the absolute maximum for
	 * generic nearest maximum values is negative
	 * @param inum a positive or negative one
	 * @return false if inum is greater than or equal to zero
	 */
	public boolean signCheck(int inum) {
		// A negative start sign is the wrong lobe for a maximum and triggers the zero-crossing
		// walk.
		return (inum<0);
	}

	/**
	 * Compares if the first sample is greater than or equal to the second
	 * @param sample first sample
	 * @param max second sample
	 * @return true if the sample is greater than or equal to max
	 */
	public boolean sampleCheck(float sample, float max) {
		// With >=, a flat top moves the index on along the walk.
		return (sample >= max);
	}

	/**
	 * Determines which is greater, the index1 or index2 sample
	 * @param index1 a sample index
	 * @param index2 a sample index
	 * @param samples trace data containing amplitude values
	 * @return maxIndex greater sample between the two index locations
	 */
	public int getMinMaxIndex(int index1, int index2, float[] samples) {
		int maxIndex;
		// A tie goes to index2, which is the downward result in cgAbstractSnapCalc.
		if (samples[index1] > samples[index2]) {
			maxIndex = index1;
		} else {
			maxIndex = index2;
		}
		return maxIndex;
	}

	/**
	 * Returns one, the sign used when searching for maximum values.
	 * @return one
	 */
	public int resetSign() {
		// The walk continues on the positive lobe.
		return 1;
	}
}
