package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.interfaces.HaloClickCallback;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.routing.routers.MainMapRouter;
import com.fenlazo.finder.android.core.schedule.ScheduleCheckUtil;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationReceiver;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationService;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.LandmarkOverlay;
import com.fenlazo.finder.android.core.ui.LocationOverlay;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMMapView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.java.Conf;

import java.util.List;

/**
 * The parent's main map. The family bar picks a member; a member not located yet is located
 * through AssetManager when picked, and the relocate buttons locate the selected one again. While
 * a locate runs, the banner says so over the member's previous position; then the member's halo
 * stands at the found position with the address bar below, or the failed view shows. With the
 * auto-locate-all setting, every member is located when the map first gets them after sign-in.
 * The places are drawn too, and a long press starts a new place there.
 */
public class FinderMapActivity extends BaseMapActivity implements FamilyBar.AssetClickListener,
        HaloClickCallback, WMMapView.WMMapListener {

    public View mapContainer;
    public PreviousLocationLocatingView locatingView;
    public MapAddressBar addressBar;
    public LocateFailedView locateFailedView;
    public View noAssetViewStub;
    public View loadingView;
    public View footerDropShadow;
    public View mapLayer;
    public ViewGroup infoActionItemContainer;
    public ViewGroup footerActionItemContainer;
    public WMTextView headerTextView;
    public WMTextView footerTextView;
    public TrackedButton mAddMembersButton;
    public OnboardingProgressBar progressBar;

    public FamilyBar familyBar;
    public MapAssetToolbar assetToolbar;
    public Asset selectedAsset;
    /** Offers the schedule check that the recommendation service suggests while the map is seen. */
    public ScheduleCheckRecommendationReceiver recommendationReceiver = new ScheduleCheckRecommendationReceiver();

    /**
     * Results come back for any member located, selected or not. Only the selected one changes the
     * views below the map; every halo is redrawn.
     */
    public LocatorCallback<Asset> locateCallback = new LocatorCallback<Asset>(this) {
        @Override
        public void handleOnSuccess(Asset asset) {
            LocateData locateData = asset.getLocateData();
            // A last known position comes first when SHOW_LAST_KNOWN_LOCATES is on; the fresh one
            // follows.
            if (!locateData.isLastKnownLocate()) {
                AmplitudeTrackerFactory.getInstance().getLocateResultSuccessTrackerBuilder()
                        .locateId(AmplitudeAnalytics.getLocateIdForAsset(asset.getId()))
                        .type("on-demand").source("map")
                        .uncertainty((long) locateData.getAccuracy().getAccuracyRadiusInMeters())
                        .send();
                if (BuildConfig.ENABLE_SCHEDULE_CHECK_RECOMMENDATION) {
                    // Where a member is found may become its first schedule check's place.
                    ScheduleCheckRecommendationService.startRecommendAction(FinderMapActivity.this,
                            locateData.getLongLat().getLatitude() / 1e6, locateData.getLongLat().getLongitude() / 1e6, asset.getId());
                }
            }
            showResult(asset);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            if (exception instanceof AssetLocationFailure) {
                Asset asset = ((AssetLocationFailure) exception).getAsset();
                // Without a network the task never ran, so the status is set here.
                asset.setStatus(AssetStatus.LOCATING_FAILED);
                AmplitudeTrackerFactory.getInstance().getLocateResultFailTrackerBuilder()
                        .locateId(AmplitudeAnalytics.getLocateIdForAsset(asset.getId()))
                        .error(exception).send();
                showResult(asset);
            }
        }
    };

    public LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {
        @Override
        public void handleOnSuccess(List<Landmark> landmarks) {
            mapView.addLandmarkOverlays(landmarks);
        }
    };

    public LocatorCallback<LongLat> zipcodeCallback = new LocatorCallback<LongLat>(this) {
        @Override
        public void handleOnSuccess(LongLat longLat) {
            if (selectedAsset == null || selectedAsset.getLocateData() == null) {
                mapView.centerOnLocateData(null);
            }
        }
    };

    /**
     * The address of a long-pressed point, for the new place that CreatePlaceActivity then names.
     */
    public LocatorCallback<LocateData> newPlaceCallback = new LocatorCallback<LocateData>(this) {
        @Override
        public void handleOnSuccess(LocateData locateData) {
            Landmark landmark = new Landmark();
            landmark.setLocation(locateData.getLongLat());
            landmark.setAddress(locateData.getReverseGeocodedAddress());
            MainMapRouter.getInstance().navigateToCreatePlaceScreen(FinderMapActivity.this, landmark);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            mapView.removePlaceMarker();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get().getApplicationComponent().plus(new FinderMapModule(this)).inject(this);

        // The layout must be in place before binding, which looks its views up.
        addChildView(R.layout.finder_map_screen);
        ButterKnife.bind(this);
        familyBar = getFamilyBar();
        familyBar.registerAssetClickListener(this);
        recommendationReceiver.setScheduleCheckListener(check -> ScheduleCheckUtil.promptUserForScheduleCheckRecommendation(this, check));

        addressBar.setFinderMapActivity(this);
        locatingView.setFinderMapActivity(this);
        locateFailedView.setFinderMapActivity(this);
        locateFailedView.updateImproveLocationText();
        assetToolbar = MapAssetToolbar.inflate(this);
        infoActionItemContainer.addView(assetToolbar);

        // A push about a member opens the map on that member.
        PushMessageDataSection push = getIntent().getParcelableExtra("PUSH_DATA");
        if (push != null && push.getAssetId() != null) {
            DataStore.storeLastSelectedChildId(push.getAssetId());
        }

        mapView.onCreate(savedInstanceState);
        mapView.registerHaloClickCallback(this);
        mapView.setWMMapListener(this);
        // The places and the default area need the map, so they are asked for once it is there.
        mapView.getMapAsync(googleMap -> {
            LandmarkManager.getLandmarks(landmarksCallback);
            if (AccountManager.cachedParentZipcodeLocation() == null) {
                AccountManager.getParentZipcodeLocation(zipcodeCallback);
            }
            if (selectedAsset == null) {
                mapView.centerOnLocateData(null);
            }
        });
        // The members reach onAssetsUpdated, and the bar's selection onAssetPhotoClicked.
        delegate.forceUpdateFamilyBarSpinnerData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Boolean isNewUser = LocatorSharedPreferences.getBoolean(this, getString(R.string.onboarding_new_user_key));
        // As with the side menu's bar: shown while onboarding is on for a new user and not closed.
        if (!Conf.getBool("USE_ONBOARDING") || !isNewUser || DataStore.isSideMenuPogressBarClosed()) {
            progressBar.hideBar();
        } else {
            progressBar.showBar();
            progressBar.updateBar(this);
            AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarViewTrackerBuilder().source("map").send();
        }
        if (selectedAsset != null && selectedAsset.getLocateData() != null) {
            addressBar.startUpdateHandler();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(recommendationReceiver,
                new IntentFilter(ScheduleCheckRecommendationService.RECOMMEND_SCHEDULE_CHECK));
    }

    @Override
    public void onPause() {
        addressBar.cancelUpdateHandler();
        super.onPause();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recommendationReceiver);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A place made from the map comes back through the places broadcast; its marker goes.
        if (requestCode == Constants.PLACE_ADD_REQUEST_CODE) {
            mapView.removePlaceMarker();
        }
    }

    public Asset getSelectedAsset() {
        return selectedAsset;
    }

    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        super.onAssetsUpdated(assets);
        loadingView.setVisibility(View.GONE);
        if (assets == null || assets.isEmpty()) {
            showNoAssets(true);
            return;
        }
        showNoAssets(false);

        Long selectedId = null;
        for (Asset asset : assets) {
            if (selectedAsset != null && asset.getId() == selectedAsset.getId()) {
                selectedAsset = asset;
                selectedId = asset.getId();
            }
        }
        mapView.refreshOverlays(assets, selectedId);
        if (selectedId == null) {
            // The bar answers through onAssetPhotoClicked; without a last one it picks its first.
            familyBar.setSelection(DataStore.getLastSelectedChildId(), true);
        }

        // Sign-in asks for it; the auto-locate-all setting decides.
        if (DataStore.getShouldAutoLocate()) {
            DataStore.setShouldAutoLocate(false);
            if (DataStore.getAutoLocateAll()) {
                for (Asset asset : assets) {
                    locate(asset, "autoLocateAll");
                }
            }
        }
    }

    @Override
    public void onAssetUpdateFailure(Exception exception) {
        super.onAssetUpdateFailure(exception);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
        mapView.addLandmarkOverlays(landmarks);
    }

    /**
     * A member is located when picked only if it has not been yet; otherwise what is known of it
     * shows.
     */
    @Override
    public void onAssetPhotoClicked(Asset asset, boolean isUserClick) {
        selectedAsset = asset;
        DataStore.storeLastSelectedChildId(asset.getId());
        LocationOverlay.setCurrentAssetId(asset.getId());
        assetToolbar.setAssetColors(ResourceUtil.getAssetResource(asset.getId()));
        if (isUserClick && asset.getStatus() == AssetStatus.NOT_LOCATED) {
            locate(asset, "familyBar");
        } else {
            mapView.refreshOverlays(AssetController.getAssets(), asset.getId());
            showAsset(asset);
        }
    }

    @Override
    public void onRefreshUI() {
    }

    @Override
    public void onHaloClickListener(long assetId) {
        familyBar.setSelection(assetId, true);
    }

    /**
     * Called by the relocate buttons of the toolbar and of the failed view.
     */
    public void doRelocate() {
        if (selectedAsset != null) {
            locate(selectedAsset, "relocate");
        }
    }

    /**
     * LocateAssetTask moves a member not located yet to LOCATING itself; one located before, or
     * whose locate failed, is RELOCATING here, and its last status comes back if the task is
     * cancelled.
     */
    public void locate(Asset asset, String source) {
        asset.setLastStatus(asset.getStatus());
        if (asset.getStatus() != AssetStatus.NOT_LOCATED) {
            asset.setStatus(AssetStatus.RELOCATING);
        }
        AmplitudeTrackerFactory.getInstance().getLocateRequestTrackerBuilder()
                .locateId(AmplitudeAnalytics.getUniqueLocateId()).assetId(asset.getId()).source(source).send();
        AssetManager.getLocation(asset, locateCallback);
        if (asset == selectedAsset) {
            showLocating(asset);
        }
        familyBar.refreshUi();
    }

    public void showResult(Asset asset) {
        if (selectedAsset != null && asset.getId() == selectedAsset.getId()) {
            selectedAsset = asset;
            showAsset(asset);
        } else {
            mapView.setLocationOverlay(asset, false);
        }
        familyBar.refreshUi();
    }

    public void showAsset(Asset asset) {
        AssetStatus status = asset.getStatus();
        if (status == AssetStatus.LOCATING || status == AssetStatus.RELOCATING) {
            showLocating(asset);
            return;
        }
        locatingView.setVisibility(View.GONE);
        boolean failed = status == AssetStatus.LOCATING_FAILED;
        locateFailedView.setVisibility(failed ? View.VISIBLE : View.GONE);
        mapLayer.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            locateFailedView.update(asset);
            addressBar.setVisibility(View.GONE);
            addressBar.cancelUpdateHandler();
        } else {
            showPosition(asset);
        }
        assetToolbar.update(asset);
    }

    /**
     * The banner says the member is being located, over its previous position if it has one.
     */
    public void showLocating(Asset asset) {
        locateFailedView.setVisibility(View.GONE);
        mapLayer.setVisibility(View.GONE);
        locatingView.setVisibility(View.VISIBLE);
        locatingView.update(asset);
        showPosition(asset);
        assetToolbar.update(asset);
    }

    public void showPosition(Asset asset) {
        LocateData locateData = asset.getLocateData();
        if (locateData == null) {
            addressBar.setVisibility(View.GONE);
            addressBar.cancelUpdateHandler();
            return;
        }
        mapView.setLocationOverlay(asset, true);
        addressBar.setVisibility(View.VISIBLE);
        addressBar.update(locateData);
    }

    public void showNoAssets(boolean noAssets) {
        int visibility = noAssets ? View.VISIBLE : View.GONE;
        noAssetViewStub.setVisibility(visibility);
        footerActionItemContainer.setVisibility(visibility);
        footerDropShadow.setVisibility(visibility);
        infoActionItemContainer.setVisibility(noAssets ? View.GONE : View.VISIBLE);
        if (noAssets) {
            mapView.clearLocationOverlays();
            mapView.centerOnLocateData(null);
        }
    }

    /**
     * A tap on the layer over the map closes the failed view.
     */
    public void click() {
        locateFailedView.setVisibility(View.GONE);
        mapLayer.setVisibility(View.GONE);
    }

    public void clickAddFamilyMembersButton() {
        MainMapRouter.getInstance().navigateToAddFamilyMembersScreen(this);
    }

    public void onboardingProgressMapView(View view) {
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarTapTrackerBuilder().source("map").send();
        DataStore.setHasClickedOnboardingBar(true);
        MainMapRouter.getInstance().navigateToOnBoardingProgressScreen(this);
    }

    @Override
    public void onLongPress(WMMapView mapView, LatLng location) {
        Location point = new Location("map");
        point.setLatitude(location.latitude);
        point.setLongitude(location.longitude);
        Landmark landmark = new Landmark();
        landmark.setLocation(new LongLat(point));
        mapView.addCreatePlacemarker(new LandmarkOverlay(landmark), landmark.getLocation());
        Utils.getUserLocationData(point, newPlaceCallback);
    }

    @Override
    public void onMarkerClicked(Marker marker, LandmarkOverlay clickedOverlay) {
        marker.showInfoWindow();
    }

    @Override
    public void onMapClicked(LatLng location) {
    }
}
