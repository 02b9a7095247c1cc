/*
 * Classifies short field strings from parsed records as dates, ZIP codes, state codes or names,
 * compass directions, race, sex, name suffixes and similar tokens, and every test returns false
 * for null. Most tests are whole-string matches against precompiled regexes or fixed literal sets.
 * The state tests search one shared space-separated table of "CODE - Name" entries, and IsORI
 * builds on IsStateAbbreviated. RemoveConjunctions is the one method that changes text, stripping
 * AND or & through STRUTIL.ReplaceAll.
 */
package com.garvilia.coreutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JXMLTools
{
 
  /**
   * Entries are "CODE - Name" separated by spaces, and the leading space lets the first code match
   * the " XX " search in IsStateAbbreviated. Keep a space on both sides of every code when
   * editing.
   */
  private static String STATE_DEF_STRING = " AL - Alabama AK - Alaska AZ - Arizona " +	
      "AR - Arkansas CA - California CO - Colorado CT - Connecticut DE - Delaware " +	
      "DC - District of Columbia FL - Florida GA - Georgia HI - Hawaii ID - Idaho " +	
      "IL - Illinois IN - Indiana IA - Iowa KS - Kansas KY - Kentucky LA - Louisiana " +	
      "ME - Maine MD - Maryland MA - Massachusetts MI - Michigan MN - Minnesota " +	
      "MS - Mississippi MO - Missouri MT - Montana NB - Nebraska NV - Nevada " +	
      "NH - New Hampshire NJ - New Jersey NM - New Mexico NY - New York NC - North Carolina " +	
      "ND - North Dakota OH - Ohio OK - Oklahoma OR - Oregon PA - Pennsylvania RI - Rhode Island " +	
      "SC - South Carolina SD - South Dakota TN - Tennessee TX - Texas UT - Utah VT - Vermont " +	
      "VA - Virginia WA - Washington WV - West Virginia WI - Wisconsin WY - Wyoming  " +	
      "AM - American Samoa  BK - Baker Island CZ - Canal Zone CG - Caroline Islands " +	
      "GM - Guam HO - Howland Island JR - Jarvis Island JI - Johnston Atoll KI - Kingman Reef " +	
      "MK - Mariana Islands MH - Marshall Islands MW - Midway Islands VL - Navassa Island " +	
      "MK - Northern Mariana Islands PL - Palmyra Atoll PR - Puerto Rico VI - Virgin Islands " +	
      "WK - Wake Island US - U.S. Government AB - Alberta BC - British Columbia CN - All Provinces " +	
      "MB - Manitoba MX - Mexico NK - New Brunswick NF - Newfoundland NS - Nova Scotia " +	
      "ON - Ontario PE - Prince Ed. Island PQ - Quebec SN - Saskatchewan " +	
      "NT - Northwest Territory YT - Yukon Territory";

  public JXMLTools()
  {
  }
  
  private static Pattern Zip5Pattern = Pattern.compile("\\d\\d\\d\\d\\d");
  private static Pattern Zip9Pattern = Pattern.compile("\\d\\d\\d\\d\\d-\\d\\d\\d\\d");
  /**
   * A month digit of 0-1, a day digit of 0-3 and a year beginning with 1 or 2, joined by - or /.
   * For example, "12/31/1999" matches.
   */
  static Pattern DateLongPattern = Pattern.compile("[0-1]\\d[-/][0-3]\\d[-/][1-2]\\d\\d\\d");
  /**
   * The same fields with no separators, as in "12311999".
   */
  static Pattern DateNakedPattern = Pattern.compile("[0-1]\\d[0-3]\\d[1-2]\\d\\d\\d");
  


  public static boolean IsDate(String potentialDateString)
  {
    boolean isDate = false;
    if (potentialDateString != null)
    {
      // Trimming lets padded fields such as " 01/02/2003 " pass, since matches() must cover the
      // whole string.
      potentialDateString = potentialDateString.trim();
      
      Matcher matcher = DateLongPattern.matcher(potentialDateString);
      isDate = matcher.matches();
      if (!isDate)
      {
        matcher = DateNakedPattern.matcher(potentialDateString);
        isDate = matcher.matches();
      }
      
      
    }
    return isDate;
  }

  public static boolean IsDirection(String text)
  {
    boolean dir = false;
    if (text != null)
    {
      // Only one uppercase letter counts, so "n" or "NE" return false.
      if (text.length() == 1)
      {
        dir |= "N".equals(text);
        dir |= "S".equals(text);
        dir |= "E".equals(text);
        dir |= "W".equals(text);
      }
    }
    return dir;
  }

  public static boolean IsZip(String zip)
  {
    boolean isZip = false;
    if (zip != null)
    {
      // The nine-digit form is tried first. "48226-1234" matches it, "48226" falls through to the
      // five-digit test, and "482261234" matches neither.
      Matcher matcher = Zip9Pattern.matcher(zip.trim());
      isZip = matcher.matches();
      if (!isZip)
      {
        matcher = Zip5Pattern.matcher(zip.trim());
        isZip = matcher.matches();
      }
    }
    return isZip;
  }

  /**
   * One uppercase letter, then four dash-separated groups of three digits, e.g.
   * "A-123-456-789-012".
   */
  static Pattern MIOLNPattern = Pattern.compile("[A-Z]-\\d\\d\\d-\\d\\d\\d-\\d\\d\\d-\\d\\d\\d");

  public static boolean IsOLN(String text)
  {
    boolean isOLN = false;
    if (text != null)
    {
      Matcher matcher = MIOLNPattern.matcher(text.trim());
      isOLN = matcher.matches();
    }
    return isOLN;
  }

  public static boolean IsORI(String text)
  {
    boolean isORI = false;
    if (text != null)
    {
      text = text.trim();
      // Only the length and the first two characters are checked. "MI1234567" passes because "MI"
      // is in the state table, whatever the other seven characters are.
      if (text.length() == 9)
      {
        String state = text.substring(0, 2);
        if (IsStateAbbreviated(state))
        {
          isORI = true;
        }
      }
    }
    return isORI;
  }

  public static boolean IsState(String stateStr)
  {
    boolean isState = false;
    if (stateStr != null)
    {
      // The text is not trimmed, so a padded two-letter code is routed to the full-name test
      // instead.
      if (stateStr.length() == 2)
      {
        isState = IsStateAbbreviated(stateStr);
      }
      else
      {
        isState = IsStateFullName(stateStr);
      }
    }
    return isState;
  }

  public static boolean IsStateAbbreviated(String stateStr)
  {
    boolean isState = false;
    if (stateStr != null)
    {
      // A case-sensitive substring search bounded by spaces: "MI" finds " MI " and returns true,
      // while "mi" does not.
      isState = STATE_DEF_STRING.indexOf(" " + stateStr + " ") != -1;
    }
    return isState;
  }

  public static boolean IsStateFullName(String stateStr)
  {
    boolean isState = false;
    if (stateStr != null)
    {
      // Case-sensitive; the text must be a whole name of the table, from its "- " to the next code
      // or the end.
      isState = Pattern.compile("- " + Pattern.quote(stateStr) + "(\\s+[A-Z][A-Z] - |$)").matcher(STATE_DEF_STRING).find();
    }
    return isState;
  }

  public static boolean IsRace(String rac)
  {
    boolean race = false;
    if (rac != null)
    {
      // Comparisons ignore case, so "w" and "W" both pass, and anything longer than one letter
      // fails.
      race |= "I".equalsIgnoreCase(rac);
      race |= "A".equalsIgnoreCase(rac);
      race |= "B".equalsIgnoreCase(rac);
      race |= "W".equalsIgnoreCase(rac);
      race |= "U".equalsIgnoreCase(rac);
    }
    return race;
  }

  public static boolean IsRoadOrStreet(String text)
  {
    boolean road = false;
    if (text != null)
    {
      road |= "RD".equalsIgnoreCase(text);
      road |= "DR".equalsIgnoreCase(text);
      road |= "ST".equalsIgnoreCase(text);
    }
    return road;
  }

  public static boolean IsSex(String sex)
  {
    boolean isSex = false;
    if (sex != null)
    {
      // Five single letters are accepted regardless of case.
      isSex |= "F".equalsIgnoreCase(sex);
      isSex |= "M".equalsIgnoreCase(sex);
      isSex |= "G".equalsIgnoreCase(sex);
      isSex |= "N".equalsIgnoreCase(sex);
      isSex |= "U".equalsIgnoreCase(sex);
    }
    return isSex;
  }

  public static boolean IsSuffix(String text)
  {
    boolean suffix = false;
    if (text != null)
    {
      // JR and SR ignore case, but the roman numerals must be uppercase.
      if (text.length() <= 4)
      {
        suffix |= "JR".equalsIgnoreCase(text);
        suffix |= "SR".equalsIgnoreCase(text);
        suffix |= "II".equals(text);
        suffix |= "III".equals(text);
        suffix |= "IV".equals(text);
      }
    }
    return suffix;
  }

  public static String RemoveConjunctions(String text)
  {
    if (text != null)
    {
      int len = text.length();
      // Only one branch runs. A text ending in " AND" or " &" loses just that trailing word and
      // any inner conjunctions stay, so "A AND B AND" becomes "A AND B".
      if (text.endsWith(" AND"))
      {
        text = text.substring(0, len - 4);
      }
      else if (text.endsWith(" &"))
      {
        text = text.substring(0, len - 2);
      }
      else
      {
        // Replacing with a space or newline keeps the words apart, so "SMITH AND JONES" becomes
        // "SMITH JONES". Matching is case-sensitive, so " and " is left alone.
        text = STRUTIL.ReplaceAll(text, " AND ", " ");
        text = STRUTIL.ReplaceAll(text, " AND\n", "\n");
        text = STRUTIL.ReplaceAll(text, " & ", " ");
        text = STRUTIL.ReplaceAll(text, " &\n", "\n");
      }
    }
    return text;
  }
}
