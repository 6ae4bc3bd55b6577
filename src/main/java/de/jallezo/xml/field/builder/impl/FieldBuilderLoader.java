/*
 * Reads a properties file and passes each entry to the factory as an include, exclude or separator
 * for a field. Keys take the form field.function or field.function.n, and other functions are
 * ignored. Keys are sorted first so numbered entries of one field and function arrive in numeric
 * order, which sets the order of includes.
 */
package de.jallezo.xml.field.builder.impl;

import de.jallezo.xml.field.builder.FieldBuilderFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.Set;

public class FieldBuilderLoader {

  private String path;

  private final static String EXCLUDE = "exclude";
  private final static String INCLUDE = "include";
  private final static String SEPARATOR = "separator";

  public FieldBuilderLoader(String path) {
    this.path = path;
  }

  public void load (FieldBuilderFactory factory) {

    try {
      InputStream input = new FileInputStream(path);
      Properties properties = new Properties();
      properties.load(input);
      input.close();

      Set keySet = properties.keySet();
      ArrayList<String> keys = new ArrayList<String>(keySet);
      // Splits at the last dot only when a key has two or more dots; a.include.2 sorts before
      // a.include.10 because both share a.include and 2 - 10 is negative, where plain string order
      // would swap them.
      Collections.sort(keys, new Comparator<String>() {
        public int compare(String key1, String key2) {
          String field1 = null, field2 = null;
          int idx1 = 0, idx2 = 0;

          if (key1.indexOf('.') == key1.lastIndexOf('.')) {
            field1 = key1;
          } else {
            field1 = key1.substring(0, key1.lastIndexOf('.'));
            idx1 = Integer.parseInt(key1.substring(key1.lastIndexOf('.') + 1));
          }

          if (key2.indexOf('.') == key2.lastIndexOf('.')) {
            field2 = key2;
          } else {
            field2 = key2.substring(0, key2.lastIndexOf('.'));
            idx2 = Integer.parseInt(key2.substring(key2.lastIndexOf('.') + 1));
          }

          int compare = field1.compareTo(field2);
          if (compare == 0) {
            compare = idx1 - idx2;
          }
          return compare;
        }
      });

      for (String key: keys) {
        int fieldEnd = key.indexOf('.');
        String field = key.substring(0, fieldEnd);
        String function = key.substring(fieldEnd + 1);
        if (key.indexOf('.', fieldEnd + 1) > -1) {
          function = key.substring(fieldEnd + 1, key.indexOf('.', fieldEnd + 1));
        }

        if (function.equals(EXCLUDE)) {
          factory.addExclude(field, properties.getProperty(key));
        } else if (function.equals(INCLUDE)) {
          factory.addInclude(field, properties.getProperty(key));
        } else if (function.equals(SEPARATOR)) {
          // Only the first character of the value is used as separator.
          factory.setSeparator(field, properties.getProperty(key).charAt(0));
        }

      }

      input.close();
    } catch (IOException e) {
      // A file that cannot be opened or read is reported and leaves the factory without entries.
      e.printStackTrace();
    }
  }

}
