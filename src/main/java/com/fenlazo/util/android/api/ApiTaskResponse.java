/*
 * Carries one ApiTask outcome: a ResultCode, an optional typed payload and an optional message;
 * ApiTaskAggregator stores these by callback id and marks its aggregate failed when a result code
 * is not RESULT_OK.
 */
package com.fenlazo.util.android.api;

/**
 * The result code, message and response of an ApiTask
 *
 * @param <T>
 */
public class ApiTaskResponse<T> {
	public ResultCode resultCode;
	public T response;
	public String message;

	/**
	 * A response with only a result code.
	 */
	public ApiTaskResponse(ResultCode rc) {
		// Response and message are left null.
		this(rc, null);
	}

	public String getMessage() {
		return message;
	}

	public T getResponse() {
		return response;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public void setMessage(String rawMessage) {
		message = rawMessage;
	}

	public void setResponse(T t) {
		response = t;
	}

	/**
	 * Unset fields print as "null" through string concatenation.
	 */
	public String toString() {
		return "[ApiTaskResponse ResultCode: " + resultCode + ", message: " + message + ", response: " + response + "]";
	}

	public ApiTaskResponse(ResultCode rc, T data) {
		this.resultCode = rc;
		this.response = data;
	}
	
	public ApiTaskResponse(ResultCode rc, T data, String message) {
		this.resultCode = rc;
		this.response = data;
		this.message = message;
	}
}
