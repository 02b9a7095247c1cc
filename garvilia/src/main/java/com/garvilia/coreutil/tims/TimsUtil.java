/*
 * Normalizes incident numbers into a two-digit year followed by a six-digit sequence, and pulls a
 * three-character jurisdiction suffix off the end of a dashed number. The two-argument formatter
 * runs the one-argument formatter and then appends the trimmed jurisdiction after a dash. Input
 * that cannot be parsed is logged and returned unchanged.
 */
package com.garvilia.coreutil.tims;

import org.apache.log4j.Logger;

public class TimsUtil {
	
    private static final Logger log = Logger.getLogger(TimsUtil.class);

	/**
	 * Example: "12-345678-ABC" splits into ["12","345678","ABC"], and the 3-character last part
	 * gives "ABC". Null input, trimmed input of 4 characters or fewer, or input with no dash
	 * returns null.
	 */
	public static String getJurisCode(String rmsNumber) {
		String code = null;
		if (rmsNumber != null) {
			String fixedNum = rmsNumber.trim();
			if (fixedNum.length() > 4) {
				String[] parts = fixedNum.split("-");
				//Jurisdiction code is the last item in the list and 3 chars long
				if (parts.length > 1 && parts[parts.length-1].length() == 3) {
					code = parts[parts.length-1];
					log.debug("Found juriscode " + code + " in " + fixedNum);
				}
			}
		}
		return code;
	}
	
	public static String formatTimsIncidentNum(String src, String juris) {
		String rc = formatTimsIncidentNum(src);
		if (juris != null ) {
			String temp = juris.trim();
			if (!temp.isEmpty()) {
				rc = rc + "-" + temp;
			}
		}
		return rc;
	}
	
    public static String formatTimsIncidentNum(String src) {
    	//9608?, 09608?, 099608?, 9999996, 969999997, 979999999 
    	//YYNNNNNN
    	try {
			String rc = "";
			if (src == null) return null;
			String year;
			String num;
			String temp = src.trim();
			temp = temp.replaceAll("[^0-9]", "");
			// All non-digits are stripped first. An empty digit string makes substring throw, and
			// the catch returns src as given.
			String firstDigit = temp.substring(0, 1);
			int iFirstDigit = Integer.parseInt(firstDigit);
			//A first digit below 3 means the first two digits are the year
			if (iFirstDigit < 3) {
				year = temp.substring(0, 2);  
				num = temp.substring(2);
				// Example: "201234" gives year "20" and num "1234", padded to "001234", so
				// "20001234". If only two digits remain, parseInt("") throws and src comes back
				// unchanged; more digits than an int can hold fail the same way.
				num = String.format("%06d", Integer.parseInt(num));
			} else {
				// A single-digit year is zero-padded. Example: "9608" gives year "09" and num
				// "608" padded to "000608", so "09000608".
				year = String.format("%02d", iFirstDigit);
				num = temp.substring(1);
				num = String.format("%06d", Integer.parseInt(num));
			}
			rc = year + num;
			return rc;
    	} catch (Exception ex) {
    		log.info("'" + src + "' cannot be formatted as a TIMS Incident number");
    	}
    	return src;
    }
}
