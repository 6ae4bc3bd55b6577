/*
 * Decides for each path whether a field takes its text, using regex include and exclude patterns
 * matched against the whole path. Patterns are collected in lists and copied to arrays by freeze,
 * which must run before process.
 */
package de.jallezo.xml.field.builder.impl;

import de.jallezo.xml.field.spi.FieldTextBuilder;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FieldHandler {

  private String m_field;
  private ArrayList<Pattern> m_includesList = new ArrayList<Pattern>();
  private ArrayList<Pattern> m_excludesList = new ArrayList<Pattern>();
  private Pattern[] m_includes;
  private Pattern[] m_excludes;

  public FieldHandler(String field) {
    m_field = field;
  }

  public String getField() {
    return m_field;
  }

  public void addInclude(String include) {
    m_includesList.add(Pattern.compile(include));
  }

  public void addExclude(String exclude) {
    m_excludesList.add(Pattern.compile(exclude));
  }

  /**
   * The first include matching the path adds the text unless any exclude matches. separate is true
   * when that include differs from the builder's last one, so after an unmatched path two pieces
   * under include 0 give true then false; a path with no kept match stores -1, making the next
   * match separate again.
   */
  public void process(FieldTextBuilder fieldTextBuilder, String path, String text, int start) {
    int lastMatchingInclude = -1;
    for (int i=0; i<m_includes.length; i++) {
      if (m_includes[i].matcher(path).matches()) {

        boolean exclude = false;
        for (int j=0; j<m_excludes.length; j++) {
          if (m_excludes[j].matcher(path).matches()) {
            exclude = true;
            break;
          }
        }

        if (!exclude) {
          lastMatchingInclude = fieldTextBuilder.getLastMatchingInclude();
          boolean separate = (i != lastMatchingInclude);
          lastMatchingInclude = i;
          fieldTextBuilder.addText(text, start, separate);
          break;
        }
      }
    }
    fieldTextBuilder.setLastMatchingInclude(lastMatchingInclude);
  }

  public void freeze() {
    m_includes = m_includesList.toArray(new Pattern[m_includesList.size()]);
    m_excludes = m_excludesList.toArray(new Pattern[m_excludesList.size()]);
  }

}
