package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvilia.workflow.domain.sources.SourceValidator;
import com.garvilia.workflow.domain.sources.WFSourceHandlerI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SubmitByKeyAndFollowUpTest extends WorkflowServiceFixture {

    /** The desktop's source handler, as a caller registers it; it records what it is asked to show. */
    static class OpenedSources implements WFSourceHandlerI {
        final List<String> calls = new ArrayList<String>();

        public SourceValidator validateIncident(String id) { return null; }
        public SourceValidator validateOfficerDaily(String dailyId) { return null; }
        public SourceValidator validateSupplement(Integer supplementId) { return null; }
        public void refreshSource(String familyType, String id) { calls.add("refresh " + familyType + " " + id); }
        public void getOfficerDaily(String sourceKey) { calls.add("daily " + sourceKey); }
        public void getOfficerDaily(String sourceKey, boolean readOnly) { calls.add("daily " + sourceKey + " " + readOnly); }
        public void getTIMS(String sourceKey, String refreshFeedFlag) { calls.add("tims " + sourceKey); }
        public void getTIMSSupplement(Integer incidentId, String incidentNumber) { calls.add("supplement " + incidentId); }
    }

    @After
    public void noHandler() {
        WFClient.setWfResourceHandler(null);
    }

    @Test
    public void submitsTheWorkOfASourceKey() throws Exception {
        start("DAILY", "D600");
        WFClient.setWorkList(WFClient.getWorkList(officer));
        WFClient.submitWork(officer, "DAILY", "D600", WorkItem.ACTION_APPROVE, "ready");
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        assertEquals("ready", only(WFClient.getWorkList(supervisor)).getComments());
        assertEquals(WorkflowController.STATUS_SUBMITTED, status("DAILY", "D600"));
    }

    @Test
    public void aSecondSubmitIsRefusedUntilTheDailyIsOpenedAgain() throws Exception {
        OpenedSources handler = new OpenedSources();
        start("DAILY", "D700");
        WFClient.setWorkList(WFClient.getWorkList(officer));
        WFClient.submitWork(officer, "DAILY", "D700", WorkItem.ACTION_APPROVE);
        assertTrue(WFClient.isWorkSubmitted("DAILY", "D700"));
        assertFalse(WFClient.isWorkSubmitted("DAILY", "D701"));
        try {
            WFClient.submitWork(officer, "DAILY", "D700", WorkItem.ACTION_APPROVE);
            fail("submitted twice");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("Work Item no Longer Available."));
        }

        WFClient.openSource("DAILY", "D700");
        assertTrue("no handler: nothing is opened or cleared", WFClient.isWorkSubmitted("DAILY", "D700"));
        WFClient.setWfResourceHandler(handler);
        WFClient.openSource("DAILY", "D700");
        assertFalse(WFClient.isWorkSubmitted("DAILY", "D700"));
        assertEquals("[refresh DAILY D700, daily D700]", handler.calls.toString());
    }

    @Test
    public void aFailedSubmitIsNotMarkedAsSubmitted() throws Exception {
        start("DAILY", "D800");
        WFClient.setWorkList(WFClient.getWorkList(officer));
        // The supervisor holds no item of this daily, so the service finds none to submit.
        try {
            WFClient.submitWork(supervisor, "DAILY", "D800", WorkItem.ACTION_APPROVE);
            fail("a failed submit returned normally");
        } catch (Exception expected) {
            assertEquals("Work Item not found !", expected.getMessage());
        }
        try {
            WFClient.submitWork(supervisor, "DAILY", "D800", WorkItem.ACTION_APPROVE, "ready");
            fail("a failed submit with a comment returned normally");
        } catch (Exception expected) {
        }
        assertFalse(WFClient.isWorkSubmitted("DAILY", "D800"));
        assertEquals(WorkItem.TASKTYPE_SUBMIT, only(WFClient.getWorkList(officer)).getTaskType());
    }

    @Test
    public void followUpsAreLeftOutOfSubmitByKeyAndClosedByAction5() throws Exception {
        start("DAILY", "D900");
        WorkItem first = only(WFClient.getWorkList(officer));
        WFClient.createFollowUpUser(supervisor, "DAILY", "D900", WorkItem.ACTION_CREATE_FOLLOWUP, OTHER_OFFICER,
                "call the victim", first.getId());
        WorkflowUser other = user(OTHER_OFFICER, OTHER_OFFICER);
        WorkItem followUp = only(WFClient.getWorkList(other));
        assertEquals(WorkItem.TASKTYPE_FOLLOWUP, followUp.getTaskType());
        assertEquals("call the victim", followUp.getComments());
        WorkHistory created = WFClient.getWorkItemHistory(process("DAILY", "D900").getId()).get(0);
        assertEquals(WorkItem.TASKTYPE_FOLLOWUP, created.getTaskType());
        assertEquals(first.getId(), created.getWorkItemId());

        WFClient.submitWork(other, "DAILY", "D900", WorkItem.ACTION_APPROVE);
        assertEquals(followUp.getId(), only(WFClient.getWorkList(other)).getId());
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());

        submit(other, WorkItem.ACTION_COMPLETE_FOLLOWUP, "called");
        assertTrue(WFClient.getWorkList(other).isEmpty());
        assertEquals(first.getId(), only(WFClient.getWorkList(officer)).getId());
    }

    @Test
    public void aGroupFollowUpCarriesItsWorkGroup() throws Exception {
        start("TIMS", "26000900");
        WorkItem first = only(WFClient.getWorkList(officer));
        WFClient.createFollowUpGroup(officer, "TIMS", "26000900", WorkItem.ACTION_CREATE_FOLLOWUP, WFClient.ROLE_SUPERVISOR,
                "second look", first.getId(), 20);
        WorkItem followUp = only(WFClient.getWorkList(supervisor));
        assertEquals(WorkItem.TASKTYPE_FOLLOWUP, followUp.getTaskType());
        assertEquals(20, followUp.getWorkTypeId());
        submit(supervisor, WorkItem.ACTION_COMPLETE_FOLLOWUP, "done");
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());
    }
}
