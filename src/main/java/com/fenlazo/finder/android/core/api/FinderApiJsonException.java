package com.fenlazo.finder.android.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No sense in creating an exception for every error case since they flow from
 * the web services. Instead, we can use the exception error class to
 * differentiate the errors.
 * 
 * 
 */
public class FinderApiJsonException extends Exception {
	/**
	 * Codes that getEx returns. DEFAULT is the fallback when there is no translator or the
	 * translator maps the type to nothing.
	 */
	public enum Ex {
		ACCOUNT_SUSPENDED,
		PERSIST,
		SERVICE,
		GATEWAY,
		NOT_PERMITTED,
		NOT_FOUND,
		AUTHORIZATION,
		AUTH_INVALID_TOKEN,
		NO_DATA_FOUND,
		NO_SUCH_ACCOUNT,
		PENDING_ACCOUNT,
		SERVICE_NOT_AVAILABLE,
		PASSWORD_EXPIRED,
		BAD_CREDENTIALS,
		ACCOUNT_BLOCKED,
		DUPLICATE,
		NO_ASSETS_ADDED,
		INVALID_PARAMETER,	
		DUPLICATE_ACCOUNT,
		UNPROVISIONIED_ACCOUNT,
		AUTH_ACCOUNT_SUSPENDED,
		DUPLICATE_NAME,
		GEO_NO_DATA,
		GEO, // Generic error
		DUP_MDN,
		AT_MAX, // attempted to add beyond max number of phones allowed
		DUP_EMAIL,
		PW_TOO_SHORT,
		PW_TOO_LONG,
		INSECURE_PW,
		BAD_CHARS_IN_PW,
		PW_MISSING_CHARS,
		CANNOT_CHANGE_PW,
		AUTH_NOT_PERMITTED,
		TEMP_PW,
		DEMO_ACCT,
		ALREADY_ON_ANOTHER_ACCOUNT,
		INVALID_MDN,
		NO_SUCH_ASSET,
		RESEND_REQUEST_OUTSIDE_INVITE_PERIOD,
		RESEND_REQUEST_ALREADY_SENT,
		DEFAULT}
		
	public String type;

	public JSONObject error;

	public JsonExceptionTranslator translator;

	/**
	 * Reads error.class. optString yields an empty string, not null, when the class key is
	 * missing.
	 */
	public static String readClass(JSONObject jsonObject) throws JSONException {
		
		// Get the error node
		final JSONObject node = jsonObject.getJSONObject("error");

		if (null == node) {
			return null;
		}

		return node.optString("class");

	};

	public static String readMessage(JSONObject jsonObject) throws JSONException {
		final JSONObject node = jsonObject.getJSONObject("error");

		if (null == node) {
			return null;
		}

		return node.optString("message");
	};

	public final JSONObject getError() {
		return error;
	}

	/**
	 * Never returns null: a missing translator or a null translation both give DEFAULT.
	 */
	public Ex getEx() {
		Ex code = Ex.DEFAULT;
		if (translator != null) {
			code = translator.getEx(type);
		}

		return code == null ? Ex.DEFAULT : code;
	}

	/**
	 * Read the given field from the error response.
	 * 
	 * @param field
	 * @return the field's value or null.
	 */
	public String getField(String field) throws JSONException {
		// Needs the error object to be set, either by the JSON constructor or by setError. The
		// other constructors leave it null.
		final String data;
		
		// Get the error node
		final JSONObject node = error.getJSONObject("error");

		if (null == node) {
			data = null;
		} else {
			data = node.optString(field);
		}

		return data;
	}

	public final String getType() {
		return type;
	}

	public final void setError(JSONObject error) {
		this.error = error;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public FinderApiJsonException(String message, String type, JsonExceptionTranslator translator) {
		super(message);
		this.translator = translator;
		this.type = type;
	}

	public FinderApiJsonException(String ex) {
		super(ex);
	}

	/**
	 * Sets the type to unknown and leaves the translator null, so getEx gives DEFAULT.
	 */
	public FinderApiJsonException() throws JSONException {
		this.type = "unknown";
	}

	/**
	 * Both the message and the type are taken from the nested error node of the response.
	 */
	public FinderApiJsonException(JSONObject error, JsonExceptionTranslator translator) throws JSONException {
		super(readMessage(error));

		this.translator = translator;
		this.type = readClass(error);
		this.error = error;
	}
}
