/*
 * Checks the fixed-format field tests of JXMLTools and the name and ori extraction of
 * LEINParsingTools. Each check returns a plain boolean or value, and wrong case, length or form is
 * refused rather than corrected.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldChecksTest {

    @Test
    public void checksFieldShapes() {
        // IsDate trims spaces and takes MM/DD/YYYY or eight bare digits, but wants two-digit month
        // and day and refuses year 3999.
        assertTrue(JXMLTools.IsDate(" 07/04/1999 "));
        assertTrue(JXMLTools.IsZip("48201-1234"));
        assertTrue(JXMLTools.IsState("MI"));
        assertTrue(JXMLTools.IsOLN("A-123-456-789-012"));
        assertTrue(JXMLTools.IsORI("MI1234567"));
        assertTrue(JXMLTools.IsRace("w"));
        assertTrue(JXMLTools.IsSex("f"));
        assertTrue(JXMLTools.IsSuffix("Jr"));
        // A trailing slash yields an empty fourth part, and the text after the name token is
        // ignored.
        assertArrayEquals(new String[]{"DOE", "JOHN", "Q", ""}, LEINParsingTools.ExtractNameParts("NAM: DOE/JOHN/Q/ SEX: M"));
    }

    @Test
    public void rejectsWrongShapes() {
        assertTrue(JXMLTools.IsDate("07041999"));
        assertFalse(JXMLTools.IsDate("7/4/1999"));
        assertFalse(JXMLTools.IsDate("07/04/3999"));
        assertFalse(JXMLTools.IsDate(null));
        assertFalse(JXMLTools.IsZip("4820"));
        // The licence number must begin with an upper-case letter.
        assertFalse(JXMLTools.IsOLN("a-123-456-789-012"));
        // An ori needs a known state code and seven characters after it; MI12345 is too short.
        assertFalse(JXMLTools.IsORI("XX1234567"));
        assertFalse(JXMLTools.IsORI("MI12345"));
        // Only short suffix forms pass; JUNIOR spelled out does not.
        assertFalse(JXMLTools.IsSuffix("iii"));
        assertFalse(JXMLTools.IsSuffix("JUNIOR"));
        // Direction and state codes must be upper case, while race, sex and road type also accept
        // lower case.
        assertFalse(JXMLTools.IsDirection("n"));
        assertTrue(JXMLTools.IsDirection("N"));
        assertFalse(JXMLTools.IsRace("X"));
        assertFalse(JXMLTools.IsSex("X"));
        assertTrue(JXMLTools.IsRoadOrStreet("st"));
    }

    @Test
    public void statesByCodeOrName() {
        assertTrue(JXMLTools.IsState("AK"));
        // Full state names count, Canadian ones too, but a partial name like New does not.
        assertTrue(JXMLTools.IsState("Ohio"));
        assertTrue(JXMLTools.IsState("Wisconsin"));
        assertTrue(JXMLTools.IsState("Wyoming"));
        assertTrue(JXMLTools.IsState("Yukon Territory"));
        assertFalse(JXMLTools.IsState(""));
        assertFalse(JXMLTools.IsState("New"));
        assertFalse(JXMLTools.IsState("mi"));
        // Trailing text after the code makes IsStateAbbreviated false.
        assertFalse(JXMLTools.IsStateAbbreviated("HI - "));
        assertFalse(JXMLTools.IsState("ZZ"));
        assertTrue(JXMLTools.IsStateAbbreviated("ON"));
    }

    @Test
    public void removesConjunctions() {
        // A trailing AND or & is dropped, one between words is removed with its space, and line
        // breaks stay.
        assertEquals("SMITH", JXMLTools.RemoveConjunctions("SMITH AND"));
        assertEquals("SMITH", JXMLTools.RemoveConjunctions("SMITH &"));
        assertEquals("SMITH JONES\nBROWN", JXMLTools.RemoveConjunctions("SMITH AND JONES &\nBROWN"));
    }

    @Test
    public void leinNamesAndOris() {
        // ExtractName returns the slash token as found, empty parts included; ExtractNameParts
        // gives null when there are no slashes.
        assertEquals("DOE/JOHN//", LEINParsingTools.ExtractName("xx DOE/JOHN// yy"));
        assertNull(LEINParsingTools.ExtractNameParts("DOE JOHN"));
        // The LEIN ori check trims, allows a suffix such as -AB after nine characters, but still
        // wants upper case.
        assertTrue(LEINParsingTools.IsORI(" MI1234567 "));
        assertTrue(LEINParsingTools.IsORI("MI123456X-AB"));
        assertFalse(LEINParsingTools.IsORI("MI12345"));
        assertFalse(LEINParsingTools.IsORI("mi1234567"));
    }
}
