/*
 * Shows the account's family member assets in a list and refreshes them every minute while the
 * screen is in the foreground. onResume starts a fetch. On success the callback fills the adapter,
 * queues a delayed refresh message that repeats the fetch, and requests photos for every asset id.
 * The photo callback matches each photo to its asset by id and redraws the list. onPause removes
 * the queued message, which ends the cycle. A failure other than a missing network shows a toast
 * and closes the screen.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.adapter.FamilyListAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.FamilyListScreenRouter;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.ManyToOneCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An activity that shows the list of family members in the user's account.
 */
public class MyFamilyActivity extends BaseActivity implements FamilyBar.AssetClickListener {

    /* Refresh FamilyMembers list at every interval */
    private static final long QUERY_INTERVAL_MILLIS = DateUtils.MINUTE_IN_MILLIS;
    /**
     * Serves both as the starting value for counters and as the id bound: only ids greater than
     * zero count as real assets.
     */
    private static final int DEFAULT_ZERO_VALUE = 0;
    /* Handler message that triggers a refresh of the asset list */
    private static final int REFRESH_ASSETS_MESSAGE = 1000;

    @BindView(R.id.family_member_list_view) public ListView familyMemberListView;
    @BindView(R.id.asset_progress_bar) public View loadingProgressBarLayout;
    @BindView(R.id.no_asset_viewStub) public View noAssetViewStub;

    public FamilyListAdapter familyListAdapter;
    /**
     * Null until the first successful non-empty fetch; after that it holds a synchronized wrapper
     * around the latest fetched list.
     */
    public List<Asset> assetList;

    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

        addChildView(R.layout.my_family_screen);
        ButterKnife.bind(this);

        getFamilyBar().setScreenTitle(getString(R.string.my_family));
        getFamilyBar().registerAssetClickListener(this);

        // The list is still null here; the adapter receives real data later through setList in
        // onAssetsUpdated.
        familyListAdapter = new FamilyListAdapter(this, assetList);
        familyMemberListView.setOnItemClickListener(mListItemClickListener);
        familyMemberListView.setAdapter(familyListAdapter);

        // The list view starts out visible and the empty-state view hidden, until a fetch reports
        // no assets.
        setAssetListViewState(true);
    }

    @NonNull
    @Override
    public Handler getHandler() {
        // Only REFRESH_ASSETS_MESSAGE is acted on; any other message is ignored.
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == REFRESH_ASSETS_MESSAGE) {
                    // Same calls as getAssetList but without showing the progress bar, so the
                    // periodic refresh updates the list without a visible loading state.
                    AssetManager.touchDirty();
                    AssetManager.getAssets(getAssetsCallback);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new fetch, and its success handler restarts the one-minute refresh
        // cycle.
        getAssetList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the queued message stops the periodic refresh while the screen is not visible.
        handler.removeMessages(REFRESH_ASSETS_MESSAGE);
    }

  @OnClick(R.id.add_family_member_button)
  public void onClickAddFamilyMemberButton() {
        // Equality with the configured limit decides this case: if the limit were 5, a list of
        // exactly 5 assets shows the limit dialog instead of opening the add screen.
        if (assetList != null && assetList.size() == Conf.getInt("MAX_ASSET_LIMIT")) {
            showInfoDialog(getResources().getString(R.string.limit_reached_title),
                    getResources().getString(R.string.limit_reached_message), android.R.drawable.ic_dialog_alert);
        } else if(showDialogForNoNetwork()) {
            Intent addFamilyMemberIntent = FinderUtils.mappedIntent(this, AddFamilyMemberActivity.class);
            // CLEAR_TOP reuses an AddFamilyMemberActivity already in the task by finishing the
            // activities above it, rather than stacking a second copy.
            addFamilyMemberIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(addFamilyMemberIntent);
        }
    }

  /**
   * Sets the progress bar visibility state based on the parameter
   *
   */
    public void setProgressBarState(final boolean isVisible) {
        // The null check allows this to be called when the view was not bound.
        if (loadingProgressBarLayout != null) {
            loadingProgressBarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

  public void getAssetList() {
        setProgressBarState(true);
        AssetManager.touchDirty();
        AssetManager.getAssets(getAssetsCallback);
    }

  public LocatorCallback<List<Asset>> getAssetsCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnSuccess(List<Asset> assets) {
            onAssetsUpdated(assets);
            // Clearing any queued refresh before scheduling the next one keeps at most one refresh
            // pending, so repeated fetches never multiply the timers.
            if(handler.hasMessages(REFRESH_ASSETS_MESSAGE)){
                handler.removeMessages(REFRESH_ASSETS_MESSAGE);
            }
            handler.sendEmptyMessageDelayed(REFRESH_ASSETS_MESSAGE, QUERY_INTERVAL_MILLIS);
            // Photos are requested only for a non-empty list. The callback is initialized with the
            // id count first, so for three assets it receives init(3) before the single request
            // for all three ids.
            if (assets != null && !assets.isEmpty()) {
                // grab asset images
                List<Long> assetIds = new ArrayList<Long>();
                for (Asset asset : assets) {
                    assetIds.add(asset.getId());
                }
                assetImagesCallback.init(assetIds.size());
                AssetManager.getImagesForAssets(assetIds, assetImagesCallback);
            }
        }

        @Override
        public void handleOnFailure(Exception exception) {
            setProgressBarState(false);
            // With no network only the progress bar is hidden and the screen stays open; any other
            // failure shows a long toast and finishes the activity.
            if(!(exception instanceof NoNetworkConnection)) {
                Toaster.makeText(getApplicationContext(),getResources().getString(R.string.exception_default),
                        Toast.LENGTH_LONG);
                finish();
            }
        }
    };

  @Override
  public void onAssetsUpdated(List<Asset> assetList) {
        // Results that arrive after the activity has started finishing are dropped without
        // touching views.
        if(isFinishing()) {
            return;
        }
        setProgressBarState(false);
        // An empty or null result only switches to the empty-state view; the previous assetList
        // and the adapter contents are left as they were.
        if (assetList == null || assetList.isEmpty()) {
            setAssetListViewState(false);
            return;
        }
        setAssetListViewState(true);
        // The wrapper is backed by the list it receives, so the adapter and the photo callback
        // work on the same list objects.
        this.assetList = Collections.synchronizedList(assetList);
        familyListAdapter.setList(this.assetList);
        markEditFamilyVisitedIfNamed();
    }

    /**
     * Mark "Edit Family" screen visited if all assets have a name.
     *
     */
    public final void markEditFamilyVisitedIfNamed() {
        // Once the flag is stored, the counting is skipped. Null entries and ids of zero or less
        // are ignored. For example, three assets with ids 4, 7 and 9 of which two are named give
        // totalAssets 3 and assetsWithValidName 2, so "1 asset do not have name" is logged and the
        // flag stays unset. If all three are named, the flag is set. With no valid ids the flag is
        // never set.
        if(!DataStore.isEditFamilyVisited()) {
            int totalAssets = DEFAULT_ZERO_VALUE;
            int assetsWithValidName = DEFAULT_ZERO_VALUE;
            for(Asset asset : assetList) {
                if(asset != null && asset.getId() > DEFAULT_ZERO_VALUE) {
                    totalAssets++;
                    if(FinderUtils.isAssetNamePresent(asset)) {
                        assetsWithValidName++;
                    }
                }
            }
            // If all assets have an Id and a valid name.
            if(totalAssets != DEFAULT_ZERO_VALUE && totalAssets == assetsWithValidName) {
                DataStore.setEditFamilyScreenVisited(true);
            } else {
                Log.d("%d asset do not have name", totalAssets - assetsWithValidName);
            }
        }

    }

    /**
     * The two views always take opposite visibilities: the list when visible is true, the
     * empty-state view otherwise.
     */
    public void setAssetListViewState(final boolean visible) {
        if (familyMemberListView != null) {
            familyMemberListView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (noAssetViewStub != null) {
            noAssetViewStub.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Get Asset images callback
     */
    public ManyToOneCallback<BitmapHolder> assetImagesCallback = new ManyToOneCallback<BitmapHolder>() {

        @Override
        public void allSucceeded(List<BitmapHolder> bitmapHolders) {
            // An empty or null photo result leaves the existing photos untouched.
            if(bitmapHolders == null || bitmapHolders.size() == 0) {
                return;
            }
            // Without a list to attach photos to, a new asset fetch is started instead; its
            // success handler requests the photos again.
            if(assetList == null) {
                Log.d("Why is the list null at this point?");
                AssetManager.getAssets(getAssetsCallback);
                return;
            }
            // Each asset takes the first photo whose assetId equals its id; an asset with no
            // matching photo keeps the photo it already had.
            for(Asset asset : assetList) {
                for(BitmapHolder bitmapHolder : bitmapHolders) {
                    if (asset.getId() == bitmapHolder.assetId) {
                        asset.setPhoto(bitmapHolder.bitmap);
                        break;
                    }
                }
            }
            // The same list is set again so the adapter redraws with the new photos.
            familyListAdapter.setList(assetList);
        }

        @Override
        public void failure(Exception exception) {
            Log.e(exception, "failed to get asset images: ");
        }
    };

    public AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked row is resolved through the adapter's position, and only that asset's id
            // is passed on to the router.
            Asset selectedAsset = (Asset) familyListAdapter.getItem(position);
            FamilyListScreenRouter.getInstance().navigateToManageFamilyMemberScreen(MyFamilyActivity.this, selectedAsset.getId());
        }
    };

    @Override
    public void onAssetPhotoClicked(Asset asset, boolean updateDefault) {
        // Do Nothing in this use case
    }

    @Override
    public void onRefreshUI() {
        // Re-sets the current list, which may still be null if no fetch has succeeded yet.
        familyListAdapter.setList(assetList);
    }
}
