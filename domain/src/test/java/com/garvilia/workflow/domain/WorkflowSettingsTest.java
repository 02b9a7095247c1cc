/*
 * Checks WFClient's settings getters, first against the settings file and then with system
 * properties that override it. The interval is read in minutes and returned in milliseconds, and
 * unreadable or empty values fall back to per-setting defaults.
 */
package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class WorkflowSettingsTest {

    private static final String INTERVAL = "workflow.options.workflownotificationinterval";
    private static final String ENABLED = "workflow.options.workflowenabled";
    private static final String MUST_SUBMIT = "workflow.timsIncident.modifiermustsubmit";
    private static final String INITIAL_ITEM = "workflow.options.showinitialworkasworkitem";

    @After
    public void backToTheSettingsFile() {
        // System properties outlive a test, so each key a test may set is cleared here or it would
        // leak into the other test.
        for (String key : new String[]{INTERVAL, ENABLED, MUST_SUBMIT, INITIAL_ITEM}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void readsTheWorkflowSettings() {
        assertTrue(WFClient.getWorkflowEnabled());
        assertTrue(WFClient.getSupervisorReviewEnabled());
        assertEquals(Integer.valueOf(5 * 60 * 1000), WFClient.getWorkflowNotificationInterval());
        assertTrue(WFClient.getModifierCanSubmit());
        assertFalse(WFClient.getModifierMustSubmit());
        assertTrue(WFClient.getInitialWorkAsWorkItem());
    }

    @Test
    public void unsetOrUnreadableSettingsGiveTheDefaults() {
        // An unreadable interval gives 0; an empty enabled flag reads false, yet empty must-submit
        // and initial-item flags read true, so each flag has its own default.
        System.setProperty(INTERVAL, "soon");
        System.setProperty(ENABLED, "");
        System.setProperty(MUST_SUBMIT, "");
        System.setProperty(INITIAL_ITEM, "");
        assertEquals(Integer.valueOf(0), WFClient.getWorkflowNotificationInterval());
        assertFalse(WFClient.getWorkflowEnabled());
        assertTrue(WFClient.getModifierMustSubmit());
        assertTrue(WFClient.getInitialWorkAsWorkItem());
        // Two minutes comes back as 2 * 60 * 1000 = 120000 ms, and the literal "false" turns the
        // initial-item flag off.
        System.setProperty(INTERVAL, "2");
        System.setProperty(INITIAL_ITEM, "false");
        assertEquals(Integer.valueOf(2 * 60 * 1000), WFClient.getWorkflowNotificationInterval());
        assertFalse(WFClient.getInitialWorkAsWorkItem());
    }
}
