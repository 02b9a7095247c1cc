// Part of the stand-in workflow service: a WorkflowDAOI kept in memory, with the semantics the
// service's database gives WorkManager. Objects that came over the wire are copies, so every
// match is by id.
package com.garvilia.workflow.service;

import com.garvilia.workflow.domain.WorkHistory;
import com.garvilia.workflow.domain.WorkItem;
import com.garvilia.workflow.domain.WorkManager;
import com.garvilia.workflow.domain.WorkProcess;
import com.garvilia.workflow.domain.WorkflowDAOI;
import com.garvilia.workflow.domain.WorkflowUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InMemoryWorkflowDAO implements WorkflowDAOI {

    private final Map<Integer, WorkProcess> processes = new LinkedHashMap<Integer, WorkProcess>();
    private final Map<Integer, WorkItem> items = new LinkedHashMap<Integer, WorkItem>();
    private final ArrayList<WorkHistory> histories = new ArrayList<WorkHistory>();
    private WorkManager workManager;
    private int lastId = 0;

    @Override
    public synchronized Set getDailyLogEvents(Integer dlID) {
        return new HashSet();
    }

    /** A save assigns the next id and sets it on the object. */
    @Override
    public synchronized int saveWorkProcess(WorkProcess wp) {
        wp.setId(++lastId);
        processes.put(wp.getId(), wp);
        return wp.getId();
    }

    @Override
    public synchronized WorkProcess updateWorkProcess(WorkProcess wp) {
        processes.put(wp.getId(), wp);
        return wp;
    }

    @Override
    public synchronized int saveWorkManager(WorkManager wm) {
        workManager = wm;
        return wm.getId();
    }

    @Override
    public synchronized void updateWorkManager(WorkManager wm) {
        workManager = wm;
    }

    @Override
    public synchronized int saveWorkItem(WorkItem wi) {
        wi.setId(++lastId);
        items.put(wi.getId(), wi);
        return wi.getId();
    }

    @Override
    public synchronized WorkItem updateWorkItem(WorkItem wi) {
        items.put(wi.getId(), wi);
        return withProcess(wi);
    }

    /** The stored item of that id becomes complete, so it leaves every list. */
    @Override
    public synchronized void completeWorkItem(WorkItem wi) {
        WorkItem stored = items.get(wi.getId());
        if (stored != null) {
            stored.setStatusId(WorkItem.STATUS_COMPLETE);
        }
    }

    @Override
    public synchronized int saveWorkHistory(WorkHistory wh) {
        wh.setId(++lastId);
        histories.add(wh);
        return wh.getId();
    }

    @Override
    public synchronized WorkManager getWorkManager(int id) {
        return workManager;
    }

    @Override
    public synchronized ArrayList getWorkProcess(String source, String sourceKey, String Ori) {
        ArrayList<WorkProcess> found = new ArrayList<WorkProcess>();
        for (WorkProcess wp : processes.values()) {
            if (Objects.equals(source, wp.getSource()) && Objects.equals(sourceKey, wp.getSourceStringKey())
                    && Objects.equals(Ori, wp.getOri())) {
                found.add(wp);
            }
        }
        return found;
    }

    /** Newest first. */
    @Override
    public synchronized ArrayList getWorkItemHistory(int WiProcessId) {
        ArrayList<WorkHistory> found = new ArrayList<WorkHistory>();
        for (WorkHistory wh : histories) {
            if (wh.getWorkProcess() != null && wh.getWorkProcess().getId() == WiProcessId) {
                found.add(wh);
            }
        }
        Collections.sort(found);
        return found;
    }

    /** The open items of the process. */
    @Override
    public synchronized ArrayList getWorkItems(int workProcessId) {
        ArrayList<WorkItem> found = new ArrayList<WorkItem>();
        for (WorkItem wi : items.values()) {
            if (isOpen(wi) && wi.getWorkProcess() != null && wi.getWorkProcess().getId() == workProcessId) {
                found.add(withProcess(wi));
            }
        }
        return found;
    }

    @Override
    public ArrayList getWorkList(Set<Integer> roles, String Ori) {
        return getWorkList(roles, Ori, null);
    }

    /** The open items of the ori whose role id is one of the roles. */
    @Override
    public synchronized ArrayList getWorkList(Set<Integer> roles, String ori, WorkflowUser wfUser) {
        ArrayList<WorkItem> found = new ArrayList<WorkItem>();
        for (WorkItem wi : items.values()) {
            if (isOpen(wi) && roles.contains(wi.getRoleId()) && Objects.equals(ori, wi.getOri())) {
                found.add(withProcess(wi));
            }
        }
        return found;
    }

    @Override
    public Long getWorkListCount(Set<Integer> roles, String ori) {
        return Long.valueOf(getWorkList(roles, ori, null).size());
    }

    @Override
    public synchronized WorkItem getWorkItem(int workItemId) {
        WorkItem wi = items.get(workItemId);
        return wi == null ? null : withProcess(wi);
    }

    @Override
    public synchronized Integer deleteWorkItem(Integer wiId) {
        return items.remove(wiId) == null ? 0 : 1;
    }

    @Override
    public synchronized Integer deleteAllWorkItems(Integer wpId) {
        int deleted = 0;
        for (Iterator<WorkItem> it = items.values().iterator(); it.hasNext(); ) {
            WorkItem wi = it.next();
            if (wi.getWorkProcess() != null && wi.getWorkProcess().getId() == wpId) {
                it.remove();
                deleted++;
            }
        }
        return deleted;
    }

    private static boolean isOpen(WorkItem wi) {
        return wi.getStatusId() != WorkItem.STATUS_COMPLETE;
    }

    /** An item refers to its process by id, so it is read with the stored process of that id. */
    private WorkItem withProcess(WorkItem wi) {
        if (wi.getWorkProcess() != null && processes.containsKey(wi.getWorkProcess().getId())) {
            wi.setWorkProcess(processes.get(wi.getWorkProcess().getId()));
        }
        return wi;
    }
}
