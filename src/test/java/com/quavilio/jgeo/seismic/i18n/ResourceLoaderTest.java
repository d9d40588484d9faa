/*
 * Checks that ResourceLoader builds a readable text for an unknown key, and that the seismic
 * bundle holds every key passed as a string literal to this ResourceLoader under src/main/java. It
 * also checks that each group of combo box keys translates to pairwise distinct texts. The source
 * path is relative, so the test must run from the project root.
 */
package com.quavilio.jgeo.seismic.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class ResourceLoaderTest {

	@Test
	public void missingKeyGivesATextMadeFromItsWords() {
		// In this example the number and the LABEL prefix are dropped, underscores become spaces
		// and only the first letter stays upper case.
		assertEquals("No such label...", ResourceLoader.getString("@999.LABEL.NO_SUCH_LABEL..."));
	}

	@Test
	public void bundleHoldsEveryKeyTheCodeAsksForWithDistinctComboItems() throws IOException {
		ResourceBundle bundle = ResourceBundle.getBundle("com.quavilio.jgeo.seismic.i18n.seismic");
		// Captures the literal key of each getString call. The lookbehind skips calls written as
		// util.i18n.ResourceLoader, and arguments that are not string literals are not caught.
		Pattern call = Pattern.compile("(?<!util\\.i18n\\.)ResourceLoader\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]+)\"");
		Set<String> keys = new HashSet<>();
		List<Path> files = new ArrayList<>();
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			s.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
		}
		for (Path f : files) {
			String code = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
			// Only files that import this ResourceLoader are scanned.
			if (!code.contains("import com.quavilio.jgeo.seismic.i18n.ResourceLoader;"))
				continue;
			Matcher m = call.matcher(code);
			while (m.find())
				keys.add(m.group(1));
		}
		// The exact count of distinct keys, so adding or removing a key anywhere in the main code
		// changes it.
		assertEquals(136, keys.size());
		for (String key : keys)
			assertTrue(key, bundle.containsKey(key));

		String[][] combos = {
			{ "@379.MAXIMUM", "@380.TRACE_MAXIMUM", "@381.AVERAGE", "@382.TRACE_AVERAGE", "@383.RMS", "@384.TRACE_RMS", "@385.LIMITS" },
			{ "@390.LINEAR", "@391.QUADRATIC", "@392.STEP" },
			{ "@352.NONE", "@416.DIALOG.TOP", "@417.DIALOG.BOTTOM", "@425.LEFT", "@426.RIGHT", "@436.LEFT_RIGHT", "@446.TOP_BOTTOM" },
			{ "@525.SAMPLES", "@510.LABEL.SECONDS", "@511.LABEL.FEET", "@512.LABEL.METERS" },
			{ "@345.TRACE_", "@352.NONE" },
			{ "@360.WIGGLE_TRACE", "@361.POSITIVE_FILL", "@362.NEGATIVE_FILL", "@363.VARIABLE_DENSITY",
				"@364.INTERPOLATED_DENSITY", "@365.POSITIVE_COLOR_FILL", "@366.NEGATIVE_COLOR_FILL", "@367.LOBE_COLOR_FILL" } };
		// Each group is the item list of one combo box; equal set and key counts mean no two items
		// share a text.
		for (String[] combo : combos) {
			Set<String> texts = new HashSet<>();
			for (String key : combo)
				texts.add(ResourceLoader.getString(key));
			assertEquals(combo.length, texts.size());
		}
	}
}
