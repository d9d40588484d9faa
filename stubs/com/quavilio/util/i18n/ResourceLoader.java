/*
 * Stand-in for the maker's com.quavilio.util.i18n.ResourceLoader, whose
 * catalogue of generic texts is not in this tree: the text is made from the
 * words of the key ("@128.DIALOG.ERROR" -> "Error", "@467.CONSISTENT_TRACE..."
 * -> "Consistent trace..."). It never throws.
 */
package com.quavilio.util.i18n;

public class ResourceLoader {

	public static String getString(String key) {
		String text = key.replaceFirst("^@\\d+\\.", "");
		String dots = text.endsWith("...") ? "..." : "";
		text = text.substring(0, text.length() - dots.length());
		text = text.substring(text.lastIndexOf('.') + 1).replace('_', ' ').trim().replaceAll(" +", " ").toLowerCase();
		if (text.isEmpty())
			return dots;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1) + dots;
	}
}
