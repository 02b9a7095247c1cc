package com.garvilia.workflow.domain.sources;

/**
 * One message of a SourceValidator and its severity level.
 */
public class ValidationResult {
	private String message;
	private int severity;

	public static ValidationResult createValidationResult(String msg, int level) {
		ValidationResult vr = new ValidationResult();
		vr.message = msg;
		vr.severity = level;
		return vr;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}
}
