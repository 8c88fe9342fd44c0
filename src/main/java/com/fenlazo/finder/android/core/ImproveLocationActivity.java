/*
 * Shows a page of tips for improving location results. onCreate injects dependencies, puts the
 * layout into the base activity's content area, binds the views, then shows or hides optional tip
 * sections from Conf flags. It also turns part of the carrier-permission message into a link to
 * the carrier settings URL, and when accessibility is on the whole message opens that URL too.
 * Each resume records that the page was seen, and the learn-more button logs an analytics event
 * before handing navigation to the router.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.routing.routers.ImproveLocationScreenRouter;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.java.Conf;

/**
 * Landing page for learning more about location improvements
 *
 */
public class ImproveLocationActivity extends BaseActivity {

    /**
     * Always hidden in onCreate together with its divider below; no branch in this class ever
     * shows them.
     */
    @BindView(R.id.improve_loc_with_sparkle)
    public View sparkle_layout;

    @BindView(R.id.improve_loc_with_sparkle_divider)
    public View divider;

    @BindView(R.id.signal_strength)
    public View signalStrengthView;

    @BindView(R.id.signal_strength_divider)
    public View signalStrengthDividerView;

    @BindView(R.id.improve_loc_tip_3)
    public View gpsImprovementView;

    @BindView(R.id.improve_loc_tip_2_divider)
    public View gpsImprovementDividerView;

    /**
     * Holds the carrier-permission message; onCreate gives it its link and
     * setupCarrierSettingsLink sets its click handling.
     */
    @BindView(R.id.improve_loc_tip_4_text)
    public WMTextView carrierPermissionsTextView;

    @BindString(R.string.carrier_settings_url)
    public String carrierSettingsUrl;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidLocatorApplication.get().getApplicationComponent().plus(new ImproveLocationModule(this)).inject(this);

        addChildView(R.layout.improve_location);
        getFamilyBar().setScreenTitle(getString(R.string.header_improve));

        // Binding must come after addChildView, because the binding looks views up in the window's
        // view tree and fails on any required view that is not there yet.
        ButterKnife.bind(this);

        sparkle_layout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        // Each tip is shown or hidden together with its divider, so no stray separator is left
        // when a tip is off.
        if (Conf.getBool("SHOW_SIGNAL_STRENGTH")) {
            signalStrengthView.setVisibility(View.VISIBLE);
            signalStrengthDividerView.setVisibility(View.VISIBLE);
        } else {
            signalStrengthView.setVisibility(View.GONE);
            signalStrengthDividerView.setVisibility(View.GONE);
        }

        if (Conf.getBool("SHOW_GPS_WIFI_IMPROVEMENT_TIPS")) {
            gpsImprovementView.setVisibility(View.VISIBLE);
            gpsImprovementDividerView.setVisibility(View.VISIBLE);
        } else {
            gpsImprovementView.setVisibility(View.GONE);
            gpsImprovementDividerView.setVisibility(View.GONE);
        }

        URLSpan span = new URLSpan(carrierSettingsUrl);
        String stringToSearch = getString(R.string.improve_loc_carrier_permission);
        String stringToLookFor = getString(R.string.carrier_permission_link_text);
        // The message must contain the link text; if it does not, indexOf returns -1 and setSpan
        // throws.
        int linkStart = stringToSearch.indexOf(stringToLookFor);
        SpannableString ss = new SpannableString(getString(R.string.improve_loc_carrier_permission));
        // The span runs from the start of the link text to the end of the whole message, not just
        // to the end of the link text. For example, with a 40-character message whose link text
        // starts at 28, characters 28 to 39 are clickable.
        ss.setSpan(span, linkStart, stringToSearch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        carrierPermissionsTextView.setText(ss);
        carrierPermissionsTextView.setLinkTextColor(ContextCompat.getColor(this, R.color.carrier_color));
        // LinkMovementMethod is what turns a tap on the URLSpan into opening the URL; without it
        // the text is only coloured.
        carrierPermissionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after the span is set, so any accessibility listener is added on top of the working
        // link.
        setupCarrierSettingsLink();
    }

    public final void setupCarrierSettingsLink() {
        // a11y: when accessibility is enabled, the whole text view opens the carrier settings page
        AccessibilityManager manager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        // getSystemService can return null, so that case is checked before isEnabled is read.
        if (manager != null && manager.isEnabled()) {
            carrierPermissionsTextView.setOnClickListener(v -> {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(carrierSettingsUrl));
                startActivity(i);
            });
        } else {
            // Clearing the listener leaves the span as the only way to open the page.
            carrierPermissionsTextView.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only the first one.
        DataStore.setHasViewedImproveLocationResults(true);
    }

    @OnClick(R.id.btn_learn_more)
    public void onClickLearnMore() {
        // Logged with no label and a value of 0 before the router singleton takes over navigation.
        getAnalytics().trackEvent(
                Conf.needStr("EVENT_MAIN_MAP"),
                Conf.needStr("EVENT_LEARN_MORE_BUTTON_PRESSED"),
                null,
                0L);
        ImproveLocationScreenRouter.getInstance().navigateToIPhoneProvisionScreen(this);

    }

    @Override
    public void onSlideMenuVisibilityChanged(boolean isOpen) {
        super.onSlideMenuVisibilityChanged(isOpen);
        if (!isOpen) {
            // Redraw the layout once the slide menu has closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImproveLocationActivity.this.findViewById(R.id.ll_improve_loc).invalidate();
                }
            }, 750L);
        }
    }
}
