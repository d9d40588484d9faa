package com.quavilio.jgeo.seismic.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of J/Seismic, read from the bundle
 * com/quavilio/jgeo/seismic/i18n/seismic.properties.
 * A key that the bundle does not hold is handed to the utility
 * ResourceLoader, so no key ever fails.
 */
public class ResourceLoader
{
	private static final String BUNDLE_NAME = "com.quavilio.jgeo.seismic.i18n.seismic";

	private static ResourceBundle _bundle = null;

	static
	{
		try
		{
			_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		catch (MissingResourceException e)
		{
			_bundle = null;
		}
	}

	/**
	 * Returns the text for the given key.
	 *
	 * @param key key of the text, e.g. "@360.WIGGLE_TRACE"
	 * @return the text of the bundle, or a text made from the key
	 */
	public static String getString(String key)
	{
		if (_bundle != null && _bundle.containsKey(key))
			return _bundle.getString(key);
		return com.quavilio.util.i18n.ResourceLoader.getString(key);
	}
}
