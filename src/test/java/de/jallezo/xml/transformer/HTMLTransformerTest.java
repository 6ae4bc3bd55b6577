/*
 * Checks that HTMLTransformer applies an XSLT stylesheet file to XML and passes string parameters
 * plus a tooltip-xml location into it. The stylesheet writes tooltip-xml into a title attribute
 * and the label parameter before the document text, so one paragraph shows all inputs.
 */
package de.jallezo.xml.transformer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLTransformerTest {

	private static final String XSLT = "<xsl:stylesheet version=\"1.0\""
			+ " xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"html\"/><xsl:param name=\"tooltip-xml\"/><xsl:param name=\"label\"/>"
			+ "<xsl:template match=\"/\"><p title=\"{$tooltip-xml}\"><xsl:value-of select=\"$label\"/>"
			+ "<xsl:value-of select=\"doc\"/></p></xsl:template></xsl:stylesheet>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The tooltip location is a JVM-wide system property, so it is cleared after each test to keep
	 * it from leaking into later ones.
	 */
	@After
	public void clearProperty() {
		System.clearProperty("jallezo.tooltips.location");
	}

	private StringBuffer transform() throws Exception {
		File xslt = folder.newFile("page.xsl");
		Files.write(xslt.toPath(), XSLT.getBytes("UTF-8"));
		return new HTMLTransformer(xslt).transform2HTML("<doc>text</doc>",
				Collections.singletonMap("label", "Label: "));
	}

	@Test
	public void transformsWithStringsAndStylesheetFolder() throws Exception {
		// Without the property, tooltip-xml is the stylesheet's folder with a trailing separator.
		String folderPath = folder.getRoot().getPath() + File.separatorChar;
		assertEquals("<p title=\"" + folderPath + "\">Label: text</p>", transform().toString().trim());
	}

	@Test
	public void tooltipLocationFromSystemProperty() throws Exception {
		System.setProperty("jallezo.tooltips.location", "/tips/");
		assertEquals("<p title=\"/tips/\">Label: text</p>", transform().toString().trim());
	}
}
