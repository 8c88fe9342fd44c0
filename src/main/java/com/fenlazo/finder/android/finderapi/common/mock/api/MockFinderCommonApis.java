/*
 * Stands in for the remote finder API inside the process. Each implemented call builds its result
 * from static in-memory state and hands it to a Retrofit BehaviorDelegate, which wraps it in a
 * Call shaped by the mock network behavior. Schedule checks live in a map keyed by ids from a
 * static counter, so add, get, update, list and delete see one another's changes. Location events
 * are seeded per asset through addAssetLocationHistory and read back by the two history calls.
 * Because the state is static, every instance shares it until reset clears it.
 */
package com.fenlazo.finder.android.finderapi.common.mock.api;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.mock.AccountProviderListener;
import com.fenlazo.finder.android.core.model.mock.MockAccount;
import com.fenlazo.finder.android.core.util.MockCache;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TAccountData;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequest;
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
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.Calls;

/**
 * Also listens to the account provider so that the cached account is dropped when the provider
 * resets.
 */
public class MockFinderCommonApis implements FinderCommonApis, AccountProviderListener {
    /**
     * An incrementor to give an incrementing ScheduleCheck ID
     */
    public static long lastScheduleCheckId = 0;

    /**
     * All schedule checks by ID
     */
    public static volatile Map<Long, TScheduleCheck> scheduleChecks = new HashMap<>();

    /**
     * A list of all the locations for an asset.
     */
    public static volatile Map<Long, ArrayList<TLocationEvent>> locationEventsByAsset = new HashMap<>();


    /**
     * Every non-null Call returned here comes from this delegate, so the mock network settings it
     * carries, such as delay or failure rate, apply to each of them.
     */
    public final BehaviorDelegate<FinderCommonApis> behaviorDelegate;

    /**
     * Replaced from MockCache on every addAssets call and cleared to null by providerWasReset.
     */
    public static volatile MockAccount cachedAccount = null;

    public MockFinderCommonApis(BehaviorDelegate<FinderCommonApis> delegate) {
        // The delegate is kept as given; no state is built here, because all the data maps are
        // static and shared.
        behaviorDelegate = delegate;
    }

    @Override
    public void providerWasReset() {
        Log.d("providerWasReset");
        // Only the cached account is cleared; schedule checks and location events survive until
        // reset is called.
        cachedAccount = null;
    }

    @Override
    public Call<AuthResult> authWithPhoneNumberPassword(
            @Body TAuthWithPhoneNumberPasswordRequest input) {

        return null;
    }

    @Override
    public Call<Void> changeAccountTimezone(TChangeAccountTimeZoneRequest timeZoneRequest) {
        return null;
    }

    @Override
    public Call<TAccountData> getAccountData() {
        return null;
    }

    @Override
    public Call<TAssetList> getAssets() {
        return null;
    }

    @Override
    public Call<DeliveryResult> requestCredential(@Body TRequestCredentialRequest input) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis#getNonAddedPhones()
     */
    @Override
    public Call<TPhoneAccountDataList> getNonAddedPhones() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis#getSignUpPhoneDetails()
     */
    @Override
    public Call<TSignUpPhoneDetails> getSignUpPhoneDetails() {
        return null;
    }

    @Override
    public Call<TSignUpResult> signup(@Body TSignUpRequest input) {
        TSignUpResult response = new TSignUpResult();
        // An empty TSignUpResult is built and returned as-is, so the request's contents do not
        // affect what the caller receives.
        return behaviorDelegate.returningResponse(response).signup(input);
    }

    @Override
    public Call<Void> submitLocationEvent(@Body TLocationEvent location) {
        // OkHttp's Response.Builder requires a request, protocol, code and message before build,
        // so a placeholder request is made just to satisfy it.
        Request r = new Request.Builder().url("http://test.com").build();

        // Code 204 is used because Response.success rejects a raw response that is not in the 2xx
        // range, and it matches a body-less reply for a Void call.
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(204).message("").protocol(Protocol.HTTP_1_1).request(r).build();
        retrofit2.Response<Void> response = retrofit2.Response.success(null, raw);
        // Calls.response lets a full Response with a null body be returned, which
        // returningResponse alone would not express for a Void call; the submitted event itself is
        // not stored.
        return behaviorDelegate.returning(Calls.response(response)).submitLocationEvent(location);
    }

    @Override
    public Call<Void> updatePushNotificationInfo(TPushIDInfo info) {
        // Same 204 placeholder as submitLocationEvent, needed to build a successful Void response.
        Request r = new Request.Builder().url("http://test.com").build();

        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(204).message("").protocol(Protocol.HTTP_1_1).request(r).build();
        retrofit2.Response<Void> response = retrofit2.Response.success(null, raw);
        // The push info is not recorded anywhere; only the empty success is delivered.
        return behaviorDelegate.returning(Calls.response(response)).updatePushNotificationInfo(info);
    }

    @Override
    public Call<TLocationEventList> getLocationHistory(
            @Body TLocationHistoryRequest request) {

        TLocationEventList list = new TLocationEventList();
        List<TLocationEvent> locationHistoryList = new ArrayList<TLocationEvent>();
        // Merges every asset's stored events into one new list, in map iteration order, so the
        // result has no defined ordering across assets.
        for (Long assetId : locationEventsByAsset.keySet()) {
            locationHistoryList.addAll(locationEventsByAsset.get(assetId));
        }
        list.setItems(locationHistoryList);
        // With no seeded history the result is a list with zero items rather than null.
        return behaviorDelegate.returningResponse(list).getLocationHistory(request);
    }

    @Override
    public Call<TLocationEventList> getLocationHistoryForAsset(
            @Body TLocationHistoryForAssetRequest request) {

        TLocationEventList list = new TLocationEventList();


        // The stored list is copied so a caller changing the returned items cannot alter the
        // shared map; an asset with no entry gets an empty list instead of null.
        list.setItems(locationEventsByAsset.get(request.getAssetId()) != null ?
                new ArrayList<TLocationEvent>(locationEventsByAsset.get(request.getAssetId())) : new ArrayList<TLocationEvent>());
         return behaviorDelegate.returningResponse(list).getLocationHistoryForAsset(request);
    }

    @Override
    public Call<TScheduleCheck> addScheduleCheck(TAddScheduleCheckRequest addScheduleCheckRequest) {
        TScheduleCheck response = buildScheduleCheck(addScheduleCheckRequest);
        // Pre-increment makes the first id 1 after a reset, e.g. counter 0 becomes 1, then 2 on
        // the next add, so ids are never 0.
        response.setId(++lastScheduleCheckId);
        // The same object is stored and returned, so later changes to the returned check also show
        // in the map.
        scheduleChecks.put(response.getId(), response);
        return behaviorDelegate.returningResponse(response).addScheduleCheck(addScheduleCheckRequest);
    }

    @Override
    public Call<TScheduleCheck> getScheduleCheck(Long scheduleCheckId) {
        // An id that was never added or was deleted yields null, and that null is what is handed
        // to the delegate as the body.
        TScheduleCheck response = scheduleChecks.get(scheduleCheckId);
        return behaviorDelegate.returningResponse(response).getScheduleCheck(scheduleCheckId);
    }

    @Override
    public Call<Void> updateScheduleCheck(TScheduleCheck scheduleCheck) {
        // Keyed by the check's own id, so an id that was never added is inserted as a new entry
        // rather than rejected.
        scheduleChecks.put(scheduleCheck.getId(), scheduleCheck);
        Request r = new Request.Builder().url("http://test.com").build();

        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(204).message("").protocol(Protocol.HTTP_1_1).request(r).build();
        retrofit2.Response<Void> response = retrofit2.Response.success(null, raw);
        return behaviorDelegate.returning(Calls.response(response)).updateScheduleCheck(scheduleCheck);
    }

    @Override
    public Call<TScheduleCheckList> getScheduleChecks() {
        TScheduleCheckList scheduleCheckList = new TScheduleCheckList();
        // Copied into a new list so the returned items are a snapshot that later adds and deletes
        // do not change.
        scheduleCheckList.setItems(new ArrayList<TScheduleCheck>(scheduleChecks.values()));
        return behaviorDelegate.returningResponse(scheduleCheckList).getScheduleChecks();
    }



    @Override
    public Call<Void> deleteScheduleCheck(Long scheduleCheckId) {
        // An unknown id leaves the map unchanged, and the call still reports the same 204 success.
        if (scheduleChecks.containsKey(scheduleCheckId)) {
            scheduleChecks.remove(scheduleCheckId);
        }
        Request r = new Request.Builder().url("http://test.com").build();

        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(204).message("").protocol(Protocol.HTTP_1_1).request(r).build();
        retrofit2.Response<Void> response = retrofit2.Response.success(null, raw);
        return behaviorDelegate.returning(Calls.response(response)).deleteScheduleCheck(scheduleCheckId);
    }

    /*
     * Takes a request to add a new schedule check and builds the schedule check it describes.
     *
     * @param addScheduleCheckRequest
     * @return a TScheduleCheck of the new rule.
     */
    public final TScheduleCheck buildScheduleCheck(TAddScheduleCheckRequest addScheduleCheckRequest) {
        // The id is left unset here; addScheduleCheck assigns it after the copy.
        TScheduleCheck result = new TScheduleCheck();
        result.setAssetId(addScheduleCheckRequest.getAssetId());
        result.setLandmarkId(addScheduleCheckRequest.getLandmarkId());
        result.setDirection(addScheduleCheckRequest.getDirection());
        result.setDaysToFire(addScheduleCheckRequest.getDaysToFire());
        result.setTimeToFire(addScheduleCheckRequest.getTimeToFire());
        // The request carries boxed Boolean flags while the check takes primitives, so each one
        // passes through the Util conversion.
        result.setNotifyParentViaEmail(Util.convertBooleanToPrimative(addScheduleCheckRequest.getNotifyParentViaEmail()));
        result.setNotifyParentViaSMS(Util.convertBooleanToPrimative(addScheduleCheckRequest.getNotifyParentViaSMS()));
        result.setNotifyParentViaPush(Util.convertBooleanToPrimative(addScheduleCheckRequest.getNotifyParentViaPush()));
        result.setNotifyThirdPartyViaEmail(Util.convertBooleanToPrimative(addScheduleCheckRequest.getNotifyThirdPartyViaEmail()));
        result.setThirdPartyEmail(addScheduleCheckRequest.getThirdPartyEmail());
        return result;
    }

    @Override
    public Call<TAssetList> addAssets(@Body TAddAssetRequestList addAssetRequestList) {
        TAssetList assets = new TAssetList();
        // The account is re-read from MockCache on each call, so a reset between calls only drops
        // a reference that is refreshed here.
        cachedAccount = MockCache.getAccount();
        if (cachedAccount != null) {
            List<String> phoneNumbers = new ArrayList<String>();
            // Collects the contact phone of each requested asset so they can be matched against
            // the account's non-added assets.
            for (TAddAssetRequest item : addAssetRequestList.getItems()) {
                phoneNumbers.add(item.getContactPhone());
            }

            // An asset is moved onto the account's asset list only when its phone number exactly
            // equals one of the requested numbers; unmatched requests are ignored.
            for (Asset a : cachedAccount.getNonAddedAssets()) {
                if (phoneNumbers.contains(a.getPhoneNumber())) {
                    cachedAccount.getAssets().add(a);
                }
            }
        }
        // The assets list passed back is the new TAssetList made at the top, not the account's
        // asset list.
        return behaviorDelegate.returningResponse(assets).addAssets(addAssetRequestList);
    }

    /**
     * Reset all local state.
     */
    public void reset() {
        // Restarting the counter at 0 means ids handed out after a reset begin again at 1 and may
        // repeat earlier ones.
        lastScheduleCheckId = 0;
        scheduleChecks.clear();
        locationEventsByAsset.clear();
    }

    /**
     * Add an asset's LocationHistory to the list of Locations
     * @param locationHistory
     */
    public void addAssetLocationHistory(LocationHistory locationHistory) {
        // Get the location events list for this asset and initialize if needed.
        ArrayList<TLocationEvent> locationEvents = locationEventsByAsset.get(locationHistory.getAssetId());
        // Creates and stores the list on first use so later events for the same asset append to
        // the same list.
        if (locationEvents == null) {
            locationEvents = new ArrayList<>();
            locationEventsByAsset.put(locationHistory.getAssetId(), locationEvents);
        }
        // Add the location event.
        locationEvents.add(Util.toTLocationEvent(locationHistory));
    }
}
