package de.jallezo.xml.field;

/**
 * An empty array, not null, means no range matched.
 */
public interface FieldText {

  /**
   * Returns the whole text.
   * @return The whole text.
   */
  public String getText();

  /**
   * Returns the matching ranges
   * for the query-range.
   * If no matches are found, the result will be a int[0] array.
   *
   * @param start The start of the query-range.
   * @param end The end of the query-range.
   *
   * @return The matching ranges.
   */
  public int[] getRange(int start, int end);

}
