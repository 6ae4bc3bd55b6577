/*
 * Feeds each processed piece to every field's handler, each writing into its own text builder,
 * chosen by whether positions are kept.
 */
package de.jallezo.xml.field.builder.impl;

import de.jallezo.xml.field.builder.FieldBuilder;
import de.jallezo.xml.field.impl.FieldTextImpl;
import de.jallezo.xml.field.impl.PositionLessFieldTextImpl;
import de.jallezo.xml.field.spi.FieldTextBuilder;

import java.util.HashMap;
import java.util.Map;

public class FieldBuilderImpl implements FieldBuilder {

  private FieldHandler[] m_fieldHandlers;
  private FieldTextBuilder[] m_fieldTexts;
  private String[] m_fields;

  /**
   * The arrays are parallel: handler, separator and field name at index i belong together.
   */
  public FieldBuilderImpl(FieldHandler[] fieldHandlers, char[] separators, String[] fields, boolean withPositions) {
    m_fieldHandlers = fieldHandlers;
    m_fields = fields;
    m_fieldTexts = new FieldTextBuilder[fields.length];
    for (int i=0; i<m_fieldTexts.length; i++) {
      if (withPositions) {
        m_fieldTexts[i] = new FieldTextImpl(separators[i]);
      } else {
        m_fieldTexts[i] = new PositionLessFieldTextImpl(separators[i]);
      }
    }
  }

  public void process(String path, String text, int start) {
    for (int i=0; i<m_fieldHandlers.length; i++) {
      m_fieldHandlers[i].process(m_fieldTexts[i], path, text, start);
    }
  }

  /**
   * Builds a fresh map on each call, holding the same text builders that process keeps filling.
   */
  public Map getFieldTexts() {
    HashMap map = new HashMap();
    for (int i=0; i<m_fields.length; i++) {
      map.put(m_fields[i], m_fieldTexts[i]);
    }
    return map;
  }

}
