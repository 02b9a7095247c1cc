/*
 * Declares how workflow sources are validated, refreshed and loaded; each validate method returns
 * a SourceValidator whose results and highest severity describe the outcome.
 */
package com.garvilia.workflow.domain.sources;

public interface WFSourceHandlerI {
	SourceValidator validateIncident(String id);

	SourceValidator validateOfficerDaily(String daily_id);

	SourceValidator validateSupplement(Integer supplementId);

	void refreshSource(String familyType, String Id);

	void getOfficerDaily(String sourceKey);
	void getOfficerDaily(String sourceKey, boolean readOnly);

	void getTIMS(String sourceKey, String refreshFeedFlag);

	void getTIMSSupplement(Integer incidentId, String incidentNumber);

}
