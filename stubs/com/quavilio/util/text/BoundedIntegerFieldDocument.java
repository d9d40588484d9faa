// Stand-in for com.quavilio.util.text.BoundedIntegerFieldDocument: a text field document that
// holds an int no smaller than its minimum bound, or a beginning of one ("", "-") while typed.
package com.quavilio.util.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class BoundedIntegerFieldDocument extends TextFieldDocument {

	private int _minBound = Integer.MIN_VALUE;

	public void setMinBound(int min) {
		_minBound = min;
	}

	/** @throws NumberFormatException if the text is empty or only a sign. */
	public int getInt() {
		try {
			return Integer.parseInt(getText(0, getLength()));
		} catch (BadLocationException e) {
			throw new NumberFormatException(e.getMessage());
		}
	}

	public void insertInt(int offs, int v, AttributeSet a) throws BadLocationException {
		insertString(offs, Integer.toString(v), a);
	}

	protected boolean accepts(String text) {
		if (!text.matches("-?\\d*"))
			return false;
		try {
			return Integer.parseInt(text) >= _minBound;
		} catch (NumberFormatException e) {
			// "" or "-" while typing; too many digits for an int
			return text.isEmpty() || (text.equals("-") && _minBound < 0);
		}
	}
}
