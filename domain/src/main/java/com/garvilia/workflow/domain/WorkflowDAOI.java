/*
 * Persistence contract that WorkflowAPI reaches through a manager's DAO. The save methods return
 * an int, which WorkflowAPI passes back as the new id. Some update methods return the entity, and
 * the queries return raw ArrayLists or Sets that callers cast to the workflow types.
 */
package com.garvilia.workflow.domain;

import java.util.ArrayList;
import java.util.Set;

/*  WorkflowDAOI :  Interface for the data access methods of the workflow application */

public interface WorkflowDAOI {
	
	public Set getDailyLogEvents(Integer dlID);
		
	public int saveWorkProcess(WorkProcess wp);
	
	public WorkProcess updateWorkProcess(WorkProcess wp);
	
	public int saveWorkManager(WorkManager wm);
	
	public void updateWorkManager(WorkManager wm);
	
	
	public int saveWorkItem(WorkItem wi);
	
	public WorkItem updateWorkItem(WorkItem wi);
	
	public void completeWorkItem(WorkItem wi);
	
	public int saveWorkHistory(WorkHistory wh);
	
	public WorkManager getWorkManager(int id);
	
	public ArrayList getWorkProcess(String source, String sourceKey, String Ori);
	
	public ArrayList getWorkItemHistory(int WiProcessId);
		
	public ArrayList getWorkItems(int workProcessId);
	
	
	/**
	 * @param roles
	 * @param Ori
	 * @return the WorkItems for the roles
	 */
	public ArrayList getWorkList(Set<Integer> roles, String Ori);
	
	public ArrayList getWorkList(Set <Integer> roles, String ori, WorkflowUser wfUser);

	/**
	 * Returns a count instead of the items, for a roles and ori filter like that of getWorkList.
	 */
	public Long getWorkListCount(Set <Integer> roles, String ori);
	
	public WorkItem getWorkItem(int workItemId);
	
	public Integer deleteWorkItem(Integer wiId);

	public Integer deleteAllWorkItems(Integer wpId);

		
}
