package de.jallezo.xml.field.impl;

import de.jallezo.xml.EntityConstants;
import de.jallezo.xml.field.FieldText;
import de.jallezo.xml.field.builder.FieldBuilderFactory;
import de.jallezo.xml.field.spi.FieldTextBuilder;

import java.util.ArrayList;

/**
 * Text builder that also records, per appended chunk, how positions in the built text map back to
 * character offsets in the source document.
 */
public class FieldTextImpl implements FieldText, FieldTextBuilder {

	private char			m_separator;
	private StringBuffer	m_text				= null;
	/**
	 * Each entry is {textStart, textEnd, offset}: a built-text position p with textStart <= p <
	 * textEnd maps to source position p + offset.
	 */
	private ArrayList		m_ranges				= null;
	private int m_lastMatchingInclude;
	
	public int getLastMatchingInclude() {
		return m_lastMatchingInclude;
	}

	public void setLastMatchingInclude(int lastMatchingInclude) {
		m_lastMatchingInclude = lastMatchingInclude;
	}

	public FieldTextImpl(char separator) {
		m_separator = separator;
		m_text = new StringBuffer();
		m_ranges = new ArrayList();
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
		int[] range = new int[2];
		range[0] = getPosition(start);
		// The end is exclusive, so the last included character is mapped and then 1 is added,
		// keeping the result exclusive too.
		range[1] = getPosition(end - 1) + 1;
		if (range[0] == -1 || range[1] == 0)
			return new int[0];
		return range;
	}

	/* (non-Javadoc)
	 * @see de.jallezo.xml.field.spi.FieldTextBuilder#addText(java.lang.String, int, boolean)
	 */
	public void addText(String text, int start, boolean separate) {
		if (separate && m_text.length() > 0) {
			// The default separator gets a space on each side; any other separator is appended alone.
			if (m_separator == FieldBuilderFactory.DEFAULT_SEPARATOR)
				m_text.append(' ').append(m_separator).append(' ');
			else
				m_text.append(m_separator);
		}

		// The text is split into chunks: a lone entity character gets its own range, since it
		// occupies a different length in the source than in the text.
		for (int startIdx = 0; startIdx < text.length();) {
			int[] range = new int[3];
			boolean rangeFound = false;

			range[0] = m_text.length();

			char current = text.charAt(startIdx);
			for (int i = 0; i < EntityConstants.ENTITY_CHARACTERS.length; i++) {
				if (current == EntityConstants.ENTITY_CHARACTERS[i]) {
					m_text.append(current);
					range[1] = m_text.length();
					// Example: if the text is at position 10 and the source offset is 25, the
					// stored offset is 15.
					range[2] = start - range[0];
					// The source advances by the entity's length, not by one, so the following
					// ranges stay aligned.
					start += EntityConstants.ENTITY_CHARACTERS_LENGTH[i];
					startIdx++;
					rangeFound = true;
					break;
				}
			}

			if (!rangeFound) {
				//Search for the first occurrence of an entity character
				int endIdx = text.length();
				for (int i = 0; i < EntityConstants.ENTITY_CHARACTERS.length; i++) {
					int idx = text.indexOf(EntityConstants.ENTITY_CHARACTERS[i], startIdx);
					if (idx != -1 && idx < endIdx)
						endIdx = idx;
				}

				m_text.append(text.substring(startIdx, endIdx));
				range[1] = m_text.length();
				range[2] = start - range[0];
				start += endIdx - startIdx;
				startIdx += endIdx - startIdx;
			}

			m_ranges.add(range);
		}
	}

	/**
	 * Returns the position of the character within the original document.
	 * If the character was not found -1 is returned.
	 * @param start
	 * @return the position or -1
	 */
	private int getPosition(int start) {
		for (int i = 0; i < m_ranges.size(); i++) {
			int[] range = (int[]) m_ranges.get(i);
			// Ranges are scanned linearly in the order they were added; a position inside a
			// separator falls into no range.
			if (start >= range[0] && start < range[1])
				return start + range[2];
		}
		return -1;
	}
}
