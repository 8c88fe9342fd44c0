/*
 * Shows one recorded location of an asset on a map screen. onCreate reads the asset id from the
 * intent and inflates the detail layout into the base map activity. onResume finishes the screen
 * if AssetController returns no asset and otherwise titles it with the asset's name. Each time the
 * window gains focus, the serialized LocationHistory in the intent is shown as address, accuracy,
 * elapsed time and a map overlay, and the OK button finishes the activity.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.HistoryUtils;
import com.fenlazo.util.debug.Log;

public class HistoryDetailScreen extends BaseMapActivity {

    @BindView(R.id.accuracy_divider)
    public View accuracyTextViewDivider;

    @BindView(R.id.tv_address)
    public TrackedTextView addressTextView;
    @BindView(R.id.ok_history_detail_button)
    public TrackedButton okButton;
    @BindView(R.id.tv_accuracy_type)
    public TrackedTextView accuracyTypeTextView;
    @BindView(R.id.tv_accuracy)
    public TrackedTextView accuracyTextView;
    @BindView(R.id.tv_time_elapsed)
    public TrackedTextView elapsedTimeTextView;

    /**
     * Defaults to -1 when the intent lacks the extra; onResume finishes the screen if no asset is
     * returned for the id.
     */
    public long assetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflated into the base activity's container before binding, so the bound fields can be
        // found.
        addChildView(R.layout.history_detail_screen_layout);

        ButterKnife.bind(this);

        Log.d("History detail screen OnCreate");

        if (getIntent() != null) {
            assetId = getIntent().getLongExtra("com.fenlazo.finder.android.core.ASSET_ID", -1L);
        }
        // Passes the saved state to the inherited map view's own onCreate.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the screen closes whenever the lookup returns no asset.
        Asset asset = AssetController.getAsset(assetId);
        if (asset == null) {
            finish();
        } else {
            getFamilyBar().setScreenTitle(getString(R.string.children_history, asset.getConsistentName()));
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the texts are set again and addLocationOverlay is called
        // again each time.
        if (hasFocus && getIntent() != null) {
            showLocationDetails(getIntent());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public final void showLocationDetails(Intent intent) {

        Bundle data = intent.getBundleExtra("com.fenlazo.finder.android.core.LOCATION_DATA");

        // A missing bundle or history leaves the views exactly as laid out.
        if (data != null) {
            LocationHistory history = (LocationHistory) data.getSerializable("com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA");

            if (history != null) {

                LocateData locate = history.getLocateData();
                // The radius is truncated to whole yards before formatting; for example, 12.8
                // becomes 12.
                int accuracy = (int) locate.getAccuracy().getAccuracyRadiusInYards();
                Resources res = getResources();
                LocateAddressData addressData = FinderUtils.getAddressModel(locate, this);
                // Without an address model only the unknown-address text is set, and the accuracy
                // type keeps its layout values.
                if (addressData == null) {
                    addressTextView.setText(getResources().getString(R.string.unknown_address));
                } else {
                    addressTextView.setText(addressData.address);
                    accuracyTypeTextView.setText(addressData.accuracyType);
                    accuracyTypeTextView.setTextColor(addressData.accuracyColor);
                }
                String accuracyText = getString(R.string.accuracy_text, accuracy);
                accuracyTextView.setText(accuracyText);
                elapsedTimeTextView.setText(HistoryUtils.getElapsedTime(history.getRecordedDate(), res));
                mapView.addLocationOverlay(locate, assetId);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any Throwable from dispatch is logged and dispatch is tried once more; a second failure
        // propagates to the caller.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            Log.e(e, "Error :: %s", e.getMessage());
            return super.dispatchTouchEvent(ev);
        }
    }

    @OnClick(R.id.ok_history_detail_button)
    public void ok() {
        finish();
    }

}
