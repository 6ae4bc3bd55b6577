/*
 * Extracts field texts from an XML string, all fields or one.
 */
package de.jallezo.xml.parser;

import de.jallezo.xml.field.FieldText;

import java.util.Map;

public interface FieldParser {

	public abstract Map<String, FieldText> getFieldTexts(String xml);

	public abstract FieldText getFieldText(String xml, String field);

}
