/*
 * Contract for a workflow source: its name, its process id and name, and status updates.
 */
package com.garvilia.workflow.domain.sources;

public interface WorkflowSourceI {
	
	String getName();
	int getProcessId();
	String getProcessName();
	void updateStatus(String sourceKey, String ori, String status) throws Exception;
}
