// Stand-in for com.quavilio.util.gui.coloreditor.ColormapEditorManager: names the colour arrays
// and tab titles of a ColormapEditor. Saving colour maps to the file path is not part of this stand-in.
package com.quavilio.util.gui.coloreditor;

public class ColormapEditorManager {

	public ColormapEditorManager() {
	}

	public ColormapEditorManager(String filePath) {
	}

	public String[] getSupportedColorArrayNames() {
		return new String[0];
	}

	/** @return the title of the tab of the named array, or null to use the name itself. */
	public String getInternationalizedTabName(String tabNameKey) {
		return null;
	}
}
