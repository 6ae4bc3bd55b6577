package de.jallezo.xml.decorator;

/**
 * A decoration, as instructed in the <code>xml</code> meta
 * building instructions.
 *
 */
public class Decoration implements Comparable<Decoration> {

  /**
   * The node start [inclusive]
   */
  private int m_start;

  /**
   * The node end [exclusive]
   */
  private int m_end;

  /**
   * The tag name for the decoration.
   */
  private String m_tag;

  /**
   * Gets the node end [exclusive]
   * @return The node end [exclusive]
   */
  public int getEnd() {
    // Read by DecoratorImpl as a position in the undecorated xml string.
    return m_end;
  }

  /**
   * Sets the node end [exclusive]
   * @param end The node end [exclusive]
   */
  public void setEnd(int end) {
    m_end = end;
  }

  /**
   * Gets the node start [inclusive]
   * @return The node start [inclusive]
   */
  public int getStart() {
    return m_start;
  }

  /**
   * Sets the node start [inclusive]
   * @param start The node start [inclusive]
   */
  public void setStart(int start) {
    m_start = start;
  }

  /**
   * The tag name for the decoration.
   * @return The tag name.
   */
  public String getTag() {
    return m_tag;
  }

  /**
   * The tag name for the decoration.
   * @param tag The tag name.
   */
  public void setTag(String tag) {
    m_tag = tag;
  }

  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Decoration decoration) {
    // Orders by start only, so decorations with equal starts compare equal whatever their end or
    // tag. DecoratorImpl sorts by this and skips any decoration starting before the previous kept
    // one's end.
    return m_start - decoration.m_start;
  }

}
