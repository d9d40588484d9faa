package com.quavilio.jgeo.seismic.editor.internal.image;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.util.gui.coloreditor.ColormapEditorManager;

/**
 * Supplies the color array names and localized tab labels for the colormap editor's persistence.
 */
public class cgColormapEditorManager extends ColormapEditorManager {

	public static final String POSITIVE_MF = "Positive MF";

	public static final String NEGATIVE_MF = "Negative MF";

	public static final String WIGGLE_COLORS = "Wiggle Colors";

	public cgColormapEditorManager() {
	}

	public cgColormapEditorManager(String filePath) {
		super(filePath);
	}

	@Override
	public String[] getSupportedColorArrayNames() {

		// This is the array combination used by JGEO. Feel free to modify this.
		String[] names = { "Color Ramp", POSITIVE_MF, NEGATIVE_MF, "Foreground",
				"Background", "Highlighting", WIGGLE_COLORS };

		return names;
	}

	/**
	 * Keys are compared ignoring case.
	 */
	@Override
	public String getInternationalizedTabName(String tabNameKey) {

		// Feel free to modify or add more tab names
		if (tabNameKey.equalsIgnoreCase("Color Ramp"))
			return ResourceLoader.getString("@371.COLOR_RAMP");

		if (tabNameKey.equalsIgnoreCase(POSITIVE_MF))
			return ResourceLoader.getString("@372.POSITIVE_MF");

		if (tabNameKey.equalsIgnoreCase(NEGATIVE_MF))
			return ResourceLoader.getString("@373.NEGATIVE_MF");

		if (tabNameKey.equalsIgnoreCase("Foreground"))
			return ResourceLoader.getString("@374.FOREGROUND");

		if (tabNameKey.equalsIgnoreCase("Background"))
			return ResourceLoader.getString("@375.BACKGROUND");

		if (tabNameKey.equalsIgnoreCase("Highlighting"))
			return ResourceLoader.getString("@376.HIGHLIGHTING");

		if (tabNameKey.equalsIgnoreCase(WIGGLE_COLORS))
			return ResourceLoader.getString("@461.WIGGLE_COLORS");

		// Return null if the tab name given is unknown. An English label
		// will then be provided.
		return null;
	}
}
