/*
 * Holds one unit of work: its two ids, the role allowed to work it, status, task type and action
 * codes, creation stamps and an optional check-out user, date and time. createWorkItem builds a
 * new item stamped with the current clock, the two static mappers turn task type codes into names
 * and back, and compareTo orders items newest first by id. WorkHistory.createWorkHistory reads id,
 * roleId, statusId, taskType, action, workProcess, ori, comments and the creation stamps from an
 * item when a step is finished. The class has no validation, so any int can sit in the code
 * fields.
 */
package com.garvilia.workflow.domain;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

import org.apache.log4j.Logger;

/**
 * A unit of work that one role is allowed to work. The constants below are the stored codes for
 * status, task type and action.
 */
public class WorkItem
        implements Serializable, Comparable<WorkItem> {
    /**
     * Primary id: compareTo sorts on it, and WorkHistory.createWorkHistory copies this value, not
     * workItemId, into the history record's workItemId.
     */
    private int id;
    /**
     * Set by createWorkItem from its workId argument, and kept apart from id; neither setter
     * changes the other.
     */
    private int workItemId;
    /**
     * Manager and process ids default to 1 until set.
     */
    private int workManagerId = 1;
    /**
     * Stored separately from the workProcess object below; setting one does not change the other,
     * so code that reads both must keep them in step itself.
     */
    private int workProcessId = 1;
    private WorkProcess workProcess;
    private int workTypeId;
    private int statusId;
    /**
     * A primitive that defaults to 0, whereas WorkHistory uses a nullable Integer;
     * createWorkHistory does not copy this field and takes its assigned user from the delegate
     * instead.
     */
    private int assignedToUser;
    private int roleId; //this roleId is role that is allowed to work the work item
    /**
     * Defaults to 0, which matches none of the ACTION_ codes (1 to 7) until setAction is called.
     */
    private int action = 0;
    private int taskType;
    private Date createdDate;
    private Time createdTime;
    /**
     * Check-out user, date and time are null until set.
     */
    private Integer checkOutUser = null;
    private Date checkOutDate = null;
    private Time checkOutTime = null;
    private String ori;
    private String source;
    private String name;
    private String description;
    private String comments;

    public int getAssignedToUser()
    {
        return assignedToUser;
    }

    public void setAssignedToUser(int val)
    {
        this.assignedToUser = val;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String val)
    {
        this.comments = val;
    }

    public int getRoleId()
    {
        return roleId;
    }

    public void setRoleId(int val)
    {
        this.roleId = val;
    }

    public int getStatusId()
    {
        return statusId;
    }

    public void setStatusId(int val)
    {
        this.statusId = val;
    }

    public int getTaskType()
    {
        return taskType;
    }

    public void setTaskType(int val)
    {
        this.taskType = val;
    }

    public int getWorkItemId()
    {
        return workItemId;
    }

    public void setWorkItemId(int val)
    {
        this.workItemId = val;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate)
    {
        this.createdDate = createdDate;
    }


    public int getAction()
    {
        return action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    public Time getCreatedTime()
    {
        return createdTime;
    }

    public void setCreatedTime(Time createdTime)
    {
        this.createdTime = createdTime;
    }

    /**
     * Status codes.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_REASSIGNED = 3;

    /**
     * Task type codes. getTaskTypeDescription and getTaskTypeId map these to names and back.
     */
    public static final int TASKTYPE_SUBMIT = 1;
    public static final int TASKTYPE_REVIEW = 2;
    public static final int TASKTYPE_REVISE = 3;
    public static final int TASKTYPE_FOLLOWUP = 4;
    public static final int TASKTYPE_MODIFY = 5;

    /**
     * Action codes.
     */
    public static final int ACTION_APPROVE = 1;
    public static final int ACTION_REJECT = 2;
    public static final int ACTION_REASSIGN = 3;
    public static final int ACTION_CREATE_FOLLOWUP = 4;
    public static final int ACTION_COMPLETE_FOLLOWUP = 5;
    public static final int ACTION_TRANSFER = 6;
    public static final int ACTION_MODIFY = 7;

    private static Logger log = Logger.getLogger(WorkItem.class.getName());

    /**
     * Creates a work item stamped with the current date and time, with workManagerId fixed at 1.
     */
    static WorkItem createWorkItem(int workId, int tasktype, int roleId)
    {
        // Package-private, so only classes in this package can create items this way; statusId is
        // left at 0, which matches no STATUS_ code until it is set.
        WorkItem nWork = new WorkItem();
        nWork.setWorkManagerId(1);
        nWork.setWorkItemId(workId);
        nWork.setTaskType(tasktype);
        nWork.setRoleId(roleId);
        // Date and time come from two separate clock reads, so a call near midnight can pair one
        // day's date with the next day's time.
        nWork.setCreatedDate(new Date(System.currentTimeMillis()));
        nWork.setCreatedTime(new Time(System.currentTimeMillis()));
        return nWork;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getWorkTypeId()
    {
        return workTypeId;
    }

    public void setWorkTypeId(int worktype)
    {
        this.workTypeId = worktype;
    }

    public String getOri()
    {
        return ori;
    }

    public void setOri(String ori)
    {
        this.ori = ori;
    }

    public int getWorkManagerId()
    {
        return workManagerId;
    }

    public void setWorkManagerId(int wmid)
    {
        this.workManagerId = wmid;
    }

    public int getWorkProcessId()
    {
        return workProcessId;
    }

    public void setWorkProcessId(int wpid)
    {
        this.workProcessId = wpid;
    }


    public WorkProcess getWorkProcess()
    {
        return workProcess;
    }

    public void setWorkProcess(WorkProcess workProcess)
    {
        this.workProcess = workProcess;
    }


    /**
     * Maps a task type code to its name, e.g. 4 gives "FOLLOW UP". Any unknown code gives "".
     */
    public static String getTaskTypeDescription(int ttype)
    {
        // Starts empty so any code other than 1 to 5 falls through all branches and returns "",
        // e.g. 0 or 9.
        String typeDescr = "";
        try
        {
            if (ttype == TASKTYPE_SUBMIT) typeDescr = "SUBMIT";
            else if (ttype == TASKTYPE_REVIEW) typeDescr = "REVIEW";
            else if (ttype == TASKTYPE_REVISE) typeDescr = "REVISE";
            else if (ttype == TASKTYPE_FOLLOWUP) typeDescr = "FOLLOW UP";
            else if (ttype == TASKTYPE_MODIFY) typeDescr = "MODIFY";
        }
        catch (Exception e)
        {
            log.error("Error setting Task Type value!", e);
        }
        return typeDescr;
    }


    /**
     * Case-insensitive inverse of getTaskTypeDescription, so "follow up" gives 4. Unknown names
     * give 0, and a null argument throws NullPointerException.
     */
    public static int getTaskTypeId(String typeDescr)
    {
        // Starts at 0 so an unmatched name returns 0; a round trip of an unknown code, e.g. 9 to
        // "" to 0, therefore does not give back 9.
        int ttype = 0;
        if (typeDescr.equalsIgnoreCase("SUBMIT")) ttype = TASKTYPE_SUBMIT;
        else if (typeDescr.equalsIgnoreCase("REVIEW")) ttype = TASKTYPE_REVIEW;
        else if (typeDescr.equalsIgnoreCase("REVISE")) ttype = TASKTYPE_REVISE;
        else if (typeDescr.equalsIgnoreCase("FOLLOW UP")) ttype = TASKTYPE_FOLLOWUP;
        else if (typeDescr.equalsIgnoreCase("MODIFY")) ttype = TASKTYPE_MODIFY;

        return ttype;
    }

    /**
     * Same newest-first order as WorkHistory, i.e. descending id. A null argument is caught and
     * gives -1.
     */
    @Override
    public int compareTo(WorkItem o) {
        // For ids 7 and 3 the first branch returns -1, so 7 sorts before 3; two items with the
        // same id compare as 0.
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
            log.debug("not able to sort this WorkItem...");
        }

        // The three branches cover every pair of ints, so this is reached only after the catch,
        // i.e. when o is null.
        return -1;
    }

    public Date getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(Date checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public Time getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Time checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Integer getCheckOutUser() {
        return checkOutUser;
    }

    public void setCheckOutUser(Integer checkOutUser) {
        this.checkOutUser = checkOutUser;
    }


    /**
     * Lists every field, including the nested WorkProcess string.
     */
    @Override
    public String toString() {
        // The nested workProcess prints through WorkProcess.toString, which shows only its id and
        // source, or prints "null" when no process is set.
        return "WorkItem{" +
               "id=" + id +
               ", workItemId=" + workItemId +
               ", workManagerId=" + workManagerId +
               ", workProcessId=" + workProcessId +
               ", workProcess=" + workProcess +
               ", workTypeId=" + workTypeId +
               ", statusId=" + statusId +
               ", assignedToUser=" + assignedToUser +
               ", roleId=" + roleId +
               ", action=" + action +
               ", taskType=" + taskType +
               ", createdDate=" + createdDate +
               ", createdTime=" + createdTime +
               ", checkOutUser=" + checkOutUser +
               ", checkOutDate=" + checkOutDate +
               ", checkOutTime=" + checkOutTime +
               ", ori=" + ori +
               ", source=" + source +
               ", name=" + name +
               ", description=" + description +
               ", comments=" + comments +
               '}';
    }
}
