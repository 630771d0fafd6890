/*
 * Null-safe helpers: isNotEmpty treats null and zero length alike, and orEmpty maps both to an
 * empty string.
 */
package com.melvivio.nfilter;

public class StringUtils
{
  public static boolean isNotEmpty(String text)
  {
    return (text != null) && (text.length() > 0);
  }
  
  public static String orEmpty(String text)
  {
    return isNotEmpty(text) ? text : "";
  }
}
