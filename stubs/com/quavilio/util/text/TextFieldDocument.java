// Stand-in for com.quavilio.util.text.TextFieldDocument: a plain text field document
// that takes no more than a maximum number of characters and only text its subclasses accept.
package com.quavilio.util.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextFieldDocument extends PlainDocument {

	private int _maxLength = Integer.MAX_VALUE;

	public void setMaxLength(int n) {
		_maxLength = n;
	}

	/** Inserts the string only if the whole text stays within the maximum length and stays acceptable. */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null || getLength() + str.length() > _maxLength)
			return;
		String text = new StringBuilder(getText(0, getLength())).insert(offs, str).toString();
		if (accepts(text))
			super.insertString(offs, str, a);
	}

	/** Returns whether the document may hold the given text; any text here. */
	protected boolean accepts(String text) {
		return true;
	}

	protected int getMaxLength() {
		return _maxLength;
	}
}
