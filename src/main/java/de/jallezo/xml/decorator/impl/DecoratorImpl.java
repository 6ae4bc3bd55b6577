/*
 * Inserts decoration tags into an XML string while keeping it well formed. Decorations are handled
 * by start; one starting before the previous kept end is dropped, and index counts only kept ones.
 * Each range may grow left over enclosing start tags or right to a closing tag, and tags it cuts
 * are closed and reopened around. A running offset maps original positions to the growing buffer.
 */
package de.jallezo.xml.decorator.impl;

import de.jallezo.xml.decorator.Decoration;
import de.jallezo.xml.decorator.Decorator;

import java.util.Collections;
import java.util.List;

public class DecoratorImpl implements Decorator {

  public String decorate(String xml, List<Decoration> decorations, boolean useIndex) {
    StringBuffer buffer = new StringBuffer(xml);
    // Sorts the caller's list in place by start, which the skip test below relies on.
    Collections.sort(decorations);

    // offset counts the characters inserted so far, so original position p is at p + offset in the
    // buffer.
    int offset = 0;
    int lastEnd = -1;
    int index = 0;

    for (Decoration decoration : decorations) {
      // Overlapping decorations are dropped, also those starting in the part that an extended end
      // adds, and index counts only the kept ones.
      if (decoration.getStart() < lastEnd) {
        continue;
      }
      index++;
      lastEnd = decoration.getEnd();
      try {
        // start is a buffer position, end stays an original one, and a position pos inside text
        // maps to the buffer as getStart() + offset + pos.
        int start = decoration.getStart() + offset;
        int end = decoration.getEnd();
        String text = buffer.substring(start, end + offset);

        int lessThanPos = 0;

        // Pulls start left over each start tag directly before it whose end tag is in text: with
        // tag d, "x<b>y</b>z" and range 4..10 give start 1, scanning from 5, and
        // "x<d><b>y</b>z</d>".
        while ((start > 0) && (buffer.charAt(start - 1) == '>')) {
          int testStart = buffer.substring(0, start - 1).lastIndexOf('<');
          boolean startTag = (buffer.charAt(testStart + 1) != '/');
          if (!startTag) {
            break;
          }

          String tag = buffer.substring(testStart + 1, start - 1);
          int endTagPos = findMatchingEndTag(text, tag, lessThanPos);

          if (endTagPos == -1) {
            break;
          }

          // Move left
          start = testStart;
          lessThanPos = endTagPos + tag.length() + 3;
        }

        offset += insertStartTag(buffer, start, decoration.getTag(), index, useIndex);

        while ((lessThanPos = text.indexOf('<', lessThanPos)) != -1) {
          boolean startTag = (text.charAt(lessThanPos + 1) != '/');
          int tagPos = startTag ? lessThanPos + 1 : lessThanPos + 2;
          String tag = text.substring(tagPos, text.indexOf('>', tagPos));
          tagPos += tag.length() + 1;

          // A closing tag closes the decoration before it and reopens it after, so text "a</b>c"
          // becomes "<d>a</d></b><d>c</d>".
          if (!startTag) {
            offset += insertEndTag(buffer, decoration.getStart() + offset + lessThanPos,
                decoration.getTag(), index, useIndex);
            lessThanPos = tagPos;
            offset += insertStartTag(buffer, decoration.getStart() + offset + lessThanPos,
                decoration.getTag(), index, useIndex);
            continue;
          }

          int endTagPos = findMatchingEndTag(text, tag, tagPos);
          if (endTagPos != -1) {
            lessThanPos = endTagPos + tag.length() + 3;
            continue;
          }

          // If the closing tags right after the range include this one, end moves past it, lastEnd
          // follows, and scanning stops.
          endTagPos = findRightEndTag(buffer, tag, end + offset);
          if (endTagPos != -1) {
            end = endTagPos + 3 + tag.length() - offset;
            lastEnd = end;
            break;
          }

          // Neither -> fix offending tag
          offset +=
              insertEndTag(buffer, decoration.getStart() + offset + lessThanPos, decoration.getTag(),
                  index, useIndex);
          lessThanPos = tagPos;
          offset +=
              insertStartTag(buffer, decoration.getStart() + offset + lessThanPos,
                  decoration.getTag(), index, useIndex);
        }

        offset += insertEndTag(buffer, end + offset, decoration.getTag(), index, useIndex);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }

    return buffer.toString();
  }

  /**
   * Returns the inserted length for the caller to add to offset.
   */
  private int insertStartTag(StringBuffer buffer, int pos, String tag, int index, boolean useIndex) {
    if (useIndex) {
      String indexedTag = "<" + tag + " index=\"" + Integer.toString(index) + "\">";
      buffer.insert(pos, indexedTag);
      return indexedTag.length();
    } else {
      buffer.insert(pos, "<" + tag + ">");
      return 2 + tag.length();
    }
  }

  private int insertEndTag(StringBuffer buffer, int pos, String tag, int index, boolean useIndex) {
    buffer.insert(pos, "</" + tag + ">");
    return 3 + tag.length();
  }

  /**
   * Walks the closing tags that start at buffer position end and returns where "</tag>" begins;
   * any other character or an opening tag ends the walk with -1.
   */
  private int findRightEndTag(StringBuffer buffer, String tag, int end) {
    while ((end < buffer.length()) && (buffer.charAt(end) == '<')) {

      boolean closingTag = buffer.charAt(end + 1) == '/';
      if (!closingTag) {
        break;
      }

      String rightClosingTag = buffer.substring(end + 2, buffer.indexOf(">", end + 2));
      if (tag.equals(rightClosingTag)) {
        return end;
      }

      end += (3 + rightClosingTag.length());
    }
    return -1;
  }

  /**
   * Searches "</tag>" from tagPos. While a plain "<tag>" comes before it, that "</tag>" closes the
   * nested element, so the next "</tag>" is taken and the "<tag>" search restarts past that
   * "<tag>". Only an attribute-less "<tag>" counts as opening. Returns -1 if none is found.
   */
  private int findMatchingEndTag(String text, String tag, int tagPos) {
    int endTagPos = text.indexOf("</" + tag + ">", tagPos);
    while (endTagPos != -1) {
      int startTagPos = text.indexOf("<" + tag + ">", tagPos);

      if ((startTagPos == -1) || (startTagPos >= endTagPos)) {
        break;
      }

      tagPos = startTagPos + tag.length() + 2;
      if (tagPos >= text.length()) {
        endTagPos = -1;
        break;
      }

      endTagPos = text.indexOf("</" + tag + ">", endTagPos + tag.length() + 3);
    }
    return endTagPos;
  }

}
