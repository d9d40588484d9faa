// Stand-in for com.quavilio.util.text.IntegerTextField: a text field over a BoundedIntegerFieldDocument.
package com.quavilio.util.text;

import javax.swing.JTextField;

public class IntegerTextField extends JTextField {

	public IntegerTextField(BoundedIntegerFieldDocument doc) {
		super(doc, null, 10);
	}
}
