/*
 * Holds shared workflow state in a single instance created on first use: the current user and that
 * user's ori. It also holds shared constants for the workflow source, return codes, status names
 * and an HH:mm time formatter. setUser keeps ori in step with the user whenever the new user
 * carries one.
 */
package com.garvilia.workflow.domain;

import java.text.SimpleDateFormat;

public class WorkflowController{
    
    private WorkflowUser user;
	
	private static WorkflowController instance;
	
	
	public static final String WORKFLOW_SOURCE = "DAILY";
	
	public static final int RET_OK = 1;
	public static final int RET_DELETE = 9;
	public static final int RET_CANCEL = 0;
	
	public static final String STATUS_ACTIVE = "ACTIVE";
	public static final String STATUS_END_SHIFT = "END_SHIFT";
	public static final String STATUS_SUBMITTED = "SUBMITTED";
	public static final String STATUS_APPROVED = "APPROVED";
	public static final String STATUS_RETURNED = "RETURNED";
	public static final String STATUS_NOTHING = "";
	public static final String STATUS_CONVERTED = "CLOSED";
	public static final String STATUS_COMPLETED = "COMPLETED";
	
	private String ori;
	
	/**
	 * Formats times on a 24-hour clock, for example 14:05.
	 */
	public static SimpleDateFormat timeFormatterHHmm = new SimpleDateFormat(
				"HH:mm");
	
	public static WorkflowController getInstance(){
		
		// Created on the first call and reused for every later call.
		if(instance == null){
			instance = new WorkflowController();
		}
		return instance;
		
		
	}

	/**
	 * @return Returns the user.
	 */
	public WorkflowUser getUser() {
		return user;
	}

	/**
	 * @param usr The user to set.
	 */
	public void setUser(WorkflowUser usr) {
		this.user = usr;
		
		// A null user, or one with a null ori, leaves the previously stored ori in place.
		if (usr != null && usr.getOri() != null)
			setOri(usr.getOri());
		
	}

	/**
	 * @return Returns the ori.
	 */
	public String getOri() {
		return ori;
	}

	/**
	 * @param oriVal The ori to set.
	 */
	public void setOri(String oriVal) {
		this.ori = oriVal;
	}
	
}
