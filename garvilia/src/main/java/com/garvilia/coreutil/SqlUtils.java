package com.garvilia.coreutil;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SqlUtils {
	
	
	/**
	 * A query can return either results or an exception as the first element of a list.
	 * Returns the list if it holds results, otherwise null.
	 * @param obj
	 */
	public static ArrayList getResults(Object obj)
	{
		if (obj instanceof ArrayList)
		{
			ArrayList al = (ArrayList)obj;
			
			// An empty list also gives null, the same as a non-list.
			if (al.size() > 0  &&  !(al.get(0) instanceof Exception)) return al;
		}
		return null;
	}

	/**
	 * A query can return either results or an exception as the first element of a list.
	 * Returns the exception if there is one, otherwise null.
	 * @param obj
	 */
	public static Exception getException(Object obj)
	{
		if (obj instanceof ArrayList)
		{
			ArrayList al = (ArrayList)obj;
			
			if (al.size() > 0  &&  al.get(0) instanceof Exception) return (Exception)al.get(0);
		}
		return null;
	}
	
	/**
	 * Sql string literals must be enclosed in single quotes.  Single quotes within
	 * the string must be protected by doubling them.
	 * @param s
	 */
	public static String quoteStr(String s)
	{
		String rc = s;

		if (rc != null) {
			// "O'Brien" gives 'O''Brien'. A null input gives '', an empty literal, not SQL NULL.
			rc = rc.replaceAll("'", "''");
			return "'" + rc + "'";
		}
		else return "''";
	}

	public static String makeStrCommaList(String[] strs) {
		if (strs != null && strs.length > 0)
			return makeStrCommaList(Arrays.asList(strs));
		else
			return "";
	}

	public static String makeStrCommaList(List<String> strs) {
		String rc = "";

		if (strs != null && !strs.isEmpty()) {
			for (String s : strs) {
				// Null and empty entries are skipped without leaving a gap, e.g. ["a", null, "b"]
				// gives 'a', 'b'.
				if (s != null && !s.isEmpty()) {
					if (!rc.isEmpty()) rc += ", ";
					rc += quoteStr(s);
				}
			}
		}

		return rc;
	}
	
	public static String makeCommaList(List<Integer> ints) {
		String rc = "";

		if (ints == null || ints.size() == 0) return rc;
		
		for (int i=0; i<ints.size(); i++) {
			// The result has no spaces, e.g. [1, 2, 3] gives "1,2,3". A null element is appended
			// as "null".
			rc += ints.get(i);
			
			if (i < ints.size() - 1) {
				rc += ",";
			}
		}

		return rc;
	}

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	
	public static String getDateAsString(Date d) {
		if (d == null) return null;
		// Formatted in the JVM default time zone and returned already quoted. The shared format is
		// not thread-safe, so one thread uses it at a time.
		synchronized (dateFormat) {
			return quoteStr(dateFormat.format(d));
		}
	}
	
	/**
	 * Is the time zero once adjusted by the local time zone offset for the given date?
	 * Both must not be null.
	 * @param dateOfTime		- the date used to find the time zone offset
	 * @param theTime			- the time to check
	 */
	public static boolean isZeroTime(Date dateOfTime, Time theTime)
	{
		if (dateOfTime == null || theTime == null) return false;
	    
	    /**
	     * Calculate the offset of the default time zone at dateOfTime.
	     */
    	int offset = getTimezoneOffset(dateOfTime);
    	
    	// The offset includes daylight saving at dateOfTime. With an offset of -18,000,000 ms, a
    	// Time holding 18,000,000 ms is local midnight, and the sum is 0.
    	return (theTime.getTime() + offset == 0);
	}	
	
	/**
	 * Return the default time zone offset for the passed dateOfTime.  If null, 0 is returned.
	 * @param dateOfTime
	 */
	public static int getTimezoneOffset(Date dateOfTime)
	{
		if (dateOfTime == null) return 0;
		
        TimeZone tz = TimeZone.getDefault();
        // Call getOffset and pass the specific date and time you want.
        int offset = tz.getOffset(dateOfTime.getTime());
        
        return offset;
	}
}
