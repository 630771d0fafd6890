package com.melvivio.nfilter;

public class StringUtils
{
  public static boolean isNotEmpty(String paramString)
  {
    return (paramString != null) && (paramString.length() > 0);
  }
  
  public static String orEmpty(String paramString)
  {
    return isNotEmpty(paramString) ? paramString : "";
  }
}
