// Stand-in for com.quavilio.util.gui.coloreditor.ColormapEditorEvent: its source is the ColormapEditor.
package com.quavilio.util.gui.coloreditor;

import java.util.EventObject;

public class ColormapEditorEvent extends EventObject {

	public ColormapEditorEvent(Object source) {
		super(source);
	}
}
