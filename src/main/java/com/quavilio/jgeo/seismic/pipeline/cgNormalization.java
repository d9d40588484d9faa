package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.util.cgRangeFloat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base class of the normalization processes of a pipeline.<br>
 * It keeps the scale (half the size of the output range), the
 * normalization mode, whether the data may be shifted, and the registered
 * cgNormalizationListener instances.
 */
public abstract class cgNormalization extends cgTraceProcessBase {

	/**
	 * Defaults: scale 1, mode 0, not shiftable, notification on.
	 */
	private float _scale;
	private int _normalizationMode;
	private boolean _shiftable;
	private boolean _isNotificationEnabled;
	private ArrayList<cgNormalizationListener> _listeners;

	public cgNormalization() {
		super();
		_scale = 1.0f;
		_shiftable = false;
		_isNotificationEnabled = true;
		_listeners = new ArrayList<cgNormalizationListener>();
	}

	/**
	 * Returns the scale, i.e. half the size of the output range.
	 */
	public float getScale() {
		return _scale;
	}

	/**
	 * Sets the scale, i.e. half the size of the output range.
	 *
	 * @param scale the new scale
	 */
	public void setScale(float scale) {
		// Setting an equal value does nothing and fires no event.
		if (_scale != scale) {
			_scale = scale;
			if (isNotificationEnabled()) {
				notifyListeners(new cgNormalizationEvent(this, cgNormalizationEvent.SCALE));
			}
			// The trace process event fires even with notification disabled. Only the
			// normalization listeners are gated.
			fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.NORMALIZATION_SCALE));
		}
	}

	/**
	 * Returns the normalization mode.
	 */
	public int getNormalizationMode() {
		return _normalizationMode;
	}

	/**
	 * Sets the normalization mode; listeners are told only while
	 * notification is enabled.
	 *
	 * @param mode the new normalization mode
	 */
	public void setNormalizationMode(int mode) {
		if (_normalizationMode != mode) {
			_normalizationMode = mode;
			// Unlike setScale, both events are gated here.
			if (isNotificationEnabled()) {
				notifyListeners(new cgNormalizationEvent(this, cgNormalizationEvent.MODE));
				fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.NORMALIZATION_MODE));
			}
		}
	}

	/**
	 * True if the data may be shifted to be normalized around zero.
	 */
	public boolean isSeismicDataShiftable() {
		return _shiftable;
	}

	/** Sets whether shifting of the seismic data is allowed. */
	public void allowShiftOfSeismicData(boolean shiftable) {
		// Fires no event.
		_shiftable = shiftable;
	}

	/**
	 * Returns <code>true</code> if notification is enabled.
	 */
	public boolean isNotificationEnabled() {
		return _isNotificationEnabled;
	}

	/**
	 * Enables or disables the notification of listeners.
	 */
	public void setNotificationEnabled(boolean enabled) {
		// Events suppressed while disabled are not replayed on enabling.
		_isNotificationEnabled = enabled;
	}

	/**
	 * Adds a normalization listener.
	 */
	public void addNormalizationListener(cgNormalizationListener listener) {
		_listeners.add(listener);
	}

	/**
	 * Notifies listeners with given event.
	 * @param e Event to be passed to the listeners.
	 */
	protected void notifyListeners(cgNormalizationEvent e) {
		// Listeners are called in the order added. A listener added twice is called twice.
		Iterator<cgNormalizationListener> iter = _listeners.iterator();
		while (iter.hasNext()) {
			iter.next().normalizationInvalidated(e);
		}
	}

	/**
	 * Maps a range of normalized values back to the data values.
	 *
	 * @param range range of normalized values
	 * @return the range of data values
	 */
	public abstract cgRangeFloat getDataRangeFor(cgRangeFloat range);

	@Override
	public Object clone() {
		cgNormalization tpClone = (cgNormalization) super.clone();
		// The clone starts with no listeners, so listeners of the original hear nothing of the
		// clone's changes.
		tpClone._listeners = new ArrayList<cgNormalizationListener>();
		return tpClone;
	}

	@Override
	public boolean wholeTraceProcessed() {
		return false;
	}

	@Override
	public boolean isStandardProcess() {
		return true;
	}
}
