/*
 * Checks that TimsUtil normalises incident numbers to eight digits, a two-digit year plus a
 * zero-padded sequence, with an optional three-letter jurisdiction suffix. It also checks how that
 * suffix is read back.
 */
package com.garvilia.coreutil.tims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimsUtilTest {

    @Test
    public void formatsIncidentNumbers() {
        // The dash is removed and the sequence zero-padded, so 26 and 12345 become 26012345. The
        // jurisdiction is trimmed before it is appended.
        assertEquals("26012345", TimsUtil.formatTimsIncidentNum("26-12345"));
        assertEquals("26012345-ABC", TimsUtil.formatTimsIncidentNum("2612345", " ABC "));
        assertEquals("ABC", TimsUtil.getJurisCode("26012345-ABC"));
    }

    @Test
    public void aLeadingDigitOfThreeOrMoreIsAOneDigitYear() {
        // Here the leading 9 is a one-digit year, so 9 and 608 become 09 and 000608.
        assertEquals("09000608", TimsUtil.formatTimsIncidentNum("9608"));
        // A blank jurisdiction adds no suffix. Text that is not a number comes back unchanged, and
        // null gives null.
        assertEquals("26012345", TimsUtil.formatTimsIncidentNum("2612345", "  "));
        assertEquals("not a number", TimsUtil.formatTimsIncidentNum("not a number"));
        assertNull(TimsUtil.formatTimsIncidentNum(null));
    }

    @Test
    public void jurisdictionIsAThreeLetterLastPart() {
        // Only a suffix of exactly three characters after a non-empty number counts as a
        // jurisdiction.
        assertNull(TimsUtil.getJurisCode("26012345"));
        assertNull(TimsUtil.getJurisCode("26012345-ABCD"));
        assertNull(TimsUtil.getJurisCode("-ABC"));
        assertNull(TimsUtil.getJurisCode(null));
    }
}
