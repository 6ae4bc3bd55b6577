/*
 * Checks how FieldParserFactory reads field rules from fields.properties in a configuration folder
 * and extracts named field texts from XML. The parser helper writes the given lines into a fresh
 * folder under the temporary root and builds the parser from that folder.
 */
package de.jallezo.xml.parser;

import static org.junit.Assert.assertEquals;

import de.jallezo.xml.field.FieldText;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FieldParserFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FieldParser parser(String... config) throws Exception {
		File dir = folder.newFolder("cfg");
		Files.write(new File(dir, "fields.properties").toPath(), Arrays.asList(config));
		return new FieldParserFactory(dir).getFieldParser();
	}

	/**
	 * Includes are tried in numeric order of N (2 before 10), chunks of the same include are joined,
	 * others get the field's separator, and an exclude rejects a path any include matches.
	 */
	@Test
	public void extractsFieldTexts() throws Exception {
		// The heading matches both include.2 and the pattern of include.10, and it stays its own
		// chunk because include.2 is tried first. The excluded note sits between B and C, so C
		// follows after the "|" separator.
		FieldParser parser = parser(
				"title.include.1=/doc/title",
				"title.include.2=/doc/sub",
				"body.include.2=/doc/sec/h",
				"body.include.10=/doc/sec/.*",
				"body.exclude=/doc/sec/note",
				"body.separator=|");
		String xml = "<doc><title>T</title><sub>S</sub><sec><h>H</h><p>A</p><p>B</p>"
				+ "<note>N</note><p>C</p></sec></doc>";

		Map<String, FieldText> texts = parser.getFieldTexts(xml);
		// Title configures no separator, so its two chunks, from different includes, are joined
		// with " ¶ ".
		assertEquals("T \u00B6 S", texts.get("title").getText());
		assertEquals("H|AB|C", texts.get("body").getText());
		assertEquals("H|AB|C", parser.getFieldText(xml, "body").getText());
	}

	@Test
	public void buildsPathsFromLocalNames() throws Exception {
		FieldParser parser = parser("title.include=/doc/title", "lang.include=/doc/title@lang");
		String xml = "<doc xmlns:x=\"urn:x\"><x:title x:lang=\"en\">Hi</x:title></doc>";

		// The prefixed element and attribute are matched by their local names, with the attribute
		// written as path@name.
		assertEquals("Hi", parser.getFieldText(xml, "title").getText());
		assertEquals("en", parser.getFieldText(xml, "lang").getText());
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNullXml() throws Exception {
		parser("title.include=/doc/title").getFieldTexts(null);
	}
}
