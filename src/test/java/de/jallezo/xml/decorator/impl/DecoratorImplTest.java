package de.jallezo.xml.decorator.impl;

import static org.junit.Assert.assertEquals;

import de.jallezo.xml.decorator.Decoration;
import de.jallezo.xml.decorator.DecoratorFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DecoratorImplTest {

  /**
   * Offsets below index into this string with an exclusive end: "one" is 3 to 6, "two" is 10 to
   * 13, "<b>" is 7 to 10 and "</b>" is 13 to 17.
   */
  private static final String XML = "<p>one <b>two</b> three</p>";

  private String decorate(boolean useIndex, int... ranges) {
    return decorate(XML, useIndex, ranges);
  }

  /**
   * Ranges come as start/end pairs, so an odd count throws ArrayIndexOutOfBoundsException.
   */
  private String decorate(String xml, boolean useIndex, int... ranges) {
    List<Decoration> decorations = new ArrayList<Decoration>();
    for (int i = 0; i < ranges.length; i += 2) {
      Decoration decoration = new Decoration();
      decoration.setStart(ranges[i]);
      decoration.setEnd(ranges[i + 1]);
      decoration.setTag("hit");
      decorations.add(decoration);
    }
    return DecoratorFactory.getInstance().getDecorator().decorate(xml, decorations, useIndex);
  }

  @Test
  public void wrapsStretchesWithIndex() {
    // The ranges are given out of order, yet index 1 goes to "one", so numbering follows position
    // in the XML.
    assertEquals("<p><hit index=\"1\">one</hit> <b><hit index=\"2\">two</hit></b> three</p>",
        decorate(true, 10, 13, 3, 6));
  }

  /**
   * A closing tag, or an opening tag closed neither inside nor right after the range, splits the
   * decoration; an overlapping decoration is dropped.
   */
  @Test
  public void splitsAtTagsAndDropsOverlaps() {
    // The range 11 to 20 covers "wo</b> th" and is split at "</b>".
    assertEquals("<p>one <b>t<hit>wo</hit></b><hit> th</hit>ree</p>", decorate(false, 11, 20));
    // The range 7 to 9 lies inside 3 to 12 and is dropped.
    assertEquals("<p><hit>one </hit><b><hit>tw</hit>o</b> three</p>", decorate(false, 3, 12, 7, 9));
  }

  /**
   * An opening tag closed right after the range extends it, and a decoration starting in that
   * extension is dropped; one right before it, closed inside, moves its start. A nested element of
   * the same name does not end the outer one.
   */
  @Test
  public void enclosesWholeElements() {
    // The range 6 to 13 ends right before "</b>", so it grows to 17 and the range starting at 13
    // is dropped.
    assertEquals("<p>one<hit> <b>two</b></hit> three</p>", decorate(false, 6, 13, 13, 20));
    assertEquals("<p>one <hit><b>two</b> th</hit>ree</p>", decorate(false, 10, 20));
    // The range 3 to 24 covers "a <b>x<b>y</b>z</b> c"; the inner "</b>" at 13 does not close the
    // outer b.
    assertEquals("<p><hit>a <b>x<b>y</b>z</b> c</hit></p>",
        decorate("<p>a <b>x<b>y</b>z</b> c</p>", false, 3, 24));
  }
}
