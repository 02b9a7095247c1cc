/*
 * Checks how task type codes map to the action codes a work item offers and to display names,
 * across WorkflowAPI, WorkManager, WFClient and WorkItem. Each test builds a bare WorkItem through
 * task() and compares the arrays and strings the static lookups return; a null array means that
 * type offers no actions. WorkManager offers more than WorkflowAPI: it adds action 6 to a review
 * and gives a follow-up action 5 where WorkflowAPI gives null.
 */
package com.garvilia.workflow.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TaskCodesTest {

    /**
     * Builds a work item with nothing but its task type set, which is all these lookups are given
     * to go on.
     */
    private static WorkItem task(int taskType) {
        WorkItem wi = new WorkItem();
        wi.setTaskType(taskType);
        return wi;
    }

    @Test
    public void actionsAndNamesOfATask() {
        assertArrayEquals(new int[]{1, 2}, WorkflowAPI.getActionsForWorkItem(task(WorkItem.TASKTYPE_REVIEW)));
        assertArrayEquals(new int[]{1, 2, 6}, WorkManager.getActionsForWorkItem(task(WorkItem.TASKTYPE_REVIEW)));
        assertEquals("Supervisory Review", WFClient.getTaskDescription(WorkItem.TASKTYPE_REVIEW));
        assertEquals("FOLLOW UP", WorkItem.getTaskTypeDescription(WorkItem.TASKTYPE_FOLLOWUP));
        assertEquals(WorkItem.TASKTYPE_FOLLOWUP, WorkItem.getTaskTypeId("follow up"));
    }

    @Test
    public void eachTaskTypeOffersItsActions() {
        assertArrayEquals(new int[]{1}, WorkflowAPI.getActionsForWorkItem(task(WorkItem.TASKTYPE_SUBMIT)));
        assertArrayEquals(new int[]{1}, WorkflowAPI.getActionsForWorkItem(task(WorkItem.TASKTYPE_REVISE)));
        assertNull(WorkflowAPI.getActionsForWorkItem(task(WorkItem.TASKTYPE_FOLLOWUP)));
        assertArrayEquals(new int[]{5}, WorkManager.getActionsForWorkItem(task(WorkItem.TASKTYPE_FOLLOWUP)));
        assertArrayEquals(new int[]{1}, WorkManager.getActionsForWorkItem(task(WorkItem.TASKTYPE_REVISE)));
        assertNull(WorkManager.getActionsForWorkItem(task(WorkItem.TASKTYPE_MODIFY)));
    }

    @Test
    public void taskNamesAndCodes() {
        // Codes 1 to 3 must read the same from all three classes; code 4 shows WorkflowAPI answers
        // an unknown code with an empty string.
        for (int task = 1; task <= 3; task++) {
            assertEquals(WFClient.getTaskDescription(task), WorkflowAPI.getTaskDescription(task));
            assertEquals(WFClient.getTaskDescription(task), WorkManager.getTaskDescription(task));
        }
        assertEquals("Submit for Review", WFClient.getTaskDescription(1));
        assertEquals("Returned for Revision", WorkManager.getTaskDescription(3));
        assertEquals("", WorkflowAPI.getTaskDescription(4));
        // Every type from SUBMIT to MODIFY must survive the round trip code to name to code, and
        // the id lookup also takes lower case, as "follow up" shows above.
        for (int type = WorkItem.TASKTYPE_SUBMIT; type <= WorkItem.TASKTYPE_MODIFY; type++) {
            assertEquals(type, WorkItem.getTaskTypeId(WorkItem.getTaskTypeDescription(type)));
        }
        // Unknown input does not throw: code 9 gives an empty name and the name CLOSE gives id 0.
        assertEquals("", WorkItem.getTaskTypeDescription(9));
        assertEquals(0, WorkItem.getTaskTypeId("CLOSE"));
    }
}
