/*
 * Declares the getters through which callers obtain one tracker object per analytics event, each
 * typed by a member type imported from Trackers. Code that records an event then depends only on
 * this interface and the tracker type, while the backend stays inside the implementing class.
 * Every getter takes no arguments. Whether a getter returns a new tracker or a shared one is left
 * to the implementation. None of the getters has a default body, so adding one here means adding
 * it to every implementing class.
 */
package com.fenlazo.finder.android.core.analytics;

import com.fenlazo.finder.android.core.analytics.Trackers.*;

/**
 * Hands out the analytics trackers, one getter for each event; AmplitudeTrackerFactory is the
 * Amplitude one.
 */
public interface AnalyticsFactory {

    /**
     * Getters follow the ASCII order of their tracker type names. For example, OSPermission comes
     * before Onboarding because a capital S sorts before a small n. Placing a new getter by the
     * same order keeps the list easy to search.
     */
    AccountLineRemoveTracker getAccountLineRemoveTrackerBuilder();

    AccountLinesEditTracker getAccountLinesEditTrackerBuilder();

    AccountUnsubscribeTracker getAccountUnsubscribeTrackerBuilder();

    AutoLocateEditTracker getAutoLocateEditTrackerBuilder();

    ChildContactCallTracker getChildContactCallTrackerBuilder();

    ChildContactSmsTracker getChildContactSmsTrackerBuilder();

    ChildModeCheckinTracker getChildModeCheckinTrackerBuilder();

    ChildModeSelectTracker getChildModeSelectTrackerBuilder();

    EmailEditTracker getEmailEditTrackerBuilder();

    ExitFeedbackSubmittedTracker getExitFeedbackSubmittedTrackerBuilder();

    ExitFeedbackViewTracker getExitFeedbackViewTrackerBuilder();

    FeatureGuideCallToActionTracker getFeatureGuideCallToActionTrackerBuilder();

    FeatureGuideExitTracker getFeatureGuideExitTrackerBuilder();

    FeatureGuideViewTracker getFeatureGuideViewTrackerBuilder();

    FeedbackViewTracker getFeedbackViewTrackerBuilder();

    HistoryViewedTracker getHistoryViewedTrackerBuilder();

    InstallReferrerTracker getInstallReferrerTrackerBuilder();

    LandingCarouselExitTracker getLandingCarouselExitTrackerBuilder();

    LandingCarouselViewTracker getLandingCarouselViewTrackerBuilder();

    LandingViewTracker getLandingViewTrackerBuilder();

    LocateRequestTracker getLocateRequestTrackerBuilder();

    LocateResultFailTracker getLocateResultFailTrackerBuilder();

    LocateResultSuccessTracker getLocateResultSuccessTrackerBuilder();

    LogoutTracker getLogoutTrackerBuilder();

    MapEditTracker getMapEditTrackerBuilder();

    NotificationsEditTracker getNotificationsEditTrackerBuilder();

    OSPermissionPromptTracker getOSPermissionPromptTrackerBuilder();

    /**
     * The OnboardingLocatingIphones events have three separate tracker types, ending in No, View
     * and Yes. Each has its own getter, so an implementation can configure each one differently.
     */
    OnboardingLocatingIphonesNoTracker getOnboardingLocatingIphonesNoTrackerBuilder();

    OnboardingLocatingIphonesViewTracker getOnboardingLocatingIphonesViewTrackerBuilder();

    OnboardingLocatingIphonesYesTracker getOnboardingLocatingIphonesYesTrackerBuilder();

    /**
     * The onboarding progress bar has five tracker types, each with its own getter: CloseTap,
     * ListView, StepTap, Tap and View.
     */
    OnboardingProgressBarCloseTapTracker getOnboardingProgressBarCloseTapTrackerBuilder();

    OnboardingProgressBarListViewTracker getOnboardingProgressBarListViewTrackerBuilder();

    OnboardingProgressBarStepTapTracker getOnboardingProgressBarStepTapTrackerBuilder();

    OnboardingProgressBarTapTracker getOnboardingProgressBarTapTrackerBuilder();

    OnboardingProgressBarViewTracker getOnboardingProgressBarViewTrackerBuilder();

    PasswordChangeTracker getPasswordChangeTrackerBuilder();

    PasswordPromptTracker getPasswordPromptTrackerBuilder();

    PlacesAddTracker getPlacesAddTrackerBuilder();

    PlacesDeleteTracker getPlacesDeleteTrackerBuilder();

    PlacesEditTracker getPlacesEditTrackerBuilder();

    PrivacyViewTracker getPrivacyViewTrackerBuilder();

    PushScheduleTracker getPushScheduleTrackerBuilder();

    PushSurveyCompleteTracker getPushSurveyCompleteTrackerBuilder();

    PushSurveyOpenedTracker getPushSurveyOpenedTrackerBuilder();

    RatingFeedbackTracker getRatingFeedbackTrackerBuilder();

    RatingPromptTracker getRatingPromptTrackerBuilder();

    ReengagementTracker getReengagementTrackerBuilder();

    SchedulesAddTracker getSchedulesAddTrackerBuilder();

    SchedulesEditTracker getSchedulesEditTrackerBuilder();

    SchedulesViewedTracker getSchedulesViewedTrackerBuilder();

    SignInForgotCredentialsTracker getSignInForgotCredentialsTrackerBuilder();

    SignInTracker getSignInTrackerBuilder();

    /**
     * Four sign-up steps come in pairs: AccountDetails, ChooseLines, PhoneNumber and
     * ValidateDevice. Each pair has one tracker for the step and one whose type name adds View.
     * Complete and the three Landing trackers have no View partner.
     */
    SignUpAccountDetailsTracker getSignUpAccountDetailsTrackerBuilder();

    SignUpAccountDetailsViewTracker getSignUpAccountDetailsViewTrackerBuilder();

    SignUpChooseLinesTracker getSignUpChooseLinesTrackerBuilder();

    SignUpChooseLinesViewTracker getSignUpChooseLinesViewTrackerBuilder();

    SignUpCompleteTracker getSignUpCompleteTrackerBuilder();

    SignUpLandingCallToActionTracker getSignUpLandingCallToActionTrackerBuilder();

    SignUpLandingLearnMoreTracker getSignUpLandingLearnMoreTrackerBuilder();

    SignUpLandingStartFunnelTracker getSignUpLandingStartFunnelTrackerBuilder();

    SignUpPhoneNumberTracker getSignUpPhoneNumberTrackerBuilder();

    SignUpPhoneNumberViewTracker getSignUpPhoneNumberViewTrackerBuilder();

    SignUpValidateDeviceTracker getSignUpValidateDeviceTrackerBuilder();

    SignUpValidateDeviceViewTracker getSignUpValidateDeviceViewTrackerBuilder();

    /**
     * App terms have both an accepted tracker and a view tracker, while carrier terms have only a
     * view tracker.
     */
    TermsAppAcceptedTracker getTermsAppAcceptedTrackerBuilder();

    TermsAppViewTracker getTermsAppViewTrackerBuilder();

    TermsCarrierViewTracker getTermsCarrierViewTrackerBuilder();

    TipViewTracker getTipViewTrackerBuilder();

    UnsubscribeAttemptTracker getUnsubscribeAttemptTrackerBuilder();
}
