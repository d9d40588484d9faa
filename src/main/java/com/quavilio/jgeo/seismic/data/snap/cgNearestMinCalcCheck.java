package com.quavilio.jgeo.seismic.data.snap;

/**
 * Implements cgSnapCalcCheck to find the nearest minimum value in the seismic trace
 */
class cgNearestMinCalcCheck implements cgSnapCalcCheck {

	/**
	 * Checks if the direction to get to the absolute minimum for
	 * generic nearest minimum values is positive
	 * @param inum a positive or negative one
	 * @return true if inum is greater than zero
	 */
	public boolean signCheck(int inum) {
		// A positive start sign is the wrong lobe for a minimum. Zero counts as positive here, so
		// it also triggers the walk.
		return (inum>0);
	}

	/**
	 * Compares if the first sample is less than or equal to the second
	 * @param sample first sample
	 * @param max second sample
	 * @return true if the sample is less than or equal to max
	 */
	public boolean sampleCheck(float sample, float max) {
		// With <=, a flat bottom moves the index on along the walk.
		return (sample <= max);
	}

	/**
	 * Determines which is less, the index1 or index2 sample
	 * @param index1 a sample index
	 * @param index2 a sample index
	 * @param samples trace data containing amplitude values
	 * @return minIndex lesser sample between the two index locations
	 */
	public int getMinMaxIndex(int index1, int index2, float[] samples) {
		int minIndex;
		// A tie goes to index2, the downward result.
		if (samples[index1] < samples[index2]) {
			minIndex = index1;
		} else {
			minIndex = index2;
		}
		return minIndex;		
	}

	/**
	 * Returns negative one, the sign used when searching for minimum values.
	 * @return negative one
	 */
	public int resetSign() {
		// The walk continues on the negative lobe.
		return -1;
	}
}
