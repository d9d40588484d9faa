/*
 * Stand-in for JCarnac2D's cgInterpolatedColorBarModel: the colour array a colour bar shows, the
 * values labelled at its two ends and their number format. A colour bar showing the model follows
 * its changes.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class cgInterpolatedColorBarModel {

	private Color[] _colors;
	private float _first;
	private float _last;
	private NumberFormat _format = NumberFormat.getInstance();
	private final List<ChangeListener> _listeners = new ArrayList<ChangeListener>();

	/** @param colors the colours from the min to the max value, which label the two ends */
	public cgInterpolatedColorBarModel(Color[] colors, float min, float max) {
		_colors = colors;
		_first = min;
		_last = max;
	}

	/** Sets the values shown at the first and at the last colour. */
	public void setLabels(float first, float last) {
		_first = first;
		_last = last;
		changed();
	}

	public Color[] getColorArray() {
		return _colors;
	}

	public void setColorArray(Color[] colors) {
		_colors = colors;
		changed();
	}

	public void setLabelFormat(NumberFormat format) {
		_format = format;
		changed();
	}

	String getFirstLabel() {
		return _format.format(_first);
	}

	String getLastLabel() {
		return _format.format(_last);
	}

	void addChangeListener(ChangeListener l) {
		_listeners.add(l);
	}

	private void changed() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : _listeners)
			l.stateChanged(e);
	}
}
