package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WorkListsTest extends WorkflowServiceFixture {

    @Test
    public void listsWorkByUserSourceAndProcess() throws Exception {
        start("DAILY", "D1500");
        start("TIMS", "26001500");
        assertEquals(2, WFClient.getWorkList(officer).size());
        WorkItem tims = only(WFClient.getWorkList(officer, "TIMS"));
        assertEquals("26001500", tims.getWorkProcess().getSourceStringKey());
        assertEquals(tims.getId(), only(new ArrayList<WorkItem>(WFClient.getSourceWorkItems("TIMS", "26001500", supervisor))).getId());
        assertTrue(WFClient.getSourceWorkItemsForUser("TIMS", "26001500", supervisor).isEmpty());
        assertEquals(1, WFClient.getSourceWorkItemsForUser("TIMS", "26001500", officer).size());
        assertTrue(WFClient.getSourceWorkItems("TIMS", "26009999", officer).isEmpty());
        assertEquals(Long.valueOf(2), WFClient.getWorkListCount(officer));
    }

    @Test
    public void workListsKeepToTheOri() throws Exception {
        start("DAILY", "D1600");
        WorkflowUser elsewhere = user(OFFICER, OFFICER);
        elsewhere.setOri("OH0000001");
        assertTrue(WFClient.getWorkList(elsewhere).isEmpty());
        assertTrue(WFClient.getWorkProcess("DAILY", "D1600", elsewhere).isEmpty());
    }

    @Test
    public void aSupervisorCountsOnlyReviewsOfItsWorkGroups() throws Exception {
        start("DAILY", "D1700");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");     // review in work group 10
        start("TIMS", "26001700");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");     // review routed to work group 30
        WorkItem timsReview = WFClient.getWorkList(supervisor, "TIMS").get(0);
        WFClient.createFollowUpGroup(officer, "TIMS", "26001700", WorkItem.ACTION_CREATE_FOLLOWUP, WFClient.ROLE_SUPERVISOR,
                "look", timsReview.getId(), 20);
        assertEquals(3, WFClient.getWorkList(supervisor).size());
        assertEquals(Long.valueOf(2), WFClient.getWorkListCount(supervisor));

        supervisor.setDelegateUser(user(OTHER_OFFICER, OTHER_OFFICER));
        assertEquals(Long.valueOf(0), WFClient.getWorkListCount(supervisor));
    }

    @Test
    public void theChecksumIsTheNewestItemOfTheList() throws Exception {
        assertEquals(Long.valueOf(0), WFClient.getWorkListCheckSum(officer));
        start("DAILY", "D1800");
        start("DAILY", "D1801");
        List<WorkItem> work = WFClient.getWorkList(officer);
        assertEquals(Long.valueOf(Math.max(work.get(0).getId(), work.get(1).getId())), WFClient.getWorkListCheckSum(officer));
    }

    @Test
    public void historyIsNewestFirst() throws Exception {
        start("DAILY", "D1900");
        submit(officer, WorkItem.ACTION_APPROVE, "ready");
        submit(supervisor, WorkItem.ACTION_APPROVE, "approved");
        int processId = process("DAILY", "D1900").getId();
        List<WorkHistory> history = WFClient.getWorkItemHistory(processId);
        assertEquals(2, history.size());
        assertEquals("approved", history.get(0).getComments());
        assertEquals(SUPERVISOR, history.get(0).getUserId());
        assertEquals("ready", history.get(1).getComments());
        assertTrue(history.get(0).getId() > history.get(1).getId());
        assertEquals(2, new WFClient().getWorkHistory(processId).size());
    }

    @Test
    public void checksOutAnItem() throws Exception {
        start("DAILY", "D2000");
        WorkItem item = only(WFClient.getWorkList(officer));
        WorkItem out = WFClient.checkOutWorkItem(item, supervisor);
        assertEquals(Integer.valueOf(SUPERVISOR), out.getCheckOutUser());
        assertNotNull(out.getCheckOutDate());
        assertEquals(Integer.valueOf(SUPERVISOR), WFClient.getWorkItem(item.getId()).getCheckOutUser());
    }

    @Test
    public void allowedStatusValuesByRoleAndFormat() {
        assertEquals(Arrays.asList("Active", "End of Shift", "Submitted"),
                WFClient.getAllowedStatusValues(officer, WFClient.LIST_FORMAT_DEFAULT, "-"));
        assertEquals(Arrays.asList("ACTIVE-Active", "END_SHIFT-End of Shift", "SUBMITTED-Submitted", "APPROVED-Approved", "RETURNED-Returned"),
                WFClient.getAllowedStatusValues(supervisor, WFClient.LIST_FORMAT_CODE_DESC, WFClient.LIST_DELIMETER_DASH));
        WorkflowUser admin = user(301, 301, WFClient.ROLE_ADMIN);
        List<String> all = WFClient.getAllowedStatusValues(admin, WFClient.LIST_FORMAT_DESC_CODE, "-");
        assertEquals(7, all.size());
        assertEquals("Closed - CLOSED", all.get(5));
        assertEquals(all, WFClient.getStatusValues(WFClient.LIST_FORMAT_DESC_CODE, "-"));
        assertEquals(7, WFClient.getStatusValueList().size());
    }

    @Test
    public void keepsStatusUpdatesAndTakesGeocodingRequests() throws Exception {
        WFClient.updateDailyStatus("D2100", ori, WorkflowController.STATUS_END_SHIFT);
        WFClient.updateTimsStatus("26002100", 3, SUPERVISOR);
        WFClient.updateTimsSupStatus("2100", 4, SUPERVISOR);
        WFClient.geoCodeAddress(new ArrayList<Integer>(Arrays.asList(5, 8)));
        assertEquals(WorkflowController.STATUS_END_SHIFT, status("DAILY", "D2100"));
        assertEquals(3, status("TIMS", "26002100"));
        assertEquals(4, status("SUPPLEMENTAL", "2100"));
    }

    @Test
    public void aServiceErrorComesBackAsTheResult() {
        Object result = new WFClientCommandHandler().processCommand(WFCommand.create("noSuchCommand"));
        assertTrue(result instanceof Exception);
        assertEquals("Unknown workflow command: noSuchCommand", ((Exception) result).getMessage());
    }
}
