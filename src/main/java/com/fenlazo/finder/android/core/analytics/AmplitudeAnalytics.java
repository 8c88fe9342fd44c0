/*
 * Turns app analytics events into Amplitude calls. Static helpers wrap the Amplitude client:
 * initAmplitude sets how the device id is chosen, initializes the client and applies an opt-out
 * flag read from configuration. trackEventSafely, trackIdentifySafely and setUserAccountId catch
 * NotInitializedException and only log it, so an uninitialized client never throws to callers.
 * Each nested Amp*Tracker subclasses a Trackers base class. Its doSend copies that base's fields
 * into a property map, converts the map with toJsonObject, may update user properties through an
 * Identify, and usually sends one named event; most trackers then call removeTracker on the
 * factory singleton with the same event name. Locate requests record their locate id per asset in
 * a shared static map that other code can read back.
 */
package com.fenlazo.finder.android.core.analytics;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeAnalytics {
	/**
	 * Read once when the class loads, with false as the fallback passed to Conf.getBool;
	 * initAmplitude opts out of sending whenever this is false.
	 */
	public static final boolean sendToAmplitude = Conf.getBool("ANALYTICS_SEND_AMPLITUDE", false);

	/**
	 * Shared per-process lookup from asset id to locate id, written by AmpLocateRequestTracker
	 * through rememberLocateId and read through getLocateIdForAsset.
	 */
	public static LongSparseArray<Long> locateIdsByAsset = new LongSparseArray<>();

	///// Utils /////

	public static String describeException(Exception e) {
		// Delegates to describeExceptionWithMessage, so the result includes the message when there
		// is one and is null for a null exception.
		return describeExceptionWithMessage(e);
	}

	public static String getExceptionName(Exception e) {
		// Simple class name only, without the message; a null exception gives null, so callers can
		// pass an unset error field directly.
		return getExceptionSimpleName(e);
	}

	/**
	 * Describe the exception as "simpleClassName:message", or just the simple class name if it has no message.
	 */
	@Nullable
	public static String describeExceptionWithMessage(@Nullable Exception e) {
		// Stays null when e is null, so trackers can pass their error field whether or not an
		// error occurred.
		String result = null;
		if (e != null) {
			result = e.getClass().getSimpleName();
			// Example: an IOException with message "timeout" yields "IOException:timeout"; with a
			// null message it yields just "IOException".
			if (e.getMessage() != null) {
				result += ":" + e.getMessage();
			}
		}
		return result;
	}

	@Nullable
	public static String getExceptionSimpleName(@Nullable Exception e) {
		return e == null ? null : e.getClass().getSimpleName();
	}

	/**
	 * Describe the throwable for tracking purposes by its simple class name.
	 */
	public static String describeThrowable(Throwable throwable) {
		// Unlike describeExceptionWithMessage this omits the message, and it accepts any
		// Throwable, which lets AmpLocateResultFailTracker pass the result of getCause().
		return getThrowableSimpleName(throwable);
	}

	@Nullable
	public static String getThrowableSimpleName(@Nullable Throwable throwable) {
		// A null throwable gives null, which covers a wrapped failure that has no cause.
		return throwable == null ? null : throwable.getClass().getSimpleName();
	}

	public static Long getLocateIdForAsset(long assetId) {
		// LongSparseArray.get returns null when no locate request has been recorded for the asset,
		// hence the boxed Long return type.
		return locateIdsByAsset.get(assetId);
	}

	public static void rememberLocateId(long assetId, long locateId) {
		// Same effect as storeLocateId; AmpLocateRequestTracker calls this form.
		storeLocateId(assetId, locateId);
	}

	public static void storeLocateId(long assetId, long locateId) {
		// put replaces any existing entry for the asset, so only the latest locate id per asset is
		// kept.
		locateIdsByAsset.put(assetId, locateId);
	}

	/**
	 * Returns our own sequential unique locate id and increments the stored counter.
	 */
	public static Long getUniqueLocateId() {
		// The read must come before the increment: the caller receives the counter's current
		// value, for example 7, and the next call sees the counter as incrementUniqueLocateId left
		// it.
		long locateId = DataStore.getUniqueLocateId();
		DataStore.incrementUniqueLocateId();
		return locateId;
	}

	public static String getOnOffValue(boolean on) {
		// Delegates to toOnOffString; the map, auto-locate and notification trackers use it to
		// turn toggles into "on" or "off".
		return AmplitudeAnalytics.toOnOffString(on);
	}

	public static String toOnOffString(boolean on) {
		return on ? "on" : "off";
	}

	/**
	 * Until initialization has taken effect, the track, identify and user id helpers below hit
	 * NotInitializedException and drop their data after logging, so this has to run before
	 * trackers send anything.
	 */
	public static void initAmplitude(Activity activity) {
		// Use the advertising identifier (if present) as the device id.
		Amplitude.getInstance().useAdvertisingIdForDeviceId();

		// Opt-out can only be applied after initialization. If initialization has not taken
		// effect, setOptOut throws, the preference is only logged, and it is not applied.
		AmplitudeUtil.initialize(activity);
		// The flag is inverted here: sendToAmplitude false, the configured fallback, becomes
		// setOptOut(true).
		try {
			AmplitudeUtil.setOptOut(!sendToAmplitude);
		} catch (AmplitudeUtil.NotInitializedException ex) {
			Log.dw("Amplitude not initialized, specifying opt out to %s", sendToAmplitude);
		}
	}

	public static void trackEvent(String action, JSONObject jsonObject) {
		// Every tracker below sends through this name; jsonObject may be null, both for trackers
		// with no properties and when toJsonObject fails.
		trackEventSafely(action, jsonObject);
	}

	public static void trackEventSafely(String action, JSONObject jsonObject) {
		// An event sent before initialization is lost: the exception is logged with the action
		// name and not rethrown.
		try {
			AmplitudeUtil.trackEvent(action, jsonObject);
		} catch (AmplitudeUtil.NotInitializedException ex) {
			Log.e(ex, "Failed to track %s because Amplitude not initialized ", action);
		}
	}

	public static void trackIdentify(Identify identify) {
		// User-property updates are dropped in the same way as events when the client is not
		// initialized.
		trackIdentifySafely(identify);
	}

	public static void trackIdentifySafely(Identify identify) {
		try {
			AmplitudeUtil.identify(identify);
		} catch (AmplitudeUtil.NotInitializedException ex) {
			Log.e(ex, "Failed to track user identify object %s", identify);
		}
	}

	public static void setUserAccountId(@Nullable Long accountId) {
		// A null id leaves any previously set user id in place and only logs a warning.
		if (accountId == null) {
			Log.dw("found a null accountId - clear data to fix this");
			return;
		}
		try {
			// The numeric id is sent as its decimal string, e.g. 1234 becomes "1234".
			AmplitudeUtil.setUserId(String.valueOf(accountId));
			Log.d("setting user id to account id: %d", accountId);
		} catch (AmplitudeUtil.NotInitializedException e) {
			Log.e(e, "Failed to set user id because Amplitude not initialized ");
		}
	}

	/**
	 * Convert a map to a JSON object, or null if the conversion fails.
	 */
	@Nullable
	public static JSONObject toJsonObjectSafely(Map<String, Object> properties) {
		// Null is returned when AmplitudeUtil.mapToJsonObject throws JSONException; trackEvent
		// then passes null on rather than skipping the event.
		JSONObject jsonObject = null;
		try {
			jsonObject = AmplitudeUtil.mapToJsonObject(properties);
		} catch (JSONException e) {
			Log.dw("Failed to create json object from %s", properties.toString());
		}
		return jsonObject;
	}

	public static JSONObject toJsonObject(Map<String, Object> properties) {
		// Alias used by the trackers; it can return null in the same way.
		return toJsonObjectSafely(properties);
	}

	/**
	 * Send push survey completed event
	 */
	public static class AmpPushSurveyCompleteTracker extends Trackers.PushSurveyCompleteTracker {
		public AmpPushSurveyCompleteTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// success is a field of the base tracker; its value is copied into the map at send
			// time, so later changes to the field do not affect this event.
			properties.put("success", success);

			trackEvent("push_surveyCompleted", toJsonObject(properties));
			// Called after the event is sent, with the same string as the event name; most
			// trackers below keep this send-then-remove order.
			AmplitudeTrackerFactory.getInstance().removeTracker("push_surveyCompleted");
		}
	}

	/**
	 * Send push survey opened event
	 */
	public static class AmpPushSurveyOpenedTracker extends Trackers.PushSurveyOpenedTracker {
		public AmpPushSurveyOpenedTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("hash", hash);
			properties.put("title", title);

			trackEvent("push_surveyOpened", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("push_surveyOpened");
		}
	}

	/**
	 * Send feature guide call to action events
	 */
	public static class AmpFeatureGuideCallToActionTracker extends Trackers.FeatureGuideCallToActionTracker {
		public AmpFeatureGuideCallToActionTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// The three feature guide trackers share the single property key feature and differ
			// only in event name.
			properties.put("feature", feature);

			trackEvent("featureGuide_CTA",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("featureGuide_CTA");
		}
	}

	/**
	 * Send feature guide exit events
	 */
	public static class AmpFeatureGuideExitTracker extends Trackers.FeatureGuideExitTracker {
		public AmpFeatureGuideExitTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("feature", feature);

			trackEvent("featureGuide_exit",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("featureGuide_exit");
		}
	}

	/**
	 * Send feature guide view events
	 */
	public static class AmpFeatureGuideViewTracker extends Trackers.FeatureGuideViewTracker {
		public AmpFeatureGuideViewTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("feature", feature);

			trackEvent("featureGuide_view",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("featureGuide_view");
		}
	}

	/** Records user selecting child mode */
	public static class AmpChildModeSelectTracker extends Trackers.ChildModeSelectTracker {
		public AmpChildModeSelectTracker() {
			super();
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			trackEvent("childMode_select",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("childMode_select");
		}
	}

	public static class AmpChildModeCheckinTracker extends Trackers.ChildModeCheckinTracker{
		public AmpChildModeCheckinTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String, Object> properties = new HashMap<>();
			properties.put("message", message);
			properties.put("emoticon", emoticon);
			// success is derived rather than stored: true exactly when error is null, and error is
			// still sent alongside it, e.g. a null error gives success true and error null.
			properties.put("success", (error == null));
			properties.put("error", error);
			trackEvent("childMode_checkin",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("childMode_checkin");
		}
	}

	/**
	 * Send reengagement events
	 */
	public static class AmpReengagementTracker extends Trackers.ReengagementTracker {
		public AmpReengagementTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// The base field userType goes out under the all-lowercase key usertype.
			properties.put("usertype", userType);
			properties.put("carrot", carrot);
			properties.put("cta", cta);

			trackEvent("push_reengageOpened",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("push_reengageOpened");
		}
	}

	/**
	 * Send push schedule events
	 */
	public static class AmpPushScheduleTracker extends Trackers.PushScheduleTracker {
		public AmpPushScheduleTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("success", success);
			properties.put("nearPlace", nearPlace);
			properties.put("withPlace", withPlace);
			// The asset id is reported under the key familyMemberId.
			properties.put("familyMemberId", assetId);

			trackEvent("push_schedule",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("push_schedule");
		}
	}

	/**
	 * Send OS permission events
	 */
	public static class AmpOSPermissionPromptTracker extends Trackers.OSPermissionPromptTracker {
		public AmpOSPermissionPromptTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("permission", permission);
			// approved compares the raw grant result with PERMISSION_GRANTED, so PERMISSION_DENIED
			// (-1) or any other value yields false.
			properties.put("approved", grantValue.intValue() == PackageManager.PERMISSION_GRANTED);

			trackEvent("osPermission_prompt",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("osPermission_prompt");
		}
	}

	/**
	 * Send onboarding progress bar view events
	 */
	public static class AmpOnboardingProgressBarViewTracker extends Trackers.OnboardingProgressBarViewTracker {
		public AmpOnboardingProgressBarViewTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);

			trackEvent("onboarding_progressBarView",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("onboarding_progressBarView");
		}
	}

	/**
	 * Send onboarding progress bar tap events
	 */
	public static class AmpOnboardingProgressBarTapTracker extends Trackers.OnboardingProgressBarTapTracker {
		public AmpOnboardingProgressBarTapTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);

			// setOnce records progressBarEngagement only the first time; later taps leave the
			// stored user property untouched. The Identify is sent before the event.
			trackIdentify(new Identify().setOnce("progressBarEngagement", true));

			trackEvent("onboarding_progressBarTap",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("onboarding_progressBarTap");
		}
	}

	/**
	 * Send onboarding progress bar step tap events
	 */
	public static class AmpOnboardingProgressBarStepTapTracker extends Trackers.OnboardingProgressBarStepTapTracker {
		public AmpOnboardingProgressBarStepTapTracker() {
			super();
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// The step key carries the inherited type field.
			properties.put("step", type);

			trackEvent("onboarding_progressBarStepTap",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("onboarding_progressBarStepTap");
		}
	}


	/**
	 * Send the completion state of each onboarding task
	 */
	public static class AmpOnboardingProgressBarListViewTracker extends Trackers.OnboardingProgressBarListViewTracker {
		public AmpOnboardingProgressBarListViewTracker() {
			super();
		}


		@Override
		public void doSend() {
			Map<String, Object> properties = new HashMap<>();

			// Walks every OnboardingTask constant and reads its status from taskMap, unboxing it
			// to int; only status 1 counts as complete, and any other value is incomplete.
			for (OnboardingTask task : OnboardingTask.values()) {
				int status = taskMap.get(task);
				String stepCompleted = "complete";
				// Each handled task maps to a fixed property key, e.g. ADD_PLACE with status 0
				// produces addPlace "incomplete"; constants not listed in the switch add no
				// property.
				switch (task) {
					case EDIT_FAMILY_VISITED:
						stepCompleted = (status == 1) ? "complete" : "incomplete";
						properties.put("personalizeChild", stepCompleted);
						break;
					case ADD_PLACE:
						stepCompleted = (status == 1) ? "complete" : "incomplete";
						properties.put("addPlace", stepCompleted);
						break;
					case ADD_FAMILY_MEMBER:
						stepCompleted = (status == 1) ? "complete" : "incomplete";
						properties.put("addChild", stepCompleted);
						break;
					case CREATE_SAFETY_CHECK:
						stepCompleted = (status == 1) ? "complete" : "incomplete";
						properties.put("addSchedule", stepCompleted);
						break;
					case IMPROVE_LOCATION_RESULTS:
						stepCompleted = (status == 1) ? "complete" : "incomplete";
						properties.put("improveResults", stepCompleted);
						break;
				}
			}
			trackEvent("onboarding_progressBarListView", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("onboarding_progressBarListView");
		}
	}

	/**
	 * Send onboarding progress bar close tap events
	 */
	public static class AmpOnboardingProgressBarCloseTapTracker extends Trackers.OnboardingProgressBarCloseTapTracker {
		public AmpOnboardingProgressBarCloseTapTracker() {
			super();
		}
		@Override
		public void doSend() {

			// Sends the event with no properties and does not call removeTracker.
			trackEvent("onboarding_progressBarCloseTap",null);
		}

	}

	/**
	 * Send onboarding locating iPhones no tap events
	 */
	public static class AmpOnboardingLocatingIphonesNoTracker extends Trackers.OnboardingLocatingIphonesNoTracker {
		public AmpOnboardingLocatingIphonesNoTracker() {
			super();
		}
		@Override
		public void doSend() {
			// Like the other locating iPhones trackers, this sends a bare event with null
			// properties and does not call removeTracker.
			trackEvent("onboarding_locatingIphonesNo",null);
		}
	}

	/**
	 * Send onboarding locating iPhones yes tap events
	 */
	public static class AmpOnboardingLocatingIphonesYesTracker extends Trackers.OnboardingLocatingIphonesYesTracker {
		public AmpOnboardingLocatingIphonesYesTracker() {
			super();
		}
		@Override
		public void doSend() {
			trackEvent("onboarding_locatingIphonesYes",null);
		}
	}

	/**
	 * Send onboarding locating iPhones view events
	 */
	public static class AmpOnboardingLocatingIphonesViewTracker extends Trackers.OnboardingLocatingIphonesViewTracker {
		public AmpOnboardingLocatingIphonesViewTracker() {
			super();
		}
		@Override
		public void doSend() {

			trackEvent("onboarding_locatingIphonesView",null);
		}
	}

	/**
	 * Track user feedback result
	 */
	public static class AmpRatingFeedbackTracker extends Trackers.RatingFeedbackTracker {
		public AmpRatingFeedbackTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("result", result);
			trackEvent("appRating_feedback", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("appRating_feedback");
		}
	}

	/**
	 * Track rating prompt action
	 */
	public static class AmpRatingPromptTracker extends Trackers.RatingPromptTracker {
		public AmpRatingPromptTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("action", action);
			// isFirstRatingPrompt decides whether the user property is written; when it is,
			// positiveRating is true only for the action string "positive", and set overwrites any
			// earlier value.
			if (AmplitudeValueConstants.isFirstRatingPrompt(action)) {
				boolean isPositive = action.equals("positive");
				trackIdentify(new Identify().set("positiveRating", isPositive));
			}
			trackEvent("appRating_prompt", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("appRating_prompt");
		}
	}

	/**
	 * Track logout
	 */
	public static class AmpLogoutTracker extends Trackers.LogoutTracker {
		@Override
		public void doSend() {
			// No properties; the event name alone records the logout.
			trackEvent("logout", null);
		}
	}

	/**
	 * Track place delete
	 */
	public static class AmpPlacesDeleteTracker extends Trackers.PlacesDeleteTracker {
		public AmpPlacesDeleteTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// success is true when error is null; the error itself is not sent.
			properties.put("success", (error == null));
			trackEvent("places_delete", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("places_delete");
		}
	}

	/**
	 * Track place edit
	 */
	public static class AmpPlacesEditTracker extends Trackers.PlacesEditTracker {
		public AmpPlacesEditTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("action", action);
			properties.put("success", (error == null));
			trackEvent("places_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("places_edit");
		}
	}

	/**
	 * Send place added events with method
	 */
	public static class AmpPlacesAddTracker extends Trackers.PlacesAddTracker {
		public AmpPlacesAddTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			properties.put("method", method);
			properties.put("success", (error == null));
			// Both user-property updates travel in one Identify: add raises placeCount by 1 on
			// each tracked add, and set marks placeEngagement true. They are sent whatever the
			// value of error, so a failed add also raises placeCount.
			Identify identify = new Identify();
			identify.add("placeCount",1);
			identify.set("placeEngagement",true);
			trackIdentify(identify);
			trackEvent("places_add", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("places_add");
		}
	}

	/**
	 * Track schedule edit
	 */
	public static class AmpSchedulesEditTracker extends Trackers.SchedulesEditTracker {
		public AmpSchedulesEditTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("action", action);
			properties.put("days", days);
			properties.put("time", time);
			properties.put("email", emailToggle);
			properties.put("sms", smsToggle);
			properties.put("push", pushToggle);
			properties.put("emailCC", emailCC);
			trackEvent("schedules_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("schedules_edit");
		}
	}

	/**
	 * Track schedule add
	 */
	public static class AmpSchedulesAddTracker extends Trackers.SchedulesAddTracker {
		public AmpSchedulesAddTracker() { }

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("days", days);
			properties.put("time", time);
			properties.put("email", emailToggle);
			properties.put("sms", smsToggle);
			properties.put("push", pushToggle);
			properties.put("emailCC", emailCC);
			properties.put("place", placeExists);
			properties.put("source", source);
			// scheduleCount rises by one for each tracked add, regardless of the other fields.
			trackIdentify(new Identify().add("scheduleCount", 1));
			trackEvent("schedules_add", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("schedules_add");
		}
	}

	/**
	 * Send schedules viewed event
	 */
	public static class AmpSchedulesViewedTracker extends Trackers.SchedulesViewedTracker {
		public AmpSchedulesViewedTracker() {}
		@Override
		public void doSend() {
			Map<String, Object> properties = new HashMap<>();
			properties.put("source", source);
			trackEvent("schedules_viewed", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("schedules_viewed");
		}
	}

	/**
	 * Send history viewed events
	 */
	public static class AmpHistoryViewedTracker extends Trackers.HistoryViewedTracker {
		public AmpHistoryViewedTracker() { }

		@Override
		public void doSend() {
			// Bare event without properties, and no removeTracker call.
			trackEvent("history_viewed", null);
		}
	}

	/**
	 * Track child sms
	 */
	public static class AmpChildContactSmsTracker extends Trackers.ChildContactSmsTracker {
		public AmpChildContactSmsTracker() {
		}

		@Override
		public void doSend() {
			Map<String, Object> properties = new HashMap<>();
			// source is the constant navBar, and lineId carries the asset id.
			properties.put("source", "navBar");
			properties.put("lineId", assetId);
			// add increments the user's SMS count by one for each text tracked.
			trackIdentify(new Identify().add("childSMSCount", 1));
			trackEvent("child_contactSMS", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("child_contactSMS");
		}
	}

	/**
	 * Track child call
	 */
	public static class AmpChildContactCallTracker extends Trackers.ChildContactCallTracker {
		public AmpChildContactCallTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", "navBar");
			properties.put("lineId", assetId);
			// Mirrors the SMS tracker: childCallCount is incremented by one for each call tracked.
			trackIdentify(new Identify().add("childCallCount", 1));
			trackEvent("child_contactCall", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("child_contactCall");
		}
	}

	/**
	 * Track user map edits
	 */
	public static class AmpMapEditTracker extends Trackers.MapEditTracker {
		public AmpMapEditTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// Booleans are reported as strings, e.g. satelliteToggle true gives satellite "on".
			properties.put("satellite", getOnOffValue(satelliteToggle));
			properties.put("traffic", getOnOffValue(trafficToggle));

			trackEvent("map_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("map_edit");
		}
	}

	/**
	 * Track locate result failure events
	 */
	public static class AmpLocateResultFailTracker extends Trackers.LocateResultFailTracker {
		public AmpLocateResultFailTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("locateId", locateId);
			properties.put("latency", latency);
			// For AssetLocationFailure the wrapper's own class is skipped and the cause's simple
			// name is reported, e.g. one wrapping a TimeoutException sends "TimeoutException", and
			// a null cause gives null. Other errors report their own simple name.
			if (error instanceof AssetLocationFailure) {
				properties.put("error", describeThrowable(((AssetLocationFailure)error).getCause()));
			} else {
				properties.put("error", getExceptionName(error));
			}
			// Each tracked failure adds one to onDemandLocateFailures whatever the locate type,
			// while the success tracker counts only on-demand locates.
			trackIdentify(new Identify().add("onDemandLocateFailures", 1));
			trackEvent("locate_resultFail", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("locate_resultFail");
		}
	}

	/**
	 * Track locate result success events
	 */
	public static class AmpLocateResultSuccessTracker extends Trackers.LocateResultSuccessTracker {
		public AmpLocateResultSuccessTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("locateId", locateId);
			properties.put("uncertainty", uncertainty);
			properties.put("latency", latency);
			properties.put("source", source);
			properties.put("type", type);
			properties.put("lastKnownLocateAge", lastKnownLocateAge);
			// Constant-first equals keeps a null type from throwing; only the exact type
			// "on-demand" increments onDemandLocateSuccesses.
			if ("on-demand".equals(type)) {
				trackIdentify(new Identify().add("onDemandLocateSuccesses", 1));
			}

			trackEvent("locate_resultSuccess", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("locate_resultSuccess");
		}
	}

	/**
	 * Track locate request attempt events
	 */
	public static class AmpLocateRequestTracker extends Trackers.LocateRequestTracker {
		public AmpLocateRequestTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("locateId", locateId);
			properties.put("lineId", assetId);
			properties.put("source", source);
			properties.put("success", null);
			properties.put("error", null);
			rememberLocateId(assetId, locateId);	// hang onto the locateId so it can be looked up by asset later
			trackEvent("locate_request", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("locate_request");
		}
	}

	/**
	 * Track tip info views
	 */
	public static class AmpTipViewTracker extends Trackers.TipViewTracker {
		public AmpTipViewTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("tip", tip);
			properties.put("source", source);

			trackEvent("tip_viewed", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("tip_viewed");
		}
	}

	/** Track privacy views */
	public static class AmpPrivacyViewTracker extends Trackers.PrivacyViewTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			trackEvent("privacy_viewed", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("privacy_viewed");
		}
	}

	/**
	 * Track terms app views
	 */
	public static class AmpTermsAppViewTracker extends Trackers.TermsAppViewTracker {
		public AmpTermsAppViewTracker() {
		}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// source is always the constant signup.
			properties.put("source", "signup");

			trackEvent("terms_appViewed", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("terms_appViewed");
		}
	}

	/**
	 * Track terms carrier views
	 */
	public static class AmpTermsCarrierViewTracker extends Trackers.TermsCarrierViewTracker {
		public AmpTermsCarrierViewTracker() {}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);

			trackEvent("terms_carrierViewed",toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("terms_carrierViewed");
		}
	}

	/**
	 * Track auto locate edit
	 */
	public static class AmpAutoLocateEditTracker extends Trackers.AutoLocateEditTracker {
		public AmpAutoLocateEditTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// The toggle becomes action "on" or "off".
			properties.put("action", getOnOffValue(toggle));

			trackEvent("settings_autoLocatesEdit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("settings_autoLocatesEdit");
		}
	}

	/**
	 * Send email edit event
	 */
	public static class AmpEmailEditTracker extends Trackers.EmailEditTracker {
		public AmpEmailEditTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", "settings");

			trackEvent("email_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("email_edit");
		}
	}

	/**
	 * Send password prompt events
	 */
	public static class AmpPasswordPromptTracker extends Trackers.PasswordPromptTracker {
		public AmpPasswordPromptTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// source is fixed to settings, while type comes from the base tracker.
			properties.put("source", "settings");
			properties.put("type", type);

			trackEvent("password_prompt", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("password_prompt");
		}
	}

	/**
	 * Send password change events
	 */
	public static class AmpPasswordChangeTracker extends Trackers.PasswordChangeTracker {
		public AmpPasswordChangeTracker() {}
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", "settings");

			trackEvent("password_change", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("password_change");
		}
	}

	/**
	 * Send notifications edit events
	 */
	public static class AmpNotificationsEditTracker extends Trackers.NotificationsEditTracker {
		public AmpNotificationsEditTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", "settings");
			// action carries "on" or "off" for the notifications toggle.
			properties.put("action", getOnOffValue(toggle));

			trackEvent("notifications_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("notifications_edit");
		}
	}

	public static class AmpFeedbackViewTracker extends Trackers.FeedbackViewTracker {
		public AmpFeedbackViewTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);

			trackEvent("feedback_view", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("feedback_view");
		}
	}

	public static class AmpExitFeedbackViewTracker extends Trackers.ExitFeedbackViewTracker {
		public AmpExitFeedbackViewTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);

			trackEvent("exitFeedback_view", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("exitFeedback_view");
		}
	}

	public static class AmpExitFeedbackSubmittedTracker extends Trackers.ExitFeedbackSubmittedTracker {
		public AmpExitFeedbackSubmittedTracker() {
		}

		@Override
		public void doSend() {
			trackEvent("exitFeedback_submitted", null);
		}
	}

	public static class AmpUnsubscribeAttemptTracker extends Trackers.UnsubscribeAttemptTracker {
		public AmpUnsubscribeAttemptTracker() {
		}

		@Override
		public void doSend() {
			// Only a user property is set; no event is sent and removeTracker is not called.
			trackIdentify(new Identify().set("unsubscribeEngagement", true));
		}
	}
	public static class AmpAccountUnsubscribeTracker extends Trackers.AccountUnsubscribeTracker {

		public AmpAccountUnsubscribeTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("action", action);
			// "success" here is computed as error == null.
			properties.put("success", (error == null));
			properties.put("source", "settings");
			// unsubscribeVisitor is set true whether or not the unsubscribe succeeded.
			trackIdentify(new Identify().set("unsubscribeVisitor", true));
			trackEvent("account_unsubscribe", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("account_unsubscribe");
		}
	}

	public static class AmpAccountLineRemoveTracker extends Trackers.AccountLineRemoveTracker {

		public AmpAccountLineRemoveTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("success", (error == null));
			// error is the simple class name and is null when the removal succeeded, so it always
			// agrees with success.
			properties.put("error", getExceptionName(error));
			trackEvent("lines_remove", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("lines_remove");
		}
	}

	public static class AmpAccountLinesEditTracker extends Trackers.AccountLinesEditTracker {

		public AmpAccountLinesEditTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("action", action);
			properties.put("source", source);
			properties.put("success", (error == null));

			// Only a positive count updates the user property, and add raises linesNamed by that
			// amount, e.g. 3 adds 3; null or 0 sends no Identify.
			if (linesNamed != null && linesNamed.intValue() > 0) {
				trackIdentify(new Identify().add("linesNamed", linesNamed.intValue()));
			}
			trackEvent("lines_edit", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("lines_edit");
		}
	}

	public static class AmpSignUpCompleteTracker extends Trackers.SignUpCompleteTracker {
		public AmpSignUpCompleteTracker() {
		}

		@Override
		public void doSend() {
			// Having both only logs; processing continues, and data decides the user id and
			// identify below.
			if (data != null && error != null) {
				// shouldn't happen, but just in case ..
				Log.de("somehow we got both account data and an error?");
			}

			Map<String,Object> properties = new HashMap<>();
			// success is true when account data exists and null otherwise, never false; a failure
			// shows only through the error name.
			properties.put("success", data == null ? null : true);
			properties.put("error", getExceptionName(error));

			// The user id is set before the completedSignUp identify and the event, so both go out
			// under the new account id.
			if (data != null) {
				setUserAccountId(data.getId());
				trackIdentify(new Identify().set("completedSignUp", true));
			}
			trackEvent("signup_complete", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signup_complete");
		}
	}

	public static class AmpSignUpChooseLinesTracker extends Trackers.SignUpChooseLinesTracker {
		public AmpSignUpChooseLinesTracker() {
		}

		@Override
		public void doSend() {

			Map<String,Object> properties = new HashMap<>();
			properties.put("lineCount", lineCount);
			properties.put("linesNamed", linesNamed);
			properties.put("success", (error == null));

			Identify identify = new Identify();
			// The event gets the raw counts, which may be null, while the Identify replaces null
			// with 0; e.g. a null lineCount sends null in the event and 0 as the lineCount user
			// property.
			int linesOwned = lineCount != null ? lineCount.intValue() : 0;
			identify.set("lineCount", linesOwned);
			int linesNamedInt = linesNamed != null ? linesNamed.intValue() : 0;
			identify.set("linesNamed", linesNamedInt);
			trackIdentify(identify);

			trackEvent("signup_chooseLines", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signup_chooseLines");
		}
	}

	public static class AmpSignUpValidateDeviceTracker extends Trackers.SignUpValidateDeviceTracker {
		public AmpSignUpValidateDeviceTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			properties.put("success", (error == null));
			// Unlike most trackers, error here includes the exception message in Class:message
			// form; it is null when there was no error.
			properties.put("error", describeException(error));

			trackEvent("signup_validateDevice", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signup_validateDevice");
		}
	}

	public static class AmpSignUpAccountDetailsTracker extends Trackers.SignUpAccountDetailsTracker {
		public AmpSignUpAccountDetailsTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// success is true when errorMessage is null or empty, and the message itself is sent
			// as error.
			properties.put("success", TextUtils.isEmpty(errorMessage));
			properties.put("error", errorMessage);

			trackEvent("signup_accountDetails", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signup_accountDetails");
		}
	}

	public static class AmpSignUpPhoneNumberTracker extends Trackers.SignUpPhoneNumberTracker {
		public AmpSignUpPhoneNumberTracker() {
		}

		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			// No success key is sent; a null error yields a null error property.
			properties.put("error", describeException(error));
			trackEvent("signup_phoneNumber", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signup_phoneNumber");
		}
	}

	public static class AmpSignUpChooseLinesViewTracker extends Trackers.SignUpChooseLinesViewTracker {
		@Override
		public void doSend() {
			// This and the following view, accept and landing trackers up to landing_learnMore
			// send bare events with no properties and do not call removeTracker.
			trackEvent("signup_chooseLinesView", null);
		}
	}

	public static class AmpSignUpValidateDeviceViewTracker extends Trackers.SignUpValidateDeviceViewTracker {
		@Override
		public void doSend() {
			trackEvent("signup_validateDeviceView", null);
		}
	}

	public static class AmpSignUpAccountDetailsViewTracker extends Trackers.SignUpAccountDetailsViewTracker {
		@Override
		public void doSend() {
			trackEvent("signup_accountDetailsView", null);
		}
	}

	public static class AmpTermsAppAcceptedTracker extends Trackers.TermsAppAcceptedTracker {
		@Override
		public void doSend() {
			trackEvent("terms_appAccepted", null);
		}
	}

	public static class AmpSignUpPhoneNumberViewTracker extends Trackers.SignUpPhoneNumberViewTracker {
		@Override
		public void doSend() {
			trackEvent("signup_phoneNumberView",null);
		}
	}

	public static class AmpSignUpLandingCallToActionTracker extends Trackers.SignUpLandingCallToActionTracker {
		@Override
		public void doSend() {
			trackEvent("landing_CTA", null);
		}
	}

	public static class AmpSignUpLandingStartFunnelTracker extends Trackers.SignUpLandingStartFunnelTracker {
		@Override
		public void doSend() {
			trackEvent("signup_startFunnel", null);
		}
	}

	public static class AmpSignUpLandingLearnMoreTracker extends Trackers.SignUpLandingLearnMoreTracker {
		@Override
		public void doSend() {
			trackEvent("landing_learnMore", null);
		}
	}

	public static class AmpInstallReferrerTracker extends Trackers.InstallReferrerTracker {
		@Override
		public void doSend() {
			// Only first-touch values are kept: setOnce leaves utm_source, utm_campaign and
			// keywords unchanged if they are already set. No event is sent, but removeTracker is
			// still called with installReferrer.
			trackIdentify(new Identify().setOnce("utm_source", source)
					.setOnce("utm_campaign", campaign)
					.setOnce("keywords", keywords));
			AmplitudeTrackerFactory.getInstance().removeTracker("installReferrer");
		}
	}

	public static class AmpLandingCarouselViewTracker extends Trackers.LandingCarouselViewTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// stepNum is sent under the key step.
			properties.put("step", stepNum);
			trackEvent("landing_carouselView", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("landing_carouselView");
		}
	}
	public static class AmpLandingCarouselExitTracker extends Trackers.LandingCarouselExitTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("step", stepNum);
			trackEvent("landing_carouselExit", toJsonObject(properties));
		}
	}
	public static class AmpLandingViewTracker extends Trackers.LandingViewTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("source", source);
			properties.put("preload", preload);
			// The same preload and source values go into this event and, through setOnce, into
			// user properties that keep their first recorded values.
			trackIdentify(new Identify().setOnce("preload", preload).setOnce("source", source));
			trackEvent("landing_view", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("landing_view");
		}
	}

	public static class AmpSignInForgotCredentialsTracker extends Trackers.SignInForgotCredentialsTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			// Both properties are constants.
			properties.put("type", "userPassword");
			properties.put("source", "signin");
			trackEvent("signin_forgotCredentials", toJsonObject(properties));
			AmplitudeTrackerFactory.getInstance().removeTracker("signin_forgotCredentials");
		}
	}


	public static class AmpSignInTracker extends Trackers.SignInTracker {
		@Override
		public void doSend() {
			Map<String,Object> properties = new HashMap<>();
			properties.put("type", type);
			properties.put("source", source);
			properties.put("credSource", credentialSource);
			// error uses the Class:message form, and success is true only when there is no error.
			properties.put("error", describeException(error));
			properties.put("success", (error == null));
			trackEvent("signin", toJsonObject(properties));
			if (error == null) {	// only consume tracker on success
				AmplitudeTrackerFactory.getInstance().removeTracker("signin");
			} else {
				// On failure the tracker is kept and its error cleared, so a later doSend on the
				// same instance reports success unless a new error is set first.
				error = null;
			}
		}
	}
}
