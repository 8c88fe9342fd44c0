/*
 * Runs two background jobs on a JobIntentService worker: recommending a first schedule check and
 * deleting a landmark. A recommendation proceeds only when four conditions hold: the backend
 * reports no schedule checks, a home landmark named "Home*" exists or can be created from the
 * given coordinates, the asset id is found, and DataStore has not marked a recommendation as
 * already made. It then builds a check that fires at the current hour, with minutes rounded up to
 * five, on weekdays or on today's weekend day. The check is broadcast locally under
 * RECOMMEND_SCHEDULE_CHECK before the DataStore flag is set. The delete job removes a landmark and
 * calls LandmarkManager.resetLandmarks.
 */
package com.fenlazo.finder.android.core.services;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.AddressUtils;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.util.debug.Log;

import dagger.Component;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

import unnamed.ScheduleCheckApiComponent;

/**
 * Receives request to find home and asset and send broadcast.
 */
public class ScheduleCheckRecommendationService extends JobIntentService
{
    public static final String ACTION_RECOMMEND_SCHEDULE_CHECK = "com.fenlazo.finder.android.core.services.action.ACTION_RECOMMEND_SCHEDULE_CHECK";
    private static final String ACTION_DELETE_LANDMARK = "com.fenlazo.finder.android.core.services.action.ACTION_DELETE_LANDMARK";

    public static final String EXTRA_LATITUDE = "com.fenlazo.finder.android.core.services.extra.EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.fenlazo.finder.android.core.services.extra.EXTRA_LONGITUDE";
    public static final String EXTRA_ASSET_ID = "com.fenlazo.finder.android.core.services.extra.EXTRA_ASSET_ID";
    public static final String EXTRA_LANDMARK_ID = "com.fenlazo.finder.android.core.services.extra.EXTRA_LANDMARK_ID";
    /**
     * Compared with equalsIgnoreCase, so the asterisk is a literal character of the name, not a
     * wildcard.
     */
    public static final String DEFAULT_PLACE_NAME = "Home*";

    /**
     * Action of the local broadcast that carries the recommended check; it is distinct from
     * ACTION_RECOMMEND_SCHEDULE_CHECK, which only selects the job.
     */
    public static final String RECOMMEND_SCHEDULE_CHECK =
            "com.fenlazo.finder.android.core.services.action.RECOMMEND_SCHEDULE_CHECK";
    /**
     * Shared by getDayHour, getMinute and getdays. createScheduleCheck and getdays set its time, so
     * the hour and minute reflect the last setTime or service creation.
     */
    public final Calendar calendar = Calendar.getInstance();

    @ActivityScope
    @Component(modules = FinderCommonApiModule.class)
    public interface FinderApiComponent
    {
        FinderCommonApis getFinderCommonApis();
    }

    /**
     * Starts this service to delete a landmark. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionDeleteLandmark(Context context, Long landmarkId)
    {
        Intent intent = new Intent(context, ScheduleCheckRecommendationService.class);
        intent.setAction(ACTION_DELETE_LANDMARK);
        intent.putExtra(EXTRA_LANDMARK_ID, landmarkId);
        // Both start methods share job id 1000, as JobIntentService expects one id per service
        // class.
        JobIntentService.enqueueWork(context, ScheduleCheckRecommendationService.class, 1000, intent);
    }

    /**
     * Starts this service to perform action with the given parameters. If
     * the service is already performing a task this action will be queued.
     */
    public static void startRecommendAction(Context context, Double latitude, Double longitude, Long assetId)
    {
        Intent intent = new Intent(context, ScheduleCheckRecommendationService.class);
        intent.setAction(ACTION_RECOMMEND_SCHEDULE_CHECK);
        // onHandleWork reads these extras back with 0.0 and -1 as the defaults for a missing
        // value.
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_ASSET_ID, assetId);
        JobIntentService.enqueueWork(context, ScheduleCheckRecommendationService.class, 1000, intent);
    }

    public final void recommendScheduleCheck(Double latitude, Double longitude, Long assetId)
    {
        Landmark home;

        // The steps run in order and each is a blocking backend call; the first one that fails its
        // test ends the job silently.
        if (hasScheduleChecks()) {
            //This is the case where the user has a schedule Check in the past
            return;
        }

        // Because this runs before the asset lookup, a home landmark may be created even when that
        // lookup then fails.
        home = getOrCreateHomeLandmark(latitude, longitude);

        if (home == null) {
            //No Home landmark anywhere
            return;
        }

        if (getAsset(assetId) == null) {
            //No asset of id assetId
            return;
        }

        // The DataStore flag limits the broadcast to one recommendation; it is set only after the
        // broadcast is sent.
        if (!DataStore.isScheduleCheckRecommended())
        {
            // Notify listeners that we have data that is ready.
            final Intent intent = new Intent(RECOMMEND_SCHEDULE_CHECK);
            // The extra key matches the one the recommendation receiver reads and the prompt
            // listener passes on to the creation screen.
            intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", createScheduleCheck(home.getId(), assetId).getSerializable());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            DataStore.setScheduleCheckRecommendation(true);
        }

    }

    @Nullable
    public final Landmark getOrCreateHomeLandmark(Double latitude, Double longitude) {
        Landmark home;
        // An existing home is looked up first, so the coordinates are used only when none is
        // found.
        home = findHomeLandmark();

        if (home == null) {
            Log.d("Couldn't find home landmark. Need to create one");
            home = createHomeLandmark(latitude, longitude);
        } else {
            Log.d("Couldn't find home landmark. Need to create one");
        }
        return home;
    }

    public ScheduleCheck createScheduleCheck(long landmarkId, long assetId)
    {
        final ScheduleCheck scheduleCheck = new ScheduleCheck();
        final Date date = new Date();
        // The calendar must hold the current time before getDayHour and getMinute read it.
        // Example: at 14:23 the hour is 14 and the minute 25; at 14:57 the minute becomes 60 with
        // the hour still 14.
        calendar.setTime(date);
        // The long returned by getTimeInSeconds is narrowed to int.
        final int timeToFire = (int) FinderUtils.getTimeInSeconds(getDayHour(), getMinute());

        scheduleCheck.setLandmarkId(landmarkId);
        scheduleCheck.setAssetId(assetId);
        scheduleCheck.setTimeToFireInDisplayTimezone(timeToFire);
        // Called after the hour and minute are read. getdays sets `calendar` to the same date
        // again.
        scheduleCheck.setWeekdaysToFireInDisplayTimezone(getdays(date));

        return scheduleCheck;
    }

    /*
     Finds home landmark using Finder API
   */
    @Nullable
    public final Landmark findHomeLandmark() {
        List<Landmark> listLandmarks;

        try {
            // Either API exception ends the search with null, the same result as no match.
            listLandmarks = FinderApiFactory.getApi().getLandmarks();
        } catch (FinderApiException e) {
            Log.e("Couldn't create landmark ", e);
            return null;
        } catch (FinderAuthorizationException e) {
            Log.e("Couldn't create landmark ", e);
            return null;
        }
        if ((listLandmarks != null) && (!listLandmarks.isEmpty())) {
            // Scans the landmarks in list order; the first case-insensitive match of "Home*" wins.
            for (Landmark landmark : listLandmarks) {

                String landmarkName = landmark.getName();
                if (DEFAULT_PLACE_NAME.equalsIgnoreCase(landmarkName)) {
                  return landmark;
                }
            }
        }
        return null;
    }

    public final boolean hasScheduleChecks()
    {
        List<ScheduleCheck> listScheduleChecks = null;
        Response<TScheduleCheckList> response;

        try {

            // Builds a separate API client through its own component on each call.
            final ScheduleCheckApiComponent.Builder builder = ScheduleCheckApiComponent.builder();
            builder.finderCommonApiModule(new FinderCommonApiModule(this));
            response = builder.build().getFinderCommonApis().getScheduleChecks().execute();

            if (response != null && response.code() == HttpURLConnection.HTTP_OK ) {
                // Only HTTP 200 yields a list. Any other code, a null list or an IOException
                // leaves it null, which counts as no schedule checks and lets the recommendation
                // continue.
                listScheduleChecks = Util.toScheduleCheckList(response.body());
            } else {
                Log.e(String.format("Different code than expected: %d, actualCode : %d",
                        HttpURLConnection.HTTP_OK,
                        response.code()));
            }

        } catch (IOException e) {
            Log.e("Error in fetching schedule check", e);
        }

        return ((listScheduleChecks != null) && (!listScheduleChecks.isEmpty()));
    }

    @Nullable
    public Asset getAsset(Long id) {
            try {
                // Linear scan of all assets by id; the first equal id is returned, and an API
                // exception yields null.
                List<Asset> assets = FinderApiFactory.getApi().getAssets();
                for (Asset asset : assets) {
                    if (id.equals(asset.getId())) {
                        return asset;
                    }
                }
            } catch (FinderApiException | FinderAuthorizationException e) {
                Log.e("Couldn't fetch asset", e);
            }
            return null;
    }

    public int getDayHour()
    {
        // Uses the 24-hour field, so 2 PM reads as 14.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute()
    {
        // Round up to the next multiple of 5, e.g. 56 becomes 60 and 55 stays 55.
        return Double.valueOf(Math.ceil((double) calendar.get(Calendar.MINUTE) * 1.0 / 5.0)).intValue() * 5;
    }


    public Set<Weekday> getdays(Date date)
    {
        final Set<Weekday> days = new HashSet<Weekday>();
        calendar.setTime(date);

        // Example: a Wednesday yields the set Monday to Friday; a Saturday yields only what
        // getWeekendDay returns for it.
        if (FinderUtils.isWeekday(date.getTime()))
        {
            days.add(Weekday.MONDAY);
            days.add(Weekday.TUESDAY);
            days.add(Weekday.WEDNESDAY);
            days.add(Weekday.THURSDAY);
            days.add(Weekday.FRIDAY);
        }
        else
        {
            days.add(FinderUtils.getWeekendDay(date.getTime()));
        }

        return days;
    }


    @Override
    public void onHandleWork(@NonNull Intent intent)
    {
        try {
            final String action = intent.getAction();
            // Without a Geocoder, a recommend intent fails this test and ends at the wrong-action
            // log below.
            if (ACTION_RECOMMEND_SCHEDULE_CHECK.equals(action) && Geocoder.isPresent()) {
                final Double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0);
                final Double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0);
                final Long assetId = intent.getLongExtra(EXTRA_ASSET_ID, -1L);
                // Zero in either coordinate, or -1 for the asset, means the extra was absent,
                // since those are the read defaults; such intents are logged, not run.
                if (!Double.valueOf(0.0).equals(latitude) && !Double.valueOf(0.0).equals(longitude) && !Long.valueOf(-1L).equals(assetId)) {
                    recommendScheduleCheck(latitude, longitude, assetId);
                } else {
                    Log.e(String.format("Wrong parameter(s); latitude: %f, longitude: %f, assetId: %d", latitude, longitude, assetId));
                }
            } else if (ACTION_DELETE_LANDMARK.equals(action)) {
                final Long landmarkId = intent.getLongExtra(EXTRA_LANDMARK_ID, -1L);
                // Rejects the -1 default and any negative id before deleting.
                if (!Long.valueOf(-1L).equals(landmarkId) && landmarkId >= 0) {
                    deleteLandmark(landmarkId);
                } else {
                    Log.e(String.format("Wrong landmark id : %d", landmarkId));
                }
            } else {
                Log.e(String.format("Wrong action : %s", action));
            }
        } finally {
            // Runs in finally so it happens on every branch, including exceptions.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Creates landmark named "Home*" by FinderApi.
     *
     * @return landmark info
     */
    @Nullable
    public final Landmark createHomeLandmark(Double latitude, Double longitude) {
        final Landmark landmarkInfo = new Landmark();
        landmarkInfo.setName(DEFAULT_PLACE_NAME);
        landmarkInfo.setLocation(new LongLat(longitude, latitude));
        // Reverse-geocodes the coordinates; with no address, the landmark is not created and null
        // is returned.
        final Address address = AddressUtils.getAddress(latitude, longitude, this.getApplication());
        if (address == null) {
            return null;
        }
        landmarkInfo.setAddress(address);

        Landmark landmark;
        try {
            // A null result from addLandmark is returned as is, without caching.
            landmark = FinderApiFactory.getApi().addLandmark(landmarkInfo);

            if (landmark != null) {
                // Cache the created landmark locally.
                LandmarkManager.cacheLandmark(landmark);
            }
        } catch (FinderApiException e) {
            Log.e("Couldn't create landmark", e);
            return null;
        } catch (FinderAuthorizationException e) {
            Log.e("Couldn't create landmark", e);
            return null;
        }
        return landmark;

    }

    public final boolean deleteLandmark(Long landmarkId) {
        try {
            FinderApiFactory.getApi().deleteLandmark(landmarkId);
            // The landmark list is reset only after a successful delete; on an API exception it is
            // left alone and false is returned.
            LandmarkManager.resetLandmarks();
            return true;
        } catch (FinderApiException | FinderAuthorizationException e) {
            Log.e("Couldn't delete landmark", e);
            return false;
        }
    }
}
