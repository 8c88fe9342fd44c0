/*
 * Shows call, text and relocate buttons for the asset currently selected on a FinderMapActivity.
 * The static inflate method builds the toolbar from its layout and stores the activity, and every
 * click handler and both intent helpers read the selected asset from that activity. Once inflation
 * finishes, onFinishInflate binds the child views through ButterKnife and then attaches the three
 * listeners. Each click first records an analytics event whose value is the screen orientation. It
 * then either asks the activity to relocate or opens the dialer or messaging app with the asset's
 * phone number. update swaps the relocate button for a progress bar while the asset is being
 * located.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * The toolbar that shows buttons for single asset specific actions.
 */
public class MapAssetToolbar extends LinearLayout {

    // Action buttons.
    @BindView(R.id.action_call)
    public TrackedImageView callButton;
    @BindView(R.id.action_msg)
    public TrackedImageView textButton;
    @BindView(R.id.action_relocate)
    public TrackedImageView relocateButton;
    /**
     * Shares its slot with relocateButton: update keeps exactly one of the two visible.
     */
    @BindView(R.id.action_progess)
    public ProgressBar relocateProgressBar;
    @BindView(R.id.refresh_button_layout)
    public RelativeLayout refreshButtonLayout;

    /** The finder map activity this map asset toolbar is associated with */
    public FinderMapActivity finderMapActivity;

    public MapAssetToolbar(Context context) {
        super(context);
    }

    public MapAssetToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The throwaway RelativeLayout is passed only so the root element's layout attributes get
     * parent-appropriate LayoutParams; attachToRoot is false, so the toolbar comes back detached
     * and the caller adds it. The cast requires the layout's root element to be a MapAssetToolbar.
     */
    public static MapAssetToolbar inflate(final FinderMapActivity finderMapActivity) {
        final LayoutInflater inflater = finderMapActivity.getLayoutInflater();
        MapAssetToolbar assetToolbar = (MapAssetToolbar) inflater.inflate(
                R.layout.map_asset_toolbar,
                new RelativeLayout(finderMapActivity),
                false);
        assetToolbar.setFinderMapActivity(finderMapActivity);
        return assetToolbar;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen before setClickListeners, which calls setOnClickListener on the
        // bound button fields and would hit null fields otherwise. The listener fields themselves
        // are initialized during construction, so they already exist here.
        ButterKnife.bind(this);
        setClickListeners();
    }

    /**
     * Set this map asset toolbar with the rendering colors
     *
     * @param assetResource The asset resource to get display values from.
     */
    public void setAssetColors(final AssetResource assetResource) {
        // Requires finished inflation, since it writes straight into the bound buttons.
        callButton.setImageDrawable(assetResource.getCallDrawable());
        textButton.setImageDrawable(assetResource.getTextDrawable());
        relocateButton.setImageDrawable(assetResource.getRefreshDrawable());
    }

    public void setFinderMapActivity(final FinderMapActivity finderMapActivity) {
        this.finderMapActivity = finderMapActivity;
    }

    /**
     * Based on the asset's status, show or hide the relocate progress bar to indicate network
     * activity. This will show/hide the progress bar and hide/show the refresh button
     * depending on the asset's status.
     *
     * @param asset The asset whose location status will determine progress icon state.
     */
    public void update(final Asset asset) {
        // For example, a LOCATING or RELOCATING status shows the spinner and removes the relocate
        // button from layout (GONE, not INVISIBLE); any other status restores the button and
        // removes the spinner.
        final boolean isAssetRelocatingOrLocating = asset.getStatus() == AssetStatus.LOCATING
                || asset.getStatus() == AssetStatus.RELOCATING;

        if (isAssetRelocatingOrLocating) {
            relocateProgressBar.setVisibility(View.VISIBLE);
            relocateButton.setVisibility(View.GONE);

        } else {
            relocateProgressBar.setVisibility(View.GONE);
            relocateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invoked when Relocate button is clicked
     */
    public final OnClickListener relocateClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The event value is the Configuration orientation constant cast to long, so the same
            // click is recorded with a different value in portrait and in landscape.
            finderMapActivity.getAnalytics()
                    .trackEvent(
                            Conf.needStr("GA_CATEGORY_FINDER_MAP"),
                            Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_RELOCATE_BUTTON"),
                            (long) getResources().getConfiguration().orientation
                    );

            // Tracking comes first, so the event is recorded even if the relocation itself fails.
            finderMapActivity.doRelocate();
        }

    };

    /**
     * Invoked when Call button is clicked
     */
    public final OnClickListener callClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            finderMapActivity.getAnalytics().trackEvent(
                    Conf.needStr("GA_CATEGORY_FINDER_MAP"),
                    Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                    Conf.needStr("GA_LABEL_CALL_BUTTON"),
                    (long) getResources().getConfiguration().orientation
            );

            // The per-asset tracker event is sent only when an asset is selected. dial is still
            // called unconditionally and rechecks the selection itself, so a click with no
            // selection records only the analytics event.
            final Asset selectedAsset = finderMapActivity.getSelectedAsset();
            if (selectedAsset != null) {
                AmplitudeTrackerFactory
                        .getInstance()
                        .getChildContactCallTrackerBuilder()
                        .assetId(selectedAsset.getId())
                        .send();
            }

            MapAssetToolbar.this.dial();
        }

    };

    /**
     * Invoked when Text button is clicked
     */
    public final OnClickListener textClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            finderMapActivity.getAnalytics().trackEvent(
                    Conf.needStr("GA_CATEGORY_FINDER_MAP"),
                    Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                    Conf.needStr("GA_LABEL_TEXT_BUTTON"),
                    (long) getResources().getConfiguration().orientation
            );

            final Asset selectedAsset = finderMapActivity.getSelectedAsset();
            if (selectedAsset != null) {
                AmplitudeTrackerFactory
                        .getInstance()
                        .getChildContactSmsTrackerBuilder()
                        .assetId(selectedAsset.getId())
                        .send();
            }

            MapAssetToolbar.this.sendText();
        }

    };

    /**
     * Invoke the default Android Dialer app with the asset.
     */
    public final void dial() {
        // The asset is re-read from the activity at call time rather than passed in; with no
        // selection the method does nothing.
        final Asset asset = finderMapActivity.getSelectedAsset();
        if (asset != null) {
            // The URI is the R.string.uri_call text followed directly by the asset's phone number,
            // with no separator added here.
            final Uri uri = Uri.parse(
                    getResources().getString(R.string.uri_call) + asset.getPhoneNumber());
            if (uri != null) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                try {
                    finderMapActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(e, "Error while launching Intent.ACTION_DIAL");
                }
            }
        }
    }

    /**
     * Set the click listeners for all the buttons.
     */
    public final void setClickListeners() {
        // Each button gets its matching listener field; no listener is attached to the progress
        // bar or to refreshButtonLayout.
        callButton.setOnClickListener(callClickListener);
        textButton.setOnClickListener(textClickListener);
        relocateButton.setOnClickListener(relocateClickListener);
    }

    /**
     * Invoke the default Android Messages app with the asset.
     */
    public final void sendText() {
        final Asset asset = finderMapActivity.getSelectedAsset();
        if (asset != null) {
            // Built like the dial URI, but from the R.string.uri_text prefix.
            final Uri uri = Uri.parse(
                    getResources().getString(R.string.uri_text) + asset.getPhoneNumber());
            if (uri != null) {
                // ACTION_SENDTO with this URI is handled by messaging apps, which open a
                // conversation addressed to the number.
                final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    finderMapActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(e, "Error while launching SMS Intent.ACTION_SENDTO");
                }
            }
        }
    }
}
