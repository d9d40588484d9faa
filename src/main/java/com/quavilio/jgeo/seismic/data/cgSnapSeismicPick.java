package com.quavilio.jgeo.seismic.data;

import com.quavilio.jgeo.seismic.data.snap.cgSnapCalc;
import com.quavilio.jgeo.seismic.data.snap.cgSnapCalcFactory;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

/**
 * Converts a time on one trace to a snapped time: the time becomes a sample index, the calculator
 * for the pick type moves that index, and the index is converted back to a time.
 */
public class cgSnapSeismicPick {
	//Generic Pick Types
	public static final int NEAREST_MAXIMUM = 0;
	public static final int NEAREST_MINIMUM = 1;
	public static final int NEAREST_ZERO_CROSSING = 2;

	//Local Maxima and Minima Pick Types
	public static final int NEAREST_LOCAL_MAXIMUM=3;
	public static final int NEAREST_LOCAL_MINIMUM=4;

	/**
	 * This range and _traceData are reused by every call, so the samples read by one call stay in
	 * this object until the next call.
	 */
	private cgRangeInt _sampleRange = new cgRangeInt();
	private cgSnapCalc _snapCalc;
	private cgSeismicReader _seismicReader = null;
	private cgTraceData _traceData = new cgTraceData();
	private cgSnapCalcFactory _factory = cgSnapCalcFactory.getInstance();
	private int _pickType;



	/**
	 * Constructs a pick type of NEAREST_MAXIMUM
	 */
	public cgSnapSeismicPick() {
		setPickType(NEAREST_MAXIMUM);
	}

	/**
	 * <p>Constructs a new cgSnapSeismicPick object.</p>
	 *
	 * @param pickType The type of seismic pick
	 * @param reader The seismic data reader
	 * @see #setPickType
	 */
	public cgSnapSeismicPick(int pickType, cgSeismicReader reader) {
		setPickType(pickType);
		setSeismicReader(reader);
	}

	/**
	 * <p>Returns a new sample value closer to the pick sample based
	 * on the snap pick type. The value returned is the same data type as the
	 * the cgSeismicReader metadata.</p>
	 *
	 * <p>Note: The seismic reader must be set and the pick type
	 * must be set before calling this method.</p>
	 *
	 * @param traceId the trace number to process.
	 * @param time Sample time value to be snapped to nearest pick.
	 * @return Sample value closer to the pick sample.
	 *
	 * @exception java.lang.NullPointerException produced when the
	 * reader or type is null.
	 */
	public double getSnapValue(int traceId, double time) {
		// Check for SeismicReader and pickType
		if ((_seismicReader == null) || (_snapCalc == null))
			throw new NullPointerException("cgSnapSeismicPick.getSnapValue(): Pick type and seismic reader must be set.");

		// Find where sample value lies
		int numTraceSamples = _seismicReader.getMetaData().getSamplesPerTrace();
		// The whole trace is read, from sample 0 up to the samples-per-trace count in the
		// metadata.
		_sampleRange.setMin(0);
		_sampleRange.setMax(numTraceSamples);
		_seismicReader.process(traceId, _sampleRange, _traceData);
		// An empty read is reported as a NullPointerException that names traceId as the likely
		// cause.
		if (_traceData.getSamples() == null) {
			throw new NullPointerException("cgSnapSeismicPick.getSnapValue: check if traceId is out of range.");
		}
		// Casting truncates toward zero. With start 100 and rate 4, time 118 gives 4.5, so sample
		// 4, and time 98 gives -0.5, so sample 0. A time more than one sample before the start
		// gives a negative index, which the snap calculators reject with IllegalArgumentException.
		int sample = (int) ((time - _seismicReader.getMetaData().getStartValue())
				/ _seismicReader.getMetaData().getSampleRate());

		// Calculate Snap to appropriate sample
		double snapSample = _snapCalc.calculateSnapSample(sample,_traceData.getSamples());

		// Calculating actual value and returning.
		double retVal = snapSample * _seismicReader.getMetaData().getSampleRate();
		retVal += _seismicReader.getMetaData().getStartValue();
		return retVal;
	}

	/**
	 * Returns the new sample value to snap to picked sample
	 * @param traceId the trace number to process.
	 * @param time value to be snapped
	 * @param pickType The seismic pick type
	 * @param reader SeismicReader containing samples
	 * @return Sample value closer to the pick sample.
	 * @exception java.lang.NullPointerException produced when the
	 * reader or type is null.
	 */
	public double getSnapValue(int traceId, double time, int pickType, cgSeismicReader reader) {
		// The reader and pick type remain set after this call, so they also apply to later
		// two-argument calls.
		setSeismicReader(reader);
		setPickType(pickType);
		return getSnapValue(traceId, time);
	}

	/**
	 * Sets type of seismic pick. Default type is NEAREST_MAXIMUM
	 * @param pickType The type of seismic pick.
	 */
	public void setPickType(int pickType) {
		_pickType = pickType;
		updatePickType();
	}

	/**
	 * Gets the type of seismic pick
	 * @return Type of seismic pick
	 */
	public int getPickType() {
		return _pickType;
	}

	private void updatePickType() {
		// Runs whenever the pick type or the factory changes, so _snapCalc always comes from the
		// current pair.
		_snapCalc = _factory.getInstanceOfSnapCalc(_pickType);
	}

	/**
	 * Sets the SeismicReader.
	 * @param reader SeismicReader containing trace data.
	 */
	public void setSeismicReader(cgSeismicReader reader) {
		_seismicReader = reader;
	}

	public cgSnapCalcFactory getSnapCalcFactory() {
		return _factory;
	}

	/**
	 * Replacing the factory at once re-resolves the calculator for the current pick type.
	 */
	public void setSnapCalcFactory(cgSnapCalcFactory factory) {
		_factory = factory;
		updatePickType();
	}

}
