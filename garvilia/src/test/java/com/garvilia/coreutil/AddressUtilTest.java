/*
 * Checks how AddressUtil.SetStreetText splits one street line into street number, street name,
 * building or unit, and common name. The flag chkNumberAtEnd lets a trailing number be the street
 * number, and chkApt keeps unit markers such as APT or UNIT out of the name. Output is upper case
 * with runs of spaces collapsed, as "123  main st apt 4" giving MAIN ST shows.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AddressUtilTest {

    private static AddressUtil split(String street, boolean chkNumberAtEnd, boolean chkApt) {
        AddressUtil address = new AddressUtil();
        address.SetStreetText(street, chkNumberAtEnd, chkApt);
        return address;
    }

    private static void assertParts(AddressUtil address, String number, String name, String building) {
        assertEquals(number, address.getStreetNumberText());
        assertEquals(name, address.getStreetName());
        assertEquals(building, address.getBuilding());
    }

    @Test
    public void splitsNumberNameAndUnit() {
        assertParts(split("123  main st apt 4", true, true), "123", "MAIN ST", "APT 4");
    }

    @Test
    public void numberAtTheEndIsTakenOnlyWhenAsked() {
        assertParts(split("MAIN ST 123", true, false), "123", "MAIN ST", "");
        // Otherwise a number after the street name is the building.
        assertParts(split("123 MAIN ST 5", false, false), "123", "MAIN ST", "5");
        // The trailing number is cut where it stands, not where its digits first occur.
        assertParts(split("W 12TH ST 12", true, false), "12", "W 12TH ST", "");
        assertParts(split("500 W 12TH ST 12", false, false), "500", "W 12TH ST", "12");
    }

    @Test
    public void unitMarkersAreKeptOutOfTheNameOnlyWithChkApt() {
        assertParts(split("500 OAK AVE UNIT 7", false, true), "500", "OAK AVE", "UNIT 7");
        // Without chkApt a # stays in the street name and only the number after it becomes the
        // building.
        assertParts(split("500 OAK AVE # 7", false, false), "500", "OAK AVE #", "7");
        // APT inside BAPTIST is not taken as a unit marker; only a separate word is.
        assertParts(split("100 BAPTIST RD", false, true), "100", "BAPTIST RD", "");
    }

    @Test
    public void blockNumbersAndOf() {
        // A block number keeps its BLOCK or BLK word, wherever it stands, and OF is dropped from
        // the name.
        assertParts(split("100 BLOCK OF MAIN", false, true), "100 BLOCK", "MAIN", "");
        assertParts(split("MAIN 100 BLK", false, true), "100 BLK", "MAIN", "");
    }

    @Test
    public void textBeforeTheNumberAndInParenthesesIsTheCommonName() {
        AddressUtil store = split("KMART 4500 W SAGINAW", false, true);
        assertParts(store, "4500", "W SAGINAW", "");
        assertEquals("KMART", store.getCommonName());

        AddressUtil hall = split("123 MAIN ST (CITY HALL)", false, true);
        assertParts(hall, "123", "MAIN ST", "");
        assertEquals("CITY HALL", hall.getCommonName());
    }

    @Test
    public void numberedStreetNamesAndIntersectionsStayWhole() {
        // A number joined to letters stays in the name, 12MILE split to 12 MILE and 1ST kept; the
        // number text is then empty, yet for "5 MILE RD" it stays null, so both mean no number.
        assertParts(split("12MILE RD", false, true), "", "12 MILE RD", "");
        assertParts(split("1ST AVE", false, true), "", "1ST AVE", "");
        assertParts(split("5 MILE RD", false, true), null, "5 MILE RD", "");
        assertParts(split("MAIN AND 5TH", false, true), "", "MAIN AND 5TH", "");
    }

    @Test
    public void blankInputChangesNothing() {
        // Blank input sets nothing, so the fields stay null rather than becoming empty strings.
        AddressUtil address = split("  ", true, true);
        assertNull(address.getStreetName());
        assertNull(address.getBuilding());
    }
}
