/*
 * Receives path-tagged text via process and returns the built field texts by name.
 */
package de.jallezo.xml.field.builder;

import de.jallezo.xml.field.FieldText;

import java.util.Map;

public interface FieldBuilder {

  public void process(String path, String text, int start);

  public Map<String, FieldText> getFieldTexts();

}
