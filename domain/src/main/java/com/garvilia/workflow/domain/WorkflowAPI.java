/*
 * Application-level facade over one injected WorkManager. Most methods pass their arguments to
 * that manager, sometimes after checking or logging them, and return its result unchanged. The
 * save methods call the manager's DAO directly and turn any exception into a log entry and a
 * return value of -1. A few methods compute results here: the highest work item id in a user's
 * list, the role-filtered items of a process, and the action codes and labels for a task type.
 * setWorkManager must be called before any delegating method, because the field starts out null.
 */
package com.garvilia.workflow.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import org.apache.log4j.Logger;

/* Application Level API for Workflow */

public class WorkflowAPI implements Serializable{

	/**
	 * Set through setWorkManager. Only the start and modify process methods check it for null, so
	 * most other methods throw NullPointerException until it is set.
	 */
	private WorkManager wm;
	
	// define logger
	private static Logger log = Logger.getLogger(WorkflowAPI.class.getName());
	
	/**
	 * delete a workList item 
	 * @param workItemId
	 * @return
	 * @throws Exception
	 */
	public Integer deleteWorkItem(Integer workItemId) throws Exception{
		
		return wm.deleteWorkItem(workItemId);
		
	}
	
	/**
	 * Delete all workList items for a work process
	 * @param workProcessId
	 * @return
	 */
	public Integer deleteAllWorkItems(Integer workProcessId) throws Exception{

		return wm.deleteAllWorkItems(workProcessId);
		
	}
	
	/**
	 * submit work to next step
	 * @param wi
	 * @param wu
	 */
	public void submitWork(WorkItem wi, WorkflowUser wu) throws Exception {

		wm.submitWork(wi, wu);

	}

	/**
	 * submit work to next step
	 * @param wi
	 * @param wu
	 * @param comment
	 */
	public void submitWork(WorkItem wi, WorkflowUser wu, String comment) throws Exception {

		wm.submitWork(wi, wu, comment);

	}
	
    public WorkItem checkOutWorkItem( WorkItem wi, WorkflowUser wfUser) throws Exception{
    	
       	return wm.checkOutWorkItem(wi,wfUser);
    	
    }
    
    public void submitWork(WorkflowUser wu, String wfSource, String sourceKey, int wfAction) throws Exception {
    	
    	// Delegates with an empty comment rather than null.
    	submitWork(wu,wfSource, sourceKey, wfAction,"");
	
	}
	
	public void submitWork(WorkflowUser wu, String wfSource, String sourceKey, int wfAction, String comment) throws Exception {

		try{
			
			log.info("in WorkflowAPI.submitWork >>");
			
			// Checked before the logging below, because wu.toString() would otherwise throw a
			// NullPointerException instead of this message.
			if(wu == null){
				log.error("Error >>> WorkflowUser is null!!!!");
				throw new Exception("WorkflowUser is null!");
			}
			log.info("   wu:>" + wu.toString());
			log.info("   wfSource:>"+ wfSource);
			log.info("   sourcekey:>" + sourceKey);
			log.info("   action:>" + wfAction );
			log.info("   comment:>" + comment );
			
			wm.submitWork(wu, wfSource, sourceKey, wfAction, comment);
			
		}catch(Exception e){
			
			throw e;
		}

	}

	

	public void createFollowUpUser(WorkflowUser wfUser, String wfSource, String sourceKey, 
			                       int wfAction,int fUpUserId,	String wfComment, 
			                       int originatingWorkItemId) throws Exception{

		wm.createFollowUpUser(wfUser, wfSource, sourceKey, wfAction, fUpUserId, wfComment,originatingWorkItemId);

	}
	
	public void createFollowUpGroup(WorkflowUser wfUser, String wfSource, String sourceKey, 
			                       int wfAction,int role,	String wfComment, 
			                       int originatingWorkItemId, int workGroupId) throws Exception{

		wm.createFollowUpGroup( wfUser,  wfSource,  sourceKey, wfAction,  role,  wfComment,
			                     originatingWorkItemId,  workGroupId);

	}
		
		/**
		 * get the work Item by id
		 * @param id
		 * @return
		 */
		public WorkItem getWorkItem(int id){
			
			return wm.getWorkItem(id);
		}

		/**
		 * get the work item History for a work process item
		 * @param wiProcessId
		 * @return
		 */
		public ArrayList<WorkHistory> getWorkItemHistory(int wiProcessId){
			
			return wm.getWorkItemHistory(wiProcessId);
		}

		public ArrayList<WorkItem> getWorkList(WorkflowUser wu){
			
			return wm.getWorkList(wu);
		}
		
	
		public Long getWorkListCheckSum(WorkflowUser wu){
			
			log.info("WorkFlowAPI.getWorkListCheckSum before getWorkList");
			ArrayList<WorkItem> uWorkList =  wm.getWorkList(wu);
			log.info("WorkFlowAPI.getWorkListCheckSum after getWorkList");
			
			 // Starts at 0, which is also the result when the list is empty.
			 Long chkSum = new Long(0);

			// Keeps the largest id seen, so ids 3, 7 and 5 give 7. The result is the highest id in
			// the list at the time of the call.
			for(WorkItem wit: uWorkList)

			{
				Long idLong =  new Long(wit.getId()); 
				if(idLong > chkSum){
				  chkSum = idLong;	
				}
			}
			return chkSum;
		}
		
		public Long getWorkListCount(WorkflowUser wu){
			return wm.getWorkListCount(wu);
		}

		public ArrayList<WorkItem> getWorkList(WorkflowUser wu, String source){
			
			return wm.getWorkList(wu,source);
		}

		
		/**
		 * get work processes with the source + key 
		 * @return
		 */
		public ArrayList<WorkProcess> getWorkProcess(String source, String key, WorkflowUser wfUser){
			
			// Processes are looked up by source and key within the user's ori, so wfUser must not
			// be null.
			return wm.getWorkProcess(source, key, wfUser.getOri());
		}

		public void deleteWorkItem(WorkItem wi)
		{
            wm.deleteWorkItem(wi);
		}
		
		
		public static int[] getActionsForWorkItem(WorkItem wi)
		{
			// Null is returned for any task type other than the three checked below. Submit and
			// revise allow only approve, and review allows approve or reject.
			int[] result = null;
			
		    log.info("work item is a task type of " + wi.getTaskType());	
				
			if (wi.getTaskType() == WorkItem.TASKTYPE_SUBMIT)
			{
				result = new int[]{WorkItem.ACTION_APPROVE};
				
			}
			
			if (wi.getTaskType() == WorkItem.TASKTYPE_REVIEW)
			{
				result = new int[]{WorkItem.ACTION_APPROVE, WorkItem.ACTION_REJECT};
				
			}
			
			if (wi.getTaskType() == WorkItem.TASKTYPE_REVISE)
			{
				result = new int[]{WorkItem.ACTION_APPROVE};
			}
			
			return result;
		}
		
		public void removeAssignment(int wiId)
		{
			
		}
		
		/*
		 * Create a work item for the work process
		 */
		public void createWorkItem(WorkProcess wp, int workId, String name, int tasktype, int roleId, String comment, WorkflowUser wu, String source)
		throws Exception
		{
			wm.createWorkItem(wp, workId, name, tasktype, roleId, comment, wu, source);
		}
		
		
		public ArrayList<WorkItem>  getWorkListForProcess(WorkflowUser wf, int processId)
		{
			ArrayList allWork;
			ArrayList workList = new ArrayList();
			
			try{
				// The manager returns all items of the process without filtering them. A null from
				// it leaves the result empty.
				allWork = wm.getWorkListForProcess(processId);
			
				if(allWork != null)
				for(WorkItem wi : (ArrayList<WorkItem>)allWork)
				{
					// An item is kept when its role id equals one of the user's roles. For
					// example, roles {2, 5} keep an item with role 5 and drop one with role 3.
					for (Integer i : wf.getRoles())
						if(wi.getRoleId() == i.intValue())
				{
					workList.add(wi);
				}
			}
		}catch(Exception e){

			// Exceptions are logged, not rethrown, so the caller gets whatever items were
			// collected before the failure, possibly none.
			log.error("Workflow Error - Exception accessing WorkList!",e);
		}
			
		return workList;
	}

		
		public static String getTaskDescription(int task){
			
			// Task types not matched below map to the empty string.
			String result = "";
			
			if(task == WorkItem.TASKTYPE_SUBMIT){
				result = "Submit for Review";
			}else if(task == WorkItem.TASKTYPE_REVIEW){
				result = "Supervisory Review";
			}else if(task == WorkItem.TASKTYPE_REVISE){
				result = "Returned for Revision";
			}
			
				
			return result;
		}
	
	/*
	 * Start a work process	 
	 */
	public void startWorkProcess(String sourceKeyValue, String workName, String ori, String wfSource, String descr,
			    int processType, WorkflowUser wfUser, int wfUserId, String comment)

			    throws Exception
	{
	
		// The key must be non-null and at most 12 characters. This check runs before the manager
		// check, so a bad key is reported even when no manager is set.
		if(sourceKeyValue == null){
			throw new Exception("Null Source Key is not allowed !!");
		}else if(sourceKeyValue.length() > 12){
			throw new Exception("Source Key length exceeds limit of 12 !!  : " + sourceKeyValue);
		}
		
		log.info("In WorkflowAPI startWorkProcess!");

		if (wm != null)
		{
			wm.startWorkProcess(wfUser, wfUserId, sourceKeyValue, workName, ori, wfSource, descr, comment);
		}
		else 
		{ 
          log.error("WorkManager is null!");
          throw new Exception("WorkManager is not available !");
	    }
				
	}
	
	/*
	 * Start a work process; the second argument is passed for both the key and the work name
	 */
	public void startWorkProcess(String sourceKeyName, String sourceKeyValue, String ori, String wfSource, String descr,
			    int processType, WorkflowUser wfUser, String comment)

			    throws Exception
	{
		
		log.info("In WorkflowAPI startWorkProcess!");

		if (wm != null)
		{
			// Unlike the overload above, this one makes no null or length check on the key.
			wm.startWorkProcess(wfUser, sourceKeyValue, sourceKeyValue, ori, wfSource, descr, comment);
		}
		else 
		{ 
          log.error("WorkManager is null!");
          throw new Exception("WorkManager is not available !");
	    }
				
	}

	/*
	 * Modify work process	 
	 */
	public void modifyWorkProcess(String sourceKeyValue, String workName, String ori, String wfSource, String descr,
				    int processType, WorkflowUser wfUser, int wfUserId, String comment)

				    throws Exception
	{
		
		// Same key rule as startWorkProcess: non-null and at most 12 characters, checked before
		// the manager.
		if(sourceKeyValue == null){
			throw new Exception("Null Source Key is not allowed !!");
		}else if(sourceKeyValue.length() > 12){
			throw new Exception("Source Key length exceeds limit of 12 !!  : " + sourceKeyValue);
		}
		
		if (wm != null)
		{
			wm.modifyWorkProcess(wfUser, wfUserId, sourceKeyValue, workName, ori, wfSource, descr, comment);
		}
		else 
		{ 
		  log.error("WorkManager is null!");
		  throw new Exception("WorkManager is not available !");
		}
					
	}

	
	/**
	 * 
	 * reassign the workflowprocess to give work list access to the new user.
	 * 
	 * @param wfUser
	 * @param wfUserId
	 * @param ori
	 */
	public void reassignWorkProcess( WorkflowUser wfUser,
				    int wfUserId,  String sourceKeyValue, String wfName,  String ori, String wfSource, String comment) throws Exception
	{
		wm.reassignWorkProcess(wfUser, wfUserId,  sourceKeyValue, wfName,  ori, wfSource, comment );
		
		
	}
	

	public Set<WorkItem> getSourceWorkItems(String workSource, String sourceKey, WorkflowUser wfUser)
	{
		// Scoped by the user's ori, so wfUser must not be null.
		return wm.getSourceWorkItems( workSource, sourceKey, wfUser.getOri());

	}
	
	public Set<WorkItem> getSourceWorkItemsForUser(String workSource, String sourceKey, WorkflowUser wfU)
	{
		log.info("WorkflowAPI getSourceWorkItemsForUser " + workSource + " " + sourceKey + " " + wfU.toString());
		// Passes the whole user to the manager rather than only its ori.
		return wm.getSourceWorkItemsForUser( workSource, sourceKey, wfU);

	}
	
	public void setWorkManager(WorkManager wmgr)
	{
		wm = wmgr;
	}
	
	public WorkManager getWorkManager(int id)
	{
		return  this.wm;
		
	}
	public int saveWorkManager(WorkManager wm)
	{
		// Stays -1 when saving throws. Only the exception message is logged, so callers must test
		// for -1.
		int workManagerId = -1;
				
		try{
			
			log.info("save Work Manager done! id = " + wm.getId());
			// The parameter shadows the field, so saveWorkManager is called on the passed manager
			// with itself as the argument, not on the injected one.
			workManagerId = wm.saveWorkManager(wm);
			
		}catch(Exception e){
			
			log.error(e.getMessage());
			
		}
		
		return workManagerId;
		
		
	}
	
	public int saveWorkProcess(WorkProcess wp)
	{
		
		int workProcessId = -1;
		
		try{
			
			// Writes straight through the manager's DAO. The result stays -1 on any exception.
			workProcessId = this.wm.getWfDao().saveWorkProcess(wp);
			
		}catch(Exception e){
			
			log.error(e.getMessage());
			
		}
		
		return workProcessId;
		
	}
	
	
	public int saveWorkItem(WorkItem wi)
	{
		
		int workItemId = -1;
		
		try{
			
			log.info("save Work Item done! id = " + wi.getId());

			// Same pattern as saveWorkProcess: the DAO result, or -1 after logging the message.
			workItemId = this.wm.getWfDao().saveWorkItem(wi);
			
		}catch(Exception e){
			
			log.error(e.getMessage());
			
		}
		
		return workItemId;
		
		
	}
	
	public static void updateWorkManager(WorkManager wm)
	{
		
		try {
			
			log.info("update Work Manager with id = "+ wm.getId());
			
			// Static, so it uses the DAO of the manager passed in. Failures are logged with the
			// stack trace and swallowed, so the caller cannot tell whether the update happened.
			wm.getWfDao().updateWorkManager(wm);
			
			
		} catch (Exception e) {
			
			log.error("updateAction API error ",e);
			
		}
		
	}
	
	
	
	public int saveWorkHistory(WorkHistory wh)
	{
		int workHistoryId = -1;
			try{	
		log.info("save Work History!");

					// The result stays -1 on failure, as with the other save methods.
					workHistoryId = this.wm.getWfDao().saveWorkHistory(wh);
			
		}catch(Exception e){
			
			log.error("Save WorkHistory failed!",e);
			
		}
		
		return workHistoryId;
		
		
	}
	

	public ArrayList<WorkItem> getWorkItems(int workProcessId)
	{
		// Same manager call as getWorkListForProcess, but without role filtering or exception
		// handling.
		return wm.getWorkListForProcess(workProcessId);
		
	}
	
	  /**
	   * @param roles
	   * @param wfUser
	   * @return
	   */
	  public ArrayList<WorkItem> getWorkList(Set <Integer> roles, WorkflowUser wfUser){
		  
		  // Filters by an explicit role set instead of the user's own roles, still scoped to the
		  // user's ori.
		  return wm.getWorkList(roles,wfUser.getOri());
	  }
	  
	
	//---------------------------------------------------------------
	public void completeWorkItem(WorkItem workItem)
	{
		// set work item to completed 
		wm.completeWorkItem(workItem);
		
	}
	

}
