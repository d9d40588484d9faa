/*
 * Stand-in for the utility library's cgColorMap: an indexed colour table for
 * byte-indexed seismic bitmaps. Layout: the colour ramp (indices 0..ramp-1),
 * then background, foreground, positive fill, negative fill and highlight
 * (their indices can be moved), then the wiggle colours at the end of the
 * table. Listeners are told of every change while notification is on.
 * A colour-map file is plain text: one ramp colour a line as "red green blue"
 * (0-255); blank lines and lines starting with '#' are skipped.
 */
package com.quavilio.util.gui.coloreditor;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class cgColorMap {

	private Color[] _colors;
	private int _rampSize;
	private int _backgroundIndex;
	private int _foregroundIndex;
	private int _positiveFillIndex;
	private int _negativeFillIndex;
	private int _highlightIndex;
	private int _wiggleCount;
	private boolean _transparent;
	private boolean _notify = true;
	private final List<cgColorMapListener> _listeners = new ArrayList<cgColorMapListener>();

	/** A colour ramp of 64 entries. */
	public cgColorMap() {
		this(64);
	}

	/** @param csize the number of ramp colours. */
	public cgColorMap(int csize) {
		this(csize, false, true, 0);
	}

	public cgColorMap(int csize, int cwiggleSize) {
		this(csize, false, true, cwiggleSize);
	}

	public cgColorMap(int csize, boolean transparent, boolean isColor) {
		this(csize, transparent, isColor, 0);
	}

	/**
	 * @param csize the number of ramp colours.
	 * @param transparent whether the background is transparent in the colour model.
	 * @param isColor a blue-white-red ramp when true, a black-to-white ramp otherwise.
	 * @param nReservedColors the number of wiggle colours reserved after the special colours.
	 */
	public cgColorMap(int csize, boolean transparent, boolean isColor, int nReservedColors) {
		Color[] ramp = new Color[csize];
		for (int i = 0; i < csize; i++) {
			float t = csize > 1 ? (float) i / (csize - 1) : 0f;
			if (!isColor)
				ramp[i] = new Color(t, t, t);
			else if (t < 0.5f)
				ramp[i] = new Color(2 * t, 2 * t, 1f);
			else
				ramp[i] = new Color(1f, 2 - 2 * t, 2 - 2 * t);
		}
		init(ramp, nReservedColors);
		_transparent = transparent;
	}

	/** A copy of map, without its listeners. */
	public cgColorMap(cgColorMap map) {
		_colors = map._colors.clone();
		_rampSize = map._rampSize;
		_backgroundIndex = map._backgroundIndex;
		_foregroundIndex = map._foregroundIndex;
		_positiveFillIndex = map._positiveFillIndex;
		_negativeFillIndex = map._negativeFillIndex;
		_highlightIndex = map._highlightIndex;
		_wiggleCount = map._wiggleCount;
		_transparent = map._transparent;
	}

	/** Loads the ramp from a colour-map file (see the class comment). */
	public cgColorMap(File file) throws IOException {
		List<Color> ramp = new ArrayList<Color>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] rgb = line.split("\\s+");
				try {
					ramp.add(new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]),
							Integer.parseInt(rgb[2])));
				} catch (RuntimeException e) {
					throw new IOException("Bad colour map line in " + file + ": " + line);
				}
			}
		} finally {
			in.close();
		}
		init(ramp.toArray(new Color[ramp.size()]), 0);
	}

	private void init(Color[] ramp, int wiggleCount) {
		_rampSize = ramp.length;
		_wiggleCount = wiggleCount;
		_colors = new Color[_rampSize + 5 + wiggleCount];
		System.arraycopy(ramp, 0, _colors, 0, _rampSize);
		_backgroundIndex = _rampSize;
		_foregroundIndex = _rampSize + 1;
		_positiveFillIndex = _rampSize + 2;
		_negativeFillIndex = _rampSize + 3;
		_highlightIndex = _rampSize + 4;
		_colors[_backgroundIndex] = Color.white;
		_colors[_foregroundIndex] = Color.black;
		_colors[_positiveFillIndex] = Color.black;
		_colors[_negativeFillIndex] = Color.black;
		_colors[_highlightIndex] = Color.red;
		for (int i = _rampSize + 5; i < _colors.length; i++)
			_colors[i] = Color.black;
	}

	public void addColorMapListener(cgColorMapListener l) {
		_listeners.add(l);
	}

	/** Turns notification off or on; turning it on tells the listeners. */
	public void setNotify(boolean notify) {
		_notify = notify;
		changed();
	}

	private void changed() {
		if (!_notify)
			return;
		cgColorMapListener.cgColorMapEvent e = new cgColorMapListener.cgColorMapEvent(this, 0);
		for (cgColorMapListener l : new ArrayList<cgColorMapListener>(_listeners))
			l.colorMapUpdated(e);
	}

	/** The number of entries of the table. */
	public int getSize() {
		return _colors.length;
	}

	/** Resizes the table, keeping the entries that still fit; new entries are black. */
	public void setSize(int size) {
		Color[] c = new Color[size];
		for (int i = 0; i < size; i++)
			c[i] = i < _colors.length ? _colors[i] : Color.black;
		_colors = c;
		changed();
	}

	public int getRampSize() {
		return _rampSize;
	}

	public void setRampSize(int rampSize) {
		_rampSize = rampSize;
		changed();
	}

	public Color getColor(int i) {
		return _colors[i];
	}

	/**
	 * Sets entry i.
	 * @param notify whether the listeners are told now (if notification is on).
	 */
	public void setColor(int i, Color c, boolean notify) {
		_colors[i] = c;
		if (notify)
			changed();
	}

	/** Marks entry i as a point the colours are interpolated between; nothing in JSeismic reads the marks, so they are not kept. */
	public void setInterpolationPoint(int i, boolean isPoint) {
	}

	/** A copy of the ramp colours. */
	public Color[] getColorRamp() {
		Color[] ramp = new Color[_rampSize];
		System.arraycopy(_colors, 0, ramp, 0, _rampSize);
		return ramp;
	}

	/** The table as an 8-bit colour model; the background is transparent if the map was made so. */
	public IndexColorModel getColorModel() {
		int n = _colors.length;
		byte[] r = new byte[n], g = new byte[n], b = new byte[n];
		for (int i = 0; i < n; i++) {
			r[i] = (byte) _colors[i].getRed();
			g[i] = (byte) _colors[i].getGreen();
			b[i] = (byte) _colors[i].getBlue();
		}
		return new IndexColorModel(8, n, r, g, b, _transparent ? _backgroundIndex : -1);
	}

	public Color getBackground() {
		return _colors[_backgroundIndex];
	}

	public void setBackground(Color c) {
		_colors[_backgroundIndex] = c;
		changed();
	}

	public Color getForeground() {
		return _colors[_foregroundIndex];
	}

	public void setForeground(Color c) {
		_colors[_foregroundIndex] = c;
		changed();
	}

	public Color getPositiveFill() {
		return _colors[_positiveFillIndex];
	}

	public void setPositiveFill(Color c) {
		_colors[_positiveFillIndex] = c;
		changed();
	}

	public Color getNegativeFill() {
		return _colors[_negativeFillIndex];
	}

	public void setNegativeFill(Color c) {
		_colors[_negativeFillIndex] = c;
		changed();
	}

	public Color getHighlight() {
		return _colors[_highlightIndex];
	}

	public void setHighlight(Color c) {
		_colors[_highlightIndex] = c;
		changed();
	}

	public void setBackgroundIndex(int i) {
		_backgroundIndex = i;
		changed();
	}

	public void setForegroundIndex(int i) {
		_foregroundIndex = i;
		changed();
	}

	public void setPositiveFillIndex(int i) {
		_positiveFillIndex = i;
		changed();
	}

	public void setNegativeFillIndex(int i) {
		_negativeFillIndex = i;
		changed();
	}

	public void setHighlightIndex(int i) {
		_highlightIndex = i;
		changed();
	}

	/** The background index as a pixel of a byte-indexed raster. */
	public byte getBackgroundIndex() {
		return (byte) _backgroundIndex;
	}

	public byte getForegroundIndex() {
		return (byte) _foregroundIndex;
	}

	public int getForegroundIntIndex() {
		return _foregroundIndex;
	}

	public int getPositiveFillIntIndex() {
		return _positiveFillIndex;
	}

	public int getNegativeFillIntIndex() {
		return _negativeFillIndex;
	}

	public int getHighlightIntIndex() {
		return _highlightIndex;
	}

	public int getWiggleColorCount() {
		return _wiggleCount;
	}

	/** Sets the number of wiggle colours, the last entries of the table. */
	public void setWiggleColorCount(int count) {
		_wiggleCount = count;
		changed();
	}

	public Color getWiggleColor(int i) {
		return _colors[_colors.length - _wiggleCount + i];
	}

	public void setWiggleColor(int i, Color c) {
		_colors[_colors.length - _wiggleCount + i] = c;
		changed();
	}

	public boolean IsWiggleColorMap() {
		return _wiggleCount > 0;
	}
}
