package com.fenlazo.finder.android.finderapi.common.api;

import com.fenlazo.finder.core.lv2.dto.TAccountData;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.finder.core.lv2.dto.TAuthWithPhoneNumberPasswordRequest;
import com.fenlazo.finder.core.lv2.dto.TChangeAccountTimeZoneRequest;
import com.fenlazo.finder.core.lv2.dto.TLocationHistoryForAssetRequest;
import com.fenlazo.finder.core.lv2.dto.TLocationHistoryRequest;
import com.fenlazo.finder.core.lv2.dto.TPhoneAccountDataList;
import com.fenlazo.finder.core.lv2.dto.TPushIDInfo;
import com.fenlazo.finder.core.lv2.dto.TRequestCredentialRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEvent;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEventList;
import com.fenlazo.finder.core.lv2.dto.result.AuthResult;
import com.fenlazo.finder.core.lv2.dto.result.DeliveryResult;
import com.fenlazo.finder.core.lv2.dto.signup.TSignUpPhoneDetails;
import com.fenlazo.finder.core.lv2.dto.signup.TSignUpRequest;
import com.fenlazo.finder.core.lv2.dto.signup.TSignUpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FinderCommonApis {

    /**
     * Logs in a user with phone number and password.
     */
    @POST("locator-api/lv2/auth/authWithPhoneNumberPassword")
    public Call<AuthResult> authWithPhoneNumberPassword(@Body TAuthWithPhoneNumberPasswordRequest input);

    /**
     * Updates the timezone of this account.
     */
    @POST("locator-api/lv2/account/changeAccountTimezone")
    public Call<Void> changeAccountTimezone(@Body TChangeAccountTimeZoneRequest timeZoneRequest);

    /**
     * Get data for the given account.
     */
    @POST("locator-api/lv2/account/getAccountData")
    public Call<TAccountData> getAccountData();

    /**
     * Get all assets for the account.
     */
    @POST("locator-api/lv2/account/getAssets")
    public Call<TAssetList> getAssets();

    /**
     * Requests delivery of a credential to a user.
     */
    @POST("locator-api/lv2/auth/requestCredential")
    public Call<DeliveryResult> requestCredential(@Body TRequestCredentialRequest input);

    /**
     * Returns all phones on the account that have not been added as
     * assets yet.
     */
    @POST("locator-api/lv2/account/getNonAddedPhones")
    public Call<TPhoneAccountDataList> getNonAddedPhones();

    /**
     * Returns the phone details used during signup.
     */
    @POST("locator-api/lv2/signUp/getSignUpPhoneDetails")
    public Call<TSignUpPhoneDetails> getSignUpPhoneDetails();

    /**
     * Signs up a new account.
     */
    @POST("locator-api/lv2/signUp/signUp")
    public Call<TSignUpResult> signup(@Body TSignUpRequest input);

    /**
     * Submits a location event.
     */
    @POST("locator-api/lv2/history/submitLocationEvent")
    public Call<Void> submitLocationEvent(@Body TLocationEvent location);

    /**
     * Allow the caller to update account based push notification info.
     */
    @POST("locator-api/lv2/account/updatePushNotificationInfo")
    public Call<Void> updatePushNotificationInfo(@Body TPushIDInfo info);

    /**
     * Get a collection of location events that match the supplied request.
     */
    @POST("locator-api/lv2/history/getLocationHistory")
    public Call<TLocationEventList> getLocationHistory(@Body TLocationHistoryRequest request);

    /**
     * Get a collection of location events for the supplied asset.
     */
    @POST("locator-api/lv2/history/getLocationHistoryForAsset")
    public Call<TLocationEventList> getLocationHistoryForAsset(@Body TLocationHistoryForAssetRequest request);

    /**
     * Get all the schedule checks for the account.
     */
    @POST("locator-api/lv2/alert/getScheduleChecks")
    public Call<TScheduleCheckList> getScheduleChecks();

    /**
     * Get a specific schedule check.
     */
    @POST("locator-api/lv2/alert/getScheduleCheck")
    public Call<TScheduleCheck> getScheduleCheck(@Body Long scheduleCheckId);

    /**
     * Add a new schedule check.
     */
    @POST("locator-api/lv2/alert/addScheduleCheck")
    public Call<TScheduleCheck> addScheduleCheck(@Body TAddScheduleCheckRequest addScheduleCheckRequest);

    /**
     * Update an existing schedule check.
     */
    @POST("locator-api/lv2/alert/updateScheduleCheck")
    public Call<Void> updateScheduleCheck(@Body TScheduleCheck scheduleCheck);

    /**
     * Delete an existing schedule check.
     */
    @POST("locator-api/lv2/alert/deleteScheduleCheck")
    public Call<Void> deleteScheduleCheck(@Body Long scheduleCheckId);

    /**
     * Add assets to account.
     */
    @POST("locator-api/lv2/account/addAssets")
    public Call<TAssetList> addAssets(@Body TAddAssetRequestList addAssetList);
}
