/*
 * Pulls a slash-delimited four-field name out of free text and splits it into parts, and checks
 * ORI identifiers against two fixed formats. ExtractNameParts relies on ExtractName for the match.
 */
package com.garvilia.coreutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LEINParsingTools
{
  public LEINParsingTools()
  {
  }

  /**
   * Four runs of word characters joined by three slashes. The runs may be empty, so "SMITH/JOHN//"
   * matches.
   */
  static Pattern LEINNamePattern = Pattern.compile("\\w*/\\w*/\\w*/\\w*");

  public static String ExtractName(String text)
  {
    String name = null;
    if (text != null)
    {
      Matcher matcher = LEINNamePattern.matcher(text.trim());
      // find() takes the first such run anywhere in the text, not only at its start.
      if (matcher.find())
      {
        name = matcher.group();
      }
    }
    return name;
  }
  
  public static String[] ExtractNameParts(String text)
  {
    String[] parts = null;
    if (text != null)
    {
      String name = ExtractName(text);
      if (STRUTIL.IsStringSet(name))
      {
        parts = STRUTIL.Split(name, "/");
        // Fewer than four pieces are padded with empty strings up to four, so callers can index 0
        // to 3.
        if (parts.length < 4)
        {
          String[] fullParts = new String[4];
          for (int i = 0; i < fullParts.length; i++)
          {
            if (i < parts.length)
            {
              fullParts[i] = parts[i];
            }
            else
            {
              fullParts[i] = "";
            }
          }
          parts = fullParts;
        }
        
      }
    }
    return parts;
  }

  /**
   * Two uppercase letters, six digits and one word character, e.g. "MI1234567". The extended form
   * adds "-" and two word characters, as in "MI1234567-AB".
   */
  private static Pattern MIORIPattern = Pattern.compile("[A-Z][A-Z]\\d\\d\\d\\d\\d\\d\\w");
  private static Pattern MIORIPatternExt = Pattern.compile("[A-Z][A-Z]\\d\\d\\d\\d\\d\\d\\w-\\w\\w");

  public static boolean IsORI(String ori)
  {
    boolean isORI = false;
    // ori must not be null, since trim() is called on it directly.
    Matcher matcher = MIORIPattern.matcher(ori.trim());
    isORI = matcher.matches();
    if (!isORI)
    {
      matcher = MIORIPatternExt.matcher(ori.trim());
      isORI = matcher.matches();
    }
    return isORI;
  }

}
