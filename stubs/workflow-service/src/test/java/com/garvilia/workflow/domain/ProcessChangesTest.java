package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class ProcessChangesTest extends WorkflowServiceFixture {

    @Test
    public void modifyGivesTheWorkToAnotherUserWithAModifyHistory() throws Exception {
        start("DAILY", "D1000");
        String longComment = "corrected the mileage, the fuel log and the shift times of the daily log for this date";
        WFClient.modifyWorkProcess("D1000", "Daily corrected", ori, "DAILY", "d", 0, supervisor, OTHER_OFFICER, longComment);
        WorkProcess wp = process("DAILY", "D1000");
        assertEquals(OTHER_OFFICER, wp.getInitiated());
        assertEquals("Supervisory Review: Daily corrected", wp.getDescription());
        WorkItem modified = only(WFClient.getWorkList(user(OTHER_OFFICER, OTHER_OFFICER)));
        assertEquals(WorkItem.TASKTYPE_SUBMIT, modified.getTaskType());
        assertEquals(longComment.substring(0, 80), modified.getComments());
        WorkHistory history = WFClient.getWorkItemHistory(wp.getId()).get(0);
        assertEquals(WorkItem.ACTION_MODIFY, history.getAction());
        assertEquals(WorkItem.TASKTYPE_MODIFY, history.getTaskType());
    }

    @Test
    public void modifyStartsAConvertedProcessOnlyForTimsSources() throws Exception {
        WFClient.modifyWorkProcess("26001100", "Incident", ori, "TIMS", "d", 0, supervisor, OFFICER, "imported");
        assertEquals("Modify Converted: Incident", process("TIMS", "26001100").getDescription());
        assertEquals(WorkItem.TASKTYPE_SUBMIT, only(WFClient.getWorkList(officer)).getTaskType());

        WFClient.modifyWorkProcess("D1100", "Daily", ori, "DAILY", "d", 0, supervisor, OFFICER, "none");
        assertTrue(WFClient.getWorkProcess("DAILY", "D1100", officer).isEmpty());
    }

    @Test
    public void reassignMovesTheOpenWorkAndLaterReturnsToTheNewUser() throws Exception {
        start("DAILY", "D1200");
        WorkItem first = only(WFClient.getWorkList(officer));
        WFClient.setWorkList(WFClient.getWorkList(officer));
        WFClient.reassignWorkProcess(supervisor, OTHER_OFFICER, "D1200", "Daily reassigned", ori, "DAILY", "covering");
        assertTrue(WFClient.isWorkSubmitted(first.getId()));
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        WorkflowUser other = user(OTHER_OFFICER, OTHER_OFFICER);
        assertEquals(WorkItem.TASKTYPE_SUBMIT, only(WFClient.getWorkList(other)).getTaskType());
        WorkProcess wp = process("DAILY", "D1200");
        assertEquals("Daily reassigned", wp.getName());
        assertEquals(WorkItem.ACTION_REASSIGN, WFClient.getWorkItemHistory(wp.getId()).get(0).getAction());

        submit(other, WorkItem.ACTION_APPROVE, "ready");
        submit(supervisor, WorkItem.ACTION_REJECT, "again");
        assertEquals(OTHER_OFFICER, only(WFClient.getWorkList(other)).getRoleId());
    }

    @Test
    public void aFailedReassignMarksNothingAsSubmitted() throws Exception {
        start("DAILY", "D1250");
        WFClient.setWorkList(WFClient.getWorkList(officer));
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        submit(supervisor, WorkItem.ACTION_APPROVE, "approved");
        try {
            // The list is older than the approval, and the process has no open work left.
            WFClient.reassignWorkProcess(supervisor, OTHER_OFFICER, "D1250", "n", ori, "DAILY", "c");
            fail("a failed reassign returned normally");
        } catch (Exception expected) {
        }
        assertFalse(WFClient.isWorkSubmitted("DAILY", "D1250"));
    }

    @Test
    public void workInSupervisorReviewIsNotReassigned() throws Exception {
        start("DAILY", "D1300");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        WFClient.reassignWorkProcess(supervisor, OTHER_OFFICER, "D1300", "n", ori, "DAILY", "c");
        assertEquals(WorkItem.TASKTYPE_REVIEW, only(WFClient.getWorkList(supervisor)).getTaskType());
        assertTrue(WFClient.getWorkList(user(OTHER_OFFICER, OTHER_OFFICER)).isEmpty());
        assertEquals(OFFICER, process("DAILY", "D1300").getInitiated());
    }

    @Test
    public void createsCompletesAndDeletesWorkItems() throws Exception {
        start("DAILY", "D1400");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        WorkProcess wp = process("DAILY", "D1400");
        WFClient.createWorkItem(wp, "Extra task", WorkItem.TASKTYPE_FOLLOWUP, officer, "DAILY");
        WorkItem extra = only(WFClient.getWorkList(officer));
        assertEquals("Extra task", extra.getName());
        assertEquals(OFFICER, extra.getRoleId());

        WorkflowAPI api = new WorkflowAPI();
        api.setWorkManager(new WorkManager());
        api.completeWorkItem(extra);
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        assertEquals(WorkItem.STATUS_COMPLETE, WFClient.getWorkItem(extra.getId()).getStatusId());

        WorkItem review = only(WFClient.getWorkList(supervisor));
        assertEquals(1, WFClient.deleteWorkItem(review.getId()));
        assertEquals(0, WFClient.deleteWorkItem(review.getId()));
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());
        // the completed start item and the completed extra item are left
        assertEquals(2, WFClient.deleteAllWorkItems(wp.getId()));
        assertEquals(0, WFClient.deleteAllWorkItems(wp.getId()));
    }
}
