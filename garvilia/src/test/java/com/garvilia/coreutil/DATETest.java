/*
 * Checks DATE parsing from several layouts, its formatting, day stepping across month and year
 * ends, comparison, day differences and age, and time formatting. Two-digit years are expanded
 * under the DEFAULT, PAST and FUTURE modes relative to the current year, which YEAR reads from the
 * clock so the expectations hold in any year.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DATETest {

    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static String twoDigits(int year) {
        return STRUTIL.Formatnn(year % 100);
    }

    @Test
    public void parsesFormatsAndSteps() {
        // IncDay then DecDays(2) steps 01/31 to 02/01 and back to 01/30, crossing the month end
        // both ways.
        DATE d = new DATE("1/31/2024");
        assertTrue(d.IsValid());
        assertEquals("01/31/2024", d.toString());
        assertEquals("01/31/24", d.toString(true));
        assertEquals(20240131, d.ToYYYYMMDD());
        d.IncDay();
        assertEquals("2024-02-01", d.ToStringYYYYMMDD("-"));
        d.DecDays(2);
        assertEquals("01/30/2024", d.toString());
    }

    @Test
    public void readsOtherLayouts() {
        assertEquals("01/28/2002", new DATE("20020128").toString());
        assertEquals("01/28/2002", new DATE("2002-01-28").toString());
        assertEquals("01/28/2002", DATE.YYYYMMDD("20020128", DATE.DEFAULT).toString());
    }

    @Test
    public void invalidFieldsAreZeroedAndFlagged() {
        // Month 13 and April 31 are each refused by zeroing only the bad field and clearing the
        // valid flag.
        DATE month = new DATE("13/01/2020");
        assertFalse(month.IsValid());
        assertEquals(0, month.GetMonth());

        DATE day = new DATE("04/31/2020");
        assertFalse(day.IsValid());
        assertEquals(0, day.GetDay());

        assertFalse(new DATE("12/25").IsValid());
        assertTrue(new DATE(2, 29, 2021).IsValid());
        assertFalse(DATE.YYYYMMDD("not a date", DATE.DEFAULT).IsValid());
    }

    @Test
    public void twoDigitYearsFollowTheMode() {
        // For a current year Y, PAST pushes the digits of Y + 1 back a century to Y - 99 and
        // FUTURE pushes those of Y - 1 on to Y + 99; DEFAULT takes the nearer one.
        String next = twoDigits(YEAR + 1);
        String last = twoDigits(YEAR - 1);
        assertEquals(YEAR + 1, new DATE("6/1/" + next).GetYear());
        assertEquals(YEAR - 1, new DATE("6/1/" + last).GetYear());
        assertEquals(YEAR - 99, new DATE("6/1/" + next, DATE.PAST).GetYear());
        assertEquals(YEAR - 1, new DATE("6/1/" + last, DATE.PAST).GetYear());
        assertEquals(YEAR + 99, new DATE("6/1/" + last, DATE.FUTURE).GetYear());
        assertEquals(YEAR + 1, new DATE("6/1/" + next, DATE.FUTURE).GetYear());
        // DEFAULT keeps a year within 50 years before and 49 after the current one.
        assertEquals(YEAR + 49, new DATE("6/1/" + twoDigits(YEAR + 49)).GetYear());
        // Y + 50 wraps back a century: its two digits give Y - 50.
        assertEquals(YEAR - 50, new DATE("6/1/" + twoDigits(YEAR + 50)).GetYear());
        assertEquals(1999, new DATE(6, 1, 1999).GetYear());
    }

    @Test
    public void stepsAcrossMonthAndYearEnds() {
        DATE d = new DATE(12, 31, 2023);
        d.IncDay();
        assertEquals("01/01/2024", d.toString());
        d.DecDay();
        assertEquals("12/31/2023", d.toString());
        DATE march = new DATE(3, 1, 2023);
        march.DecDay();
        assertEquals("02/28/2023", march.toString());
    }

    @Test
    public void comparesAndMeasures() {
        DATE jan = new DATE(1, 15, 2023);
        DATE mar = new DATE(3, 1, 2024);
        assertTrue(mar.After(jan));
        assertTrue(jan.Before(mar));
        assertFalse(jan.After(jan));
        assertTrue(jan.equals(new DATE("01/15/2023")));
        // Difference is an unsigned day count: Jan 15 2023 to Jan 15 2024 is 365 days, plus 16 to
        // Jan 31 and 29 in leap February makes 410, either way round.
        assertEquals(410, jan.Difference(mar));
        assertEquals(410, mar.Difference(jan));
        // A year is counted only once the birthday is reached, so one day short gives 33.
        assertEquals(33, new DATE(6, 14, 2024).GetAge(new DATE(6, 15, 1990)));
        assertEquals(34, new DATE(6, 15, 2024).GetAge(new DATE(6, 15, 1990)));
    }

    @Test
    public void formatsTimes() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MARCH, 5, 9, 7, 3);
        cal.set(Calendar.MILLISECOND, 45);
        // The flags are colon, milliseconds and seconds in that order; milliseconds alone add
        // nothing, as the last case shows.
        assertEquals("0907", DATE.GetCurrentTime(cal, false, false, false));
        assertEquals("09:07:03", DATE.GetCurrentTime(cal, true, false, true));
        assertEquals("09:07:03.045", DATE.GetCurrentTime(cal, true, true, true));
        assertEquals("0907", DATE.GetCurrentTime(cal, false, true, false));
    }
}
