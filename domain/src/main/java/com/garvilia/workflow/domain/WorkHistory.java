/*
 * Records one completed step of a work item for a workflow user. createWorkHistory copies the
 * item's id, role, status, task type, action, process, ori, comments and created timestamp, and
 * stamps the completion date and time from the current clock. Setters cap comments at 256
 * characters and name and description at 80 through CoreUtilUI.limitStringLength. compareTo orders
 * entries by descending id, so sorted collections list the highest ids first.
 */
package com.garvilia.workflow.domain;

import com.garvilia.coreutil.ui.CoreUtilUI;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

import org.apache.log4j.Logger;

public class WorkHistory implements Serializable, Comparable<WorkHistory> {
    private int id;
    /**
     * Defaults to 1 rather than 0 until setWorkItemId or createWorkHistory assigns the real id.
     */
    private int workItemId = 1;
    private WorkProcess workProcess;
    private int userId;
    private int statusId;
    private int roleId; //this roleId is role that is allowed to work the work item
    private String comments;
    private int taskType;
    private Date createdDate;
    private Time createdTime;
    private int workTypeId;
    private int action = 0;
    private Date completedDate;
    private Time completedTime;
    private String ori;
    private String source;
    private String name;
    private String description;
    /**
     * Stays null unless the user had a delegate when createWorkHistory ran.
     */
    private Integer assignedToUser;


    /**
     * Static, so it is not part of the serialized state.
     */
    private static Logger log = Logger.getLogger(WorkHistory.class.getName());

    public static WorkHistory createWorkHistory(WorkItem wi, WorkflowUser wu) throws Exception {
        WorkHistory wh = new WorkHistory();
        // wu must be non-null: its getUserId is read here, before any field is copied.
        log.info("creating work history with user id of: " + wu.getUserId());

        // Records the delegate's user id when one exists; userId below is still taken from wu
        // itself.
        if (wu.getDelegateUser()!= null) wh.setAssignedToUser(wu.getDelegateUser().getUserId());

        wh.setUserId(wu.getUserId());
        wh.setComments(wi.getComments());
        wh.setCreatedDate(wi.getCreatedDate());
        wh.setCreatedTime(wi.getCreatedTime());
        // Completion is stamped now, not copied from the item; the date and the time come from two
        // separate clock reads.
        wh.setCompletedDate(new Date(System.currentTimeMillis()));
        wh.setCompletedTime(new Time(System.currentTimeMillis()));

        log.info("creating work history with role id of: " + wi.getRoleId());
        wh.setRoleId(wi.getRoleId());

        wh.setStatusId(wi.getStatusId());
        wh.setTaskType(wi.getTaskType());
        wh.setWorkItemId(wi.getId());
        wh.setAction(wi.getAction());
        wh.setWorkProcess(wi.getWorkProcess());
        wh.setOri(wi.getOri());

        // id, workTypeId, source, name and description are left at their defaults for the caller
        // to fill.
        return wh;
    }

    public WorkHistory() {
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int val) {
        this.userId = val;
    }

    public int getWorkItemId() {
        return this.workItemId;
    }

    public void setWorkItemId(int val) {
        this.workItemId = val;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comment) {
        // The cap applies on every path in, including createWorkHistory, which copies the item's
        // comments through this setter.
        comment = CoreUtilUI.limitStringLength(comment,256);
        this.comments = comment;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Time getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(Time createdTime) {
        this.createdTime = createdTime;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getStatusId() {
        return this.statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public Time getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(Time completedTime) {
        this.completedTime = completedTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String descr) {
        descr = CoreUtilUI.limitStringLength(descr,80);
        this.description = descr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String nam) {
        nam = CoreUtilUI.limitStringLength(nam,80);
        this.name = nam;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWorkTypeId() {
        return workTypeId;
    }

    public void setWorkTypeId(int worktype) {
        this.workTypeId = worktype;
    }

    public WorkProcess getWorkProcess() {
        return workProcess;
    }

    public void setWorkProcess(WorkProcess workProcess) {
        this.workProcess = workProcess;
    }

    public Integer getAssignedToUser() {
        return assignedToUser;
    }

    public void setAssignedToUser(Integer assignedToUser) {
        this.assignedToUser = assignedToUser;
    }

    /**
     * Descending by id: ids 7 and 3 give -1, so 7 sorts before 3, and equal ids give 0.
     */
    @Override
    public int compareTo(WorkHistory o) {
        try {
            // this is a.compareTo(b)!

            if (this.getId() > o.getId()) {
                return -1;
            } else if (this.getId() < o.getId()) {
                return 1;
            } else if (this.getId() == o.getId()) {
                return 0;
            }
        } catch (Exception e) {
            // A null argument throws inside the try and lands here, after which the method returns
            // -1.
            log.debug("not able to sort this WorkHistory...");
        }

        // Reached only after an exception, since the three branches above cover every pair of
        // ints.
        return -1;
    }
}
