/*
 * Collects include and exclude patterns and separators per field, then hands out builders for
 * them. The constructor fills it through FieldBuilderLoader from the given properties file path.
 * The first getFieldBuilder call freezes the maps into parallel arrays and each handler into its
 * pattern arrays; this runs once, so later addInclude, addExclude or setSeparator calls do not
 * reach any builder. Each getFieldBuilder call returns a new builder that shares the frozen
 * handlers.
 */
package de.jallezo.xml.field.builder;

import de.jallezo.xml.field.builder.impl.FieldBuilderImpl;
import de.jallezo.xml.field.builder.impl.FieldBuilderLoader;
import de.jallezo.xml.field.builder.impl.FieldHandler;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Factory for creating FieldBuilder instances.
 */
public class FieldBuilderFactory {

  public final static char DEFAULT_SEPARATOR = '\u00B6';

  private boolean m_freezed = false;
  private boolean m_maintainPositions = true;

  private HashMap<String, FieldHandler> m_fieldHandlersMap = new HashMap<String, FieldHandler>();
  private HashMap<String, Character> m_separatorsMap = new HashMap<String, Character>();

  private FieldHandler[] m_fieldHandlers;
  private String[] m_fields;
  private char[] m_separators;

  public FieldBuilderFactory(String path) {
    FieldBuilderLoader loader = new FieldBuilderLoader(path);
    loader.load(this);
  }

  public void addInclude(String field, String include) {
    FieldHandler fieldHandler = getFieldHandler(field);
    fieldHandler.addInclude(include);
  }

  public void addExclude(String field, String exclude) {
    FieldHandler fieldHandler = getFieldHandler(field);
    fieldHandler.addExclude(exclude);
  }

  /**
   * Stores only the separator; a field gets a handler, and so a place in the builders, only
   * through addInclude or addExclude.
   */
  public void setSeparator(String field, char separator) {
    m_separatorsMap.put(field, new Character(separator));
  }

  public FieldBuilder getFieldBuilder() {
    if (!m_freezed) {
      freeze();
    }
    return new FieldBuilderImpl(m_fieldHandlers, m_separators, m_fields, m_maintainPositions);
  }

  /**
   * Builds a one-field builder from the entry at that field's index, or returns null if no handler
   * has that name.
   */
  public FieldBuilder getFieldBuilder(String field) {
    if (!m_freezed) {
      freeze();
    }

    for (int i=0; i<m_fields.length; i++) {
      if (m_fields[i].equals(field)) {
        return new FieldBuilderImpl(new FieldHandler[] {m_fieldHandlers[i]},
            new char[] {m_separators[i]}, new String[] {field}, m_maintainPositions);
      }
    }

    return null;
  }

  private FieldHandler getFieldHandler(String field) {
    FieldHandler fieldHandler = m_fieldHandlersMap.get(field);
    if (fieldHandler == null) {
      fieldHandler = new FieldHandler(field);
      m_fieldHandlersMap.put(field, fieldHandler);
    }
    return fieldHandler;
  }

  private void freeze() {
    int size = m_fieldHandlersMap.size();

    m_fieldHandlers = new FieldHandler[size];
    m_fields = new String[size];
    m_separators = new char[size];

    int idx = 0;

    // Fields come in HashMap key order; the three arrays share the index, which FieldBuilderImpl
    // relies on.
    for (Iterator<String> i = m_fieldHandlersMap.keySet().iterator(); i.hasNext(); idx++) {
      m_fields[idx] = i.next();
      char separator = DEFAULT_SEPARATOR;
      if (m_separatorsMap.containsKey(m_fields[idx])) {
        separator = m_separatorsMap.get(m_fields[idx]).charValue();
      }
      m_separators[idx] = separator;
      m_fieldHandlers[idx] = m_fieldHandlersMap.get(m_fields[idx]);
      m_fieldHandlers[idx].freeze();
    }
    m_freezed = true;
  }

  public void setMaintainPositions(boolean maintainPositions) {
    m_maintainPositions = maintainPositions;
  }

}
