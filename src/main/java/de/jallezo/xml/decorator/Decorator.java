package de.jallezo.xml.decorator;

import java.util.List;

/**
 * Adds meta tags to an xml string.
 */
public interface Decorator {

  /**
   * Adds the decorations to the xml string.
   * @param xml The xml to modify.
   * @param decorations The decorations to add.
   * @param useIndex Add an 'index' attribute if <code>true</code>.
   * @return The decorated xml.
   */
  public String decorate(String xml, List<Decoration> decorations, boolean useIndex);

}
