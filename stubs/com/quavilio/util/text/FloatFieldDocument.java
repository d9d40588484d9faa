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

	/** @throws NumberFormatException if the text is empty or not a whole number literal yet. */
	public float getFloat() {
		try {
			return Float.parseFloat(getText(0, getLength()));
		} catch (BadLocationException e) {
			throw new NumberFormatException(e.getMessage());
		}
	}

	/** Inserts the value, cut to fewer significant digits when its full form exceeds the maximum length. */
	public void insertFloat(int offs, float v, AttributeSet a) throws BadLocationException {
		String s = Float.toString(v);
		for (int p = 8; p > 0 && Float.isFinite(v) && getLength() + s.length() > getMaxLength(); p--)
			s = new BigDecimal(Float.toString(v)).round(new MathContext(p, RoundingMode.DOWN)).toString();
		insertString(offs, s, a);
	}

	protected boolean accepts(String text) {
		return PARTIAL_FLOAT.matcher(text).matches();
	}
}
