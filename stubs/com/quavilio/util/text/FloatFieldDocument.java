// Stand-in for com.quavilio.util.text.FloatFieldDocument: a text field document that holds
// a floating point number, or a beginning of one while it is typed ("", "-", "1.", "2e-").
package com.quavilio.util.text;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FloatFieldDocument extends TextFieldDocument {

	private static final Pattern PARTIAL_FLOAT =
		Pattern.compile("-?(\\d*\\.?\\d*|(\\d+\\.?\\d*|\\.\\d+)[eE][-+]?\\d*)");

	/** The text insertFloat last put in (maybe cut short) and its value: that text reads back as the value. */
	private String _cutText;
	private float _cutValue;

	/** @throws NumberFormatException if the text is empty or not a whole number literal yet. */
	public float getFloat() {
		try {
			String text = getText(0, getLength());
			return text.equals(_cutText) ? _cutValue : Float.parseFloat(text);
		} catch (BadLocationException e) {
			throw new NumberFormatException(e.getMessage());
		}
	}

	/**
	 * Inserts the value, cut to fewer significant digits when its full form exceeds the maximum length;
	 * while the cut text is left as it is, getFloat still gives the whole value.
	 */
	public void insertFloat(int offs, float v, AttributeSet a) throws BadLocationException {
		String s = Float.toString(v);
		for (int p = 8; p > 0 && Float.isFinite(v) && getLength() + s.length() > getMaxLength(); p--)
			s = new BigDecimal(Float.toString(v)).round(new MathContext(p, RoundingMode.DOWN)).toString();
		insertString(offs, s, a);
		_cutText = s;
		_cutValue = v;
	}

	protected boolean accepts(String text) {
		return PARTIAL_FLOAT.matcher(text).matches();
	}
}
