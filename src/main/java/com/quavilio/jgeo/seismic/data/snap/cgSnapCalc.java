package com.quavilio.jgeo.seismic.data.snap;

/**
 * <p>Interface to calculating the new nearest pick for a seismic trace
 * value given a sample number. Different methods are used for
 * finding the nearest maximum, minimum, or zero crossing.</p>
 *
 */
public interface cgSnapCalc {


	/**
	 * Returns a new sample value close to the picked value
	 * based on the pick type. The samples array should contain the
	 * amplitude values of a trace from a seismic reader.
	 * @param sample picked sample number
	 * @param samples array containing amplitude values
	 * @return new sample value
	 */
	public double calculateSnapSample(int sample, float[] samples);
}
