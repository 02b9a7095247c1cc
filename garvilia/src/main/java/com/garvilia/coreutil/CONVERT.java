package com.garvilia.coreutil;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Various conversion methods
  */
public class CONVERT
{

	/**
	 * converts an array to a delimited list
	 */
	public static String ArrayToList(Object[] strs, String itemSep)
	{
		// strs must not be null. An empty array gives "", and a null element is written as "null".
		if (itemSep==null) throw new NullPointerException("Item seperator may not be null");
		StringBuffer listing=new StringBuffer();
		 int size=strs.length;
		if (size>0)
		{
			listing.append(strs[0]);
			for (int i=1; i<size; i++) {
				listing.append(itemSep);
				listing.append(strs[i]);
			}
		}
		return(listing.toString());
	}

	/**
	 * Converts a comma delimited String into a String[]
	 * Items are trimmed
	 */
	public static String[] CommaListToArray(String list)
	{
		return ListToArray(list,",",true);
	}

	/**
	 * converts a delimited list into a string[].
	 * Items are trimmed if trim is set
	 */
	public static String[] ListToArray(String list, String separators, boolean trim)
	{
		StringTokenizer tokens;
		// StringTokenizer skips empty tokens, so "a,,b" gives two items. Each character of
		// separators is its own delimiter.
		tokens=new StringTokenizer(list,separators);
		return StrTokensToArray(tokens,trim);
	}

	/**
	 * converts a long to a string - encoding it in a base 32 system
	 */
	public static String LongToStr32(long num)
	{
	  // Five bits per character, most significant first, each mapped to '@' (0) through '_' (31),
	  // so 33 gives "AA". The unsigned shift ends the loop for negative values too, and zero gives
	  // "@".
	  String str="";
	  do {
		char c=(char)((num&31) + 64);
		str=c+str;
		num>>>=5;
		} while (num!=0L);
	  return str;
	}

	/**
	 * converts a StringTokenizer to a string[].
	 */
	public static String[] StrTokensToArray(StringTokenizer tokens, boolean trim)
	{
		 String[] strs;
		 // countTokens is read before any nextToken call, since it counts only the tokens still
		 // left.
		 int num=tokens.countTokens();
		 strs=new String[num];
		for (int i=0; i<num; i++) {
			strs[i]=tokens.nextToken();
			if (trim)  strs[i]=strs[i].trim();
		}
		return strs;
	}

	/**
	 * converts a vector to a String[]
	 */
	public static String[] ToStringArray(Vector vect)
	{
		Object item;
		 String[] strs;
		int len=vect.size();
		strs=new String[len];
		for (int i=0; i<len; i++) {
			item=vect.elementAt(i);
			// A null element throws NullPointerException.
			if (item instanceof String) strs[i]=(String)item;
			else strs[i]= item.toString();
		}
		return strs;
	}

	/**
	 * convenience method that parses an int from a string, and returns
	 * a specified default value if the string does not represent a number
	 */
	public static int StrToInt(String str, int defValue)
	{
		int num=defValue;
		if (str!=null) {
		  try {
			 // Surrounding blanks are ignored. Any failure, including overflow, returns defValue.
			 num=Integer.parseInt(str.trim());
		  } catch (Exception e) {}
		}
		return num;
	}
 }
