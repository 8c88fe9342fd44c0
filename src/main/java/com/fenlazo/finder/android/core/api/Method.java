/*
 * Lists the remote method names of the service protocol, each constant carrying the exact string
 * used for that method. toString returns that string instead of the constant name, so formatting
 * or concatenating a constant yields the protocol name directly. In the shown constants every
 * string equals its own identifier, so name() and toString() agree for all of them.
 */
package com.fenlazo.finder.android.core.api;

/**
 * Represents the methods available in the service protocol.
 * 
 * 
 */
public enum Method {
	/**
	 * Constants run mostly alphabetically; the order has no effect on methodName, but ordinal()
	 * and values() follow it.
	 */
	addAsset("addAsset"),
	addLandmark("addLandmark"),
	addScheduleCheck("addScheduleCheck"),
	auth("auth"),
	cancelTrialAccount("cancelTrialAccount"),
	changeAccountDisplayName("changeAccountDisplayName"),
	changeAccountEmail("changeAccountEmail"),
	changeAccountTimezone("changeAccountTimezone"),
	changeAssetName("changeAssetName"),
	changePassword("changePassword"),
	checkAddAssetEligibility("checkAddAssetEligibility"),
	checkLocationRequestStatus("checkLocationRequestStatus"),
	childCheckinRequest("childCheckinRequest"),
	chooseStockImage("chooseStockImage"),	
	deleteAsset("deleteAsset"),
	deleteLandmark("deleteLandmark"),
	deleteScheduleCheck("deleteScheduleCheck"),
	geocode("geocode"),
	getAccountAvailabilityInfo("getAccountAvailabilityInfo"),
	getAccountData("getAccountData"),
	getApiStatus("getApiStatus"),
	getAsset("getAsset"),
	getAssetImageData("getAssetImageData"),
	getAssets("getAssets"),
	getAssetsLastKnownLocation("getAssetsLastKnownLocation"),
	getCoordForZipcode("getCoordForZipcode"),
	getHistoryForAsset("getHistoryForAsset"),
	getInformationUrl("getInformationUrl"),
	getLandmarks("getLandmarks"),
	getLocationHistoryForAsset("getLocationHistoryForAsset"),
	getNonAddedPhones("getNonAddedPhones"),
	getScheduleChecks("getScheduleChecks"),
	getSignUpInfo("getSignUpInfo"),
	getSignupChildPhoneList("getSignupChildPhoneList"),
	getSignupPhoneDetails("getSignupPhoneDetails"),
	getStockImageData("getStockImageData"),
	getStockImageInfo("getStockImageInfo"),
	getUpdatedLoginInfo("getUpdatedLoginInfo"),
	isEmailValid("isEmailValid"),
	promoteTempImageData("promoteTempImageData"),
	removeAssetFeature("removeAssetFeature"),
	requestAccount("requestAccount"),
	requestCredential("requestCredential"),
	requestLocation("requestLocation"),
	resendAssetFeatureRequestNotification("resendAssetFeatureRequestNotification"),
	resetPassword("resetPassword"),
	reverseGeocode("reverseGeocode"),
	signUp("signUp"),
	storeSurveyResponse("storeSurveyResponse"),
	submitLocationEvent("submitLocationEvent"),
	suspendAccount("suspendAccount"),
	unsuspendAccount("unsuspendAccount"),
	updateAsset("updateAsset"),
	updateLandmark("updateLandmark"),
	updateScheduleCheck("updateScheduleCheck"),
	uploadCustomImageToTemp("uploadCustomImageToTemp"),
	validatePassword("validatePassword"),
	/**
	 * These last three break alphabetical order; moving them would change their ordinal() values
	 * but not their strings.
	 */
	sendSparkleAppSMS("sendSparkleAppSMS"),
	logCrash("logCrash"),
	getMaxNumberOfChildrenPerAccount("getMaxNumberOfChildrenPerAccount");

	/**
	 * The protocol string is stored here rather than read from name(), so renaming a constant
	 * leaves toString unchanged, while editing this string changes it.
	 */
	public final String methodName;

	private Method(String value) {
		methodName = value;
	}

	/**
	 * Returns methodName rather than the identifier, so any code that builds text from a constant
	 * gets the protocol string.
	 */
	@Override
	public String toString() {
		return methodName;
	}
}
