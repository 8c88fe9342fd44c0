/*
 * Hosts a full-screen WebView showing a page chosen by the caller, with an optional title for the
 * top bar. Callers build the launch route with makeRouteDetailsFor, which puts the URL and title
 * into intent extras that onCreate reads back. When there is no URL, the terms-of-service address
 * is fetched through AccountManager and tosCallback loads it when it arrives. A progress bar is
 * shown by the chrome client while a page loads and hidden by the web view client when it
 * finishes. Logged-out users also get a slide menu and sign-in flow.
 */
package com.fenlazo.finder.android.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.LearnFlipper;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenuItem;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.util.CCPAUtil;
import com.fenlazo.finder.android.util.MsisdnInserter;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

public class Webview extends BaseActivity {

    @BindView(R.id.loading) public View mUpdatingScreen;
    @BindView(R.id.webview) public WebView webView;
    @BindView(R.id.webview_progress) public LinearProgressIndicator progressBar;

    public MsisdnInserter msisdnInserter = null;

    public String title;
    public String url;

    /**
     * Receives the result of the asynchronous terms lookup. An empty address is ignored, and the
     * null check avoids loading into a view that is not bound. Failures are only logged, which
     * leaves the page blank.
     */
    public LocatorCallback<String> tosCallback = new LocatorCallback<String>(this) {
        @Override
        public void handleOnSuccess(String result) {
            if (!TextUtils.isEmpty(result) && webView != null) {
                webView.loadUrl(result);
            }
        }

        @Override
        public void handleOnFailure(Exception exception) {
            Log.e(exception, "failed to load tos: ");
        }
    };

    /**
     * The extra keys written here must match the ones read in onCreate. A null url or title makes
     * onCreate skip the title change or fetch the terms address instead, because TextUtils.isEmpty
     * treats null as empty.
     */
    public static RouteDetails makeRouteDetailsFor(final String url, final String title, final Activity activity, final Router router) {
        final RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.EXTRA_KEY_WEB_URL", url);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.EXTRA_KEY_WEB_TITLE", title);
        return routeDetails;
    }

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Makes the bar visible on every progress step, so it reappears for each new page
            // after onPageFinished has hidden it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar once the page is done; progress events for the next navigation show it
            // again.
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.activity_webview);
        // Binding must follow addChildView, and the clients are set only after binding has given a
        // non-null webView.
        ButterKnife.bind(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // An initial scale of 1, combined with overview mode and a wide viewport, opens pages
        // zoomed out to fit the screen width, and built-in zoom lets the user enlarge them.
        webView.setInitialScale(1);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);

        final Intent intent = getIntent();
        // Without extras, url and title stay null, so the title is left unchanged and the terms
        // address is fetched instead of loading a page directly.
        if (intent != null && intent.getExtras() != null) {
            url = intent.getStringExtra("com.fenlazo.finder.android.core.EXTRA_KEY_WEB_URL");
            title = intent.getStringExtra("com.fenlazo.finder.android.core.EXTRA_KEY_WEB_TITLE");
        }

        if (!TextUtils.isEmpty(title)) {
            getFamilyBar().setScreenTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        else {
            AccountManager.getTermsOfService(tosCallback);
        }

        if (!DataStore.getLoggedIn()) {
            setupSlideMenu();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the activity only when there is
        // none. The bar is hidden on each back step, and new progress events show it again.
        if (webView.canGoBack()) {
            webView.goBack();
            progressBar.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the same menu as the About screen, with the About item opening SettingsAboutActivity;
     * an id matching none of the four entries is ignored.
     */
    public final void setupSlideMenu() {
        this.getSlideMenu().setOnClickListener(new SlideMenu.SlideMenuClickListener() {

            @Override
            public void onSlideMenuVisibilityChanged(boolean visible) {
            }

            @Override
            public void onSlideMenuClicked(int id) {
                if (id == Conf.getInt("MENU_CHECK_IN")) {
                    Intent intent = FinderUtils.mappedIntent(Webview.this, CheckInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
                else if (id == Conf.getInt("MENU_LOCATE_FAMILY")) {
                    startAsyncTaskForSignIn();
                }
                else if (id == Conf.getInt("MENU_LEARN_MORE")) {
                    Intent intent = FinderUtils.mappedIntent(Webview.this, LearnFlipper.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, Constants.LEARN_PAGES_REQUEST_CODE);
                }
                else if (id == Conf.getInt("MENU_ABOUT")) {
                    Intent intent = FinderUtils.mappedIntent(Webview.this, SettingsAboutActivity.class);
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

        if(Conf.getBool("ENABLE_CCPA_MENU") || CCPAUtil.shouldShowCCPAItem()) {
            list.add(new SlideMenuItem(Conf.getInt("MENU_ABOUT"), R.drawable.menu_settings_icon, getResources().getString(R.string.menu_about)));
        }

        this.getSlideMenu().setMenuItems(list);
    }

    /**
     * Keeps one MsisdnInserter per activity, created with the loading view on first use; the side
     * navigation is closed after insert() is called.
     */
    public void startAsyncTaskForSignIn() {
        if (msisdnInserter == null) msisdnInserter = new MsisdnInserter(this, mUpdatingScreen);
        msisdnInserter.insert();
        getSideNav().close();
    }
}
