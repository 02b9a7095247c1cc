/*
 * Index-based scanning helpers for plain-text reports. The Advance methods move a cursor to the
 * next search hit, line or paragraph and return its index, and the Extract methods cut out lines,
 * paragraphs or ranges. A paragraph is text bounded by a blank line ("\n\n") or by the ends of the
 * text. The Decode methods turn lines of key/value text into a HashMap. An index from one Advance
 * call is meant as the start index of the next call, and -1 or null signals that nothing was
 * found.
 */
package com.garvilia.coreutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParsingTools
{
  static final boolean DEBUG = false;

  public static int AdvancePast(String contents, String lookFor,
                                int curIdx)
  {
    int idx = -1;
    if (contents != null)
    {
      // For example, for "NAME:  BOB" and "NAME:", the hit ends at index 5 and the two spaces are
      // skipped, giving 7.
      int lookForIdx = contents.indexOf(lookFor, curIdx);
      if (lookForIdx != -1)
      {
        idx = AdvancePastWhiteSpace(contents,
            lookForIdx + lookFor.length());
      }
    }
    return idx;
  }

  /**
   * curIdx must not be negative. The result is the first non-whitespace index at or after curIdx,
   * or -1 when only whitespace remains.
   */
  public static int AdvancePastWhiteSpace(String contents, int curIdx)
  {
    int idx = -1;
    if (contents != null)
    {
      int len = contents.length();
      for (; curIdx < len; curIdx++)
      {
        char c = contents.charAt(curIdx);
        if (!Character.isWhitespace(c))
        {
          idx = curIdx;
          break;
        }
      }
    }
    return idx;
  }

  public static int AdvanceToLineAfter(String contents, String toLookFor,
                                       int curIdx)
  {
    int idx = -1;
    if (contents != null)
    {
      // Find the search text
      curIdx = contents.indexOf(toLookFor, curIdx);
      if (curIdx != -1)
      {
        idx = AdvanceToLineAfter(contents, curIdx);
      }
    }
    return idx;
  }

  public static int AdvanceToLineAfter(String contents, int curIdx)
  {
    int idx = -1;
    if ( (contents != null) && (curIdx != -1))
    {
      // Find the next new line and return the index of the first non
      // whitespace character after, if any.
      curIdx = contents.indexOf("\n", curIdx);
      // The newline index itself is passed on. Since '\n' is whitespace it is skipped along with
      // any blank lines, so the result may lie several lines further down.
      if ( (curIdx != -1) && (curIdx + 1 < contents.length()))
      {
        idx = AdvancePastWhiteSpace(contents, curIdx);
      }
    }
    return idx;
  }

  public static int AdvanceToParagraph(String contents, int curIdx,
                                       int minParagraphSize)
  {
    int idx = -1;
    if (contents != null)
    {
      // Find the next paragraph break.
      curIdx = contents.indexOf("\n\n", curIdx);
      if ( (curIdx != -1) && (curIdx + 1 < contents.length()))
      {
        // Skips the break and any further blank lines, landing on the paragraph's first visible
        // character.
        idx = AdvancePastWhiteSpace(contents, curIdx);

        // Skip paragraphs that have fewer lines than required
        if ( (idx != -1) && (minParagraphSize > 0))
        {
          // ExtractParagraph trims, so nextStart below is the end of the paragraph's text and the
          // recursive search finds the following break. Each skipped paragraph adds one recursion
          // level; with minParagraphSize 3, a two-line paragraph is passed over.
          String paragraph = ExtractParagraph(contents, idx);
          String[] lines = STRUTIL.Split(paragraph, "\n");
          if (lines.length < minParagraphSize)
          {
            // Not enough lines in this paragraph. So we will keep going :-)
            int nextStart = idx + paragraph.length();
            idx = AdvanceToParagraph(contents, nextStart, minParagraphSize);
          }
        }
      } // Correct paragraph break
    }
    return idx;
  }

  public static int AdvanceToParagraphAfter(String contents,
                                            String toLookFor,
                                            int curIdx,
                                            int minParagraphSize)
  {
    int idx = -1;
    if (contents != null)
    {
      // Find the beginning of the paragraph
      curIdx = contents.indexOf(toLookFor, curIdx);
      if (curIdx != -1)
      {
        // Find the next paragraph break.
        curIdx = contents.indexOf("\n\n", curIdx);
        if (curIdx != -1)
        {
          idx = AdvanceToParagraph(contents, curIdx, minParagraphSize);
        }
      }
    }
    return idx;
  }

  public static Map DecodeMultiLineStringDelimitedMap(String paragraph,
      String keyIndicator,
      String itemDelimeter,
      boolean supportMultipleValuesPerKey)
  {
    Map map = new HashMap();
    if (paragraph != null)
    {
      String[] lines = STRUTIL.GetLines(paragraph);
      for (int i = 0; i < lines.length; i++)
      {
        String line = lines[i];
        String[] parts = STRUTIL.Split(line, itemDelimeter);
        for (int j = 0; j < parts.length; j++)
        {
          String part = parts[j];
          // Only the first keyIndicator splits a part. The key keeps its spacing, the value is
          // trimmed, and a part with nothing after the indicator is dropped. For "A=1;B=2" with
          // ";" and "=", the map gets A to "1" and B to "2".
          int idx = part.indexOf(keyIndicator);
          if ( (idx != -1) && (idx + keyIndicator.length() < part.length()))
          {
            String key = part.substring(0, idx);
            String val = part.substring(idx + keyIndicator.length()).trim();
            // With multiple values, each key maps to a List in the order the values are met.
            // Otherwise a later value overwrites an earlier one.
            if (supportMultipleValuesPerKey)
            {
              List valueList = (List) map.get(key);
              if (valueList == null)
              {
                valueList = new ArrayList();
                map.put(key, valueList);
              }
              valueList.add(val);
            }
            else
            {
              map.put(key, val);
            }
          }
        } // Loop through items in line
      } // Loop through lines
    }
    return map;
  }

  public static Map DecodeMultiWordKeyToMap(String paragraph,
                                            String keyIndicator)
  {
    Map map = new HashMap();
    if (paragraph != null)
    {
      String[] lines = STRUTIL.GetLines(paragraph);
      String[] keyVal;
      String lastKey;
      String lastVal;

      for (int i = 0; i < lines.length; i++)
      {
        // Resetting per line keeps a continuation from being attached to a key from a previous
        // line.
        lastKey = null;
        // Columns are taken to be separated by two spaces, so single spaces inside a key or value
        // survive.
        String[] parts = STRUTIL.Split(lines[i],
                                       "  ");
        for (int j = 0; j < parts.length; j++)
        {
          String part = parts[j];
          keyVal = STRUTIL.Split(part, keyIndicator);
          // A part that splits into exactly two pieces starts a new key. A one-piece part after a
          // keyed part is a continuation appended with two spaces, so parts "NAME:JOHN" then
          // "SMITH" give NAME the value "JOHN  SMITH". Other shapes are ignored.
          if (keyVal.length == 2)
          {
            lastKey = keyVal[0].trim(); // Trim deals with two spaces
            map.put(lastKey, keyVal[1].trim());
          }
          else if ( (keyVal.length == 1) && (lastKey != null))
          {
            // We've found another value for the last key
            lastVal = (String) map.get(lastKey);
            lastVal = lastVal + "  " + keyVal[0].trim();
            map.put(lastKey, lastVal);
          }

        }
      }
    }
    return map;
  }

  public static Map DecodeToMap(String paragraph, String keyIndicator)
  {
    Map map = new HashMap();
    String curKey = null;
    String curVal = null;

    if (paragraph != null)
    {
      // Adding a space after every indicator turns "NAME:BOB" into "NAME: BOB", so the key ends up
      // as its own space-separated token.
      paragraph = STRUTIL.ReplaceAll(paragraph, keyIndicator,
                                     keyIndicator + " ");
      String[] lines = STRUTIL.GetLines(paragraph);

      for (int i = 0; i < lines.length; i++)
      {
        curVal = null;
        curKey = null;
        String line = lines[i];

        String[] parts = STRUTIL.Split(line, " ");
        for (int j = 0; j < parts.length; j++)
        {
          String part = parts[j];
          if (part.endsWith(keyIndicator))
          {
            // The first value stored for a key wins, and later occurrences cannot overwrite it.
            if ( (curKey != null) && (curVal != null))
            {
              if (!map.containsKey(curKey))
              {
                map.put(curKey, curVal.trim());
              }
              curVal = null;
            }

            curKey = part.substring(0, part.length() - keyIndicator.length());
            // Text before the first key on a line is stored under "BEFORE-" plus that key. For "ID
            // 42 NAME: BOB AGE: 30" with ":", the map gets BEFORE-NAME "ID 42", NAME "BOB" and AGE
            // "30". A key followed directly by another key gets no entry.
            if (curVal != null)
            {
              curVal = curVal.trim();
              if (curVal.length() > 0)
              {
                map.put("BEFORE-" + curKey, curVal);
              }
              curVal = null;
            }
          }
          else
          {
            if (curVal == null)
            {
              curVal = "";
            }
            curVal = curVal + part + " ";
          }
        } // Loop through alternating values
        // Stores the last key's value when the line ends.
        if ( (curKey != null) && (curVal != null))
        {
          if (!map.containsKey(curKey))
          {
            map.put(curKey, curVal.trim());
          }
          curVal = null;
        }
      } // Loop through lines
    } // Not null

    return map;
  }

  public static String ExtractAllAfter(String contents, String toSearchFor,
                                       int idx)
  {
    String subStr = null;
    // contents must not be null. The search starts at idx and only the first hit counts.
    int startIdx = contents.indexOf(toSearchFor, idx);
    int nextIdx = startIdx + toSearchFor.length();
    if (startIdx >= 0)
    {
      // A hit at the very end yields "" rather than null, so callers can tell absence from
      // emptiness.
      if (nextIdx < contents.length())
      {
        subStr = contents.substring(nextIdx);
      }
      else
      {
        subStr = "";
      }
    }
    return subStr;
  }

  public static String ExtractLineAfter(String contents, int idx)
  {
    // Returns the text from idx up to, but not including, the next newline, or to the end when
    // there is none.
    return ExtractToChar(contents, '\n', idx);
  }

  public static String ExtractLineAfter(String contents, String searchFor,
                                        boolean includeSearchForInResult,
                                        boolean trimResult)
  {
    String line = null;
    if ( (contents != null) && STRUTIL.IsStringSet(searchFor))
    {
      // Locate the string that we will use as the start of the line
      int idx = contents.indexOf(searchFor);
      if (idx != -1)
      {
        // The search always starts at index 0. When the search text is excluded, the line starts
        // right after it.
        if (!includeSearchForInResult)
        {
          // Skip past the search string
          idx += searchFor.length();
        }

        // Extract to the end of the line
        line = ParsingTools.ExtractLineAfter(contents, idx);

        // Trim away the leading and trailing whitespace
        if (trimResult && (line != null))
        {
          line = line.trim();
        }
      }
    }
    return line;
  }

  public static String ExtractLineBefore(String contents, String searchFor,
                                         boolean includeSearchForInResult,
                                         boolean trimResult)
  {
    String line = null;
    if (contents != null)
    {
      // The untrimmed whole line is used, so it may begin with the preceding '\n', which then also
      // starts an untrimmed result.
      String wholeLine = ExtractWholeLine(contents, searchFor, false);
      if (wholeLine != null)
      {
        int idx = wholeLine.indexOf(searchFor);
        if (idx >= 0)
        {
          // Including the search text extends the cut to its end, so "X" in "ab X cd" yields "ab
          // X" rather than "ab ".
          if (includeSearchForInResult)
          {
            idx += searchFor.length();
          }
          line = wholeLine.substring(0, idx);

          // Trim away the leading and trailing whitespace
          if (trimResult)
          {
            line = line.trim();
          }
        }

      }
    }
    return line;
  }

  public static String ExtractParagraph(String contents, int idx)
  {
    return ExtractParagraph(contents, idx, true);
  }

  private static String ExtractParagraph(String contents, int idx,
                                         boolean findStartOfParagraph)
  {
    String paragraph = null;
    String paragraphBreak = "\n\n";
    if (contents != null)
    {
      int startIdx = idx;
      int endIdx = contents.indexOf(paragraphBreak, idx);
      if (findStartOfParagraph)
      {
        // Without a break before idx, the paragraph starts at 0. For "A\n\nB C\n\nD" and idx 5
        // (the C), start is 1 and end is 6, and trimming gives "B C".
        startIdx = Math.max(0, contents.lastIndexOf(paragraphBreak, idx));
      }
      if (endIdx == -1)
      {
        endIdx = contents.length();
      }

      paragraph = contents.substring(startIdx, endIdx).trim();
    }
    return paragraph;
  }

  public static String ExtractParagraph(String contents,
                                        String toLookFor, int startIdx)
  {
    String paragraph = null;
    if (contents != null)
    {
      // Find the beginning of the paragraph
      int curIdx = contents.indexOf(toLookFor, startIdx);
      if (curIdx != -1)
      {
        paragraph = ExtractParagraph(contents, curIdx);
      }
    }
    return paragraph;
  }

  public static String ExtractRestOfParagraph(String contents,
      String toLookFor, int startIdx)
  {
    String restOfParagraph = null;
    if (contents != null)
    {
      // Find the specific text that is the beginning of the paragraph
      int idx = contents.indexOf(toLookFor, startIdx);
      if (idx != -1)
      {
        // Extract the remainder of the paragraph after this text
        restOfParagraph = ExtractParagraph(contents, idx, false);
      }
    }
    return restOfParagraph;
  }

  public static String ExtractSubstring(String contents, String toLookForStart,
                                        String toLookForEnd)
  {
    String str = null;
    // AdvancePast also skips whitespace after the start marker, so "[ X ]" with "[" and "]" yields
    // "X ".
    int startIdx = AdvancePast(contents, toLookForStart, 0);
    if ( (startIdx != -1) && (contents.length() > startIdx))
    {
      int endIdx = contents.indexOf(toLookForEnd, startIdx);
      if (endIdx != -1)
      {
        str = contents.substring(startIdx, endIdx);
      }
    }
    return str;
  }

  public static String ExtractToChar(String contents, char endChar, int idx)
  {
    return ExtractToStr(contents, "" + endChar, idx);
  }

  public static String ExtractToStr(String contents, String endStr, int idx)
  {
    String line = null;
    // An idx at or past the end yields null, and a missing endStr means everything to the end.
    if ( (contents != null) && (idx < contents.length()))
    {
      int nlIdx = contents.indexOf(endStr, idx);
      if (nlIdx != -1)
      {
        line = contents.substring(idx, nlIdx);
      }
      else
      {
        line = contents.substring(idx);
      }
    }
    return line;
  }

  public static String ExtractWholeLine(String contents,
                                        String searchFor,
                                        boolean trimResult)
  {
    String line = null;
    if (contents != null)
    {
      // Locate the string that we will use as the start of the line
      int idx = contents.indexOf(searchFor);
      if (idx != -1)
      {
        // Extract the rest of the line
        String partialLine = ParsingTools.ExtractLineAfter(contents, idx);
        if (partialLine != null)
        {
          // Get the entire line character locations
          int start = 0;
          int end = idx + partialLine.length();
          // The walk back stops on the previous newline and keeps it as the first character, so an
          // untrimmed line that is not the first in contents starts with '\n'.
          for (int i = idx; i >= 0; i--)
          {
            if (contents.charAt(i) == '\n')
            {
              start = i;
              break;
            }
          }

          line = contents.substring(start, end);

          // Trim away the leading and trailing whitespace
          if (trimResult)
          {
            line = line.trim();
          }

        }
      }
    }
    return line;
  }

  public static String FindNonNumberLineAfter(String contents, String searchFor)
  {
    String line = null;
    if (STRUTIL.IsStringSet(contents))
    {
      // Starts on the first line after searchFor's line, where AdvanceToLineAfter has already
      // skipped leading whitespace and blank lines.
      int idx = AdvanceToLineAfter(contents, searchFor, 0);
      while ( (idx != -1) && (idx < contents.length()))
      {
        String nextLine = ExtractLineAfter(contents, idx);
        if (nextLine == null)
          break;

        String trimmedLine = nextLine.trim();
        if (trimmedLine.length() == 0)
        {
          // A blank line is stepped over together with its newline.
          idx = idx + nextLine.length() + 1;
          continue;
        }

        String[] parts = STRUTIL.Split(trimmedLine, " ");
        if (parts.length > 0)
        {
          // The first space-separated token goes to CONVERT.StrToInt with a default of -1. The
          // line is skipped when any other value comes back.
          if (CONVERT.StrToInt(parts[0], -1) == -1)
          {
            line = trimmedLine;
            break;
          }
          // This lands on the line's newline, which the next pass reads as an empty line and steps
          // over.
          idx = idx + nextLine.length();
        }
        else
        {
          break;
        }
      }

    }

		return line;
  }

  public static List SplitIntoParagraphs(String contents,
                                         String paragraphStartString)
  {
    List paragraphs = new ArrayList();
    // contents must not be null. Text before the first marker is dropped, and the list is empty
    // when the marker is absent.
    int start = contents.indexOf(paragraphStartString);
    int end = -1;

    if (start >= 0)
    {
      do
      {
        // Searching from start + 1 keeps the current marker from being found again. Each chunk
        // runs from one marker up to the next, and the last chunk runs to the end.
        end = contents.indexOf(paragraphStartString, start + 1);

        String currentParagraph;
        if (end != -1)
        {
          currentParagraph = contents.substring(start, end);
          start = end;
        }
        else
        {
          currentParagraph = contents.substring(start);
        }

        paragraphs.add(currentParagraph);
      }
      while (end > 0);
    }
    return paragraphs;
  }

}
