/*
 * Runs a review workflow built from work processes (one per source, source key and ori), work
 * items (open tasks assigned to a role id) and history records. A process starts through
 * startWorkProcess, which saves it and creates a first submit item. submitWork then moves an item
 * on: it records history, creates the next item (review by ROLE_SUPERVISOR, or revise by the
 * initiator) and completes the current one, with separate handlers per source. The query methods
 * return work filtered by a user's roles, or by work group for supervisors. All persistence goes
 * through the static wfDao, which set() must install before most methods are called. The in-memory
 * workItems and workHistorys sets follow what is saved and removed.
 */
package com.garvilia.workflow.domain;

import com.garvilia.router.domain.WorkFlowRouterClient;
import com.garvilia.usermanager.domain.UserManagerClient;
import com.garvilia.usermanager.domain.WorkGroup;
import com.garvilia.workflow.domain.constants.WFUtils;
import com.garvilia.workflow.domain.sources.WorkflowSourceI;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * An instance keeps in-memory sets of items, histories and roles. The DAO, the source registry and
 * id are static, so every instance shares them.
 */
public class WorkManager implements Serializable {

    /**
     * Static, so getId and setId read and write one value shared by all instances. It starts at 1.
     */
    private static int id = 1;
    /**
     * Open items this manager has created. createWorkItem adds to it and removeWorkItem takes from
     * it. removeWorkItem matches by id rather than relying on HashSet equality.
     */
    private Set<WorkItem> workItems = new HashSet();
    /**
     * Histories saved through addHistory. The process handlers add the same object again after
     * changing its status.
     */
    private Set<WorkHistory> workHistorys = new HashSet();
    /**
     * Only exposed through the getter, setter and toString.
     */
    private Set<UserRole> userRoles = new HashSet();
    /**
     * Only read and written through the accessors and included in toString.
     */
    private String ori;
    public static final String SOURCE_DAILY = "DAILY";
    public static final String SOURCE_TIMS = "TIMS";
    /**
     * Used as the role id for items routed to supervisors and as the fallback assignee when a
     * process initiator cannot be read. getWorkListCount also checks for it to switch to counting
     * by work group.
     */
    public static final int ROLE_SUPERVISOR = 9999999;
    /**
     * Static and shared by all instances. Any method that reaches it before set() is called gets a
     * NullPointerException, except getWorkList(wu) and the count methods, which check for null.
     */
    private static WorkflowDAOI wfDao;
    /**
     * Static registry of source handlers that getSource searches by name. processDaily needs an
     * entry named DAILY.
     */
    private static HashSet<WorkflowSourceI> sourceSet = new HashSet();

    private static Logger log = Logger.getLogger(WorkManager.class.getName());

    public WorkManager() {

    }

    /**
     * Returns the DAO's result unchanged.
     */
    public int deleteWorkItem(Integer workItemId) throws Exception {
        return wfDao.deleteWorkItem(workItemId);
    }

    /**
     * Passes the process id straight to the DAO. Every item of that process is affected, whatever
     * its role.
     */
    public int deleteAllWorkItems(Integer workProcessId) throws Exception {
        return wfDao.deleteAllWorkItems(workProcessId);
    }

    /**
     * Delegates with a null comment. The key-based overload below defaults to an empty string
     * instead.
     */
    public void submitWork(WorkItem wi, WorkflowUser wu) throws Exception {

        submitWork(wi, wu, null);
    }

    /**
     * Action 6 is handled before any source routing: the item is updated and a history with action
     * 6 is saved, but the item is neither completed nor routed on. Any other action is sent to the
     * handler for the item's source string. A source other than the three literals matches no
     * branch, so nothing is recorded.
     */
    public void submitWork(WorkItem wi, WorkflowUser wu, String comment) throws Exception {

        // This branch leaves the item open. The DAO update comes before the history so that the
        // saved item carries the caller's changes.
        if (wi.getAction() == 6) {//save
            wfDao.updateWorkItem(wi);
            WorkHistory wh = WorkHistory.createWorkHistory(wi, wu);
            wh.setComments(comment);
            wh.setAction(6);
            addHistory(wh);
        } else {
            // Each handler catches and logs its own exceptions, so a failed transition does not
            // surface to the caller of submitWork.
            if (wi.getSource().equals(SOURCE_DAILY)) {
                processDaily(wi, wu, comment);
            }
            if (wi.getSource().equals(SOURCE_TIMS)) {
                processTims(wi, wu, comment);
            }
            if (wi.getSource().equals("SUPPLEMENTAL")) {
                //check if this is a SUPPLEMENTAL, then send in with right source
                processTimsSup(wi, wu, comment);
            }
        }
    }

    /**
     * Stamps the current date, time and checking-out user, then persists the item and returns the
     * instance the DAO gives back. If the update throws, the error is only logged, and the input
     * object is returned with the stamps set but not saved.
     */
    public WorkItem checkOutWorkItem(WorkItem wi, WorkflowUser wu) throws Exception {
        try {
            // Both stamps come from separate currentTimeMillis calls, so the date and the time can
            // differ by a few milliseconds.
            wi.setCheckOutDate(new java.sql.Date(System.currentTimeMillis()));
            wi.setCheckOutTime(new java.sql.Time(System.currentTimeMillis()));
            wi.setCheckOutUser(wu.getUserId());
            //update checkout stuff before performing action!
            wi = wfDao.updateWorkItem(wi);
        } catch (Exception e) {
            log.error("Error Checking out Work Item!", e);
        }
        return wi;
    }

    /**
     * Delegates with an empty comment rather than null.
     */
    public void submitWork(WorkflowUser wu, String wfSource, String sourceKey, int wfAction) throws Exception {
        submitWork(wu, wfSource, sourceKey, wfAction, "");
    }

    /**
     * Finds the process by source, key and the user's ori, and takes its first entry. It then
     * takes the items of that process whose role is one of the user's roles and submits each
     * non-follow-up item with wfAction. An empty process list makes listWP.get(0) throw
     * IndexOutOfBoundsException before the not-found check. An empty item list throws "Work Item
     * not found !".
     */
    public void submitWork(WorkflowUser wu, String wfSource, String sourceKey, int wfAction, String comment) throws Exception {
        //locate work item
        ArrayList<WorkProcess> listWP = getWorkProcess(wfSource, sourceKey, wu.getOri());
        ArrayList<WorkItem> wi = getWorkListForProcess(wu, listWP.get(0).getId());
        if (wi != null && wi.size() > 0) {

            // Counts the items actually submitted. More than one is only logged at info level, and
            // every one has already been moved on.
            int wFound = 0;

            for (WorkItem w : wi) {
              // follow-up tasks are not submitted here
              if(w.getTaskType() != WorkItem.TASKTYPE_FOLLOWUP) {
                wFound++;
                w.setAction(wfAction);
                submitWork(w, wu, comment);
              }
            }
            if (wFound > 1) {
                log.info("Error - completed multiple work items for source and key " + wfSource + " " + sourceKey);
            }
        } else {
            throw new Exception("Work Item not found !");
        }
    }

    /**
     * Creates a follow-up item for the first matching process and records a completed history
     * against the originating item. The item goes through the eight-argument createWorkItem, with
     * fUpUserId used as the role id, so its work group comes from determineWorkGroup. The
     * originating item itself is not completed here.
     */
    public void createFollowUpUser(WorkflowUser wu, String wfSource, String sourceKey, int wfAction, int fUpUserId, String comment, int originatingWorkItemId) throws Exception {
        WorkProcess wpp = null;
        ArrayList<WorkProcess> listWP = getWorkProcess(wfSource, sourceKey, wu.getOri());
        if (listWP != null && listWP.size() > 0) {
            wpp = listWP.get(0);
        }
        createWorkItem(wpp, wpp.getId(), wpp.getName(), WorkItem.TASKTYPE_FOLLOWUP, fUpUserId, comment, wu, wpp.getSource());
        //now create work history record for the completion of the work item with my action!
        WorkHistory wh = new WorkHistory();
        wh.setOri(wpp.getOri());
        wh.setWorkProcess(wpp);
        wh.setAction(wfAction);
        wh.setComments(comment);
        // One Date serves as both the completed and the created date.
        Date d = new Date(System.currentTimeMillis());
        wh.setCompletedDate(d);
        wh.setCompletedTime(new java.sql.Time(System.currentTimeMillis()));
        wh.setCreatedDate(d);
        // The role id of the history record is filled with the acting user's id, the same value as
        // the user id below.
        wh.setRoleId(wu.getUserId());
        wh.setSource(wfSource);
        wh.setStatusId(WorkItem.STATUS_COMPLETE);
        wh.setTaskType(WorkItem.TASKTYPE_FOLLOWUP);
        wh.setUserId(wu.getUserId());
        wh.setWorkItemId(originatingWorkItemId);
        // The work type id is fixed at 9 for follow-up history, whatever group the new item was
        // routed to.
        wh.setWorkTypeId(9);
        this.addHistory(wh);

    }

    /**
     * Same as createFollowUpUser, except the new item is built by the private overload with
     * workGroupId as its work type id. determineWorkGroup is not consulted, and role is used as
     * the item's role id.
     */
    public void createFollowUpGroup(WorkflowUser wu, String wfSource, String sourceKey, int wfAction, int role, String comment, int originatingWorkItemId, int workGroupId) throws Exception {
        WorkProcess wpp = null;
        ArrayList<WorkProcess> listWP = getWorkProcess(wfSource, sourceKey, wu.getOri());
        if (listWP != null && listWP.size() > 0) {
            wpp = listWP.get(0);
        }

        // has to bypass role assignment because this may not be the same user's personal default workgroup
        createWorkItem(wpp, WorkItem.TASKTYPE_FOLLOWUP, role, comment, wu, wpp.getSource(), workGroupId);
        //now create work history record for the completion of the work item with my action!
        WorkHistory wh = new WorkHistory();
        wh.setOri(wpp.getOri());
        wh.setWorkProcess(wpp);
        wh.setAction(wfAction);
        wh.setComments(comment);
        Date d = new Date(System.currentTimeMillis());
        wh.setCompletedDate(d);
        wh.setCompletedTime(new java.sql.Time(System.currentTimeMillis()));
        wh.setCreatedDate(d);
        wh.setRoleId(wu.getUserId());
        wh.setSource(wfSource);
        wh.setStatusId(WorkItem.STATUS_COMPLETE);
        wh.setTaskType(WorkItem.TASKTYPE_FOLLOWUP);
        wh.setUserId(wu.getUserId());
        wh.setWorkItemId(originatingWorkItemId);
        wh.setWorkTypeId(9);
        this.addHistory(wh);

    }

    /**
     * Delegates with an empty comment. submitWork calls the three-argument form directly.
     */
    private void processDaily(WorkItem wi, WorkflowUser wu) throws Exception {

        processDaily(wi, wu, "");
    }

    /**
     * State machine for DAILY work. SUBMIT+APPROVE sets the source to SUBMITTED and opens a
     * supervisor review. REVIEW+APPROVE sets APPROVED and opens nothing. REVIEW+REJECT sets
     * RETURNED and opens a revise item for the initiator. REVISE+APPROVE sets SUBMITTED again and
     * opens a new review. FOLLOWUP+COMPLETE_FOLLOWUP only completes. Any other pair saves the
     * history and leaves the item open.
     */
    private void processDaily(WorkItem wi, WorkflowUser wu, String comment) throws Exception {
        try {
            log.info("submit to workflow PROCESS DAILY work item :" + wi.getId());
            // The history is saved before the branch is chosen, so every submission leaves a
            // history row even when no transition matches.
            WorkHistory wh = WorkHistory.createWorkHistory(wi, wu);
            wh.setComments(comment);
            addHistory(wh);
            log.info("   *********************");
            log.info("Task info: task type= " + wi.getTaskType());
            log.info("Task info: task action= " + wi.getAction());
            // Example: a SUBMIT item with ACTION_APPROVE takes this branch. One with ACTION_REJECT
            // falls to the else below, matches none of its pairs and stays open.
            if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT && wi.getAction() == WorkItem.ACTION_APPROVE) { // start task submitted for review
                //default is for supervisor to review
                if (getSource(WorkManager.SOURCE_DAILY) == null) {
                    throw new Exception("Source Definition not available!");
                }
                log.info("in WorkManager, ready to update daily status to SUBMITTED!");
                getSource(WorkManager.SOURCE_DAILY).updateStatus(wi.getWorkProcess().getSourceStringKey(), wi.getOri(), "SUBMITTED");
                // The status is set on the object addHistory has already saved and added to the
                // set, so this changes the in-memory copy.
                wh.setStatusId(WorkItem.STATUS_COMPLETE);
                this.workHistorys.add(wh);
                // The review item is created before the current one is completed. If
                // createWorkItem throws, the source already shows SUBMITTED while this item stays
                // open, and the outer catch logs the error.
                createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, WorkManager.SOURCE_DAILY);
                wfDao.completeWorkItem(wi);
                // Drops the item from the in-memory set by id. Completion in the DAO was done on
                // the line before.
                removeWorkItem(wi);
            } else {
                log.info("WorkProcess is complete!");
                // REVIEW+APPROVE ends the process: the source is set to APPROVED and no further
                // item is created.
                if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_APPROVE) { // review accepted
                    getSource(WorkManager.SOURCE_DAILY).updateStatus(wi.getWorkProcess().getSourceStringKey(), wi.getOri(), "APPROVED");
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    wh.setComments(comment);
                    this.workHistorys.add(wh);
                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);
                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_REJECT) { // review returned
                    // A returned review goes back to whoever started the process as a new revise
                    // item.
                    getSource(WorkManager.SOURCE_DAILY).updateStatus(wi.getWorkProcess().getSourceStringKey(), wi.getOri(), "RETURNED");
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);
                    // ROLE_SUPERVISOR stays the assignee if reading the initiator throws.
                    int u = ROLE_SUPERVISOR; // default to supervisor if cannot figure out who originated
                    try {
                        u = wi.getWorkProcess().getInitiated();
                    } catch (Exception e) {
                        log.error("could not determine work process originating user - so work is set to supervisor");
                    }
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVISE, u, comment, wu, WorkManager.SOURCE_DAILY);
                    wfDao.completeWorkItem(wi);
                    // The same RETURNED status is written a second time, now after the item has
                    // been completed.
                    getSource(WorkManager.SOURCE_DAILY).updateStatus(wi.getWorkProcess().getSourceStringKey(), wi.getOri(), "RETURNED");
                    removeWorkItem(wi);
                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVISE && wi.getAction() == WorkItem.ACTION_APPROVE) { // revised work submitted again
                    getSource(WorkManager.SOURCE_DAILY).updateStatus(wi.getWorkProcess().getSourceStringKey(), wi.getOri(), "SUBMITTED");
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);
                    log.info("create work item for revision from old work id = " + wi.getId());
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, WorkManager.SOURCE_DAILY);
                    log.info("complete work item for old work id = " + wi.getId());
                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);
                } else if (wi.getTaskType() == WorkItem.TASKTYPE_FOLLOWUP && wi.getAction() == WorkItem.ACTION_COMPLETE_FOLLOWUP) { // follow-up task closed
                    log.info("complete the manual task = " + wi.getId());
                    log.info("  manual task workmanager = " + wi.getWorkManagerId());
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);
                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);

                }

            }
        } catch (Exception wfe) {
            log.error("Workflow Exception!", wfe);
        }
    }

    /**
     * Delegates with an empty comment.
     */
    private void processTims(WorkItem wi, WorkflowUser wu) throws Exception {
        processTims(wi, wu, "");
    }

    /**
     * State machine for TIMS work. It has the same transitions as processDaily, plus
     * SUBMIT+REASSIGN, and it reports progress through WFClient.updateTimsStatus with numeric
     * codes instead of a registered source. As in processDaily, any exception is logged and not
     * rethrown. If no task/action pair matches, only the history is saved.
     */
    private void processTims(WorkItem wi, WorkflowUser wu, String comment) throws Exception {
        try {
            log.info("submit to workflow work item " + wi.getId());
            // The submitting user becomes the item's assigned user in memory before the history is
            // built and before the item is completed.
            wi.setAssignedToUser(wu.getUserId());
            //create workhistory and save
            WorkHistory wh = WorkHistory.createWorkHistory(wi, wu);
            wh.setComments(comment);
            addHistory(wh);
            // Status code 2 is sent to the TIMS side here and again when a revised item is
            // resubmitted.
            if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT && wi.getAction() == WorkItem.ACTION_APPROVE) { // start task submitted for review
                wh.setStatusId(WorkItem.STATUS_COMPLETE);
                this.workHistorys.add(wh);
                //default is for supervisor to review
                //forward the work to the supervisor and complete the work item
                //RULE: send a full work item to supervisor
                createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, WorkManager.SOURCE_TIMS);
                // completeWorkItem shares a try block with the status update. If the update
                // throws, the item is not completed in the DAO, yet it is still removed from the
                // in-memory set on the following line.
                try {
                    WFClient.updateTimsStatus(wi.getWorkProcess().getSourceStringKey(), 2, wu.getUserId());
                    wfDao.completeWorkItem(wi);
                } catch (Exception e) {
                    log.error("Error updating TIMS status!", e);
                }
                removeWorkItem(wi);

            } else if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT && wi.getAction() == WorkItem.ACTION_REASSIGN) { // start task reassigned
                log.info("WorkItem getting reassigned!");
                //forward the work to the supervisor and complete the work item
                wh.setStatusId(WorkItem.STATUS_REASSIGNED);
                this.workHistorys.add(wh);
                //RULE: starting task - new work starts with task start
                createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_SUBMIT, ROLE_SUPERVISOR, comment, wu, WorkManager.SOURCE_TIMS);
                wfDao.completeWorkItem(wi);
                removeWorkItem(wi);

            } else {
                log.info("WorkProcess is complete!");
                // Approving a review sends code 4 and creates no new item, which ends the chain of
                // items for the process.
                if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_APPROVE) { // review accepted
                    //approval completed
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);

                    this.workHistorys.add(wh);
                    try {
                        WFClient.updateTimsStatus(wi.getWorkProcess().getSourceStringKey(), 4, wu.getUserId());
                        wfDao.completeWorkItem(wi);
                    } catch (Exception e) {
                        log.error("Error updating TIMS status!", e);
                    }

                    removeWorkItem(wi);

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_REJECT) { // review returned
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);
                    //send the work back to the originating user
                    int u = ROLE_SUPERVISOR; // default to supervisor if cannot figure out who originated
                    try {
                        u = wi.getWorkProcess().getInitiated();
                    } catch (Exception e) {
                        log.error("could not determine work process originating user - so work is set to supervisor");
                    }
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVISE, u, comment, wu, WorkManager.SOURCE_TIMS);
                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);
                    try {
                        WFClient.updateTimsStatus(wi.getWorkProcess().getSourceStringKey(), 3, wu.getUserId());
                    } catch (Exception e) {
                        log.error("Not able to update TIMS status!", e);
                    }

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVISE && wi.getAction() == WorkItem.ACTION_APPROVE) { // revised work submitted again
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);
                    //forward the work to the supervisor and complete the work item
                    log.info("create work item for revision from old work id = " + wi.getId());
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, WorkManager.SOURCE_TIMS);
                    log.info("complete work item for old work id = " + wi.getId());
                    try {
                        WFClient.updateTimsStatus(wi.getWorkProcess().getSourceStringKey(), 2, wu.getUserId());
                        wfDao.completeWorkItem(wi);
                    } catch (Exception e) {
                        log.error("Error updating TIMS status!", e);
                    }
                    removeWorkItem(wi);

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_FOLLOWUP && wi.getAction() == WorkItem.ACTION_COMPLETE_FOLLOWUP) { // follow-up task closed
                    log.info("complete the manual task = " + wi.getId());
                    log.info("  manual task workmanager = " + wi.getWorkManagerId());
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);
                    this.workHistorys.add(wh);

                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);

                }

            }
        } catch (Exception wfe) {
            log.error("Workflow Exception!", wfe);
        }
    }

    /**
     * Delegates with an empty comment.
     */
    private void processTimsSup(WorkItem wi, WorkflowUser wu) throws Exception {
        processTimsSup(wi, wu, "");
    }

    /**
     * Mirrors processTims for SUPPLEMENTAL work. Status goes through WFClient.updateTimsSupStatus
     * with the same codes 2, 3 and 4, and every new item is given the source "SUPPLEMENTAL".
     * Exceptions are logged and not rethrown. Unmatched task/action pairs leave the item open with
     * only a history saved.
     */
    private void processTimsSup(WorkItem wi, WorkflowUser wu, String comment) throws Exception {
        try {
            log.info("submit to SUP workflow work item " + wi.getId());
            wi.setAssignedToUser(wu.getUserId());
            //create workhistory and save
            WorkHistory wh = WorkHistory.createWorkHistory(wi, wu);
            wh.setComments(comment);
            addHistory(wh);
            if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT && wi.getAction() == WorkItem.ACTION_APPROVE) { // start task submitted for review
                wh.setStatusId(WorkItem.STATUS_COMPLETE);

                this.workHistorys.add(wh);
                //default is for supervisor to review
                //forward the work to the supervisor and complete the work item
                //RULE: send a full work item to supervisor
                createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, "SUPPLEMENTAL");
                // If the supplemental status update throws, completeWorkItem is skipped, but
                // removeWorkItem still runs afterwards.
                try {
                    WFClient.updateTimsSupStatus(wi.getWorkProcess().getSourceStringKey(), 2, wu.getUserId());
                    wfDao.completeWorkItem(wi);
                } catch (Exception e) {
                    log.error("Error updating TIMS status!", e);
                }
                removeWorkItem(wi);

            } else if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT && wi.getAction() == WorkItem.ACTION_REASSIGN) { // start task reassigned
                log.info("WorkItem getting reassigned!");
                //forward the work to the supervisor and complete the work item
                wh.setStatusId(WorkItem.STATUS_REASSIGNED);

                this.workHistorys.add(wh);
                //RULE: starting task - new work starts with task start
                createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_SUBMIT, ROLE_SUPERVISOR, comment, wu, "SUPPLEMENTAL");
                wfDao.completeWorkItem(wi);
                removeWorkItem(wi);

            } else {
                log.info("WorkProcess is complete!");
                if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_APPROVE) { // review accepted
                    //approval completed
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);

                    this.workHistorys.add(wh);
                    try {
                        WFClient.updateTimsSupStatus(wi.getWorkProcess().getSourceStringKey(), 4, wu.getUserId());
                        wfDao.completeWorkItem(wi);
                    } catch (Exception e) {
                        log.error("Error updating TIMS Supplemental status!", e);
                    }

                    removeWorkItem(wi);

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW && wi.getAction() == WorkItem.ACTION_REJECT) { // review returned
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);

                    this.workHistorys.add(wh);
                    //send the work back to the originating user
                    int u = ROLE_SUPERVISOR; // default to supervisor if cannot figure out who originated
                    try {
                        u = wi.getWorkProcess().getInitiated();
                    } catch (Exception e) {
                        log.error("could not determine work process originating user - so work is set to supervisor");
                    }
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVISE, u, comment, wu, "SUPPLEMENTAL");
                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);
                    try {
                        WFClient.updateTimsSupStatus(wi.getWorkProcess().getSourceStringKey(), 3, wu.getUserId());
                    } catch (Exception e) {
                        log.error("Not able to update TIMS status!", e);
                    }

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_REVISE && wi.getAction() == WorkItem.ACTION_APPROVE) { // revised work submitted again
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);

                    this.workHistorys.add(wh);
                    //forward the work to the supervisor and complete the work item
                    log.info("create work item for revision from old work id = " + wi.getId());
                    createWorkItem(wi.getWorkProcess(), wi.getWorkProcess().getId(), wi.getName(), WorkItem.TASKTYPE_REVIEW, ROLE_SUPERVISOR, comment, wu, "SUPPLEMENTAL");
                    log.info("complete work item for old work id = " + wi.getId());
                    try {
                        WFClient.updateTimsSupStatus(wi.getWorkProcess().getSourceStringKey(), 2, wu.getUserId());
                        wfDao.completeWorkItem(wi);
                    } catch (Exception e) {
                        log.error("Error updating TIMS status!", e);
                    }
                    removeWorkItem(wi);

                } else if (wi.getTaskType() == WorkItem.TASKTYPE_FOLLOWUP && wi.getAction() == WorkItem.ACTION_COMPLETE_FOLLOWUP) { // follow-up task closed
                    log.info("complete the manual task = " + wi.getId());
                    log.info("  manual task workmanager = " + wi.getWorkManagerId());
                    wh.setStatusId(WorkItem.STATUS_COMPLETE);

                    this.workHistorys.add(wh);

                    wfDao.completeWorkItem(wi);
                    removeWorkItem(wi);
                }

            }
        } catch (Exception wfe) {
            log.error("Workflow Exception!", wfe);
        }
    }

    /**
     * @return the ori
     */
    public String getOri() {
        return ori;
    }

    /**
     * @param ori the ori to set
     */
    public void setOri(String ori) {
        this.ori = ori;
    }

    /**
     * @return the workHistorys
     */
    public Set<WorkHistory> getWorkHistorys() {
        return workHistorys;
    }

    /**
     * @param workHistorys the workHistorys to set
     */
    public void setWorkHistorys(Set<WorkHistory> workHistorys) {
        this.workHistorys = workHistorys;
    }

    /**
     * @return the workItems
     */
    public Set<WorkItem> getWorkItems() {
        return workItems;
    }

    /**
     * Goes straight to the DAO by id, without consulting the in-memory workItems set.
     */
    public WorkItem getWorkItem(int id) {
        return wfDao.getWorkItem(id);
    }

    /**
     * Uses only the first process for the source, key and ori, and returns all of its items
     * whatever their role. A null list from the DAO is replaced by an empty one. The result is an
     * empty set when no process is found.
     */
    public Set<WorkItem> getSourceWorkItems(String workSource, String sourceKey, String ori) {
        log.info("getSourceWorkItems for source: " + workSource + " sourceKey: " + sourceKey);
        HashSet<WorkItem> processWork = new HashSet();
        ArrayList<WorkItem> workitems = new ArrayList();
        ArrayList wpList = getWorkProcess(workSource, sourceKey, ori);
        if (wpList != null && wpList.size() > 0) {
            WorkProcess wp = (WorkProcess) wpList.get(0);
            int wpi = wp.getId();
            workitems = getWorkListForProcess(wpi);
            if (workitems == null) {
                log.info("workitems is null!");
                workitems = new ArrayList();
            } else {
                log.info("work items found: " + workitems.size());
            }
            for (WorkItem wi : workitems) {
                // Keeps only items whose own process id matches the process that was looked up.
                if (wi.getWorkProcess().getId() == wpi) {
                    processWork.add(wi);
                }
            }

        } else {
            log.info("No work process found!");
        }
        return processWork;
    }

    /**
     * Like getSourceWorkItems, but keeps an item only when its role id is among the user's roles.
     * If the DAO returns null, the loop throws and the catch logs it, so the caller still gets an
     * empty set.
     */
    public Set<WorkItem> getSourceWorkItemsForUser(String workSource, String sourceKey, WorkflowUser wfU) {
        HashSet<WorkItem> processWork = new HashSet();
        try {
            ArrayList<WorkItem> workitems = new ArrayList();
            ArrayList wpList = getWorkProcess(workSource, sourceKey, wfU.getOri());
            if (wpList != null && wpList.size() > 0) {
                WorkProcess wp = (WorkProcess) wpList.get(0);
                int wpi = wp.getId();
                workitems = getWorkListForProcess(wpi);
                if (workitems == null) {
                    log.info("workitems is null!");
                } else {
                    log.info("work items found: " + workitems.size());
                }
                for (WorkItem wi : workitems) {
                    // The int role id is boxed to Integer for contains, so the user's roles must
                    // hold Integer values.
                    if (wfU.getRoles().contains(wi.getRoleId())) {
                        processWork.add(wi);
                    }

                }

            } else {
                log.info("No work process found!");
            }
        } catch (Exception e) {
            log.error("Error getting work source items for user!", e);
        }
        return processWork;
    }

    /**
     * Returns the DAO list unchanged. When it holds more than one process, each duplicate id is
     * logged as an error. Callers in this class all use element 0.
     */
    public ArrayList<WorkProcess> getWorkProcess(String source, String sourceKey, String ori) {
        ArrayList<WorkProcess> wprocess = wfDao.getWorkProcess(source, sourceKey, ori);
        log.info("workprocesses found:" + wprocess.size());
        if (wprocess.size() > 1) {
            log.error("Error!  Multiple WorkProcess defined for this work source!");
            for (WorkProcess wpr : wprocess) {
                log.error("Duplicate WorkProcess ID : " + wpr.getId());
            }
        }
        return wprocess;
    }

    // marks the work item complete rather than deleting it
    public void deleteWorkItem(WorkItem wi) {
        wfDao.completeWorkItem(wi);
    }

    /**
     * @param workItems the workItems to set
     */
    public void setWorkItems(Set<WorkItem> workItems) {
        this.workItems = workItems;
    }

    /**
     * Maps a task type to the actions offered for it. Example: a REVIEW item yields
     * {ACTION_APPROVE, ACTION_REJECT, 6}, and 6 is the value submitWork handles as an in-place
     * update. A SUBMIT, REVISE or FOLLOWUP item yields one action. Any other task type, for
     * example TASKTYPE_MODIFY, returns null.
     */
    public static int[] getActionsForWorkItem(WorkItem wi) {
        log.info("work item is a task type of " + wi.getTaskType());
        int result[] = null;
        if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT) {
            // start: submit for review
            result = new int[1];
            result[0] = WorkItem.ACTION_APPROVE;
        }
        if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW) {
            // review: accept, return, save
            result = new int[3];
            result[0] = WorkItem.ACTION_APPROVE;
            result[1] = WorkItem.ACTION_REJECT;
            result[2] = 6;
        }
        if (wi.getTaskType() == WorkItem.TASKTYPE_REVISE) {
            // returned: submit for review
            result = new int[1];
            result[0] = WorkItem.ACTION_APPROVE;
        }
        if (wi.getTaskType() == WorkItem.TASKTYPE_FOLLOWUP) {
            // follow-up: close
            result = new int[1];
            result[0] = WorkItem.ACTION_COMPLETE_FOLLOWUP;
        }
        return result;
    }

    /**
     * Has no effect; the id is ignored.
     */
    public void removeAssignment(int workItemId) {
        //do nothing for now!
    }

    /**
     * Saves first, then stores the generated id on the object and adds it to the set. If the save
     * throws, nothing is added and the exception reaches the caller.
     */
    public void addHistory(WorkHistory wh) throws Exception {
        int i = wfDao.saveWorkHistory(wh);
        wh.setId(i);
        workHistorys.add(wh);
    }

    /**
     * Returns the DAO's history list for the process id as given.
     */
    public ArrayList<WorkHistory> getWorkItemHistory(int workProcessId) {
        return wfDao.getWorkItemHistory(workProcessId);
    }

    /**
     * Creates and saves an item like the default createWorkItem, then saves a MODIFY history dated
     * one minute before the call. Example: a call at 10:05:30 gets an item created at 10:05:30 and
     * a history dated 10:04:30. A failure while writing the history is logged, and the manager is
     * still persisted.
     */
    public void createModifyWorkItem(WorkProcess wp, int workId, String name, int tasktype, int roleId, String comment, WorkflowUser wu, String source) throws Exception {
        // the modify history is dated one minute back
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -1);
        // The shifted date and time are both taken from the same Calendar, so they agree.
        java.sql.Date modifydate = new java.sql.Date(now.getTime().getTime());
        java.sql.Time modifytime = new java.sql.Time(now.getTime().getTime());

        WorkItem wi = WorkItem.createWorkItem(workId, tasktype, roleId);
        wi.setOri(wu.getOri());
        wi.setCreatedDate(new java.sql.Date(System.currentTimeMillis()));
        wi.setCreatedTime(new java.sql.Time(System.currentTimeMillis()));
        wi.setSource(source);
        wi.setName(name);
        wi.setWorkProcess(wp);
        wi.setComments(comment);
        wi.setWorkManagerId(1);
        wi.setTaskType(tasktype);
        wi.setStatusId(WorkItem.STATUS_ACTIVE);
        log.info("creating work - setting roleid = " + roleId);
        wi.setRoleId(roleId);
        wi.setAssignedToUser(wu.getUserId());

        WorkGroup wgTarget = determineWorkGroup(wp, wi, wu);
        // The created date and time are set a second time after determineWorkGroup, which may call
        // remote services. This stamp overwrites the one set above.
        wi.setCreatedDate(new java.sql.Date(System.currentTimeMillis()));
        wi.setCreatedTime(new java.sql.Time(System.currentTimeMillis()));

        if (wgTarget != null) {
            wi.setWorkTypeId(wgTarget.getWorkgroupId());
        }

        // The generated id is only logged here and is not assigned to wi, unlike the overload that
        // takes an ori string.
        int i = wfDao.saveWorkItem(wi);

        log.info("work item created with id of " + i);
        workItems.add(wi);

        try {
            log.info("now create the modify workhistory...");

            WorkHistory wh = WorkHistory.createWorkHistory(wi, wu);
            wh.setAction(WorkItem.ACTION_MODIFY);
            wh.setTaskType(WorkItem.TASKTYPE_MODIFY);
            wh.setComments(wi.getComments());
            wh.setCreatedDate(modifydate);
            wh.setCreatedTime(modifytime);

            addHistory(wh);
        } catch (Exception eh) {
            log.error("Error Creating history for Modify work item!", eh);
        }

        // Passes this whole manager, including its in-memory sets, to the DAO after every new
        // item.
        wfDao.updateWorkManager(this);
    }

    /// default version - determine the target work group
    /// so that getWorkList works
    public void createWorkItem(WorkProcess wp, int workId, String name, int tasktype, int roleId, String comment, WorkflowUser wu, String source) throws Exception {
        WorkItem wi = WorkItem.createWorkItem(workId, tasktype, roleId);
        wi.setOri(wu.getOri());
        wi.setCreatedDate(new java.sql.Date(System.currentTimeMillis()));
        wi.setCreatedTime(new java.sql.Time(System.currentTimeMillis()));
        wi.setSource(source);
        wi.setName(name);
        wi.setWorkProcess(wp);
        wi.setComments(comment);
        wi.setWorkManagerId(1);
        log.info("setting taskType of " + tasktype);
        wi.setTaskType(tasktype);
        wi.setStatusId(WorkItem.STATUS_ACTIVE);
        log.info("creating work - setting roleid = " + roleId);
        wi.setRoleId(roleId);
        wi.setAssignedToUser(wu.getUserId());

        WorkGroup wgTarget = determineWorkGroup(wp, wi, wu);

        if (wgTarget != null) {
            wi.setWorkTypeId(wgTarget.getWorkgroupId());
        }
        // The DAO returns the new id, which is only logged.
        int i = wfDao.saveWorkItem(wi);

        log.info("work item created with id of " + i + "::" + wi);
        workItems.add(wi);

        wfDao.updateWorkManager(this);

    }

    /**
     * Takes the work group id from the caller. Unlike the public overloads, it sets no created
     * date or time, assigned user, work manager id or explicit task type here, so whatever
     * WorkItem.createWorkItem sets is kept. It declares no checked exception.
     */
    private void createWorkItem(WorkProcess wp, int tasktype, int roleId, String comment, WorkflowUser wu, String source, int workGroupId) {

        WorkItem wi = WorkItem.createWorkItem(wp.getId(), tasktype, roleId);
        wi.setOri(wu.getOri());
        wi.setSource(source);
        wi.setComments(comment);
        wi.setName(wp.getName());
        wi.setWorkProcess(wp);
        wi.setStatusId(WorkItem.STATUS_ACTIVE);
        wi.setWorkTypeId(workGroupId);
        log.info("New workitem: " + wi);
        int i = wfDao.saveWorkItem(wi);

        log.info("work item created with id of " + i + "::" + wi);
        workItems.add(wi);

        wfDao.updateWorkManager(this);
    }

    /**
     * Same as the default createWorkItem, except the work type id comes from the worktype argument
     * and determineWorkGroup is not called.
     */
    public void DeprecatedcreateWorkItem(WorkProcess wp, int workId, String name, int tasktype, int roleId, String comment, WorkflowUser wu, String source, int worktype) throws Exception {
        WorkItem wi = WorkItem.createWorkItem(workId, tasktype, roleId);
        wi.setOri(wu.getOri());
        wi.setCreatedDate(new java.sql.Date(System.currentTimeMillis()));
        wi.setCreatedTime(new java.sql.Time(System.currentTimeMillis()));
        wi.setSource(source);
        wi.setName(name);
        wi.setWorkProcess(wp);
        wi.setComments(comment);
        wi.setWorkManagerId(1);
        log.info("setting taskType of " + tasktype);
        wi.setTaskType(tasktype);
        wi.setStatusId(WorkItem.STATUS_ACTIVE);
        log.info("creating work - setting roleid = " + roleId);
        wi.setRoleId(roleId);
        wi.setAssignedToUser(wu.getUserId());

        wi.setWorkTypeId(worktype);
        int i = wfDao.saveWorkItem(wi);

        log.info("work item created with id of " + i);
        workItems.add(wi);

        wfDao.updateWorkManager(this);

    }

    /**
     * Picks the work group for a new item. TIMS and SUPPLEMENTAL processes ask the router for a
     * "REVIEW" group by source key and user. Any other source uses the user's default group. Any
     * null result, including one caused by an exception, falls back to the user's default group.
     * It can still return null. Example: a TIMS router lookup that throws is logged as a warning,
     * and the default group is used.
     */
    public WorkGroup determineWorkGroup(WorkProcess wp, WorkItem wi, WorkflowUser wu) {
        WorkGroup result = null;
        try {
            // A null process source throws here. The outer catch logs it, and the default-group
            // fallback below still runs.
            if (wp.getSource().equalsIgnoreCase(SOURCE_TIMS)) {
                try {
                    log.info("Source is TIMS so look for a group...");
                    result = WorkFlowRouterClient.getWorkGroup(SOURCE_TIMS, "REVIEW", wp.getSourceStringKey(), wu.getUserId());

                    log.info("group determined to be " + result);
                } catch (Exception e) {

                    log.warn("No route for: " + e.getMessage());
                }
            } else if (wp.getSource().equalsIgnoreCase("SUPPLEMENTAL")) {
                log.info("Source is SUP so look for a group...");
                result = WorkFlowRouterClient.getWorkGroup("SUPPLEMENTAL", "REVIEW", wp.getSourceStringKey(), wu.getUserId());
                log.info("group determined to be " + result);
            } else {
                try {
                    // get default work group from workflow user
                    result = UserManagerClient.getMyDefaultWorkGroup(wu.getUserId());

                } catch (Exception ee) {
                    log.error("Exception getting mydefaultworkgroup!", ee);
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        // For sources other than TIMS and SUPPLEMENTAL, a null default group means a second
        // identical lookup is made here.
        if (result == null) {
            log.info("Workgroup is null.  Look for Default Workgroup");
            try {
                result = UserManagerClient.getMyDefaultWorkGroup(wu.getUserId());
            } catch (Exception ee) {
                log.error("Exception getting UserManagerClient.getMyDefaultWorkGroup!", ee);
            }
            if (result == null) {
                log.info("Default Workgroup is null!");
            } else {
                log.info("Default Workgroup is " + result.getWorkgroupId());
            }
        }
        return result;
    }

    /**
     * Overload for callers with only a numeric user id. The ori comes from the argument and no
     * assigned user or work group is set. It is the only overload that stores the DAO's generated
     * id on the item before adding it to the set.
     */
    public void createWorkItem(WorkProcess wp, int workId, String name, int tasktype, int roleId, String comment, int wu, String source, String ori) throws Exception {
        WorkItem wi = WorkItem.createWorkItem(workId, tasktype, roleId);
        wi.setOri(ori);
        wi.setCreatedDate(new java.sql.Date(System.currentTimeMillis()));
        wi.setCreatedTime(new java.sql.Time(System.currentTimeMillis()));
        wi.setSource(source);
        wi.setName(name);
        wi.setWorkProcess(wp);
        wi.setComments(comment);
        wi.setWorkManagerId(1);
        log.info("setting taskType of " + tasktype);
        wi.setTaskType(tasktype);
        wi.setStatusId(WorkItem.STATUS_ACTIVE);
        log.info("creating work - setting roleid = " + roleId);
        wi.setRoleId(roleId);

        int i = wfDao.saveWorkItem(wi);

        log.info("work item created with id of " + i);
        wi.setId(i);
        workItems.add(wi);

        wfDao.updateWorkManager(this);
    }

    /**
     * Passes a null user to the DAO and applies no role filtering of its own.
     */
    public ArrayList<WorkItem> getWorkList(Set<Integer> roles, String ori) {
        //return the work list from the database
        return wfDao.getWorkList(roles, ori, null);
    }

    /**
     * Returns null rather than an empty list when no DAO is installed. Of the DAO's results, it
     * keeps only items whose role id equals one of the user's role ids.
     */
    public ArrayList<WorkItem> getWorkList(WorkflowUser wu) {
        ArrayList workList = new ArrayList();
        if (wfDao != null) {
            log.info("WorkManager.getWorkList before dao getWorkList");
            ArrayList<WorkItem> allWork = wfDao.getWorkList(wu.getRoles(), wu.getOri(), wu);
            log.info("WorkManager.getWorkList after dao getWorkList");
            if (allWork != null) {
                for (WorkItem wi : allWork) {
                    for (Integer ig : wu.getRoles()) {
                        if (wi.getRoleId() == ig.intValue()) {
                            workList.add(wi);
                        }
                    }
                }
            }
        } else {
            log.error("NO Workflow DAO!");
            return null;
        }
        return workList;
    }

    /**
     * A user holding ROLE_SUPERVISOR is counted by work group. Everyone else gets the DAO's count
     * for their roles and ori. The result is 0 when no DAO is installed.
     */
    public Long getWorkListCount(WorkflowUser wu) {
        // check if the supervisor role passed in and make a work group call 
        if (wu.getRoles().contains(ROLE_SUPERVISOR)) return getWorkListCountByWorkGroup(wu);
        Long workListCount = new Long(0);   
        if (wfDao != null) {
            workListCount = wfDao.getWorkListCount(wu.getRoles(), wu.getOri());
        } else {
            log.error("NO Workflow DAO for Work List Count!");
        }
        return workListCount;
    }   
    
    /**
     * Counts the items the DAO returns for the user. A ROLE_SUPERVISOR item counts only when the
     * user has that role and the item's work type id is one of the groups of the user or of the
     * delegate. Any other item counts when its role is among the user's roles. Example: roles {12,
     * ROLE_SUPERVISOR}, groups {40}. Items (SUP, 40), (SUP, 41), (12) and (13) count 2. On an
     * exception it returns the count reached so far.
     */
    public Long getWorkListCountByWorkGroup(WorkflowUser wu) {
        Long workListCount = new Long(0);  
        List<Integer> workGroupIds = new ArrayList<Integer>();
        List<Integer> uRoles = new ArrayList<Integer>();
        try {
            // add the user roles from wu to uRoles list - this is the user's roles
            for (Integer roleI : wu.getRoles()) {uRoles.add(roleI);}
            // if we have a delegate user use it for workgroup selection
            if (wu.getDelegateUser() != null) {   
                List<WorkGroup> wgl = UserManagerClient.getMyWorkGroups(wu.getDelegateUser().getUserId()); 
                for (WorkGroup wgo: wgl) {workGroupIds.add(wgo.getWorkgroupId());}
            } else {
                List<WorkGroup> wgl = UserManagerClient.getMyWorkGroups(wu.getUserId());
                for (WorkGroup wgo: wgl) {workGroupIds.add(wgo.getWorkgroupId());}
            }
            if (wfDao != null) { 
               List<WorkItem> wiList = wfDao.getWorkList(wu.getRoles(), wu.getOri(), wu);
               for (WorkItem wi : wiList) {
                   // The work type id holds the group id that createWorkItem stored from the
                   // resolved WorkGroup, which is why it is compared with group ids.
                   if (wi.getRoleId() == ROLE_SUPERVISOR) {
                       if (uRoles.contains(ROLE_SUPERVISOR) && workGroupIds.contains(wi.getWorkTypeId()))  workListCount++;
                   } else {
                        if (uRoles.contains(wi.getRoleId())) workListCount++;
                   }
               }
            } else {log.error("NO Workflow DAO for Work List Count!");}
        } catch (Exception e){
             log.error("Error getting Work List Count!",e);   
        }
        return workListCount;
    }
    
    /**
     * Keeps items whose role is one of the user's and whose source exactly equals wfSource, case
     * included. A null user or null roles is only logged before the roles are used.
     */
    public ArrayList<WorkItem> getWorkList(WorkflowUser wu, String wfSource) {
        ArrayList workList = new ArrayList();
        if (wu == null) {
            log.error("Error - WorkflowUser = null in getWorkList!!!");
        } else if (wu.getRoles() == null) {
            log.error("Error - WorkflowUser roles = null in getWorkList!!!");
        }
        ArrayList<WorkItem> allWork = wfDao.getWorkList(wu.getRoles(), wu.getOri(), wu);
        if (allWork != null) {
            for (WorkItem wi : allWork) {
                for (Integer ig : wu.getRoles()) {
                    if (wi.getRoleId() == ig.intValue() && wi.getSource().equals(wfSource)) {
                        workList.add(wi);
                    }
                }
            }
        }
        return workList;
    }

    /**
     * Gets every item of the process from the DAO and keeps those whose role is among the user's
     * roles. An exception is logged, and the list built so far is returned.
     */
    public ArrayList<WorkItem> getWorkListForProcess(WorkflowUser wu, int processid) {
        ArrayList workList = new ArrayList();
        log.info("find the work items for user " + wu.toString());
        try {
            ArrayList<WorkItem> allWork = wfDao.getWorkItems(processid);
            if (allWork != null) {
                log.info("work found for process! " + processid);
                for (WorkItem wi : allWork) {
                    for (Integer ig : wu.getRoles()) {
                        if (wi.getRoleId() == ig.intValue()) {
                            log.info("work id found: " + wi.getId() + " for roleid: " + ig);
                            workList.add(wi);
                        }
                    }
                }
            } else {
                log.info("no work found for process! " + processid);
            }
        } catch (Exception e) {
            log.error("Workflow Error - Exception accessing WorkList!", e);
        }
        return workList;
    }

    /**
     * Returns the DAO list as is. getSourceWorkItems checks this result for null. An exception
     * yields an empty list.
     */
    public ArrayList<WorkItem> getWorkListForProcess(int processid) {
        ArrayList<WorkItem> processWork = new ArrayList();
        try {
            processWork = wfDao.getWorkItems(processid);
        } catch (Exception e) {
            log.error("Workflow Error - Exception accessing WorkList!", e);
        }
        return processWork;
    }

    /**
     * @return the userRoles
     */
    public Set<UserRole> getUserRoles() {
        return userRoles;
    }

    /**
     * @param userRoles the userRoles to set
     */
    public void setUserRoles(Set<UserRole> userRoles) {
        this.userRoles = userRoles;
    }

    /**
     * @return the id
     */
    public int getId() {
        // Reads the static field, so every instance reports the same id.
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        // Writes the static field, changing the id seen by all instances.
        WorkManager.id = id;
    }

    /**
     * Returns an empty string for any other task type, follow-up included.
     */
    public static String getTaskDescription(int task) {
        String result = "";
        if (task == WorkItem.TASKTYPE_SUBMIT) {
            result = "Submit for Review";
        } else if (task == WorkItem.TASKTYPE_REVIEW) {
            result = "Supervisory Review";
        } else if (task == WorkItem.TASKTYPE_REVISE) {
            result = "Returned for Revision";
        }
        return result;
    }

    /**
     * Removes the first set entry whose id equals the item's id, so a copy of the item loaded
     * elsewhere still matches. Exceptions during the scan are logged and not rethrown.
     */
    private void removeWorkItem(WorkItem wi) {
        try {
            if (workItems != null) {
                Iterator iter = workItems.iterator();
                while (iter.hasNext()) {
                    WorkItem w = (WorkItem) iter.next();
                    if (w.getId() == wi.getId()) {
                        iter.remove();
                        log.info("work item found and destroyed!");
                        break;
                    }
                }
            }
        } // quiets the hibernate concurrent modification error
        catch (ConcurrentModificationException ccme) {
            log.debug("Hibernate Concurrent modification - object deletion must have been resolved " + wi.getId(), ccme);

        } catch (Exception e) {
            log.info("where the hell did it go?" + wi.getId(), e);
        }
    }

    /**
     * Asks the router whether this system, phase and incident is exempt. If the lookup throws, the
     * answer is false, so the caller goes ahead with the normal flow.
     */
    private boolean isExempt(String system, String phase, String incidentNum) {
        try {
            boolean rc = WorkFlowRouterClient.isExempt(system, phase, incidentNum);
            log.info("System: " + system + " phase " + phase + " incident# " + incidentNum + (rc ? "IS EXEMPT" : "is NOT EXEMPT"));
            return rc;
        } catch (Exception e) {
            log.error("NOT EXEMPT Because could not determine Exempt Status because exception. " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Creates and saves a process without the exemption check. Its first SUBMIT item comes from
     * createModifyWorkItem, so a MODIFY history is written as well. Any failure, including an
     * unknown source, is logged and rethrown wrapped as "Workflow Process Error!". It returns the
     * saved process.
     */
    public WorkProcess startWorkProcessConverted(WorkflowUser submitUser, int wfUserId, String sourceKeyValue, String workName, String ori, String wfSource, String processType, String comments) throws Exception {
        WorkProcess wp = null;

        try {

            // The "workdescr" description passed here is replaced by the setDescription call
            // further down.
            wp = WorkProcess.create(sourceKeyValue, workName, ori, wfSource, "workdescr", 1);  //create + active

            wp.setInitiated(wfUserId);

            // The source is set again to the same value. The branch only chooses the process type,
            // and any other source throws.
            if (wfSource.equals(SOURCE_DAILY)) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_DAILY);
            } else if (wfSource.equals(SOURCE_TIMS)) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_TIMS);
            } else if (wfSource.equals("SUPPLEMENTAL")) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_TIMS_SUP);
            } else {
                throw new Exception("Invalid Source for Work Process! " + wfSource);
            }

            wp.setDescription("Modify Converted: " + workName);

            //save the work process
            log.info("Now save workProcess...");
            // The DAO id is stored on the process before the item is created, because the item is
            // built from wp.getId().
            int i = wfDao.saveWorkProcess(wp);
            log.info("WorkProcess id generated = " + i);
            wp.setId(i);

            //now create the the appropriate work item for the user
            log.info("Now create first workItem for Workprocess...");

            log.info("**!!!!!! >>>>> USER ID FOR WORKFLOW = " + submitUser.getUserId());
            createModifyWorkItem(wp, wp.getId(), workName, WorkItem.TASKTYPE_SUBMIT, wfUserId, comments, submitUser, wfSource);    //update manager

        } catch (Exception ex) {
            log.error("Work Process NOT submitted for approval -ERROR for item " + workName, ex);
            // return status
            throw new Exception("Workflow Process Error!", ex);
        }
        return wp;
    }

    /**
     * An exempt source and key returns before anything is created. Otherwise it saves a new active
     * process, initiated by wfUserId, and a first SUBMIT item whose role id is wfUserId. The item
     * is created as submitUser, and no history is written. getWorkList only shows the item to
     * users whose roles contain that id. Failures are wrapped as "Workflow Process Error!".
     */
    public void startWorkProcess(WorkflowUser submitUser, int wfUserId, String sourceKeyValue, String workName, String ori, String wfSource, String processType, String comments) throws Exception {
        //exempt logic!
        if (isExempt(wfSource, "IMPORT", sourceKeyValue)) {
            log.info("EXEMPT: " + wfSource + "::" + "IMPORT" + "::" + sourceKeyValue);
            return;
        }
        try {

            WorkProcess wp = WorkProcess.create(sourceKeyValue, workName, ori, wfSource, comments, 1);  //create + active
            wp.setInitiated(wfUserId);

            if (wfSource.equals(SOURCE_DAILY)) {
                //daily status will be set on each task (activity)
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_DAILY);

            } else if (wfSource.equals(SOURCE_TIMS)) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_TIMS);

            } else if (wfSource.equals("SUPPLEMENTAL")) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_TIMS_SUP);
            } else {
                throw new Exception("Invalid Source for Work Process! " + wfSource);
            }

            //save the work process
            log.info("Now save workProcess...");
            int i = wfDao.saveWorkProcess(wp);
            log.info("WorkProcess id generated = " + i);
            wp.setId(i);

            //now create the the appropriate work item for the user
            log.info("Now create first workItem for Workprocess...");

            log.info("**!!!!!! >>>>> USER ID FOR WORKFLOW = " + submitUser.getUserId());
            createWorkItem(wp, wp.getId(), workName, WorkItem.TASKTYPE_SUBMIT, wfUserId, comments, submitUser, wfSource);

        } catch (Exception ex) {
            log.error("Work Process NOT submitted for approval -ERROR for item " + workName, ex);
            // return status
            throw new Exception("Workflow Process Error!", ex);
        }
    }

    /**
     * Like the other startWorkProcess, but the submitting user is both the initiator and the role
     * of the first item. Only DAILY and TIMS are accepted, so SUPPLEMENTAL throws here.
     */
    public void startWorkProcess(WorkflowUser wfUser, String sourceKeyValue, String workName, String ori, String wfSource, String processType, String comments) throws Exception {
        //exempt logic!
        if (isExempt(wfSource, "IMPORT", sourceKeyValue)) {
            log.info("EXEMPT: " + wfSource + "::" + "IMPORT" + "::" + sourceKeyValue);
            return;
        }
        try {

            WorkProcess wp = WorkProcess.create(sourceKeyValue, workName, ori, wfSource, comments, 1);  //create + active
            wp.setInitiated(wfUser.getUserId());

            if (wfSource.equals(SOURCE_DAILY)) {
                //daily status will be set on each task (activity)
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_DAILY);

            } else if (wfSource.equals(SOURCE_TIMS)) {
                wp.setSource(wfSource);
                wp.setProcessType(WFUtils.PROCESS_TIMS);
            } else {
                throw new Exception("Invalid Source for Work Process! " + wfSource);
            }

            wp.setDescription(comments);
            //save the work process
            log.info("Now save workProcess...");
            int i = wfDao.saveWorkProcess(wp);
            log.info("WorkProcess id generated = " + i);
            wp.setId(i);

            //now create the the appropriate work item for the user
            log.info("Now create first workItem for Workprocess...");
            log.info("**!!!!!! >>>>> USER ID FOR WORKFLOW = " + wfUser.getUserId());
            createWorkItem(wp, wp.getId(), workName, WorkItem.TASKTYPE_SUBMIT, wfUser.getUserId(), comments, wfUser, wfSource);

        } catch (Exception ex) {
            log.error("Work Process NOT submitted for approval -ERROR for item " + workName, ex);
            // return status
            throw new Exception("Workflow Process Error!", ex);
        }
    }

    /**
     * Updates the first existing process with a new initiator, process type and description, then
     * adds a modify SUBMIT item on role wfUserId. Items already open for the process are not
     * completed. With no process, DAILY throws, and other sources start a converted process. All
     * exceptions, including that DAILY one, reach the caller wrapped as "Workflow Process Error!".
     */
    public void modifyWorkProcess(WorkflowUser submitUser, int wfUserId, String sourceKeyValue, String workName, String ori, String wfSource, String processType, String comments) throws Exception {
        try {
            WorkProcess wp = null;
            ArrayList wpList = getWorkProcess(wfSource, sourceKeyValue, submitUser.getOri());
            if (wpList != null && wpList.size() > 0) {
                wp = (WorkProcess) wpList.get(0);
                // create a modify work item so you can track supervisory
                // changes to the work
                wp.setInitiated(wfUserId);

                if (wfSource.equals(SOURCE_DAILY)) {
                    //daily status will be set on each task (activity)
                    wp.setSource(wfSource);
                    wp.setProcessType(WFUtils.PROCESS_DAILY);


                } else if (wfSource.equals(SOURCE_TIMS)) {
                    wp.setSource(wfSource);
                    wp.setProcessType(WFUtils.PROCESS_TIMS);
                } else if (wfSource.equals("SUPPLEMENTAL")) {
                    wp.setSource(wfSource);
                    wp.setProcessType(WFUtils.PROCESS_TIMS_SUP);
                } else {
                    throw new Exception("Invalid Source for Work Process! " + wfSource);
                }

                wp.setDescription("Supervisory Review: " + workName);

                //save the work process
                log.info("Now save workProcess...");
                // Later steps use the instance the DAO returns.
                wp = wfDao.updateWorkProcess(wp);

                //now create the the appropriate work item for the user
                log.info("Now create modify workItem for Workprocess...");

                createModifyWorkItem(wp, wp.getId(), workName, WorkItem.TASKTYPE_SUBMIT, wfUserId, comments, submitUser, wfSource);    //update manager
            } else {
                log.error("Work Process not found for modify Process!!");

                if (wfSource.equals("DAILY")) {
                    throw new Exception("Work Process not found for modify Process!!");
                } else {
                    wp = this.startWorkProcessConverted(submitUser, wfUserId, sourceKeyValue, workName, ori, wfSource, processType, comments);
                }
            }
        } catch (Exception ex) {
            log.error("Work Process NOT submitted for approval -ERROR for item " + workName, ex);
            // return status
            throw new Exception("Workflow Process Error!", ex);
        }
    }

    /**
     * Takes the first process and its first item. An item in REVIEW is left alone and nothing
     * happens. Otherwise a REASSIGN history is saved, the process is updated with the new
     * initiator and name, and a new item of the same task type and source is created on role
     * wfUserId. The old item is then completed and removed. Empty lookups throw and are rethrown
     * wrapped.
     */
    public void reassignWorkProcess(WorkflowUser submitUser, int wfUserId, String sourceKeyValue, String workName, String ori, String wfSource, String comments) throws Exception {
        try {
            //MAKE ASSUMPTION that there is ONLY one workprocess available!

            WorkProcess wp = this.getWorkProcess(wfSource, sourceKeyValue, submitUser.getOri()).get(0);

            // get current workitem
            WorkItem wi = this.getWorkListForProcess(wp.getId()).get(0);

            // A reassigned item keeps its task type, so a REVISE item stays a REVISE item for the
            // new role.
            if (wi.getTaskType() != WorkItem.TASKTYPE_REVIEW) {  // work in supervisor review is not reassigned

                log.info("WorkItem getting reassigned!");

                wp.setInitiated(wfUserId);

                WorkHistory wh = WorkHistory.createWorkHistory(wi, submitUser);

                wh.setAction(WorkItem.ACTION_REASSIGN);
                addHistory(wh);

                wp.setDescription("Supervisory Review: " + workName);
                wp.setName(workName);
                //save the work process (update)
                log.info("Now update workProcess...");
                wp = wfDao.updateWorkProcess(wp);
                log.info("WorkProcess updated!");

                // The new item is created before the old one is completed. A failure here leaves
                // the old item open, while the history and the process update are already saved.
                createWorkItem(wp, wp.getId(), workName, wi.getTaskType(), wfUserId, comments, submitUser, wi.getSource());
                wfDao.completeWorkItem(wi);
                removeWorkItem(wi);

            }

        } catch (Exception ex) {
            log.error("Work Process NOT reassigned! -ERROR for item " + workName, ex);
            // return status
            throw new Exception("Workflow Process Error!", ex);
        }
    }

    /**
     * Returns the static set itself, so changes through it affect every instance.
     */
    public static HashSet<WorkflowSourceI> getSources() {
        return sourceSet;
    }

    public static void setSources(HashSet<WorkflowSourceI> sources) {
        // Replaces the registry for all instances.
        WorkManager.sourceSet = sources;
    }

    public WorkflowSourceI getSource(String name) {
        // Linear scan by exact name that returns the first match, or null when none matches.
        for (WorkflowSourceI wfs : sourceSet) {
            if (wfs.getName().equals(name)) {
                return wfs;
            }

        }
        return null;
    }

    public void addSource(WorkflowSourceI source) {
        // Adds to the static set, so the source becomes visible to every instance.
        sourceSet.add(source);
    }

    public WorkflowDAOI getWfDao() {
        return wfDao;
    }

    // the DAO is static and shared by all instances
    public void set(WorkflowDAOI wfDao) {
        // Installs the DAO for every instance. It must run before any method that persists or
        // queries.
        WorkManager.wfDao = wfDao;

    }

    public void completeWorkItem(WorkItem workItem) {
        // Reads the static DAO through this and completes the item there only. The in-memory set
        // is left unchanged.
        this.wfDao.completeWorkItem(workItem);
    }

    /**
     * Saves the given manager, not necessarily this one. It returns the DAO's id, or -1 after
     * logging the exception message.
     */
    public int saveWorkManager(WorkManager wm) {
        //update or save the work manager
        int i = -1;
        try {
            log.info("save Work Manager done! id = " + wm.getId());
            i = wfDao.saveWorkManager(wm);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return i;
    }

    @Override
    public String toString() {
        // Includes the full item, history and role sets, so each element's toString is called.
        return "WorkManager{" + "workItems=" + workItems + ", workHistorys=" + workHistorys + ", userRoles=" + userRoles + ", ori=" + ori + '}';
    }

}
