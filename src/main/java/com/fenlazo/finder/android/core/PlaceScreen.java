/*
 * Shows the user's saved places as a list, with a loading bar while they are fetched and a
 * placeholder view when there are none. Each resume starts a fetch through LandmarkManager and
 * registers a local receiver that fetches again on the action named by the REFRESH_SCHEDULE config
 * key; pause unregisters it. The result comes back through landmarksCallback into
 * onLandmarksUpdated, which sorts the list, gives it to the adapter, switches between container
 * and placeholder, and re-enables the list and add button that loadLandmarks disabled. Row taps
 * and the add button go through PlaceListScreenRouter to the detail and create screens.
 */
package com.fenlazo.finder.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.PlaceScreenAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.routing.routers.PlaceListScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.Collections;
import java.util.List;

public class PlaceScreen extends BaseActivity {

    @BindView(R.id.container)
    public View container;

    @BindView(R.id.place_list_view)
    public ListView mLandmarksListView;

    @BindView(R.id.places_loading_bar)
    public View mLoadingProgressBarLayout;

    @BindView(R.id.add_place_button)
    public TrackedButton mAddPlaceBtn;

    @BindView(R.id.no_place)
    public ViewGroup no_place_group;

    /**
     * Set only by updateNoPlaceView; it stays null until the list is first seen empty, and it
     * keeps pointing at the last inflated view after that view is removed from no_place_group.
     */
    public View noPlaceView;
    public TrackedTextView noPlaceText;

    /**
     * Null until the first successful fetch; after that it is the sorted list that the adapter
     * also shows, so row positions index into it directly.
     */
    public List<Landmark> landmarks;

    public PlaceScreenAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        if (deleteReceiver != null) {
            // Pairs with the registration in onResume, so refresh broadcasts reload the list only
            // while the screen is resumed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        }
    }

    /**
     * Runs the full loadLandmarks cycle again, which disables the list and add button until the
     * callback answers.
     */
    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Receiving Delete Place Receiver");
            loadLandmarks();
        }
    };

    @Override
    public void onResume() {
        // Every return to the screen fetches again, so changes made on the create or detail
        // screens show up without a broadcast.
        loadLandmarks();
        // LocalBroadcastManager delivers only within this process, so only in-app senders of this
        // action trigger a reload.
        IntentFilter deleteIntentFilter = new IntentFilter(Conf.needStr("REFRESH_SCHEDULE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, deleteIntentFilter);
        super.onResume();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.place_layout);
        // Binding must follow addChildView because the bound views live in the inflated
        // place_layout, and init relies on those fields being set.
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.menu_places));
        setFooterVisibility(View.VISIBLE);
        init();
    }

    /**
     * Leaves the add button unclickable until the first fetch answers and installs an adapter with
     * no data. Because landmarks is still null here, updateNoPlaceView shows the placeholder
     * before any result arrives.
     */
    public final void init() {
        mAddPlaceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_CREATE_PLACE_BUTTON"), 0L);
                // The analytics event is sent on every tap, but navigation happens only when
                // showDialogForNoNetwork returns true.
                if (showDialogForNoNetwork()) {
                    PlaceListScreenRouter.getInstance().navigateToCreatePlaceScreen(PlaceScreen.this);
                }
            }
        });
        mAddPlaceBtn.setClickable(false);
        adapter = new PlaceScreenAdapter(this, null);
        mLandmarksListView.setAdapter(adapter);
        updateNoPlaceView();
        mLandmarksListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Rebuilding re-inflates no_place_layout, so the placeholder picks up resources for the
        // new configuration.
        updateNoPlaceView();
    }

    /**
     * Clears no_place_group on every call and adds a newly inflated placeholder only when
     * landmarks is null or empty, so with a non-empty list the group ends up empty. Each rebuild
     * replaces noPlaceView and noPlaceText with the new instances.
     */
    public final void updateNoPlaceView() {
        no_place_group.removeAllViews();
        if (landmarks == null || landmarks.size() == 0) {
            LayoutInflater mInflator = LayoutInflater.from(PlaceScreen.this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RelativeLayout.TRUE turns the rule on.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // Inflating against a throwaway LinearLayout without attaching gives the root layout
            // parameters from its XML, and addView below replaces them with the centred params.
            noPlaceView = mInflator.inflate(R.layout.no_place_layout, new LinearLayout(PlaceScreen.this), false);
            noPlaceView.setVisibility(View.VISIBLE);
            noPlaceText = (TrackedTextView) noPlaceView.findViewById(R.id.tv_no_place_text);
            no_place_group.addView(noPlaceView, layoutParams);
        }
    }

    /**
     * Puts the screen into its loading state. Only landmarksCallback takes it out again, through
     * onLandmarksUpdated on success or handleOnFailure on error.
     */
    public final void loadLandmarks() {
        mAddPlaceBtn.setClickable(false);
        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        setListEnabled(false);
        LandmarkManager.getLandmarks(landmarksCallback);
    }

    public final void setListEnabled(boolean isEnabled) {
        mLandmarksListView.setEnabled(isEnabled);
    }

    public final void navigateToPlaceDetail(Landmark landmark) {
        PlaceListScreenRouter.getInstance().navigateToPlaceDetailScreen(PlaceScreen.this, landmark.getId());
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
        // Drops results that arrive after the activity has started finishing.
        if (isFinishing()) {
            return;
        }
        this.landmarks = landmarks;
        // Sorts the caller's list in place by Landmark's natural order. The adapter and
        // itemClickListener both use this same list, so a tapped position maps to the landmark
        // shown in that row.
        Collections.sort(this.landmarks);
        mAddPlaceBtn.setClickable(true);
        // Update adapter
        adapter.setLandmarksList(this.landmarks);
        // With zero landmarks the list container is GONE and the placeholder that
        // updateNoPlaceView inflates below is the only content. With one or more, the container is
        // shown and the group is emptied.
        if (this.landmarks.size() == 0) {
            container.setVisibility(View.GONE);
            if (noPlaceView != null) {
                noPlaceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noPlaceView != null) {
                noPlaceView.setVisibility(View.GONE);
            }
            container.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
        updateNoPlaceView();
        setListEnabled(true);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position is used directly as an index into landmarks, which holds only while the
            // adapter shows that same list in the same order.
            navigateToPlaceDetail(landmarks.get(position));
        }
    };

    public LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {

        @Override
        public void handleOnSuccess(List<Landmark> result) {
            onLandmarksUpdated(result);
        }

        @Override
        public void handleOnFailure(Exception ex) {
            Log.e(ex, "couldn't get landmarks ");

            // This restores the idle state only while the bound views are still present. The toast
            // below does not depend on this check.
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                setListEnabled(true);
                mAddPlaceBtn.setClickable(true);
            }
            // A missing connection gets no toast, while any other exception shows the generic
            // error text.
            if (!(ex instanceof NoNetworkConnection)) {
                Toast.makeText(PlaceScreen.this.getApplicationContext(), PlaceScreen.this.getResources().getString(R.string.exception_default), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    @Override
    public void onSlideMenuVisibilityChanged(boolean visible) {
        super.onSlideMenuVisibilityChanged(visible);
        // When the menu closes, the add button is hidden, given two gravity changes and shown
        // again, ending visible and centred. About 750 ms later the placeholder text, if one has
        // been inflated, is asked to redraw.
        if (!visible) {
            mAddPlaceBtn.setVisibility(View.INVISIBLE);
            mAddPlaceBtn.setGravity(Gravity.START);
            mAddPlaceBtn.setGravity(Gravity.CENTER);
            mAddPlaceBtn.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (noPlaceText != null) {
                        noPlaceText.invalidate();
                    }
                }
            }, 750L);
        }
    }
}
