/*
 * Hands out analytics tracker objects through one shared instance. Most trackers are kept in a
 * static map keyed by strings, so repeated requests for the same kind of event return the same
 * object. Most getters look up a fixed key, create the concrete tracker only when the lookup
 * returns null, store it and return it. The rest build a new tracker on every call and never touch
 * the map. removeTracker drops a stored entry so that the next call to the matching getter creates
 * a fresh object, and every getter and removeTracker is synchronized on the instance it is called
 * on.
 */
package com.fenlazo.finder.android.core.analytics;

import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics.*;
import com.fenlazo.finder.android.core.analytics.Trackers.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Each AnalyticsFactory method is served by one concrete tracker class from the wildcard import of
 * AmplitudeAnalytics, returned as the matching interface type from Trackers.
 */
public class AmplitudeTrackerFactory implements AnalyticsFactory {

	/**
	 * Created eagerly during class initialization, so it exists before any getter runs and
	 * getInstance needs no null check or lazy creation.
	 */
	public static final AmplitudeTrackerFactory instance = new AmplitudeTrackerFactory();
	/**
	 * Static, so every instance of the class shares it, and public, so code outside the class can
	 * also read and write it. Each key written here belongs to exactly one getter and one tracker
	 * type, and that getter casts the stored value back to its type. A value of another type
	 * stored under that key makes the getter throw ClassCastException. Entries stay until
	 * removeTracker removes them, because no method here clears or replaces them otherwise.
	 */
	public static final Map<String, AnalyticsTracker> trackers = new HashMap<String, AnalyticsTracker>();

	/**
	 * Always returns the same object created in the field initializer; because the field is final,
	 * the lock changes nothing about the result.
	 */
	public static synchronized AmplitudeTrackerFactory getInstance() {
		return instance;
	}

	/**
	 * Calling this with a key that is absent does nothing. After removeTracker("lines_edit"), for
	 * example, the next getAccountLinesEditTrackerBuilder call gets null from the map and stores a
	 * new AmpAccountLinesEditTracker, so any state held by the old object is not carried over.
	 * Getters that never write to the map are not affected by this method.
	 */
	public final synchronized void removeTracker(final String key) {
		trackers.remove(key);
	}

	/**
	 * This getter shows the pattern used by each caching getter: get by key; on null, create, put
	 * and return. A null comes back both for a missing key and for a null value put into the
	 * public map, and either case leads to a new tracker. Every later call returns that same
	 * object until its key is removed, so any state it holds is shared by all callers.
	 */
	@Override
	public synchronized AccountLineRemoveTracker getAccountLineRemoveTrackerBuilder() {
		// The key is a plain literal repeated nowhere else in the class, so removeTracker must be
		// passed this exact string to reset this tracker.
		final String key = "lines_remove";
		AccountLineRemoveTracker tracker = (AccountLineRemoveTracker) trackers
				.get(key);
		// On the first call the map has no "lines_remove" entry, so one
		// AmpAccountLineRemoveTracker is created and stored. Calls two, three and onward skip this
		// block and return that stored object.
		if (tracker == null) {
			tracker = new AmpAccountLineRemoveTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized AccountLinesEditTracker getAccountLinesEditTrackerBuilder() {
		final String key = "lines_edit";
		AccountLinesEditTracker tracker = (AccountLinesEditTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpAccountLinesEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized AccountUnsubscribeTracker getAccountUnsubscribeTrackerBuilder() {
		final String key = "account_unsubscribe";
		AccountUnsubscribeTracker tracker = (AccountUnsubscribeTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpAccountUnsubscribeTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized AutoLocateEditTracker getAutoLocateEditTrackerBuilder() {
		// The key differs from the method name ("settings_autoLocatesEdit"), so code that resets
		// this tracker has to use the literal and not a name built from the method name.
		final String key = "settings_autoLocatesEdit";
		AutoLocateEditTracker tracker = (AutoLocateEditTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpAutoLocateEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized ChildContactCallTracker getChildContactCallTrackerBuilder() {
		final String key = "child_contactCall";
		ChildContactCallTracker tracker = (ChildContactCallTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpChildContactCallTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized ChildContactSmsTracker getChildContactSmsTrackerBuilder() {
		// The key's casing ("child_contactSMS") must match exactly, since HashMap lookups compare
		// strings case-sensitively.
		final String key = "child_contactSMS";
		ChildContactSmsTracker tracker = (ChildContactSmsTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpChildContactSmsTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized ChildModeCheckinTracker getChildModeCheckinTrackerBuilder() {
		final String key = "childMode_checkin";

		ChildModeCheckinTracker tracker = (ChildModeCheckinTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpChildModeCheckinTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized ChildModeSelectTracker getChildModeSelectTrackerBuilder() {
		final String key = "childMode_select";
		ChildModeSelectTracker tracker = (ChildModeSelectTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpChildModeSelectTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized EmailEditTracker getEmailEditTrackerBuilder() {
		final String key = "email_edit";
		EmailEditTracker tracker = (EmailEditTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpEmailEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Unlike its neighbours, this getter never reads or writes the map: two calls return two
	 * distinct AmpExitFeedbackSubmittedTracker objects, and removeTracker has no effect on what it
	 * returns.
	 */
	@Override
	public synchronized ExitFeedbackSubmittedTracker getExitFeedbackSubmittedTrackerBuilder() {
		ExitFeedbackSubmittedTracker tracker = new AmpExitFeedbackSubmittedTracker();
		return tracker;
	}

	@Override
	public synchronized ExitFeedbackViewTracker getExitFeedbackViewTrackerBuilder() {
		// This key is stored independently of the exit-feedback submitted tracker above, so the
		// view tracker is reused across calls while the submitted tracker is not.
		final String key = "exitFeedback_view";
		ExitFeedbackViewTracker tracker = (ExitFeedbackViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpExitFeedbackViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized FeatureGuideCallToActionTracker getFeatureGuideCallToActionTrackerBuilder() {
		final String key = "featureGuide_CTA";
		FeatureGuideCallToActionTracker tracker = (FeatureGuideCallToActionTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpFeatureGuideCallToActionTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized FeatureGuideExitTracker getFeatureGuideExitTrackerBuilder() {
		final String key = "featureGuide_exit";
		FeatureGuideExitTracker tracker = (FeatureGuideExitTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpFeatureGuideExitTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized FeatureGuideViewTracker getFeatureGuideViewTrackerBuilder() {
		final String key = "featureGuide_view";
		FeatureGuideViewTracker tracker = (FeatureGuideViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpFeatureGuideViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized FeedbackViewTracker getFeedbackViewTrackerBuilder() {
		final String key = "feedback_view";
		FeedbackViewTracker tracker = (FeedbackViewTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpFeedbackViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Builds a new AmpHistoryViewedTracker on each call and keeps no reference, so nothing the
	 * caller sets on it is seen by later callers.
	 */
	@Override
	public synchronized HistoryViewedTracker getHistoryViewedTrackerBuilder() {
		final HistoryViewedTracker tracker = new AmpHistoryViewedTracker();

		return tracker;
	}

	@Override
	public synchronized InstallReferrerTracker getInstallReferrerTrackerBuilder() {
		// Caches a single tracker under "installReferrer" for the lifetime of the map, so every
		// caller shares one object until this key is removed.
		final String key = "installReferrer";
		InstallReferrerTracker tracker = (InstallReferrerTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpInstallReferrerTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized LandingCarouselExitTracker getLandingCarouselExitTrackerBuilder() {
		final String key = "landing_carouselExit";
		LandingCarouselExitTracker tracker = (LandingCarouselExitTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpLandingCarouselExitTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized LandingCarouselViewTracker getLandingCarouselViewTrackerBuilder() {
		final String key = "landing_carouselView";
		LandingCarouselViewTracker tracker = (LandingCarouselViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpLandingCarouselViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Uncached: each call returns a new AmpLandingViewTracker, while the two carousel getters
	 * above return stored objects.
	 */
	@Override
	public synchronized LandingViewTracker getLandingViewTrackerBuilder() {
		final LandingViewTracker tracker = new AmpLandingViewTracker();

		return tracker;
	}

	/**
	 * The three locate getters that start here use separate keys ("locate_request",
	 * "locate_resultFail", "locate_resultSuccess"), so each holds its own cached tracker and
	 * removing one leaves the other two in place.
	 */
	@Override
	public synchronized LocateRequestTracker getLocateRequestTrackerBuilder() {
		final String key = "locate_request";
		LocateRequestTracker tracker = (LocateRequestTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpLocateRequestTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized LocateResultFailTracker getLocateResultFailTrackerBuilder() {
		final String key = "locate_resultFail";
		LocateResultFailTracker tracker = (LocateResultFailTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpLocateResultFailTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized LocateResultSuccessTracker getLocateResultSuccessTrackerBuilder() {
		final String key = "locate_resultSuccess";
		LocateResultSuccessTracker tracker = (LocateResultSuccessTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpLocateResultSuccessTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Uncached, so a logout tracker is never found in the map; removeTracker has nothing to remove
	 * for it.
	 */
	@Override
	public synchronized LogoutTracker getLogoutTrackerBuilder() {
		final LogoutTracker tracker = new AmpLogoutTracker();

		return tracker;
	}

	@Override
	public synchronized MapEditTracker getMapEditTrackerBuilder() {
		final String key = "map_edit";
		MapEditTracker tracker = (MapEditTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpMapEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized NotificationsEditTracker getNotificationsEditTrackerBuilder() {
		final String key = "notifications_edit";
		NotificationsEditTracker tracker = (NotificationsEditTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpNotificationsEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized OSPermissionPromptTracker getOSPermissionPromptTrackerBuilder() {
		final String key = "osPermission_prompt";
		OSPermissionPromptTracker tracker = (OSPermissionPromptTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpOSPermissionPromptTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * The three getters that start here return new objects on every call and never write to the
	 * map.
	 */
	@Override
	public synchronized OnboardingLocatingIphonesNoTracker getOnboardingLocatingIphonesNoTrackerBuilder() {
		final OnboardingLocatingIphonesNoTracker tracker = new AmpOnboardingLocatingIphonesNoTracker();

		return tracker;
	}

	@Override
	public synchronized OnboardingLocatingIphonesViewTracker getOnboardingLocatingIphonesViewTrackerBuilder() {
		final OnboardingLocatingIphonesViewTracker tracker = new AmpOnboardingLocatingIphonesViewTracker();

		return tracker;
	}

	@Override
	public synchronized OnboardingLocatingIphonesYesTracker getOnboardingLocatingIphonesYesTrackerBuilder() {
		final OnboardingLocatingIphonesYesTracker tracker = new AmpOnboardingLocatingIphonesYesTracker();

		return tracker;
	}

	/**
	 * Among the onboarding progress-bar getters, only this one is uncached; the list-view,
	 * step-tap, tap and view getters below each store their tracker under their own key.
	 */
	@Override
	public synchronized OnboardingProgressBarCloseTapTracker getOnboardingProgressBarCloseTapTrackerBuilder() {
		final OnboardingProgressBarCloseTapTracker tracker = new AmpOnboardingProgressBarCloseTapTracker();

		return tracker;
	}

	/**
	 * Cached under "onboarding_progressBarListView"; a caller that needs a fresh tracker has to
	 * call removeTracker with this key first.
	 */
	@Override
	public synchronized OnboardingProgressBarListViewTracker getOnboardingProgressBarListViewTrackerBuilder() {
		final String key = "onboarding_progressBarListView";
		OnboardingProgressBarListViewTracker tracker = (OnboardingProgressBarListViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpOnboardingProgressBarListViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized OnboardingProgressBarStepTapTracker getOnboardingProgressBarStepTapTrackerBuilder() {
		final String key = "onboarding_progressBarStepTap";
		OnboardingProgressBarStepTapTracker tracker = (OnboardingProgressBarStepTapTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpOnboardingProgressBarStepTapTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized OnboardingProgressBarTapTracker getOnboardingProgressBarTapTrackerBuilder() {
		final String key = "onboarding_progressBarTap";
		OnboardingProgressBarTapTracker tracker = (OnboardingProgressBarTapTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpOnboardingProgressBarTapTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized OnboardingProgressBarViewTracker getOnboardingProgressBarViewTrackerBuilder() {
		final String key = "onboarding_progressBarView";
		OnboardingProgressBarViewTracker tracker = (OnboardingProgressBarViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpOnboardingProgressBarViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PasswordChangeTracker getPasswordChangeTrackerBuilder() {
		final String key = "password_change";
		PasswordChangeTracker tracker = (PasswordChangeTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpPasswordChangeTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PasswordPromptTracker getPasswordPromptTrackerBuilder() {
		final String key = "password_prompt";
		PasswordPromptTracker tracker = (PasswordPromptTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpPasswordPromptTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * The three places getters that start here use the keys "places_add", "places_delete" and
	 * "places_edit", so each operation keeps its own shared tracker.
	 */
	@Override
	public synchronized PlacesAddTracker getPlacesAddTrackerBuilder() {
		final String key = "places_add";
		PlacesAddTracker tracker = (PlacesAddTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpPlacesAddTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PlacesDeleteTracker getPlacesDeleteTrackerBuilder() {
		final String key = "places_delete";
		PlacesDeleteTracker tracker = (PlacesDeleteTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpPlacesDeleteTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PlacesEditTracker getPlacesEditTrackerBuilder() {
		final String key = "places_edit";
		PlacesEditTracker tracker = (PlacesEditTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpPlacesEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PrivacyViewTracker getPrivacyViewTrackerBuilder() {
		final String key = "privacy_viewed";
		PrivacyViewTracker tracker = (PrivacyViewTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpPrivacyViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PushScheduleTracker getPushScheduleTrackerBuilder() {
		final String key = "push_schedule";
		PushScheduleTracker tracker = (PushScheduleTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpPushScheduleTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PushSurveyCompleteTracker getPushSurveyCompleteTrackerBuilder() {
		final String key = "push_surveyCompleted";
		PushSurveyCompleteTracker tracker = (PushSurveyCompleteTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpPushSurveyCompleteTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized PushSurveyOpenedTracker getPushSurveyOpenedTrackerBuilder() {
		final String key = "push_surveyOpened";
		PushSurveyOpenedTracker tracker = (PushSurveyOpenedTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpPushSurveyOpenedTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized RatingFeedbackTracker getRatingFeedbackTrackerBuilder() {
		final String key = "appRating_feedback";
		RatingFeedbackTracker tracker = (RatingFeedbackTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpRatingFeedbackTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized RatingPromptTracker getRatingPromptTrackerBuilder() {
		final String key = "appRating_prompt";
		RatingPromptTracker tracker = (RatingPromptTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpRatingPromptTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * The key ("push_reengageOpened") does not follow the method name, so it has to be copied
	 * exactly when resetting this tracker.
	 */
	@Override
	public synchronized ReengagementTracker getReengagementTrackerBuilder() {
		final String key = "push_reengageOpened";
		ReengagementTracker tracker = (ReengagementTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpReengagementTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SchedulesAddTracker getSchedulesAddTrackerBuilder() {
		final String key = "schedules_add";
		SchedulesAddTracker tracker = (SchedulesAddTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpSchedulesAddTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SchedulesEditTracker getSchedulesEditTrackerBuilder() {
		final String key = "schedules_edit";
		SchedulesEditTracker tracker = (SchedulesEditTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpSchedulesEditTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SchedulesViewedTracker getSchedulesViewedTrackerBuilder() {
		final String key = "schedules_viewed";
		SchedulesViewedTracker tracker = (SchedulesViewedTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSchedulesViewedTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Stored under a different key from the plain sign-in getter below ("signin_forgotCredentials"
	 * versus "signin"), so the two never share an object.
	 */
	@Override
	public synchronized SignInForgotCredentialsTracker getSignInForgotCredentialsTrackerBuilder() {
		final String key = "signin_forgotCredentials";
		SignInForgotCredentialsTracker tracker = (SignInForgotCredentialsTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignInForgotCredentialsTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SignInTracker getSignInTrackerBuilder() {
		final String key = "signin";
		SignInTracker tracker = (SignInTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpSignInTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SignUpAccountDetailsTracker getSignUpAccountDetailsTrackerBuilder() {
		final String key = "signup_accountDetails";
		SignUpAccountDetailsTracker tracker = (SignUpAccountDetailsTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignUpAccountDetailsTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * In the sign-up group, the view getters (account details, choose lines, phone number,
	 * validate device) create a new tracker on each call, while their non-view counterparts reuse
	 * a stored one.
	 */
	@Override
	public synchronized SignUpAccountDetailsViewTracker getSignUpAccountDetailsViewTrackerBuilder() {
		final SignUpAccountDetailsViewTracker tracker = new AmpSignUpAccountDetailsViewTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpChooseLinesTracker getSignUpChooseLinesTrackerBuilder() {
		final String key = "signup_chooseLines";
		SignUpChooseLinesTracker tracker = (SignUpChooseLinesTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignUpChooseLinesTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SignUpChooseLinesViewTracker getSignUpChooseLinesViewTrackerBuilder() {
		final SignUpChooseLinesViewTracker tracker = new AmpSignUpChooseLinesViewTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpCompleteTracker getSignUpCompleteTrackerBuilder() {
		final String key = "signup_complete";
		SignUpCompleteTracker tracker = (SignUpCompleteTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignUpCompleteTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * The three landing getters that start here create fresh objects on each call; none of them
	 * has a key in the map.
	 */
	@Override
	public synchronized SignUpLandingCallToActionTracker getSignUpLandingCallToActionTrackerBuilder() {
		final SignUpLandingCallToActionTracker tracker = new AmpSignUpLandingCallToActionTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpLandingLearnMoreTracker getSignUpLandingLearnMoreTrackerBuilder() {
		final SignUpLandingLearnMoreTracker tracker = new AmpSignUpLandingLearnMoreTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpLandingStartFunnelTracker getSignUpLandingStartFunnelTrackerBuilder() {
		final SignUpLandingStartFunnelTracker tracker = new AmpSignUpLandingStartFunnelTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpPhoneNumberTracker getSignUpPhoneNumberTrackerBuilder() {
		final String key = "signup_phoneNumber";
		SignUpPhoneNumberTracker tracker = (SignUpPhoneNumberTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignUpPhoneNumberTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SignUpPhoneNumberViewTracker getSignUpPhoneNumberViewTrackerBuilder() {
		final SignUpPhoneNumberViewTracker tracker = new AmpSignUpPhoneNumberViewTracker();

		return tracker;
	}

	@Override
	public synchronized SignUpValidateDeviceTracker getSignUpValidateDeviceTrackerBuilder() {
		final String key = "signup_validateDevice";
		SignUpValidateDeviceTracker tracker = (SignUpValidateDeviceTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpSignUpValidateDeviceTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized SignUpValidateDeviceViewTracker getSignUpValidateDeviceViewTrackerBuilder() {
		final SignUpValidateDeviceViewTracker tracker = new AmpSignUpValidateDeviceViewTracker();

		return tracker;
	}

	/**
	 * Uncached, unlike the two terms-viewed getters below, which store their trackers under
	 * "terms_appViewed" and "terms_carrierViewed".
	 */
	@Override
	public synchronized TermsAppAcceptedTracker getTermsAppAcceptedTrackerBuilder() {
		final TermsAppAcceptedTracker tracker = new AmpTermsAppAcceptedTracker();

		return tracker;
	}

	@Override
	public synchronized TermsAppViewTracker getTermsAppViewTrackerBuilder() {
		final String key = "terms_appViewed";
		TermsAppViewTracker tracker = (TermsAppViewTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpTermsAppViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	@Override
	public synchronized TermsCarrierViewTracker getTermsCarrierViewTrackerBuilder() {
		final String key = "terms_carrierViewed";
		TermsCarrierViewTracker tracker = (TermsCarrierViewTracker) trackers
				.get(key);
		if (tracker == null) {
			tracker = new AmpTermsCarrierViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Last caching getter in the class: one AmpTipViewTracker is stored under "tip_viewed" and
	 * returned until that key is removed.
	 */
	@Override
	public synchronized TipViewTracker getTipViewTrackerBuilder() {
		final String key = "tip_viewed";
		TipViewTracker tracker = (TipViewTracker) trackers.get(key);
		if (tracker == null) {
			tracker = new AmpTipViewTracker();
			trackers.put(key, tracker);
		}

		return tracker;
	}

	/**
	 * Returns a new AmpUnsubscribeAttemptTracker on every call. The stored tracker under
	 * "account_unsubscribe" is a separate object of a different type.
	 */
	@Override
	public synchronized UnsubscribeAttemptTracker getUnsubscribeAttemptTrackerBuilder() {
		final UnsubscribeAttemptTracker tracker = new AmpUnsubscribeAttemptTracker();

		return tracker;
	}
}
