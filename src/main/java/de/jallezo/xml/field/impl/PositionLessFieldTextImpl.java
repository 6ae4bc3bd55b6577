/*
 * Collects field text by appending each fragment verbatim, with the separator between fragments
 * when asked. Unlike the position-tracking variant, it keeps no mapping back to document offsets:
 * the start argument of addText is ignored, and getRange always throws
 * UnsupportedOperationException.
 */
package de.jallezo.xml.field.impl;

import de.jallezo.xml.field.FieldText;
import de.jallezo.xml.field.builder.FieldBuilderFactory;
import de.jallezo.xml.field.spi.FieldTextBuilder;

public class PositionLessFieldTextImpl implements FieldText, FieldTextBuilder {

	private char			m_separator;
	private StringBuffer	m_text				= null;
	private int m_lastMatchingInclude;
	
	public int getLastMatchingInclude() {
		return m_lastMatchingInclude;
	}

	public void setLastMatchingInclude(int lastMatchingInclude) {
		m_lastMatchingInclude = lastMatchingInclude;
	}

	public PositionLessFieldTextImpl(char separator) {
		m_separator = separator;
		m_text = new StringBuffer();
	}

	/* (non-Javadoc)
	 * @see de.jallezo.xml.field.FieldText#getText()
	 */
	public String getText() {
		return m_text.toString();
	}

	/* (non-Javadoc)
	 * @see de.jallezo.xml.field.FieldText#getRange(int, int)
	 */
	public int[] getRange(int start, int end) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see de.jallezo.xml.field.spi.FieldTextBuilder#addText(java.lang.String, int, boolean)
	 */
	public void addText(String text, int start, boolean separate) {
		// No separator goes in front while the text is still empty, so a leading fragment never
		// gets one even with separate set; only the default separator is padded with spaces.
		if (separate && m_text.length() > 0) {
			if (m_separator == FieldBuilderFactory.DEFAULT_SEPARATOR)
				m_text.append(' ').append(m_separator).append(' ');
			else
				m_text.append(m_separator);
		}

		m_text.append(text);
	}
}
