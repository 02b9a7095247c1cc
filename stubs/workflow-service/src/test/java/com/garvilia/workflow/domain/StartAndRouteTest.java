package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class StartAndRouteTest extends WorkflowServiceFixture {

    @Test
    public void startsAProcessWithItsFirstItem() throws Exception {
        start("DAILY", "D100");
        WorkProcess wp = process("DAILY", "D100");
        assertEquals(OFFICER, wp.getInitiated());
        WorkItem first = only(WFClient.getWorkList(officer));
        assertEquals(WorkItem.TASKTYPE_SUBMIT, first.getTaskType());
        assertEquals(OFFICER, first.getRoleId());
        assertEquals(wp.getId(), first.getWorkProcess().getId());
        assertEquals(wp.getId(), first.getWorkItemId());
        assertEquals(10, first.getWorkTypeId());
    }

    @Test
    public void keysMustBeSetAndAtMostTwelveCharacters() throws Exception {
        String[] badKeys = {null, "D234567890123"};
        for (String key : badKeys) {
            try {
                WFClient.startWorkProcess(key, "n", ori, "DAILY", "d", 0, officer, OFFICER, "c");
                fail("started with key " + key);
            } catch (Exception expected) {
            }
            try {
                WFClient.modifyWorkProcess(key, "n", ori, "DAILY", "d", 0, officer, OFFICER, "c");
                fail("modified with key " + key);
            } catch (Exception expected) {
            }
            try {
                WFClient.reassignWorkProcess(supervisor, OFFICER, key, "n", ori, "DAILY", "c");
                fail("reassigned with key " + key);
            } catch (Exception expected) {
            }
        }
        start("DAILY", "D23456789012");
        process("DAILY", "D23456789012");
    }

    @Test
    public void anInvalidSourceStartsNothing() throws Exception {
        start("PARKING", "P1");
        assertTrue(WFClient.getWorkProcess("PARKING", "P1", officer).isEmpty());
        assertTrue(WFClient.getWorkList(officer).isEmpty());
    }

    @Test
    public void anExemptIncidentStartsNothing() throws Exception {
        System.setProperty("router.exempt.TIMS.IMPORT", "26000999, 26000997");
        try {
            start("TIMS", "26000999");
            start("TIMS", "26000998");
        } finally {
            System.clearProperty("router.exempt.TIMS.IMPORT");
        }
        assertTrue(WFClient.getWorkProcess("TIMS", "26000999", officer).isEmpty());
        process("TIMS", "26000998");
    }

    @Test
    public void dailyGoesToReviewBackToTheInitiatorAndIsApproved() throws Exception {
        start("DAILY", "D200");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        assertEquals(WorkflowController.STATUS_SUBMITTED, status("DAILY", "D200"));
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        WorkItem review = only(WFClient.getWorkList(supervisor));
        assertEquals(WorkItem.TASKTYPE_REVIEW, review.getTaskType());
        assertEquals(WFClient.ROLE_SUPERVISOR, review.getRoleId());

        submit(supervisor, WorkItem.ACTION_REJECT, "add the traffic stop");
        assertEquals(WorkflowController.STATUS_RETURNED, status("DAILY", "D200"));
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());
        WorkItem returned = only(WFClient.getWorkList(officer));
        assertEquals(WorkItem.TASKTYPE_REVISE, returned.getTaskType());
        assertEquals(OFFICER, returned.getRoleId());
        assertEquals("add the traffic stop", returned.getComments());

        submit(officer, WorkItem.ACTION_APPROVE, "added");
        assertEquals(WorkflowController.STATUS_SUBMITTED, status("DAILY", "D200"));
        submit(supervisor, WorkItem.ACTION_APPROVE, "approved");
        assertEquals(WorkflowController.STATUS_APPROVED, status("DAILY", "D200"));
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());
    }

    private void timsCycle(String source, String key, int routedGroup) throws Exception {
        start(source, key);
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        assertEquals(2, status(source, key));
        assertEquals(routedGroup, only(WFClient.getWorkList(supervisor)).getWorkTypeId());
        submit(supervisor, WorkItem.ACTION_REJECT, "fix");
        assertEquals(3, status(source, key));
        assertEquals(WorkItem.TASKTYPE_REVISE, only(WFClient.getWorkList(officer)).getTaskType());
        submit(officer, WorkItem.ACTION_APPROVE, "fixed");
        assertEquals(2, status(source, key));
        submit(supervisor, WorkItem.ACTION_APPROVE, "ok");
        assertEquals(4, status(source, key));
        assertTrue(WFClient.getWorkList(supervisor).isEmpty());
    }

    @Test
    public void timsStatusCodesAndRoutedWorkGroup() throws Exception {
        timsCycle("TIMS", "26000300", 30);
    }

    @Test
    public void supplementStatusCodesAndRoutedWorkGroup() throws Exception {
        timsCycle("SUPPLEMENTAL", "5501", 40);
    }

    @Test
    public void aStartTaskReassignedGoesBackToTheStartForTheSupervisor() throws Exception {
        start("TIMS", "26000400");
        submit(officer, WorkItem.ACTION_REASSIGN, "not mine");
        assertTrue(WFClient.getWorkList(officer).isEmpty());
        WorkItem restart = only(WFClient.getWorkList(supervisor));
        assertEquals(WorkItem.TASKTYPE_SUBMIT, restart.getTaskType());
    }

    @Test
    public void saveKeepsTheItemAndWritesHistory() throws Exception {
        start("DAILY", "D500");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        WorkItem review = submit(supervisor, WorkItem.ACTION_TRANSFER, "halfway through");
        assertEquals(review.getId(), only(WFClient.getWorkList(supervisor)).getId());
        assertEquals(WorkflowController.STATUS_SUBMITTED, status("DAILY", "D500"));
        List<WorkHistory> history = WFClient.getWorkItemHistory(process("DAILY", "D500").getId());
        assertEquals(6, history.get(0).getAction());
        assertEquals("halfway through", history.get(0).getComments());
    }
}
