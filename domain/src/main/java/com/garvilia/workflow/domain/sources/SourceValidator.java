/*
 * Collects validation messages with numeric severity levels and reports the largest level, so
 * callers can judge a validated source by its worst finding.
 */
package com.garvilia.workflow.domain.sources;

import java.util.LinkedList;
import java.util.List;

public class SourceValidator {
	private List<ValidationResult> validationResults = new LinkedList<ValidationResult>();
	private static org.apache.log4j.Logger log=org.apache.log4j.Logger.getLogger(SourceValidator.class.getName());
	
    /**
     * Recreates the list when it is null, then appends a result built from the message and level.
     */
    public void addValidationResult(String msg, int level){
    	if(validationResults == null){
    		validationResults = new LinkedList<ValidationResult>();
    	}
    	validationResults.add(ValidationResult.createValidationResult(msg,level));
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this validator's results.
     */
    public List<ValidationResult> getResultList(){
    	return validationResults;
    }
    
	public void clearAll() {
		try{
			validationResults.clear();
		}catch(Exception e){
			validationResults = new LinkedList<ValidationResult>();
		}
	}
	    
	public int getHighestSeverityLevel(){
		// Starting at 0 means an empty list gives 0; severities 2 and 5 give 5.
		int highlevel = 0;
		for (ValidationResult vr: validationResults){
			if (vr.getSeverity() > highlevel){
				highlevel = vr.getSeverity();
			}
		}
		
		return highlevel;
	}
}
