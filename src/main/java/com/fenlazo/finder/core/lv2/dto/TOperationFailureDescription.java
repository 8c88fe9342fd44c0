package com.fenlazo.finder.core.lv2.dto;

/**
 * Combines two enums with a free-form reportedCode string; reportedCode is not matched against
 * TExceptionType or any other enum here.
 */
public class TOperationFailureDescription {
	
	/**
	 * Any field may be null; no setter validates its argument.
	 */
	public TOperationResult operationResult;
	
	public TOperationType operationType;
	
	public String reportedCode;

	/**
	 * @return the operationResult
	 */
	public TOperationResult getOperationResult() {
		return operationResult;
	}

	/**
	 * @return the operationType
	 */
	public TOperationType getOperationType() {
		return operationType;
	}

	/**
	 * @return the reportedCode
	 */
	public String getReportedCode() {
		return reportedCode;
	}

	/**
	 * @param operationResult the operationResult to set
	 */
	public void setOperationResult(TOperationResult operationResult) {
		this.operationResult = operationResult;
	}

	/**
	 * @param operationType the operationType to set
	 */
	public void setOperationType(TOperationType operationType) {
		this.operationType = operationType;
	}

	/**
	 * @param reportedCode the reportedCode to set
	 */
	public void setReportedCode(String reportedCode) {
		this.reportedCode = reportedCode;
	}

}
