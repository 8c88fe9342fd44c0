/*
 * Shows the configured feedback page in a WebView inside the base activity's child container.
 * onCreate inflates the layout, binds views, turns on JavaScript and installs the custom client,
 * then starts the load. The load begins only when the network check passes, and the loading view
 * is shown first. The client hides that view and sends an analytics event when a page finishes,
 * and shows a network error dialog on main-frame load errors.
 */
package com.fenlazo.finder.android.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.util.java.Conf;

/**
 * FeedbackActivity shows the feedback page in a web view.
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.feedback_webview)
    public WebView webView;
    @BindView(R.id.loading)
    public View loadingView;

    /**
     * @see android.app.Activity#onCreate
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind, which looks the views up in the
        // current hierarchy and throws if feedback_webview or loading is missing.
        addChildView(R.layout.feedback_screen);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getResources().getString(R.string.send_feedback_text));
        // The client is installed before loading starts so the first page's finish and error
        // callbacks reach it.
        setupWebView();
        loadFeedbackPage();
    }

    public final void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // webViewClient is a field initializer, so it is already non-null when onCreate calls
        // this.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * WebViewClient that hides the loading view and tracks the page once it
     * has loaded, and shows a network error dialog on load errors
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every page finish, so each finished load sends one event tagged with source
            // settings and that URL before the spinner is hidden.
            AmplitudeTrackerFactory.getInstance().getFeedbackViewTrackerBuilder().source("settings").url(url).send();
            hideLoadingView();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
            // The error arguments are not used; every error that reaches here shows the same
            // dialog.
            CustomDialogs.showNetworkErrorDialog(FeedbackActivity.this);
        }

        // Newer-API error callback. It forwards main-frame errors to the older overload so both
        // paths show the same network error dialog.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            if (req.isForMainFrame()) {
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        }
    };

    public final void hideLoadingView() {
        loadingView.setVisibility(View.GONE);

    }

    public final void loadFeedbackPage() {
        // Nothing is loaded and the loading view is not shown when this check returns false.
        if (CustomDialogs.checkAndShowDialogForNoNetwork(this)) {
            showLoadingView();
            webView.loadUrl(Conf.needStr("FEEDBACK_URL"));
            // Switches this WebView to a software layer right after the load is issued.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        // Hides the loading view before the base activity's teardown runs.
        hideLoadingView();
        super.onDestroy();
    }

}
