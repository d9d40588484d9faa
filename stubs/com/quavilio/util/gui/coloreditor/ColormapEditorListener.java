// Stand-in for com.quavilio.util.gui.coloreditor.ColormapEditorListener: told when the
// ColormapEditor's OK button is pressed.
package com.quavilio.util.gui.coloreditor;

import java.util.EventListener;

public interface ColormapEditorListener extends EventListener {

	void buttonPressed(ColormapEditorEvent e);
}
