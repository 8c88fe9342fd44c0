/*
 * Defines one abstract analytics event tracker per app action, each extending AnalyticsTracker and
 * nested as a static class in this holder. Each tracker keeps its event attributes in public boxed
 * or reference fields, so an unset attribute stays null rather than taking a primitive default.
 * Fluent setters assign a field and return this, so callers chain them before asking canSend
 * whether the event is complete. Where canSend is overridden it checks only for null, not for
 * values, and several accept either a full set of success attributes or an error alone. Trackers
 * without an override rely on the canSend inherited from AnalyticsTracker.
 */
package com.fenlazo.finder.android.core.analytics;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.OnboardingTask;

import java.util.Map;

/**
 * Analytics event trackers.
 */
public class Trackers {
    // ~ Map service.
    // --------------------------------------------------------------------------------------------
    public static abstract class MapEditTracker extends AnalyticsTracker {
        /**
         * Both toggles are boxed Booleans so that null can mean "not reported yet"; canSend
         * requires both, and an explicit false counts as reported.
         */
        public Boolean satelliteToggle;
        public Boolean trafficToggle;

        /**
         * Fluent setter that assigns and returns this so calls chain, e.g.
         * satelliteToggle(true).trafficToggle(false); passing null clears the value and makes
         * canSend false again.
         */
        public MapEditTracker satelliteToggle(Boolean toggle) {
            satelliteToggle = toggle;
            return this;
        }

        public MapEditTracker trafficToggle(Boolean toggle) {
            trafficToggle = toggle;
            return this;
        }

        @Override
        public boolean canSend() {
            // Worked case: satelliteToggle(false) with trafficToggle unset gives false; after
            // trafficToggle(false) both are non-null and it returns true, because only presence is
            // checked, not the value.
            return satelliteToggle != null && trafficToggle != null;
        }
    }


    // ~ Locate service.
    // --------------------------------------------------------------------------------------------
    public static abstract class LocateRequestTracker extends AnalyticsTracker {
        /**
         * All three attributes are mandatory for this event; the ids are boxed Longs so an unset
         * id stays null instead of defaulting to zero.
         */
        public Long locateId;
        public Long assetId;
        public String source;

        public LocateRequestTracker locateId(Long locateId) {
            this.locateId = locateId;
            return this;
        }

        public LocateRequestTracker assetId(Long assetId) {
            this.assetId = assetId;
            return this;
        }

        public LocateRequestTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            // An empty source string is non-null and therefore passes; only a missing value blocks
            // sending.
            return locateId != null && assetId != null && source != null;
        }
    }


    // ~ Locate result service.
    // --------------------------------------------------------------------------------------------
    public static abstract class LocateResultSuccessTracker extends AnalyticsTracker {
        /**
         * Of the six attributes only type and locateId gate sending; source, uncertainty, latency
         * and lastKnownLocateAge are optional and may still be null when canSend returns true.
         */
        public String source;
        public String type;
        public Long locateId;
        public Long uncertainty;
        public Long latency;
        public Long lastKnownLocateAge;

        public LocateResultSuccessTracker source(String source) {
            this.source = source;
            return this;
        }

        public LocateResultSuccessTracker type(String type) {
            this.type = type;
            return this;
        }

        public LocateResultSuccessTracker locateId(Long locateId) {
            this.locateId = locateId;
            return this;
        }

        public LocateResultSuccessTracker uncertainty(Long uncertainty) {
            this.uncertainty = uncertainty;
            return this;
        }

        public LocateResultSuccessTracker latency(Long latency) {
            this.latency = latency;
            return this;
        }

        public LocateResultSuccessTracker lastKnownLocateAge(Long age) {
            this.lastKnownLocateAge = age;
            return this;
        }

        @Override
        public boolean canSend() {
            // Example: type("x").locateId(5L) alone makes this true even with no latency; a
            // latency without a locateId is still false.
            return type != null && locateId != null;
        }
    }

    /**
     * The failure counterpart of the success tracker keeps an Exception instead of result details.
     */
    public static abstract class LocateResultFailTracker extends AnalyticsTracker {
        public Long locateId;
        public Long latency;
        public Exception error;

        public LocateResultFailTracker locateId(Long locateId) {
            this.locateId = locateId;
            return this;
        }

        public LocateResultFailTracker latency(Long latency) {
            this.latency = latency;
            return this;
        }

        public LocateResultFailTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Only the exception is required; locateId and latency are optional extras, so a
            // failure with no locate id still passes.
            return error != null;
        }
    }


    // ~ Child contact.
    // --------------------------------------------------------------------------------------------
    public static abstract class ChildContactCallTracker extends AnalyticsTracker {
        /**
         * The call and SMS trackers have the same shape, each gated solely on assetId.
         */
        public Long assetId;

        public ChildContactCallTracker assetId(Long assetId) {
            this.assetId = assetId;
            return this;
        }

        @Override
        public boolean canSend() {
            // assetId(0L) is non-null and passes; the id's value itself is not checked.
            return assetId != null;
        }
    }

    public static abstract class ChildContactSmsTracker extends AnalyticsTracker {
        public Long assetId;

        public ChildContactSmsTracker assetId(Long assetId) {
            this.assetId = assetId;
            return this;
        }

        @Override
        public boolean canSend() {
            // Same rule as the call tracker: sendable exactly when assetId is non-null.
            return assetId != null;
        }
    }


    // ~ Sign out.
    // --------------------------------------------------------------------------------------------
    public static abstract class LogoutTracker extends AnalyticsTracker {
    }

    // ~ History.
    // --------------------------------------------------------------------------------------------
    public static abstract class HistoryViewedTracker extends AnalyticsTracker {
    }



    // ~ Schedule.
    // --------------------------------------------------------------------------------------------
    public static abstract class SchedulesViewedTracker extends AnalyticsTracker {
        /**
         * source is the only attribute and is required.
         */
        public String source;

        public SchedulesViewedTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    /**
     * canSend checks seven of the eight fields; source is not among them, so this tracker can pass
     * without a source.
     */
    public static abstract class SchedulesAddTracker extends AnalyticsTracker {
        public String source;
        /**
         * Days, time and the three channel toggles are held as Strings, not Booleans, so their
         * format is whatever the caller passes.
         */
        public String days;
        public String time;
        public String emailToggle;
        public String smsToggle;
        public String pushToggle;
        public String emailCC;
        /**
         * placeExists is the one boxed Boolean here; false is a present value and satisfies
         * canSend.
         */
        public Boolean placeExists;

        public SchedulesAddTracker source(String source) {
            this.source = source;
            return this;
        }

        /**
         * The parameter is named day but it is stored in days, replacing any earlier value rather
         * than appending to it.
         */
        public SchedulesAddTracker days(String day) {
            this.days = day;
            return this;
        }

        public SchedulesAddTracker time(String time) {
            this.time = time;
            return this;
        }

        public SchedulesAddTracker emailToggle(String toggle) {
            this.emailToggle = toggle;
            return this;
        }

        public SchedulesAddTracker smsToggle(String toggle) {
            this.smsToggle = toggle;
            return this;
        }

        public SchedulesAddTracker pushToggle(String toggle) {
            this.pushToggle = toggle;
            return this;
        }

        public SchedulesAddTracker emailCC(String emailCC) {
            this.emailCC = emailCC;
            return this;
        }

        public SchedulesAddTracker placeExists(Boolean exists) {
            this.placeExists = exists;
            return this;
        }

        @Override
        public boolean canSend() {
            // Worked case: with days, time, the three toggles and emailCC set but placeExists
            // never called, the last operand is false and the whole check fails. An empty emailCC
            // string is non-null and passes.
            return days != null && time != null && emailToggle != null && smsToggle != null &&
                   pushToggle != null && emailCC != null && placeExists != null;
        }
    }

    /**
     * Shares the add tracker's schedule fields but has no source or placeExists and adds action,
     * which is required.
     */
    public static abstract class SchedulesEditTracker extends AnalyticsTracker {
        public String days;
        public String time;
        public String emailToggle;
        public String smsToggle;
        public String pushToggle;
        public String emailCC;
        public String action;

        public SchedulesEditTracker days(String day) {
            this.days = day;
            return this;
        }

        public SchedulesEditTracker time(String time) {
            this.time = time;
            return this;
        }

        public SchedulesEditTracker emailToggle(String toggle) {
            this.emailToggle = toggle;
            return this;
        }

        public SchedulesEditTracker smsToggle(String toggle) {
            this.smsToggle = toggle;
            return this;
        }

        public SchedulesEditTracker pushToggle(String toggle) {
            this.pushToggle = toggle;
            return this;
        }

        public SchedulesEditTracker emailCC(String emailCC) {
            this.emailCC = emailCC;
            return this;
        }

        public SchedulesEditTracker action(String action) {
            this.action = action;
            return this;
        }

        @Override
        public boolean canSend() {
            // All seven fields must be non-null; short-circuit evaluation stops at the first null,
            // so unset days returns false without inspecting the rest.
            return days != null && time != null && emailToggle != null && smsToggle != null &&
                   pushToggle != null && emailCC != null && action != null;
        }
    }


    // ~ Place.
    // --------------------------------------------------------------------------------------------
    public static abstract class PlacesAddTracker extends AnalyticsTracker {
        /**
         * Success is described by source plus method, and a failure can be described by error
         * alone.
         */
        public String source;
        public String method;
        public Exception error;

        public PlacesAddTracker source(String source) {
            this.source = source;
            return this;
        }

        public PlacesAddTracker method(String method) {
            this.method = method;
            return this;
        }

        public PlacesAddTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Worked cases: source and method set gives true; source set with method and error
            // null gives false; error alone gives true, because the parenthesised pair and error
            // are alternatives.
            return (source != null && method != null) || error != null;
        }
    }

    public static abstract class PlacesEditTracker extends AnalyticsTracker {
        /**
         * Unlike in the add tracker, error does not appear in this class's canSend.
         */
        public String action;
        public Exception error;

        public PlacesEditTracker action(String action) {
            this.action = action;
            return this;
        }

        public PlacesEditTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Only action is checked, so error(e) on its own leaves this false; an action must
            // also be set for a failure event to pass.
            return action != null;
        }
    }

    /**
     * There is no canSend override, so the result comes from AnalyticsTracker's canSend; error is
     * optional payload.
     */
    public static abstract class PlacesDeleteTracker extends AnalyticsTracker {
        public Exception error;

        public PlacesDeleteTracker error(Exception error) {
            this.error = error;
            return this;
        }
    }


    // ~ Rating prompt.
    // --------------------------------------------------------------------------------------------
    public static abstract class RatingPromptTracker extends AnalyticsTracker {
        /**
         * A single required action value; any non-null string, including an empty one, satisfies
         * canSend.
         */
        public String action;
        public RatingPromptTracker action(String action) {
            this.action = action;
            return this;
        }

        @Override
        public boolean canSend() {
            return action != null;
        }
    }


    // ~ Rating feedback.
    // --------------------------------------------------------------------------------------------
    public static abstract class RatingFeedbackTracker extends AnalyticsTracker {
        /**
         * The same single-field rule applies to result.
         */
        public String result;
        public RatingFeedbackTracker result(String result) {
            this.result = result;
            return this;
        }

        @Override
        public boolean canSend() {
            return result != null;
        }
    }


    // ~ Onboarding locating iPhones.
    // --------------------------------------------------------------------------------------------
    public static abstract class OnboardingLocatingIphonesViewTracker extends AnalyticsTracker {
    }

    /**
     * The view, yes and no onboarding trackers carry no fields and no override, so they rely
     * entirely on the inherited canSend.
     */
    public static abstract class OnboardingLocatingIphonesYesTracker extends AnalyticsTracker {
    }

    public static abstract class OnboardingLocatingIphonesNoTracker extends AnalyticsTracker {
    }


    // ~ Onboarding Progress.
    // --------------------------------------------------------------------------------------------
    public static abstract class OnboardingProgressBarListViewTracker extends AnalyticsTracker {
        /**
         * Stores the caller's map reference, not a copy, so entries the caller adds or removes
         * later are visible through this field.
         */
        public Map<OnboardingTask, Integer> taskMap;

        public OnboardingProgressBarListViewTracker taskMap(Map<OnboardingTask, Integer> taskMap) {
            this.taskMap = taskMap;
            return this;
        }

        @Override
        public boolean canSend() {
            // An empty map is non-null and passes; only a missing map blocks sending.
            return taskMap != null;
        }
    }

    /**
     * The tap and view progress-bar trackers both require only source.
     */
    public static abstract class OnboardingProgressBarTapTracker extends AnalyticsTracker {
        public String source;

        public OnboardingProgressBarTapTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    public static abstract class OnboardingProgressBarViewTracker extends AnalyticsTracker {
        public String source;

        public OnboardingProgressBarViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    /**
     * type is required, and step-tap events carry nothing else.
     */
    public static abstract class OnboardingProgressBarStepTapTracker extends AnalyticsTracker {
        public String type;

        public OnboardingProgressBarStepTapTracker type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public boolean canSend() {
            return type != null;
        }
    }

    /**
     * No fields, so the inherited canSend decides.
     */
    public static abstract class OnboardingProgressBarCloseTapTracker extends AnalyticsTracker {
    }


    // ~ Push Schedule.
    // --------------------------------------------------------------------------------------------
    public static abstract class PushScheduleTracker extends AnalyticsTracker {
        /**
         * Unlike the locate trackers, assetId here is an Integer rather than a Long.
         */
        public Boolean success;
        public Boolean withPlace;
        public Boolean nearPlace;
        public Integer assetId;

        public PushScheduleTracker success(Boolean success) {
            this.success = success;
            return this;
        }

        public PushScheduleTracker withPlace(Boolean withPlace) {
            this.withPlace = withPlace;
            return this;
        }

        public PushScheduleTracker nearPlace(Boolean nearPlace) {
            this.nearPlace = nearPlace;
            return this;
        }

        public PushScheduleTracker assetId(Integer assetId) {
            this.assetId = assetId;
            return this;
        }

        @Override
        public boolean canSend() {
            // All four values are required; success(false) with the other three set still returns
            // true, since false is a present value.
            return success != null && withPlace != null && nearPlace != null && assetId != null;
        }
    }


    // ~ Re-engagement campaign.
    // --------------------------------------------------------------------------------------------
    public static abstract class ReengagementTracker extends AnalyticsTracker {
        public String carrot;
        public String userType;
        /**
         * cta is annotated Nullable and excluded from canSend, so the event can pass with no cta
         * recorded.
         */
        @Nullable public String cta;

        public ReengagementTracker carrot(String carrot) {
            this.carrot = carrot;
            return this;
        }

        public ReengagementTracker userType(String userType) {
            this.userType = userType;
            return this;
        }

        public ReengagementTracker cta(String cta) {
            this.cta = cta;
            return this;
        }

        @Override
        public boolean canSend() {
            // Example: carrot("a").userType("b") gives true; cta alone or carrot alone gives
            // false.
            return carrot != null && userType != null;
        }
    }


    // ~ Child mode check-in.
    // --------------------------------------------------------------------------------------------
    public static abstract class ChildModeCheckinTracker extends AnalyticsTracker {
        public String message;
        public String emoticon;
        /**
         * error is an alternative to message, and emoticon never affects sendability.
         */
        public Exception error;

        public ChildModeCheckinTracker message(String text) {
            this.message = text;
            return this;
        }

        public ChildModeCheckinTracker emoticon(String emoticon) {
            this.emoticon = emoticon;
            return this;
        }

        public ChildModeCheckinTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Either a message or an error is enough: message("") with no error gives true;
            // error(e) with no message gives true; emoticon alone gives false.
            return message != null || error != null;
        }
    }


    // ~ Child mode usage campaign.
    // --------------------------------------------------------------------------------------------
    public static abstract class ChildModeSelectTracker extends AnalyticsTracker {
        /**
         * A single required source.
         */
        public String source;

        public ChildModeSelectTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }


    // ~ Features campaign.
    // --------------------------------------------------------------------------------------------
    public static abstract class FeatureGuideViewTracker extends AnalyticsTracker {
        /**
         * The view, exit and call-to-action feature-guide trackers share one shape: a single
         * feature string that must be non-null.
         */
        public String feature;

        public FeatureGuideViewTracker feature(String feature) {
            this.feature = feature;
            return this;
        }

        @Override
        public boolean canSend() {
            return feature != null;
        }
    }

    public static abstract class FeatureGuideExitTracker extends AnalyticsTracker {
        public String feature;

        public FeatureGuideExitTracker feature(String feature) {
            this.feature = feature;
            return this;
        }

        @Override
        public boolean canSend() {
            return feature != null;
        }
    }

    public static abstract class FeatureGuideCallToActionTracker extends AnalyticsTracker {
        public String feature;

        public FeatureGuideCallToActionTracker feature(String feature) {
            this.feature = feature;
            return this;
        }

        @Override
        public boolean canSend() {
            return feature != null;
        }
    }


    // ~ Push survey.
    // --------------------------------------------------------------------------------------------
    public static abstract class PushSurveyOpenedTracker extends AnalyticsTracker {
        /**
         * Both hash and title must be set; each is stored as given.
         */
        public String hash;
        public String title;

        public PushSurveyOpenedTracker hash(String hash) {
            this.hash = hash;
            return this;
        }

        public PushSurveyOpenedTracker title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public boolean canSend() {
            return hash != null && title != null;
        }
    }

    public static abstract class PushSurveyCompleteTracker extends AnalyticsTracker {
        /**
         * success(false) counts as set and makes canSend true; only null blocks it.
         */
        public Boolean success;

        public PushSurveyCompleteTracker success(Boolean success) {
            this.success = success;
            return this;
        }

        @Override
        public boolean canSend() {
            return success != null;
        }
    }


    // ~ O/S permission campaign.
    // --------------------------------------------------------------------------------------------
    public static abstract class OSPermissionPromptTracker extends AnalyticsTracker {
        public String permission;
        /**
         * grantValue is a boxed Integer so an unset value is null; any integer, including zero or
         * a negative one, satisfies canSend.
         */
        public Integer grantValue;

        public OSPermissionPromptTracker permission(String permission) {
            this.permission = permission;
            return this;
        }

        public OSPermissionPromptTracker grantValue(Integer grantValue) {
            this.grantValue = grantValue;
            return this;
        }

        @Override
        public boolean canSend() {
            return permission != null && grantValue != null;
        }
    }


    // ~ Sign in.
    // --------------------------------------------------------------------------------------------
    public static abstract class SignInTracker extends AnalyticsTracker {
        /**
         * A successful sign-in needs type, source and credentialSource, while a failed one can be
         * reported with error alone.
         */
        public String type;
        public String source;
        public String credentialSource;
        public Exception error;

        public SignInTracker type(String type) {
            this.type = type;
            return this;
        }

        public SignInTracker source(String source) {
            this.source = source;
            return this;
        }

        /**
         * The parameter is named source but it writes credentialSource, so source(...) and
         * credentialSource(...) set two different fields.
         */
        public SignInTracker credentialSource(String source) {
            this.credentialSource = source;
            return this;
        }

        public SignInTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Worked cases: type and source set but credentialSource missing gives false unless an
            // error is also set; error alone gives true.
            return (type != null && source != null && credentialSource != null) || error != null;
        }
    }

    /**
     * The setters can be called in either order; both fields are required.
     */
    public static abstract class SignInForgotCredentialsTracker extends AnalyticsTracker {
        public String type;
        public String source;

        public SignInForgotCredentialsTracker source(String source) {
            this.source = source;
            return this;
        }

        public SignInForgotCredentialsTracker type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public boolean canSend() {
            return type != null && source != null;
        }
    }


    // ~ Landing.
    // --------------------------------------------------------------------------------------------
    public static abstract class LandingViewTracker extends AnalyticsTracker {
        public String source;
        /**
         * preload is optional, and only source gates this event.
         */
        public String preload;

        public LandingViewTracker source(String source) {
            this.source = source;
            return this;
        }

        public LandingViewTracker preload(String preload) {
            this.preload = preload;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    public static abstract class LandingCarouselViewTracker extends AnalyticsTracker {
        /**
         * stepNum is boxed, so step 0 counts as set; only null fails canSend.
         */
        public Integer stepNum;

        public LandingCarouselViewTracker stepNum(Integer step) {
            this.stepNum = step;
            return this;
        }

        @Override
        public boolean canSend() {
            return stepNum != null;
        }
    }

    public static abstract class LandingCarouselExitTracker extends AnalyticsTracker {
        /**
         * Follows the carousel view tracker with the same stepNum rule.
         */
        public Integer stepNum;

        public LandingCarouselExitTracker stepNum(Integer step) {
            this.stepNum = step;
            return this;
        }

        @Override
        public boolean canSend() {
            return stepNum != null;
        }
    }

    /**
     * There is no canSend override, so source, campaign and keywords are optional as far as this
     * class goes and the inherited canSend decides.
     */
    public static abstract class InstallReferrerTracker extends AnalyticsTracker {
        public String source;
        public String campaign;
        public String keywords;

        public InstallReferrerTracker source(String source) {
            this.source = source;
            return this;
        }

        public InstallReferrerTracker campaign(String campaign) {
            this.campaign = campaign;
            return this;
        }

        public InstallReferrerTracker keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }
    }

    /**
     * These landing trackers have no fields or overrides and rely on the inherited canSend.
     */
    public static abstract class SignUpLandingLearnMoreTracker extends AnalyticsTracker {}
    public static abstract class SignUpLandingStartFunnelTracker extends AnalyticsTracker {}
    public static abstract class SignUpLandingCallToActionTracker extends AnalyticsTracker {}

    // ~ Sign-up views, terms and privacy.
    // --------------------------------------------------------------------------------------------
    public static abstract class SignUpPhoneNumberViewTracker extends AnalyticsTracker {}
    /**
     * The terms-acceptance and sign-up view trackers here are fieldless and inherit canSend.
     */
    public static abstract class TermsAppAcceptedTracker extends AnalyticsTracker {}
    public static abstract class SignUpAccountDetailsViewTracker extends AnalyticsTracker {}
    public static abstract class SignUpValidateDeviceViewTracker extends AnalyticsTracker {}
    public static abstract class SignUpChooseLinesViewTracker extends AnalyticsTracker {}

    /**
     * The carrier terms, app terms and privacy view trackers each require only a source string.
     */
    public static abstract class TermsCarrierViewTracker extends AnalyticsTracker {
        public String source;

        public TermsCarrierViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    public static abstract class TermsAppViewTracker extends AnalyticsTracker {
        public String source;

        public TermsAppViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    public static abstract class PrivacyViewTracker extends AnalyticsTracker {
        public String source;

        public PrivacyViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }


    // ~ Tips.
    // --------------------------------------------------------------------------------------------
    public static abstract class TipViewTracker extends AnalyticsTracker {
        /**
         * Both tip and source are required.
         */
        public String tip;
        public String source;

        public TipViewTracker tip(String tip) {
            this.tip = tip;
            return this;
        }

        public TipViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return tip != null && source != null;
        }
    }


    // ~ Notifications settings.
    // --------------------------------------------------------------------------------------------
    public static abstract class NotificationsEditTracker extends AnalyticsTracker {
        /**
         * A boxed Boolean: false is a reported value, null means not set.
         */
        public Boolean toggle;

        public NotificationsEditTracker toggle(Boolean toggle) {
            this.toggle = toggle;
            return this;
        }

        @Override
        public boolean canSend() {
            return toggle != null;
        }
    }


    // ~ Account.
    // --------------------------------------------------------------------------------------------
    public static abstract class PasswordChangeTracker extends AnalyticsTracker {
        /**
         * Only source is required.
         */
        public String source;

        public PasswordChangeTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    /**
     * Both source and type are required, and the setters can be chained in either order.
     */
    public static abstract class PasswordPromptTracker extends AnalyticsTracker {
        public String source;
        public String type;

        public PasswordPromptTracker source(String source) {
            this.source = source;
            return this;
        }

        public PasswordPromptTracker type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public boolean canSend() {
            return type != null && source != null;
        }
    }

    /**
     * A single required source.
     */
    public static abstract class EmailEditTracker extends AnalyticsTracker {
        public String source;

        public EmailEditTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    /**
     * Same rule as the notifications toggle: false passes, null does not.
     */
    public static abstract class AutoLocateEditTracker extends AnalyticsTracker {
        public Boolean toggle;

        public AutoLocateEditTracker toggle(Boolean toggle) {
            this.toggle = toggle;
            return this;
        }

        @Override
        public boolean canSend() {
            return toggle != null;
        }
    }


    // ~ Feedback support.
    // --------------------------------------------------------------------------------------------
    public static abstract class FeedbackViewTracker extends AnalyticsTracker {
        /**
         * source is the only stored attribute and is required by canSend.
         */
        public String source;

        public FeedbackViewTracker url(String url) {
            return this;
        }

        public FeedbackViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    /**
     * No fields, so the inherited canSend decides.
     */
    public static abstract class ExitFeedbackSubmittedTracker extends AnalyticsTracker {
    }

    public static abstract class ExitFeedbackViewTracker extends AnalyticsTracker {
        /**
         * A single required source.
         */
        public String source;

        public ExitFeedbackViewTracker source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }


    // ~ Unsubscribe.
    // --------------------------------------------------------------------------------------------
    public static abstract class UnsubscribeAttemptTracker extends AnalyticsTracker {
    }

    /**
     * error is stored but only action gates sending, so a failure must also carry an action to
     * pass canSend.
     */
    public static abstract class AccountUnsubscribeTracker extends AnalyticsTracker {
        public String action;
        public Exception error;

        public AccountUnsubscribeTracker action(String action) {
            this.action = action;
            return this;
        }

        public AccountUnsubscribeTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            return action != null;
        }
    }


    // ~ Account line management.
    // --------------------------------------------------------------------------------------------
    public static abstract class AccountLinesEditTracker extends AnalyticsTracker {
        /**
         * linesNamed is optional; success needs action plus source, and failure needs only error.
         */
        public String action;
        public String source;
        public Integer linesNamed;
        public Exception error;

        public AccountLinesEditTracker action(String action) {
            this.action = action;
            return this;
        }

        public AccountLinesEditTracker source(String source) {
            this.source = source;
            return this;
        }

        public AccountLinesEditTracker linesNamed(Integer named) {
            this.linesNamed = named;
            return this;
        }

        public AccountLinesEditTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Example: action("x") alone gives false; action and source give true; error alone
            // gives true.
            return (action != null && source != null) || error != null;
        }
    }

    /**
     * No override, so error is optional payload and the inherited canSend decides.
     */
    public static abstract class AccountLineRemoveTracker extends AnalyticsTracker {
        public Exception error;

        public AccountLineRemoveTracker error(Exception error) {
            this.error = error;
            return this;
        }
    }


    // ~ Sign-Up.
    // --------------------------------------------------------------------------------------------
    public static abstract class SignUpChooseLinesTracker extends AnalyticsTracker {
        /**
         * lineCount gates success, and linesNamed is optional.
         */
        public Integer lineCount;
        public Integer linesNamed;
        public Exception error;

        public SignUpChooseLinesTracker lineCount(Integer lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public SignUpChooseLinesTracker linesNamed(Integer named) {
            this.linesNamed = named;
            return this;
        }

        public SignUpChooseLinesTracker error(Exception e) {
            this.error = e;
            return this;
        }

        @Override
        public boolean canSend() {
            // lineCount(0) is non-null and passes, and an error alone also passes; linesNamed
            // alone does not.
            return lineCount != null || error != null;
        }
    }

    /**
     * Either source or error is enough for this event.
     */
    public static abstract class SignUpPhoneNumberTracker extends AnalyticsTracker {
        public String source;
        public Exception error;

        public SignUpPhoneNumberTracker source(String source) {
            this.source = source;
            return this;
        }

        public SignUpPhoneNumberTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // The success side is a single field here, so source("") alone returns true.
            return source != null || error != null;
        }
    }

    /**
     * Has the same fields as the phone-number tracker, but canSend checks source only, so error
     * alone leaves it false.
     */
    public static abstract class SignUpValidateDeviceTracker extends AnalyticsTracker {
        public String source;
        public Exception error;

        public SignUpValidateDeviceTracker source(String source) {
            this.source = source;
            return this;
        }

        public SignUpValidateDeviceTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            return source != null;
        }
    }

    public static abstract class SignUpAccountDetailsTracker extends AnalyticsTracker {
        /**
         * errorMessage is a String, not an Exception, and there is no override, so the inherited
         * canSend decides.
         */
        public String errorMessage;

        public SignUpAccountDetailsTracker errorMessage(String message) {
            this.errorMessage = message;
            return this;
        }
    }

    public static abstract class SignUpCompleteTracker extends AnalyticsTracker {
        /**
         * data holds the caller's AccountData reference; either it or an error makes the event
         * sendable.
         */
        public AccountData data;
        public Exception error;

        public SignUpCompleteTracker data(AccountData data) {
            this.data = data;
            return this;
        }

        public SignUpCompleteTracker error(Exception error) {
            this.error = error;
            return this;
        }

        @Override
        public boolean canSend() {
            // Example: data set gives true, error set gives true, neither gives false.
            return data != null || error != null;
        }
    }
}
