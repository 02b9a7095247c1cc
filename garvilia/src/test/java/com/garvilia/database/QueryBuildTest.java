/*
 * Checks the query text built by FieldContactQueryBuild and TIMSQueryBuild, covering ORI and user
 * filters, time frames, IN lists, period columns and dashboard statements. TIMSQueryBuild reads
 * the ORI from the configkey system property each time a query is built. Tests therefore set that
 * property before building, and the @After step clears it so no ORI leaks into the next test. Each
 * builder keeps its last query and parameters, read back through getQuery and getParameters.
 */
package com.garvilia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class QueryBuildTest {

    @After
    public void clearOri() {
        System.clearProperty("configkey");
    }

    /**
     * Returns the gap in milliseconds between the two quoted timestamps of the first between
     * clause, so the span is checked without depending on the current time.
     */
    private static long timeFrameMillis(String query) {
        Matcher m = Pattern.compile("between '([^']*)' and '([^']*)'").matcher(query);
        assertTrue(query, m.find());
        return Timestamp.valueOf(m.group(2)).getTime() - Timestamp.valueOf(m.group(1)).getTime();
    }

    @Test
    public void fieldContactQueriesScopedByOriAndUser() {
        FieldContactQueryBuild build = new FieldContactQueryBuild();
        // With the scope "user", a createdby filter on the last argument is added, its single
        // quote doubled. With a null scope, only the ORI and deleted-flag filters remain.
        assertEquals("from FieldContact where ORI='MI0000001' and createdby='o''neil' and deletedflag <> 'Y' order by id desc",
                build.loadRecentContactsBuild("MI0000001", "user", 5, "o'neil"));
        assertEquals(Integer.valueOf(5), build.getRecentsDisplayCount());
        assertEquals("from FieldContact where ORI='MI0000001' and deletedflag <> 'Y' order by id desc",
                build.loadRecentContactsBuild("MI0000001", null, 0, "x"));
        // A count of 0 leaves the earlier display count of 5 in place.
        assertEquals(Integer.valueOf(5), build.getRecentsDisplayCount());
    }

    @Test
    public void fieldContactTimeFrames() {
        FieldContactQueryBuild build = new FieldContactQueryBuild();
        // A week frame adds a between clause exactly seven days wide after the ID list. The last
        // argument names the entity queried.
        build.loadFCBuild(Arrays.asList(4, 9), "MI0000001", "week", "FieldContact");
        String query = build.getQuery();
        assertTrue(query, query.startsWith("from FieldContact where ORI='MI0000001' and deletedflag <> 'Y' and ID in (4,9)"));
        assertTrue(query, query.endsWith(" order by id desc "));
        assertEquals(TimeUnit.DAYS.toMillis(7), timeFrameMillis(query));

        build.loadFCBuild(Arrays.asList(4), "MI0000001", "day", "Name");
        assertEquals(TimeUnit.DAYS.toMillis(1), timeFrameMillis(build.getQuery()));

        // An empty ID list becomes in (NULL), which matches no row, and the All frame adds no date
        // clause.
        build.loadFCBuild(new ArrayList<Integer>(), "MI0000001", "All", "Name");
        assertEquals("from Name where ORI='MI0000001' and deletedflag <> 'Y' and ID in (NULL) order by id desc ", build.getQuery());

        // The field contact ID set here is what appears in the names query.
        build.setFieldContactID(12);
        assertTrue(build.loadNamesBuild(null).contains("L.fieldcontactid = 12 "));
    }

    @Test
    public void timsStatisticsScopedByTheConfiguredOri() {
        System.setProperty("configkey", "MI0000001");
        TIMSQueryBuild build = new TIMSQueryBuild();
        // The in-list values become ? placeholders, with the values in getParameters, so the quote
        // in DRIVER'S LICENSE needs no escaping. The dates and the ORI are written into the text
        // itself.
        build.setTheInList(Arrays.asList("ARSON", "DRIVER'S LICENSE"));
        build.setChosenSelect("offensegroup");
        build.setFromTable("Offense");
        build.setTimeFrom("2026-01-01");
        build.setTimeTo("2026-02-01");
        build.queryOffenses();
        String query = build.getQuery();
        assertTrue(query, query.contains("ucase(F.offensegroup) in (?,?)"));
        assertEquals(Arrays.asList("ARSON", "DRIVER'S LICENSE"), build.getParameters());
        assertTrue(query, query.contains("reportDate between '2026-01-01' and '2026-02-01' AND I.ORI = 'MI0000001'"));
        assertTrue(query, query.endsWith(" group by F.offensegroup"));
        // countBuild reuses the same in-list placeholders and parameters.
        build.countBuild();
        assertTrue(build.getQuery(), build.getQuery().contains("where offensegroup in (?,?) and"));
        assertEquals(Arrays.asList("ARSON", "DRIVER'S LICENSE"), build.getParameters());
    }

    @Test
    public void timsQueriesWithoutAnOriAreNotScoped() {
        TIMSQueryBuild build = new TIMSQueryBuild();
        build.offenseGroupsBuild();
        assertFalse(build.getQuery(), build.getQuery().contains("ORI"));
        System.setProperty("configkey", "MI0000002");
        build.offenseGroupsBuild();
        assertTrue(build.getQuery(), build.getQuery().endsWith(" AND ORI = 'MI0000002'"));
    }

    @Test
    public void timsPeriodColumns() {
        TIMSQueryBuild build = new TIMSQueryBuild();
        List<String> split = new ArrayList<String>();
        // Thirteen boundaries give twelve periods, and period n runs from boundary n to n+1. The
        // last column of the six-point query, qtr6, runs from p6 to p7, and qtr12 from p12 to p13.
        for (int month = 1; month <= 13; month++) {
            split.add("p" + month);
        }
        build.setTimeSplit(split);
        build.setTheInList(Arrays.asList("ARSON"));
        build.setChosenSelect("offensegroup");
        build.setFromTable("Offense");
        build.sixPointOffensesQuery();
        assertTrue(build.getQuery().contains("I.reportDate >= 'p6' and I.reportDate < 'p7' then 1 else 0 end) as qtr6 from"));
        build.twelvePointOffensesQuery();
        assertTrue(build.getQuery().contains("I.reportDate >= 'p12' and I.reportDate < 'p13' then 1 else 0 end) as qtr12 from"));
    }

    @Test
    public void dashboards() {
        System.setProperty("configkey", "MI0000001");
        TIMSQueryBuild build = new TIMSQueryBuild();
        // With false, the user's own and shared dashboards are selected, and the user id is bound
        // as the Integer 12 taken from the string. With true, there is neither a createdby filter
        // nor a parameter.
        build.selectSavedDashboardsBuild(false, "12");
        assertTrue(build.getQuery().endsWith("(createdby = ? or shareableflag = 'Y' ) AND ORI = 'MI0000001'"));
        assertEquals(Arrays.<Object>asList(12), build.getParameters());
        build.selectSavedDashboardsBuild(true, "12");
        assertFalse(build.getQuery().contains("createdby ="));
        assertTrue(build.getParameters().isEmpty());
        // Name, description and XML are bound as parameters, while the update time is written into
        // the text.
        build.updateSavedDashboardBuild("Chief's board", "Night shift", "<d/>", new Timestamp(0L), 12, true, 7);
        assertTrue(build.getQuery(), build.getQuery().startsWith("update Dashboard set name = ?, description = ?, xmldefinition = ?, lastupdated = '"));
        assertEquals(Arrays.asList("Chief's board", "Night shift", "<d/>"), build.getParameters());
        // Deleting only sets the deleted flag, with the ID written into the text.
        build.deleteSavedDashboardBuild(7);
        assertTrue(build.getQuery().startsWith("update Dashboard set deletedflag = 'Y'"));
        assertTrue(build.getQuery().endsWith("where id = 7"));
        assertFalse(build.isSimpleQuery());
    }
}
