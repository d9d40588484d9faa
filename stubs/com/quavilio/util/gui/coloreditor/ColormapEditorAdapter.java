// Stand-in for com.quavilio.util.gui.coloreditor.ColormapEditorAdapter: a ColormapEditorListener doing nothing.
package com.quavilio.util.gui.coloreditor;

public abstract class ColormapEditorAdapter implements ColormapEditorListener {

	public void buttonPressed(ColormapEditorEvent e) {
	}
}
