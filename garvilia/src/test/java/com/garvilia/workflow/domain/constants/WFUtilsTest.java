/*
 * Checks that WFUtils lists its three work sources so that each PROCESS_ constant indexes its own
 * SOURCE_ name.
 */
package com.garvilia.workflow.domain.constants;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class WFUtilsTest {

    @Test
    public void sourcesAreListedInProcessOrder() {
        List<String> sources = WFUtils.getWorkSources();
        assertEquals(3, sources.size());
        assertEquals(WFUtils.SOURCE_DAILY, sources.get(WFUtils.PROCESS_DAILY));
        assertEquals(WFUtils.SOURCE_TIMS, sources.get(WFUtils.PROCESS_TIMS));
        assertEquals(WFUtils.SOURCE_TIMS_SUP, sources.get(WFUtils.PROCESS_TIMS_SUP));
        // Clearing the returned list leaves the next call's list full, so callers cannot change
        // the list later calls get.
        sources.clear();
        assertEquals(3, WFUtils.getWorkSources().size());
    }
}
