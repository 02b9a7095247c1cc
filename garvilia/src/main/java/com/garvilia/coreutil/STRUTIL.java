/*
 * Static string helpers for splitting text into arrays or lists, padding and repeating characters,
 * find-and-replace, digit checks and parsing, and building random passwords from the character
 * sets declared below. Most methods stand alone. The splitting overloads lead either to
 * ListToArray and StrTokensToArray, which tokenize with StringTokenizer, or to Split, which keeps
 * empty fields and which tokenizeLine builds on. Some methods return null or their input unchanged
 * for null input, while IsStrNumeric, IsStrPartNumeric, RemoveTrailingComma, SplitIn2 and
 * IndexOfIgnoreCase need a non-null string.
 */
package com.garvilia.coreutil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class STRUTIL {

	/**
	 * Shared by generateRandomPassword, so each character it picks comes from a SecureRandom
	 * source.
	 */
	private static final Random RANDOM = new SecureRandom();
	public static final String ALPHA_CAPS  = "ABCDEFGHJKLMNPQRSTUVWXYZ";
	public static final String ALPHA       = "abcdefghjklmnpqrstuvwxyz";
	public static final String NUMERIC     = "23456789";
	public static final String SPECIAL_CHARS = "!@#$%&_=+-";
	/**
	 * Used by generateRandomPassword only when it is asked for a length of 0.
	 */
	public static final int PASSWORD_LENGTH = 8;
	/**
	 * Position flags for Pad(String, ...); any value other than PAD_FRONT pads at the rear.
	 */
	public static final int PAD_FRONT = 1;
	public static final int PAD_REAR = 2;
	
	
	
	//***********************************************************************************
	
    
    public static String Formatnn(int val)
    {
    	// Zero-pads to at least two characters: 7 gives "07" and 123 stays "123". -5 stays "-5"
    	// because the sign already fills the width.
    	return Pad(val, 2, '0');
    }
    
	/**
	 * Split a multi-line string into an array of strings on the newline
	 * @param lines
	 */
    public static String[] GetLines(String lines)
    {
    	return GetLines(lines, true);
    }
    
	/**
	 * Split a multi-line string into an array of strings on the newline
	 * @param lines
	 * @param trim - true to trim white space from ends of each line
	 */
    public static String[] GetLines(String lines, boolean trim)
    {
    	// Any run of CR and LF characters counts as one break, so blank lines are dropped rather
    	// than returned as empty strings: "a\r\n\r\nb" gives ["a", "b"].
    	return ListToArray(lines, "\r\n", trim);
    }
	
	/**
	 * Splits the list on any of the separator characters, trimming each item
	 * @param list
	 * @param separators
	 */
	public static String[] ListToArray(String list, String separators)
	{
		return ListToArray(list, separators, true);
	}
		
	public static String[] ListToArray(String list, String separators, boolean trimItems)
	{
		// Each character of separators is a delimiter on its own, and consecutive delimiters yield
		// no empty tokens. list must not be null.
		StringTokenizer tokens = new StringTokenizer(list, separators);
		return StrTokensToArray(tokens, trimItems);
	}
	
	public static String ReplaceAll(String existing, String replaceThis, String withThis)
	{
		String ret = null;
		
		if (existing != null)
		{
		    StringBuffer buf;
		    int REPLACE_THIS_LEN;
		    int hitIndex, startIndex = 0;
		
			hitIndex = existing.indexOf(replaceThis);
			
			// With no match, the same instance comes back without copying.
			if (hitIndex == -1) return existing;
		    
		    buf = new StringBuffer(existing.length());
		    
		    REPLACE_THIS_LEN = replaceThis.length();
		
		    while (hitIndex != -1)
		    {
	            buf.append(existing.substring(startIndex, hitIndex));
	            buf.append(withThis);
	                
	            // Scanning resumes after the matched text, so matches never overlap and inserted
	            // text is not rescanned: replacing "aa" with "b" in "aaa" gives "ba".
	            startIndex = hitIndex + REPLACE_THIS_LEN;
			    hitIndex = existing.indexOf(replaceThis, startIndex);
		    }
		    
	        // Appends whatever follows the last match.
	        buf.append(existing.substring(startIndex));
		    ret = buf.toString();
		}
		
		return ret;
	}
	
	public static String[] Split(String str, char sep)
	{
		return Split(str, "" + sep);
	}
	
	/**
	 * Unlike ListToArray, this treats sep as a whole string and keeps empty fields between
	 * adjacent separators and at either end. "a,,b" split on "," gives ["a", "", "b"], and ""
	 * gives [""].
	 */
	public static String[] Split(String str, String sep)
	{
	    String[] ret = null;
	    int start, index;
	    Vector vect;
	    
	    if (str == null) return null;
	    
	    vect = new Vector();
	    
	    index = 0;

		do
		{
		    start = index;
			
			index = str.indexOf(sep, start);
			if (index < 0) vect.addElement(str.substring(start));
			else
			{
			    vect.addElement(str.substring(start, index));
			    // For "a," this leaves index at 2, equal to the length, so the loop ends having
			    // collected only "a".
			    index += sep.length();
			}
		}
		while ((index >= 0) && (index < str.length()));
		
		/**
		 * Make sure we get the last empty token if the string ends in the
		 * separator
		 */
		if (index == str.length()) vect.addElement("");
	    
		ret = CONVERT.ToStringArray(vect);
		
		return ret;
	}
	
	/**
	 * This is where we decide how to alter tokens on extraction
	 * @param tokens
	 */
	public static String[] StrTokensToArray(StringTokenizer tokens)
	{
		return StrTokensToArray(tokens, true);
	}
	
	public static String[] StrTokensToArray(StringTokenizer tokens, boolean trim)
	{
		String[] strs;
		// countTokens counts only the tokens not yet consumed, so a partly read tokenizer yields
		// just the rest; the array is sized before nextToken advances it.
		int num = tokens.countTokens();
		
		strs = new String[num];
		
		for (int i = 0; i < num; i++)
		{
			strs[i] = tokens.nextToken();
			
			if (trim) strs[i] = strs[i].trim();
		}
		
		return strs;
	}
	
	public static byte[] StrToBytes(String s)
	{
	    if (s == null) return null;
	    else return StrToBytes(s, 0, s.length());
	}
	
	/**
	 * Converts the string into an array of bytes, one per character.
	 * @param s - string to convert
	 * @param offset - offset into the string to the first character we'll put in the array
	 * @param len - number of characters to put in the array after the first character specified by the offset
	 */
	public static byte[] StrToBytes(String s, int offset, int len)
	{
		byte[] bytes;
	    
	    if (s == null) return null;
		
		// The string must hold at least offset + len characters, or charAt throws.
		bytes = new byte[len];
		
		for (int i = 0; i < len; i++)
		{
			// The cast keeps only the low 8 bits of each char, so characters above U+00FF do not
			// keep their value; no charset encoding is applied.
			bytes[i] = (byte)s.charAt(offset++);
		}
		
		return bytes;
	}
	
	public static String Pad(int num, int length, char padWith)
	{
		String numStr = "" + num;
		
		// For negatives the sign stays in front and padding goes between it and the digits.
		// Pad(-5, 4, '0') gives "-005", since the width counts the sign.
		if (num < 0)
		{
			if (numStr.length() > length) return numStr;
			else
			{
				int neededPads = length - numStr.length();
				StringBuffer tmpBuf = new StringBuffer();
				
				tmpBuf.append('-');
				
				for (int i = 0; i < neededPads; i++)
				{
					tmpBuf.append(padWith);
				}

				tmpBuf.append(numStr.substring(1, numStr.length()));

				return tmpBuf.toString();
			}
		}
		else
		{
			// Numbers already wider than length are returned whole, never truncated.
			if (numStr.length() > length) return numStr;
			else
			{
				int neededPads = length - numStr.length();
				StringBuffer tmpBuf = new StringBuffer();

				for (int i = 0; i < neededPads; i++)
				{
					tmpBuf.append(padWith);
				}

				tmpBuf.append(numStr);

				return tmpBuf.toString();
			}
		}
	}
	
	public static String Pad(String str, int length, char padWith, int position)
	{
	    int padLen;
	    
	    if (str != null)
	    {
	        // A zero or negative padLen leaves str as it is, so longer strings are not cut.
	        padLen = length - str.length();
	        
	        if (padLen > 0)
	        {
	            String padding;
	            
	            padding = RepeatChar(padWith, padLen);
	            
	            if (position == PAD_FRONT)
	            {
	                str = padding + str;
	            }
	            else str += padding;
	        }        
	    }
	    
		return str;
	}
	
	public static String RepeatChar(char c, int num)
	{
	    StringBuffer sb = new StringBuffer(num);
	    
	    for (int i = 0; i < num; i++)
	    {
	        sb.append(c);
	    }
	    
	    return sb.toString();
	}
	
	public static boolean IsStringSet(String str)
	{        
		return IsStringSet(str, false);
	}
	
	public static boolean IsStringSet(String str, boolean trim)
	{
		boolean set = (str != null);
		
		if (set)
		{
		    // With trim, a whitespace-only string counts as unset.
		    if (trim) str = str.trim();
		        
		    set = (str.length() > 0);
		}
        
        return set;
	}
	
	
	 public static String limitStringLength( String val, int valLimit ) {
	     String result = val;
	     try {
		     // A negative valLimit makes substring throw, and the catch then returns val
		     // unchanged.
		     if ( result != null && result.length() > valLimit)
		     {
		     	result = result.substring(0,valLimit);
		     }
	     } catch (Exception ex) {
	     }
	     return result;
	}

	 
	public static boolean IsStrPartNumeric(String str)
	{
	    boolean result = false;
	    int len = str.length();

	    if (len > 0)
	    {
	    	// The loop stops at the first digit, so the result is true when any character is 0-9.
	    	// An empty string gives false.
	    	for (int i = 0; i < len && !result; i++)
	    	{
	    		result = IsNumeric(str.charAt(i));
	    	}
	    }

	    return result;
	}

	public static boolean IsStrNumeric(String str)
	{
	    boolean result = false;
	    int len = str.length();
	    
	    if (len > 0)
	    {
	        result = true;
	        
	        // The loop stops at the first non-digit, so a sign or a decimal point makes the result
	        // false, as does an empty string.
	        for (int i = 0; i < len && result; i++)
	        {
	            result = IsNumeric(str.charAt(i));
	        }
	    }
	    
	    return result;
	}
	
	public static boolean IsNumeric(char ch)
    {
        // Only ASCII digits count, not other Unicode digits.
        return ((ch >= '0') && (ch <= '9'));
    }
	
	public static String RemoveMultipleSpaces(String str)
	{
	    if (IsStringSet(str))
	    {
	        int i;
	        char c;
	        StringBuffer buf;    
	        boolean spFound = false;
	    
	    	buf = new StringBuffer();
	               
	        for (i = 0; i < str.length(); i++)
	        {
	            c = str.charAt(i);
	            
	            // Only the space character is collapsed, and tabs and other whitespace pass
	            // through: "a   b" becomes "a b".
	            if (c == ' ')
	            {
	                if (!spFound)
	                {
	                    buf.append(c);
	                    spFound = true;
	                }
	            }
	            else
	            {
	                spFound = false;
	                buf.append(c);
	            }
	        }
	        
	        return buf.toString();
	    }
	    else return str;
	}
	
	public static String RemoveTrailingComma(String str)
	{
		// Removes at most one comma, so "a,," becomes "a,".
		if (str.endsWith(","))
		{
			str = str.substring(0, str.length() - 1);
		}
		
		return str;
	}
	
	public static int StrToInt(String val, int defaultValue)
	{
		int ret;
		
		try
		{
			// Any parse failure, including null, blank, non-digit or out-of-range text, gives
			// defaultValue.
			ret = Integer.parseInt(val);
		}
		catch (Exception e)
		{
			ret = defaultValue;
		}
		
		return ret;
	}

    public static String generateRandomPassword(int length, String dic) {

        // Only 0 selects the default, and a negative length gives an empty string. dic must be
        // non-empty, because nextInt needs a positive bound.
        if (length == 0)  length = PASSWORD_LENGTH;

        String pw = "";
        for (int i=0; i<length; i++) {
            int index = RANDOM.nextInt(dic.length());
            pw += dic.charAt(index);
        }
        return pw;
    }


    public static List<String> stringToList(String str){
        // Splits on each single space, comma or semicolon. "a, b;c" yields ["a", "", "b", "c"]
        // before compressNulls drops the empty entry.
        List<String> rc = compressNulls(str.split("[ ,;]"));
        // compressNulls returns null for an empty array, which String.split gives for input made
        // only of separators, such as ",".
        if(rc == null) rc = new ArrayList<String>();
        return rc;
    }

    static List<String> compressNulls(String[] strs){
        List<String> rc = null;
        if(strs != null && strs.length > 0){
            rc = new ArrayList<String>();
            for(String s : strs){
                if(s != null && !s.isEmpty()) rc.add(s);
            }
        }
        return rc;
    }

	public static String[] tokenizeLine(String line, int minItemSize) {
		ArrayList<String> alItems = new ArrayList<String>();

		if (line != null) {
			// Adjacent spaces leave empty parts, which a minItemSize of 1 or more filters out: "ab
			// c" with minItemSize 2 gives ["ab"].
			String[] parts = Split(line, ' ');

			for (int i=0; i<parts.length; i++) {
				String part = parts[i];

				if (part.length() >= minItemSize) {
					alItems.add(part);
				}
			}
		}

		// A null line gives an empty array, not null.
		return alItems.toArray(new String[0]);
	}

	public static STRINGCOLLECTION tokenizeLineToStringCollection(String line, int minItemSize) {

		String[] parts = tokenizeLine(line, minItemSize);

		STRINGCOLLECTION col = new STRINGCOLLECTION(parts);

		return col;
	}

	public static int IndexOfIgnoreCase(String str, String search, int index) {

		search = search.toUpperCase();
		final int searchLen = search.length();
		int len = str.length();

		// Tries each start position from index onward. regionMatches is false when the search
		// would run past the end of str. An empty search matches at index whenever index is below
		// the length.
		for (int i = index; i < len; i++) {
			if (search.regionMatches(true, 0, str, i, searchLen)) {
				return i;
			}
		}

		return -1;
	}

	public static String[] SplitIn2(String str, String sep) {
		return SplitIn2(str, sep, false);
	}

	public static String[] SplitIn2(String str, String sep, boolean splitAtLastOccurrence) {
        String[] strs = new String[2];
        // With a first-occurrence split, "k=v=x" on "=" gives ["k", "v=x"]; splitting at the last
        // occurrence gives ["k=v", "x"].
        int index = splitAtLastOccurrence ? str.lastIndexOf(sep) : str.indexOf(sep);

        if(index < 0){
            strs[0] = str;
            // A missing separator leaves the whole string in the first slot and null, not "", in
            // the second.
            strs[1] = null;
        }else{
        	strs[0] = str.substring(0, index);
        	strs[1] = str.substring(index + sep.length());
        }
        return strs;
	}
}
