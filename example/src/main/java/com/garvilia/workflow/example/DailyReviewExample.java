/*
 * Runs one officer daily log through a full review against the workflow service, printing each
 * step. After starting the process for the officer, each turn fetches the acting user's work list,
 * passes it to setWorkList and then submits an action as that user: submit, return, resubmit,
 * approve. Finally it prints the history of every process found for the daily key.
 */
package com.garvilia.workflow.example;

import com.garvilia.workflow.domain.WFClient;
import com.garvilia.workflow.domain.WorkHistory;
import com.garvilia.workflow.domain.WorkItem;
import com.garvilia.workflow.domain.WorkProcess;
import com.garvilia.workflow.domain.WorkflowUser;
import com.garvilia.workflow.domain.constants.WFUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * A caller's part in the review of one officer's daily log, against the running workflow service:
 * the officer submits it, the supervisor returns it, the officer resubmits and the supervisor
 * approves. Arguments: the daily key (at most 12 characters), the ori, the officer's and the
 * supervisor's user ids.
 */
public class DailyReviewExample {

    public static void main(String[] args) throws Exception {
        // Without a key, one is made from the clock modulo 100000000, at most D plus 8 digits, so
        // 9 characters within the 12 allowed.
        String key = args.length > 0 ? args[0] : "D" + System.currentTimeMillis() % 100000000L;
        String ori = args.length > 1 ? args[1] : "MI0000001";
        int officerId = args.length > 2 ? Integer.parseInt(args[2]) : 101;
        int supervisorId = args.length > 3 ? Integer.parseInt(args[3]) : 201;
        // The officer's only role is its own id, which returned work is matched on; the supervisor
        // also holds ROLE_SUPERVISOR to see review items.
        WorkflowUser officer = user(officerId, ori, officerId);
        WorkflowUser supervisor = user(supervisorId, ori, supervisorId, WFClient.ROLE_SUPERVISOR);

        WFClient.startWorkProcess(key, "Daily log " + key, ori, "DAILY", "Officer daily", WFUtils.PROCESS_DAILY, officer, officerId, "End of shift");
        System.out.println("startWorkProcess DAILY " + key + " for officer " + officerId);

        ArrayList<WorkItem> work = show("getWorkList officer " + officerId, WFClient.getWorkList(officer));
        WFClient.setWorkList(work);
        // ACTION_APPROVE on the officer's task sends the log on for supervisory review.
        submit(officer, key, WorkItem.ACTION_APPROVE, "Ready for review");

        work = show("getWorkList supervisor " + supervisorId, WFClient.getWorkList(supervisor));
        System.out.println("getWorkListCount supervisor " + supervisorId + ": " + WFClient.getWorkListCount(supervisor));
        System.out.println("getAllowedStatusValues supervisor " + supervisorId + ": "
                + WFClient.getAllowedStatusValues(supervisor, WFClient.LIST_FORMAT_CODE_DESC, WFClient.LIST_DELIMETER_DASH));
        WFClient.setWorkList(work);
        // ACTION_REJECT returns the log with this comment, so the officer's next work list holds
        // the revision task.
        submit(supervisor, key, WorkItem.ACTION_REJECT, "Add the 14:10 traffic stop");

        WFClient.setWorkList(show("getWorkList officer " + officerId, WFClient.getWorkList(officer)));
        submit(officer, key, WorkItem.ACTION_APPROVE, "Traffic stop added");

        WFClient.setWorkList(show("getWorkList supervisor " + supervisorId, WFClient.getWorkList(supervisor)));
        submit(supervisor, key, WorkItem.ACTION_APPROVE, "Approved");

        // History is read per process id, so each process found for the DAILY key prints its own
        // steps.
        for (WorkProcess wp : WFClient.getWorkProcess("DAILY", key, supervisor)) {
            System.out.println("getWorkItemHistory process " + wp.getId() + ":");
            for (WorkHistory wh : WFClient.getWorkItemHistory(wp.getId())) {
                System.out.println("  " + wh.getId() + " work item " + wh.getWorkItemId() + ", "
                        + WFClient.getTaskDescription(wh.getTaskType()) + ", action " + wh.getAction()
                        + ", user " + wh.getUserId() + ": " + wh.getComments());
            }
        }
    }

    private static void submit(WorkflowUser user, String key, int action, String comment) throws Exception {
        WFClient.submitWork(user, "DAILY", key, action, comment);
        System.out.println("submitWork DAILY " + key + " action " + action + " by user " + user.getUserId() + ": " + comment);
    }

    /**
     * Roles come as varargs so a user can hold one or several; they go into a HashSet, so a
     * repeated role is kept once.
     */
    private static WorkflowUser user(int userId, String ori, Integer... roles) {
        WorkflowUser user = new WorkflowUser();
        user.setUserId(userId);
        user.setOri(ori);
        user.setRoles(new HashSet<Integer>(Arrays.asList(roles)));
        return user;
    }

    /**
     * Returns the same list so one call can both print it and pass it on to setWorkList.
     */
    private static ArrayList<WorkItem> show(String title, ArrayList<WorkItem> items) {
        System.out.println(title + ":");
        for (WorkItem wi : items) {
            System.out.println("  work item " + wi.getId() + " " + wi.getSource() + " " + wi.getWorkProcess().getSourceStringKey()
                    + ", " + WFClient.getTaskDescription(wi.getTaskType()) + ", role " + wi.getRoleId());
        }
        return items;
    }
}
