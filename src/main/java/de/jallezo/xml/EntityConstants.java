/*
 * The five characters XML escapes, with each one's entity reference length at the same index.
 */
package de.jallezo.xml;

public class EntityConstants {

  public static final char[] ENTITY_CHARACTERS = new char[] {'&', '\'', '>', '<', '\"'};

  public static final int[] ENTITY_CHARACTERS_LENGTH = new int[] {
    "&amp;".length(),
    "&apos;".length(),
    "&gt;".length(),
    "&lt;".length(),
    "&quot;".length()
  };

}
