/*
 * Checks SqlUtils, the static helpers that turn Java values into SQL text. It covers quoting and
 * comma lists, and how a query's outcome list is split into rows or an exception. It also covers
 * the local-midnight test and date literals, including date formatting from several threads at
 * once. No test shares state with another.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SqlUtilsTest {

    @Test
    public void quotesAndJoins() {
        assertEquals("'O''Brien'", SqlUtils.quoteStr("O'Brien"));
        // Null and empty items are dropped before quoting, so four inputs give two literals.
        // String lists are joined with a comma and a space, while number lists get a bare comma.
        assertEquals("'a', 'b'", SqlUtils.makeStrCommaList(Arrays.asList("a", null, "", "b")));
        assertEquals("1,2,3", SqlUtils.makeCommaList(Arrays.asList(1, 2, 3)));
    }

    @Test
    public void emptyAndNullInputs() {
        // A null string becomes the empty literal, but a null date gives null, so callers that
        // format dates must handle null themselves.
        assertEquals("''", SqlUtils.quoteStr(null));
        assertEquals("", SqlUtils.makeStrCommaList((String[]) null));
        assertEquals("", SqlUtils.makeCommaList(new ArrayList<Integer>()));
        assertNull(SqlUtils.getDateAsString(null));
    }

    @Test
    public void separatesResultsFromExceptions() {
        ArrayList rows = new ArrayList(Arrays.asList("row"));
        Exception failure = new Exception("query failed");
        ArrayList failed = new ArrayList(Arrays.asList(failure));
        // The same list object comes back when it holds rows. A list holding one Exception counts
        // as a failure and yields that exception instead. An empty list or a non-list gives no
        // results.
        assertSame(rows, SqlUtils.getResults(rows));
        assertNull(SqlUtils.getException(rows));
        assertNull(SqlUtils.getResults(failed));
        assertSame(failure, SqlUtils.getException(failed));
        assertNull(SqlUtils.getResults(new ArrayList()));
        assertNull(SqlUtils.getResults("not a list"));
    }

    @Test
    public void checksForLocalMidnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JULY, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date day = cal.getTime();
        long offset = SqlUtils.getTimezoneOffset(day);
        // The Time's millisecond value is minus the zone offset, so it reads as local midnight.
        // With an offset of 7200000, Time(-7200000) matches, while one second more (-7199000) does
        // not.
        assertTrue(SqlUtils.isZeroTime(day, new Time(-offset)));
        assertFalse(SqlUtils.isZeroTime(day, new Time(-offset + 1000)));
        assertFalse(SqlUtils.isZeroTime(null, new Time(0)));
        // The literal is quoted, written in local time and carries milliseconds.
        assertEquals("'2024-07-01 00:00:00.000'", SqlUtils.getDateAsString(day));
    }

    @Test
    public void formatsDatesFromSeveralThreadsAtOnce() throws Exception {
        List<Future<String>> results = new ArrayList<Future<String>>();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 4000; i++) {
            // Dates step by seven days from the epoch. Each task builds its own SimpleDateFormat
            // for the expected text, so the only formatting shared across threads is SqlUtils'
            // own.
            final Date date = new Date(i * 86400000L * 7);
            // A task returns an empty string on a match, so one equality check per future shows
            // any mismatch.
            results.add(pool.submit(() -> SqlUtils.getDateAsString(date).equals(SqlUtils.quoteStr(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date))) ? "" : "wrong"));
        }
        // shutdown still lets queued tasks finish, and each get blocks until its task is done and
        // rethrows any exception the task raised.
        pool.shutdown();
        for (Future<String> result : results) {
            assertEquals("", result.get());
        }
    }
}
