// Stand-in for com.quavilio.util.text.FloatTextField: a text field over a FloatFieldDocument.
package com.quavilio.util.text;

import javax.swing.JTextField;

public class FloatTextField extends JTextField {

	public FloatTextField(FloatFieldDocument doc) {
		super(doc, null, 10);
	}
}
