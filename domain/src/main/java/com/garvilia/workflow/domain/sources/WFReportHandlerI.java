/*
 * Declares report operations keyed by daily id, incident id with ori, or supplement id, plus named
 * reports.
 */
package com.garvilia.workflow.domain.sources;

public interface WFReportHandlerI {
	
	void getODReport(String daily_id);

	void getTIMSReport(String incidentID, String ori);
	
	void getTIMSReport(String incidentID, String ori, int reportType);

	void getTIMSSupReport(Integer supplementId, String ori);

	String RunReport(String rptName);

}
