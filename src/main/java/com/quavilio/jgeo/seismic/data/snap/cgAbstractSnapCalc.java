package com.quavilio.jgeo.seismic.data.snap;

/**
 * Abstract Class for calculating new sample value close to picked value
 */
abstract class cgAbstractSnapCalc implements cgSnapCalc{

	/**
	 * These are shared by all instances, and every use below runs while holding a lock on the
	 * check object.
	 */
	private static cgSnapDirectionCheck _upCheck = new cgSnapUpDirectionCheck();
	private static cgSnapDirectionCheck _downCheck = new cgSnapDownDirectionCheck();
	
	protected static final String _sampleOutOfRangeMsg = 
		"Picked sample is out of range of trace";
	
	/**
	 * When true, calcSnap stops at the first sample that does not improve, giving the nearest
	 * local extreme instead of the lobe's extreme.
	 */
	private boolean _localFlag;
	
	public cgAbstractSnapCalc() {
		_localFlag = false;
	}
	
	public cgAbstractSnapCalc(boolean localFlag) {
		_localFlag = localFlag;
	}
	
	/**
	 * abstract method for calculating a new sample value
	 * close to the picked sample value based on the picked type.
	 * @param sample picked sample number
	 * @param samples trace data containing amplitude values
	 * @return new sample value
	 */
	public abstract double calculateSnapSample(int sample, float[] samples);

	/**
	 * Calculates a new sample value close to the picked sample value
	 * based on cgSnapCalcCheck.
	 * @param sample picked sample number
	 * @param samples trace data containing amplitude values
	 * @param check pick type
	 * @return new sample value
	 */
	protected int calculateSnapSample(int sample, float[] samples,
		cgSnapCalcCheck check) {
		if (!isSampleRangeValid(sample, samples))
			throw new IllegalArgumentException(_sampleOutOfRangeMsg);

		// An exact zero counts as positive.
		int sign = 1;
		int orig_sign = 1;
		if (samples[sample] < 0) {
			sign = -1;
			orig_sign = -1;
		}

		int sample_len_minus_one = samples.length - 1;
		int i_inc_max = sample, i_dec_max = sample;

		// When the pick sits on the opposite lobe, such as a maximum search from a negative
		// sample, first walk to the zero crossing. The search then continues with the target sign.
		if (check.signCheck(orig_sign)) {
			synchronized (_upCheck) {
				i_inc_max = findZeroCrossing(i_inc_max, samples, orig_sign, sample_len_minus_one, _upCheck);				
			}
			sign = check.resetSign();
		}

		synchronized (_upCheck) {
			// The walk stops once a sample's sign flips against sign, so it stays inside one lobe.
			// The limits passed are samples.length-1 going up and 1 going down.
			i_inc_max = calcSnap(i_inc_max, samples, sign, sample_len_minus_one, check, _upCheck);
		}
		sign = orig_sign;

		if (check.signCheck(orig_sign)) {
			synchronized (_downCheck) {
				i_dec_max = findZeroCrossing(i_dec_max, samples, sign, 1, _downCheck);
			}
			sign = check.resetSign();
		}

		synchronized (_downCheck) {
			i_dec_max = calcSnap(i_dec_max, samples, sign, 1, check, _downCheck);
		}
		// After zero-crossing walks, the index closer to the pick wins, and a tie goes to the
		// downward result. Otherwise the check picks by amplitude.
		if (check.signCheck(orig_sign)) {
			if (Math.abs(sample - i_inc_max) < Math.abs(sample - i_dec_max))
				return i_inc_max;
			else
				return i_dec_max;
		} else {
			return check.getMinMaxIndex(i_inc_max, i_dec_max, samples);
		}
	}
	
	private int findZeroCrossing(int index, 
			float[] samples, int sign, int checkLimit, 
			cgSnapDirectionCheck dirCheck) {
		// find zero crossing.
		while(dirCheck.limitCheck(index, checkLimit)) {
			index = dirCheck.getIncOrDec(index);
			if (samples[index] * sign <= 0.0f) {
				return index;
			}
		}
		return index;
	}

	private int calcSnap(int index, float[] samples, int sign, int checkLimit,
			cgSnapCalcCheck check, cgSnapDirectionCheck dirCheck) {
		int mindex = index;
		float mvalue = samples[index];
		while(dirCheck.limitCheck(index, checkLimit)) {
			index = dirCheck.getIncOrDec(index);
			if (check.sampleCheck(samples[index], mvalue)) {
				mvalue = samples[index];
				mindex = index;
			} else if (_localFlag) {
				return mindex;
			}
			if (samples[index] * sign <= 0.0f) {
				break;
			}
		}
		return mindex;
	}

	/**
	 * Returns true if the temporal sample is valid with respect to the trace provided
	 */
	protected boolean isSampleRangeValid(int sample, float[] samples){
		// For 500 samples, the valid indices are 0..499.
		if (sample < 0 || sample >= samples.length)
			return false;
		else
			return true;
	}
}
