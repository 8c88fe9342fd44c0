/*
 * Reports onboarding progress as 1 (done) or 0 per task, read from flags kept in DataStore, and
 * checkProgress gathers the five checks into a map keyed by OnboardingTask. When their flag is not
 * yet set, three of the checks also start an asynchronous fetch of family members, places or
 * schedule checks. The callback of that fetch rewrites the flag, so the value returned now is the
 * cached flag and only a later call sees the fetched result. The other two checks only read their
 * flag.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Activity;

import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;

import dagger.Component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnboardingUtils {

    /**
     * Returns the cached flag at once; if it is unset, fetches the asset list so that the flag
     * becomes true once the server reports at least one asset.
     */
    public static int checkAddFamilyMember(Activity activity) {
        boolean hasAdded = DataStore.hasAddedFamilyMember();
        if (!hasAdded) {
            AssetManager.getAssets(new LocatorCallback<List<Asset>>(activity) {
                @Override
                public void handleOnFailure(Exception e) {
                    // A failed fetch records the task as not done, so the next call fetches again.
                    DataStore.setHasAddedFamilyMember(false);
                }

                @Override
                public void handleOnSuccess(List<Asset> result) {
                    DataStore.setHasAddedFamilyMember(!result.isEmpty());
                }
            });
        }
        return (hasAdded) ? 1 : 0;
    }

    /**
     * Same flow as checkAddFamilyMember, with the landmark list deciding the flag.
     */
    public static int checkAddPlace(Activity activity) {
        boolean hasAdded = DataStore.hasAddedPlace();
        if (!hasAdded) {
            LandmarkManager.getLandmarks(new LocatorCallback<List<Landmark>>(activity) {
                @Override
                public void handleOnFailure(Exception e) {
                    DataStore.setHasAddedPlace(false);
                }

                @Override
                public void handleOnSuccess(List<Landmark> result) {
                    DataStore.setHasAddedPlace(!result.isEmpty());
                }
            });
        }
        return (hasAdded) ? 1 : 0;
    }

    public static int checkCreateScheduleCheck(Activity activity) {
        boolean hasCreated = DataStore.hasCreatedScheduleCheck();
        if (!hasCreated) {
            // A fresh Dagger component is built on each call to get FinderCommonApis bound to this
            // activity; enqueue runs the request asynchronously.
            DaggerOnboardingUtils_OnboardingComponent.Builder builder = DaggerOnboardingUtils_OnboardingComponent.builder();
            builder.finderCommonApiModule(new FinderCommonApiModule(activity));
            FinderCommonApis finderCommonApis = builder.build().getFinderCommonApis();
            finderCommonApis.getScheduleChecks().enqueue(new ScheduleCheckCallback());
        }
        return hasCreated ? 1 : 0;
    }

    public static int checkEditFamilyVisited() {
        return DataStore.isEditFamilyVisited() ? 1 : 0;
    }

    /**
     * Each call may start up to three network requests, and the map holds the state from before
     * any of them finish.
     */
    public static Map<OnboardingTask, Integer> checkProgress(Activity activity) {
        Map<OnboardingTask, Integer> results = new HashMap<>();
        results.put(OnboardingTask.ADD_FAMILY_MEMBER, checkAddFamilyMember(activity));
        results.put(OnboardingTask.ADD_PLACE, checkAddPlace(activity));
        results.put(OnboardingTask.CREATE_SAFETY_CHECK, checkCreateScheduleCheck(activity));
        results.put(OnboardingTask.EDIT_FAMILY_VISITED, checkEditFamilyVisited());
        results.put(OnboardingTask.IMPROVE_LOCATION_RESULTS, checkViewImproveLocationResults());
        return results;
    }

    public static int checkViewImproveLocationResults() {
        return DataStore.hasViewedImproveLocationResults() ? 1 : 0;
    }

    /**
     * Dagger component whose only job is exposing the API client built by FinderCommonApiModule.
     */
    @ActivityScope
    @Component(modules = FinderCommonApiModule.class)
    public interface OnboardingComponent {
        FinderCommonApis getFinderCommonApis();
    }

    /**
     * Only an HTTP 200 updates the flag, to true when the returned list has items; other status
     * codes leave it unchanged, while a transport failure resets it to false.
     */
    public static class ScheduleCheckCallback implements Callback<TScheduleCheckList> {
        @Override
        public void onResponse(Call<TScheduleCheckList> call, Response<TScheduleCheckList> response) {
            if (response.code() == 200) {
                DataStore.setHasCreatedScheduleCheck(!response.body().getItems().isEmpty());
            }
        }

        @Override
        public void onFailure(Call<TScheduleCheckList> call, Throwable t) {
            DataStore.setHasCreatedScheduleCheck(false);
        }
    }
}
