package com.quavilio.jgeo.seismic.util;

import java.awt.RenderingHints;

/**
 * Hints for rendering the seismic images, handed to a seismic view through
 * setSeismicHints, which passes them on to its images.
 */
public class cgSeismicHints extends RenderingHints
{
	/** Maximum size of an image bitmap (Integer). */
	public static final Key KEY_MAX_BITMAP_SIZE = new cgHintKey(1, Integer.class);

	/** Black and white rendering when the image is exported (Boolean). */
	public static final Key KEY_BW_PRINT_ENABLE = new cgHintKey(2, Boolean.class);

	/** Whether the image should be 25 instead of 24 bit (Boolean). */
	public static final Key KEY_IMAGE25 = new cgHintKey(3, Boolean.class);

	/**
	 * Creates an empty set of hints.
	 */
	public cgSeismicHints()
	{
		super(null);
	}

	/**
	 * A hint key accepting values of one class.
	 */
	private static class cgHintKey extends Key
	{
		private Class<?> _valueClass;

		cgHintKey(int key, Class<?> valueClass)
		{
			super(key);
			_valueClass = valueClass;
		}

		@Override
		public boolean isCompatibleValue(Object value)
		{
			return _valueClass.isInstance(value);
		}
	}
}
