/*
 * Represents the daily supervisory-review workflow source, identified by the name DAILY and
 * process id 0. Status updates, report printing and opening are handed to WFClient, with the
 * source key passed through.
 */
package com.garvilia.workflow.domain.sources;

import com.garvilia.workflow.domain.WFClient;

public class WFSourceOfficerDaily implements WorkflowSourceI {

	/**
	 * SOURCE_TIMS, PROCESS_NAME_TIMS and PROCESS_TIMS repeat the values in WFSourceTIMS, so change
	 * both classes together.
	 */
	public static final String SOURCE_DAILY = "DAILY";
	public static final String SOURCE_TIMS = "TIMS";
	public static final String PROCESS_NAME_DAILY = "SUPERVISORY REVIEW";
	public static final String PROCESS_NAME_TIMS = "TIMS REVIEW";
	public static final int PROCESS_DAILY = 0;
	public static final int PROCESS_TIMS = 1;

	private static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(WFSourceOfficerDaily.class.getName());

	@Override
	public String getName() { return SOURCE_DAILY; }
	@Override
	public int getProcessId() { return PROCESS_DAILY; }
	@Override
	public String getProcessName() { return PROCESS_NAME_DAILY; }

	@Override
	public void updateStatus(String sourceKey, String ori, String status) throws Exception {
    	// A failed update is logged and thrown on to the caller.
    	try {
    		log.info("in WFSourceOfficerDaily - update status to: "+ status);

    		// Status goes through a daily-specific WFClient call, rather than the source-name form
    		// that printSourceReport and openSource use.
    		WFClient.updateDailyStatus(sourceKey, ori, status);
    		
    	}catch (Exception e){
    		// Logging the source key ties the stack trace to the record whose update failed.
    		log.error("Error setting status value for Daily: " + sourceKey, e);
    		throw e;
    	}
	}

	public void printSourceReport(String sourceKey) {
		// SOURCE_DAILY tells the shared WFClient call which source the key belongs to.
		WFClient.printSourceReport(SOURCE_DAILY, sourceKey);
	}

	public void openSource(String sourceKey) {
		WFClient.openSource(SOURCE_DAILY, sourceKey);
	}
}
