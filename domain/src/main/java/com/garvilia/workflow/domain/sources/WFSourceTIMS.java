/*
 * Describes the TIMS workflow source by a fixed name, process id 1 and process name, and hands
 * printing and opening a source key to WFClient with that name.
 */
package com.garvilia.workflow.domain.sources;

import com.garvilia.workflow.domain.WFClient;

public class WFSourceTIMS implements WorkflowSourceI {

	public static final String SOURCE_TIMS = "TIMS";
	public static final String PROCESS_NAME_TIMS = "TIMS REVIEW";
	public static final int PROCESS_TIMS = 1;

	@Override
	public String getName() { return SOURCE_TIMS; }
	@Override
	public int getProcessId() { return PROCESS_TIMS; }
	@Override
	public String getProcessName() { return PROCESS_NAME_TIMS; }

	@Override
	public void updateStatus(String sourceKey, String ori, String status) throws Exception {
		// Status updates for TIMS are not implemented yet
		System.out.println("NEED TO UPDATE TIMS!!");
	}

	public void printSourceReport(String sourceKey) {
		// Passing SOURCE_TIMS tells WFClient to treat the key as a TIMS source.
		WFClient.printSourceReport(SOURCE_TIMS, sourceKey);
	}

	public void openSource(String sourceKey) {
		WFClient.openSource(SOURCE_TIMS, sourceKey);
	}
}
