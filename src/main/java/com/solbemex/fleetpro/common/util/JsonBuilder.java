/*
 * Builds JSON text by concatenation. Field methods give a "name":value pair, Entry methods add a
 * trailing comma, and objectOf wraps contents in braces. Names and values are inserted as given,
 * with no escaping.
 */
package com.solbemex.fleetpro.common.util;

public class JsonBuilder {

  /**
   * The value is always quoted: ("id", "7") gives "id":"7".
   */
  public static String stringField(String name, String value) {
    return new StringBuffer()
        .append("\"")
        .append(name)
        .append("\":")
        .append("\"")
        .append(value)
        .append("\"")
        .toString();
  }

  /**
   * Numbers come out as quoted strings via String.valueOf: 1.5 gives "v":"1.5" and 2 gives
   * "v":"2.0".
   */
  public static String numberField(String name, double value) {
    return stringField(name, String.valueOf(value));
  }

  public static String longField(String name, long value) {
    return stringField(name, String.valueOf(value));
  }


  public static String objectOf(String contents) {
    return new StringBuffer()
        .append("{")
        .append(contents)
        .append("}")
        .toString();
  }

  /**
   * The trailing comma lets entries be joined directly, so a list must end with a Field form. For
   * example, objectOf(stringEntry("a","1") + longField("b",2)) gives {"a":"1","b":"2"}.
   */
  public static String stringEntry(String name, String value) {
    return stringField(name, value) + ",";
  }

  public static String numberEntry(String name, double value) {
    return stringEntry(name, String.valueOf(value));
  }

  public static String longEntry(String name, long value) {
    return stringEntry(name, String.valueOf(value));
  }

  public static String objectField(String name, String contents) {
    return new StringBuffer()
        .append("\"")
        .append(name)
        .append("\":")
        .append("{")
        .append(contents)
        .append("}")
        .toString();
  }

  public static String objectEntry(String name, String contents) {
    return objectField(name, contents) + ",";
  }

  /**
   * contents go inside the brackets as given, so elements must already be comma-separated JSON
   * text.
   */
  public static String arrayField(String name, String contents) {
    return new StringBuffer()
        .append("\"")
        .append(name)
        .append("\":")
        .append("[")
        .append(contents)
        .append("]")
        .toString();
  }

  public static String arrayEntry(String name, String contents) {
    return arrayField(name, contents) + ",";
  }

}
