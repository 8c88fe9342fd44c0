/*
 * Shows the About settings screen with a terms-of-service entry, privacy links and a CCPA section.
 * The CCPA section appears only when the ENABLE_CCPA_MENU flag or CCPAUtil.shouldShowCCPAItem()
 * allows it. Taps reach click handlers bound to the layout views: the terms and privacy handlers
 * record analytics, and every page opens through openWebPage, which routes to an in-app web view
 * via SettingsScreenRouter. When no user is logged in, onCreate also fills the slide menu, whose
 * clicks open check-in, learn-more or this screen again, or start the phone-number sign-in flow
 * through a lazily created MsisdnInserter.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.LearnFlipper;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenuItem;
import com.fenlazo.finder.android.core.routing.routers.SettingsScreenRouter;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.util.CCPAUtil;
import com.fenlazo.finder.android.util.MsisdnInserter;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

public class SettingsAboutActivity extends BaseActivity {

    /**
     * Loading view handed to MsisdnInserter when the sign-in flow is first started.
     */
    @BindView(R.id.loading) public View mUpdatingScreen;
    @BindView(R.id.tos_container) public View tosContainer;
    @BindView(R.id.ccpa_container) public View ccpaContainer;
    /**
     * Kept as a field so onPostResume can send it an accessibility focus event; the same view also
     * triggers showTermsOfService.
     */
    @BindView(R.id.terms_of_service_item) public View termsOfServiceView;

    /**
     * Null until the first sign-in request, then reused for every later one.
     */
    public MsisdnInserter msisdnInserter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind, because binding looks each required
        // view up in the window and fails on any that is missing.
        addChildView(R.layout.activity_settings_about);
        ButterKnife.bind(this);

        getFamilyBar().setScreenTitle(getString(R.string.about_setting_item));

        // The same condition gates the About item in setupSlideMenu, so the CCPA section and that
        // menu item always appear together.
        if(Conf.getBool("ENABLE_CCPA_MENU") || CCPAUtil.shouldShowCCPAItem()) {
            ccpaContainer.setVisibility(View.VISIBLE);
        }
        else {
            ccpaContainer.setVisibility(View.GONE);
        }

        tosContainer.setVisibility(View.VISIBLE);
        // The slide menu is configured here only for a logged-out user.
        if (!DataStore.getLoggedIn()) {
            setupSlideMenu();
        }
    }

    /**
     * The listener is registered before the items are set. Each click id is compared with menu ids
     * read from Conf, so an id matching none of the four does nothing.
     */
    public final void setupSlideMenu() {
        this.getSlideMenu().setOnClickListener(new SlideMenu.SlideMenuClickListener() {

            @Override
            public void onSlideMenuVisibilityChanged(boolean visible) {
            }

            @Override
            public void onSlideMenuClicked(int id) {
                if (id == Conf.getInt("MENU_CHECK_IN")) {
                    Intent intent = FinderUtils.mappedIntent(SettingsAboutActivity.this, CheckInActivity.class);
                    // CLEAR_TOP brings back an existing instance of the target activity and closes
                    // the activities above it, instead of stacking a duplicate.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (id == Conf.getInt("MENU_LOCATE_FAMILY")) {
                    startAsyncTaskForSignIn();
                }
                else if (id == Conf.getInt("MENU_LEARN_MORE")) {
                    Intent intent = FinderUtils.mappedIntent(SettingsAboutActivity.this, LearnFlipper.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, Constants.LEARN_PAGES_REQUEST_CODE);
                }
                else if (id == Conf.getInt("MENU_ABOUT")) {
                    Intent intent = FinderUtils.mappedIntent(SettingsAboutActivity.this, SettingsAboutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });


        // Add Items to Slide Menu
        List<SlideMenuItem> list = new ArrayList<SlideMenuItem>();
        list.add(new SlideMenuItem(Conf.getInt("MENU_CHECK_IN"), R.drawable.menu_checkin_icon, getResources().getString(R.string.menu_check_in)));
        list.add(new SlideMenuItem(Conf.getInt("MENU_LOCATE_FAMILY"), R.drawable.menu_locatefamily_icon, getResources().getString(R.string.menu_locate_family)));
        list.add(new SlideMenuItem(Conf.getInt("MENU_LEARN_MORE"), R.drawable.menu_learnmore_icon, getResources().getString(R.string.menu_learn_more)));

        // Adds the About entry only under the flag that also shows the CCPA container, so the menu
        // holds either three items or four.
        if(Conf.getBool("ENABLE_CCPA_MENU") || CCPAUtil.shouldShowCCPAItem()) {
            list.add(new SlideMenuItem(Conf.getInt("MENU_ABOUT"), R.drawable.menu_settings_icon, getResources().getString(R.string.menu_about)));
        }

        this.getSlideMenu().setMenuItems(list);
    }

    /**
     * Builds the inserter with the loading view on first use, starts insertion, then closes the
     * side navigation.
     */
    public void startAsyncTaskForSignIn() {
        if (msisdnInserter == null) msisdnInserter = new MsisdnInserter(this, mUpdatingScreen);
        msisdnInserter.insert();
        getSideNav().close();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The null check skips the event when the view is not bound. Otherwise screen readers are
        // moved to the terms item each time the screen resumes.
        if (termsOfServiceView != null) {
            termsOfServiceView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @OnClick (R.id.terms_of_service_item)
    public void showTermsOfService() {
        // Both events, one to Amplitude with source "settings" and one to the general tracker, are
        // sent before openWebPage runs, so they are recorded even when navigation is then stopped.
        AmplitudeTrackerFactory.getInstance().getTermsCarrierViewTrackerBuilder().source("settings").send();
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_SETTINGS_TOS_BUTTON"), 0L);
        openWebPage(Conf.needStr("TERMS_OF_SERVICE_URL"), getString(R.string.terms_of_service));
    }

    @OnClick (R.id.privacy_policy)
    public void showPrivacyPolicy() {
        AmplitudeTrackerFactory.getInstance().getPrivacyViewTrackerBuilder().source("settings").send();
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_SETTINGS_PRIVACY_BUTTON"), 0L);
        openWebPage(Conf.needStr("PRIVACY_POLICY_URL"), getString(R.string.privacy_policy));
    }

    /**
     * Unlike the terms and privacy-policy taps, the privacy-center and do-not-sell taps open their
     * pages without recording any analytics.
     */
    @OnClick (R.id.privacy_center)
    public void showPrivacyCenter() {
        openWebPage(Conf.needStr("PRIVACY_CENTER_URL"), getString(R.string.privacy_center));
    }

    @OnClick (R.id.do_not_sell)
    public void showDoNotSellScreen() {
        openWebPage(Conf.needStr("DO_NOT_SELL_DATA_URL"), getString(R.string.do_not_sell));
    }

    /**
     * Navigates only when showDialogForNoNetwork() returns true; otherwise the tap has no further
     * effect here.
     */
    public final void openWebPage(String url, String title){
        if(showDialogForNoNetwork()) {
            SettingsScreenRouter.getInstance().navigateToWebView(this, url, title);
        }
    }
}
