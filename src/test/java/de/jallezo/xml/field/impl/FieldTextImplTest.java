/*
 * Checks that field text extracted from XML maps back to offsets in that XML. Each test writes a
 * properties file that puts every /doc/t element into field t, parses with FieldParserImpl and
 * queries the resulting FieldText.
 */
package de.jallezo.xml.field.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.jallezo.xml.field.FieldText;
import de.jallezo.xml.field.builder.FieldBuilderFactory;
import de.jallezo.xml.parser.impl.FieldParserImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FieldTextImplTest {

	private static final String XML = "<doc><t>a &lt; b</t><t>x&amp;y</t></doc>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FieldBuilderFactory factory() throws Exception {
		File file = folder.newFile("fields.properties");
		Files.write(file.toPath(), Arrays.asList("t.include=/doc/t"));
		return new FieldBuilderFactory(file.getPath());
	}

	/**
	 * Entity characters count with their escaped length, so later stretches still map onto the XML.
	 */
	@Test
	public void mapsStretchBackToXml() throws Exception {
		FieldText text = new FieldParserImpl(factory()).getFieldText(XML, "t");
		assertEquals("a < bx&y", text.getText());

		// Text 2 to 5 is "< b"; in the XML "&lt;" starts at 10 and "b" ends before 16, giving [10,
		// 16].
		int[] lessThan = text.getRange(2, 5);
		assertEquals("&lt; b", XML.substring(lessThan[0], lessThan[1]));
		// "bx&y" spans both elements, so its range runs from "b" at 15 to just after "y" at 30,
		// taking the tags between.
		int[] stretch = text.getRange(4, 8);
		assertEquals("b</t><t>x&amp;y", XML.substring(stretch[0], stretch[1]));
	}

	@Test
	public void stretchInSeparatorMapsToNothing() throws Exception {
		String xml = "<doc><t>ab</t> <t>cd</t></doc>";
		FieldText text = new FieldParserImpl(factory()).getFieldText(xml, "t");
		assertEquals("ab \u00B6 cd", text.getText());

		// Text 2 to 5 is only the inserted separator " ¶ ", which has no source in the XML.
		assertArrayEquals(new int[0], text.getRange(2, 5));
		assertArrayEquals(new int[] {xml.indexOf("cd"), xml.indexOf("cd") + 2}, text.getRange(5, 7));
	}

	/**
	 * Passes only if getRange throws, and only after the text check before it has held.
	 */
	@Test(expected = UnsupportedOperationException.class)
	public void withoutPositionsGivesSameTextButNoRange() throws Exception {
		FieldBuilderFactory factory = factory();
		factory.setMaintainPositions(false);
		FieldText text = new FieldParserImpl(factory).getFieldText(XML, "t");
		assertEquals("a < bx&y", text.getText());
		text.getRange(0, 1);
	}
}
