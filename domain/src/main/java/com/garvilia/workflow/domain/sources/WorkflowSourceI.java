package com.garvilia.workflow.domain.sources;

public interface WorkflowSourceI {
	
	String getName();
	int getProcessId();
	String getProcessName();
	/**
	 * Implementations receive arguments in this order, whatever their own parameter names.
	 */
	void updateStatus(String sourceKey, String ori, String status) throws Exception;
}
