/*
 * Splits one free-form street line into a house number, a street name, a building or unit part and
 * a common name, and stores each in a field that the getters read. SetStreetText does the parse in
 * one pass. It uppercases the line and collapses its spaces, and can cut off an apartment or box
 * marker. It then takes the number from the first token, the last token or the first digit in the
 * text, and moves suffixes such as "1/2" or "BLOCK" onto that number. Last, it pulls a trailing
 * numeric building and a parenthesised common name out of the name, and FixStreet spaces a leading
 * number apart from the rest.
 */
package com.garvilia.coreutil;

import org.apache.log4j.Logger;

public class AddressUtil {
	/**
	 * Shared by all instances; each parse step is traced at debug level.
	 */
	private static Logger log = Logger.getLogger(AddressUtil.class);

	/**
	 * Set from a parenthesised part of the name, or from text before the first digit when the line
	 * starts with words; cleared again when that text was a direction letter or the number was a
	 * block.
	 */
	private String commonName;
	/**
	 * May carry suffixes such as "1/2" or "BLOCK"; becomes null in the numbered-street case, e.g.
	 * "12 MILE RD".
	 */
	private String streetNumberText;
	private String streetName;
	/**
	 * Marker text from the marker to the end, or a numeric last word of the name; an empty string
	 * when neither is found.
	 */
	private String building;

	public String getBuilding() {
		return building;
	}
	public String getCommonName() {
		return commonName;
	}
	public String getStreetName() {
		return streetName;
	}
	public String getStreetNumberText() {
		return streetNumberText;
	}

 /**
  * Nothing changes when streetStr fails the IsStringSet check, and fields not assigned on the path
  * taken keep values from an earlier call. chkNumberAtEnd lets a numeric last token, as in "MAIN
  * ST 120", be the number when the first token is not numeric.
  */
 public void SetStreetText(String streetStr, boolean chkNumberAtEnd, boolean chkApt)
 {
	 log.debug("SetStreetText. streetStr:" + streetStr);
	 if (STRUTIL.IsStringSet(streetStr, true))
	 {
		 streetStr = STRUTIL.RemoveMultipleSpaces(streetStr.toUpperCase()).trim();
		 String number = null;
		 String name = "";
		 String tempBuilding = "";
		 String[] parts;
		 int len;
		 boolean buildingFound = false;

		 if (chkApt)
		 {
			 // The first marker in this list order wins, not the one earliest in the string.
			 // "UPPER APT" and "DOWNSTAIRS APT" are tried before "APT" so the whole phrase is
			 // kept. "APT" and "LOT" count only at the start of a word. Everything from the marker to
			 // the end becomes building.
			 int aptPos = streetStr.indexOf("UPPER APT");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("DOWNSTAIRS APT");
			 if (aptPos == -1)
				 aptPos = (" " + streetStr).indexOf(" APT");
			 if (aptPos == -1)
				 aptPos = (" " + streetStr).indexOf(" LOT ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("#");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("BLD ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("UNIT ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("SUITE ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("POB ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("PO BOX ");
			 if (aptPos == -1)
				 aptPos = streetStr.indexOf("P.O. BOX ");

			 // The padded searches return the index of the added space, which equals the marker's
			 // index in streetStr. Example: "120 MAIN ST APT 4" gives building "APT 4" and leaves
			 // "120 MAIN ST".
			 if (aptPos > -1)
			 {
				 tempBuilding = streetStr.substring(aptPos);
				 streetStr = streetStr.substring(0, aptPos).trim();
				 buildingFound = true;
			 }
		 }

				parts = streetStr.split(" ");
				len = parts.length;
				// A one-word line skips number detection and becomes the name as it is.
				if (len > 1)
				{
						log.debug("SetStreetText. chkNumberAtEnd:" + chkNumberAtEnd + " street:" + streetStr + " len:" + len);
						if (STRUTIL.IsStrNumeric(parts[len - 1]) && chkNumberAtEnd && !STRUTIL.IsStrNumeric(parts[0]))
						{
								number = parts[len - 1];
								name = streetStr.substring(0, streetStr.lastIndexOf(number)).trim();
						}
						else
						{
								number = parts[0];
								log.debug("SetStreetText. initial number:" + number);

								// Entered only when the first token is not a plain integer; a
								// token such as "N120", one leading non-digit then digits, skips
								// this block and is kept as the number.
								if ((STRUTIL.StrToInt(number, -1) == -1)
										&& (number.length() > 1 ? ((STRUTIL.StrToInt(number.substring(0, 1), -1) != -1) || (STRUTIL.StrToInt(number.substring(1), -1) == -1)) : true))
								{
										int i;
										boolean numberFound=false, numeric=false;
										int numPos = -1, alphaPos=-1;

										// One-character tokens, and tokens starting with a digit
										// such as "12A", find no number and fall to the
										// empty-number branch below, so the whole line becomes the
										// name.
										if ((number.length() <= 1) || (STRUTIL.StrToInt(number.substring(0, 1), -1) != -1))
										{
										}
										else
										{
										 //N MAIN ST
												number = "";
												// Highway and route prefixes and intersection
												// phrases are not searched for a house number.
												if (!streetStr.startsWith("HIGHWAY") && !streetStr.startsWith("HWY") &&
														!streetStr.startsWith("FRP") && !streetStr.startsWith("US") && !streetStr.startsWith("MI") &&
														(streetStr.indexOf(" AND ") <= -1) && (streetStr.indexOf(" @ ") <= -1) && (streetStr.indexOf(" NEAR ") <= -1) &&
														(streetStr.indexOf(" & ") <= -1))
												{
														// Stops right after the first digit, leaving numPos
														// at its index; numeric stays false when there is no
														// digit.
														for (i = 0; ((i < streetStr.length()) && !numeric); i++)
														{
																numeric = STRUTIL.IsNumeric(streetStr.charAt(i));

																numPos = i;
														}

														if ((numPos > -1) && numeric)
														{
																// Example: "PINE PLAZA 40 ELM ST" gives commonName
																// "PINE PLAZA" and number "40 ELM ST", which the
																// scan below cuts to "40".
																commonName = streetStr.substring(0, numPos).trim();
																number = streetStr.substring(numPos);
																log.debug("numeric. commonName:" + commonName + " number:" + number);
																if (number.endsWith("BL") || number.endsWith("BLK") || number.endsWith("BLCK") || number.endsWith("BLOCK"))
																{
																		// Example: "MARKET 100 BLOCK" becomes "100 BLOCK
																		// MARKET", which later yields number "100 BLOCK" and
																		// name "MARKET".
																		streetStr = number + " " + commonName;
																		commonName = "";
																}
																else if ((commonName.equalsIgnoreCase("N") || (commonName.equalsIgnoreCase("S")))
																		|| (commonName.equalsIgnoreCase("E") || (commonName.equalsIgnoreCase("W"))))
																{ //N 2ND STREET
																		int spacePos = number.indexOf(" ");
																		if (spacePos != -1)
																		{
																				// Example: "N2ND AVE" gives number "2ND AVE",
																				// rebuilt as "2ND N AVE"; the scan below then finds
																				// "ND" and clears the number.
																				number = number.substring(0, spacePos).trim() + " " + commonName + " " + number.substring(spacePos).trim();
																				streetStr = number;
																		}

																		commonName = "";
																}
																else
																		streetStr = streetStr.substring(numPos);

																log.debug("SetStreetText. number:" + number + " street:" + streetStr + " commonName:" + commonName);

																numberFound = true;
														}
												}
										}

										if (numberFound)
										{
												numeric = true;
												// A letter O after the first position is read as a
												// zero, so "1O5 ELM" becomes "105 ELM". The loop
												// stops after the first character that is neither
												// digit nor space, with alphaPos at its index (4
												// here), giving "105".
												for (i = 0; ((i < number.length()) && numeric); i++)
												{
														if ((i > 0) && (number.charAt(i) == 'O'))
														{
																StringBuffer buf = new StringBuffer();
																buf.append(number.substring(0, i) + "0");
																if (number.length() >= i)
																		buf.append(number.substring(i + 1));
																number = buf.toString();
														}

														numeric = STRUTIL.IsNumeric(number.charAt(i)) || (number.charAt(i) == ' ');
														alphaPos = i;
												}

												if (alphaPos > -1)
												{
														// An ordinal right after the digits means they name
														// a numbered street such as "2ND", so no house
														// number is taken.
														if ((number.indexOf("TH") == alphaPos) || (number.indexOf("ND") == alphaPos))
														{
																number = "";
														}
														else if (!number.endsWith(" ") && numeric)
																number = number.substring(0, alphaPos + 1).trim();
														else
																number = number.substring(0, alphaPos).trim();
												}
										}
										else
										{
												number = "";
												name = streetStr;
										}
								}

								log.debug("SetStreetText. before setting name. number:" + number + " street:" + streetStr);
								// The name is what follows the number's length in streetStr, e.g.
								// "120 MAIN ST" gives "MAIN ST"; an empty number leaves the whole
								// line as the name.
								name = streetStr.substring(number.length()).trim();
								if (name.startsWith("1/2") && (name.length() > 3)) //UNUSUAL
								{
										number = number + " 1/2";
										name = name.substring(3).trim();
								}
								else if (name.startsWith("BL ") && (name.length() > 3))
								{
										number = number + " BL";
										name = name.substring(3).trim();
								}
								else if (name.startsWith("BLK ") && (name.length() > 4))
								{
										number = number + " BLK";
										name = name.substring(4).trim();
								}
								else if (name.startsWith("BLCK ") && (name.length() > 5))
								{
										number = number + " BLCK";
										name = name.substring(5).trim();
								}
								else if (name.startsWith("BLOCK ") && (name.length() > 6))
								{
										number = number + " BLOCK";
										name = name.substring(6).trim();
								}
								else if (name.startsWith("MILE") || name.startsWith("TH") || name.startsWith("ND")) // case of streets with number names
								{
										parts = name.split(" ");
										String part1 = parts[0];
										if (part1.equals("MILE") || part1.equals("TH") || part1.equals("ND"))
										{
												name = number + " " + name;
												number = null;
										}
										log.debug("Case of numeric street name: " + name);
								}
								// Example: "100 BLOCK OF MAIN" ends with number "100 BLOCK" and
								// name "MAIN".
								if (name.startsWith("OF ") && (name.length() > 3))
										name = name.substring(3).trim();

								log.debug("SetStreetText. ending number:" + number);

								// A null number from the numbered-street case passes this test and
								// sets the field to null.
								if (!"0".equals(number))
										streetNumberText = number;
						}
				}
				else
						name = streetStr;

		if ((name.indexOf(" AND ") <= -1) && (name.indexOf(" NEAR ") <= -1) && (name.indexOf(" @ ") <= -1) &&
				(name.indexOf(" & ") <= -1) && (name.indexOf("US ") <= -1) && (name.indexOf("HWY ") <= -1))
		{
			parts = name.split(" ");
			len = parts.length;
			if (len > 1)
			{
				// Without a marker found earlier, a numeric last word is taken as the building:
				// "120 MAIN ST 4" gives building "4" and name "MAIN ST".
				if (STRUTIL.IsStrNumeric(parts[len - 1]) && !buildingFound)
				{
					tempBuilding = parts[len - 1];
					name = name.substring(0, name.lastIndexOf(tempBuilding)).trim();
				}
			}

			if (number != null && !number.equals("0"))
			{
				streetNumberText = number;
			}

			// Only the first pair of parentheses is read, and text after the closing one is
			// dropped: "ELM ST (OLD MILL) X" gives name "ELM ST".
			int parenPos = name.indexOf("(");
			if (parenPos > -1)
			{
				int endPos = name.indexOf(")", parenPos);
				if (endPos > -1)
				{
					commonName = name.substring(parenPos + 1, endPos);
					name = name.substring(0, parenPos).trim();
				}
			}
		}
		streetName = FixStreet(name.toUpperCase());

		// Always assigned, so an empty string replaces an earlier building when nothing was found.
		building = tempBuilding;

		log.debug("SetStreetText: ( " + number + " ) ( " + name + " ) from: " + streetStr);
	 }
 }

 /**
		* Separates a leading number from the rest of the street with a space
	*/
	private String FixStreet(String street)
	{
		String ret = street;
		boolean numeric=true;

		// "12MILE" becomes "12 MILE". Ordinals like "1ST", "2ND", "3RD" and "5TH" and fractions like
		// "1/2 MAIN" are left as they are.
		if ((street.length() > 1) && STRUTIL.IsNumeric(street.charAt(0)) && !street.substring(1, 2).equals("/"))
		{
			int alphaPos = -1;
			// Stops after the first non-digit, leaving alphaPos at its index, e.g. 2 for "12MILE".
			for (int i = 0; ((i < street.length()) && numeric); i++)
			{
				numeric = STRUTIL.IsNumeric(street.charAt(i));
				alphaPos = i;
			}

			if (alphaPos > -1)
			{
				// Only the suffix at alphaPos is checked: "21ST" has "ST" at index 2 and is kept
				// as it is.
				if ((street.indexOf("TH") == alphaPos) || (street.indexOf("ND") == alphaPos)
						|| (street.indexOf("ST") == alphaPos) || (street.indexOf("RD") == alphaPos))
				{
				}
				else
					ret = street.substring(0, alphaPos).trim() + " " + street.substring(alphaPos).trim();
			}
		}

		return(ret.trim());
	}
}
