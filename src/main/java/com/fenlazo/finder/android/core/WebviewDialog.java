/*
 * Shows a legal page inside a popup dialog and finishes the activity when the dialog is confirmed
 * or cancelled. onCreate builds the dialog content in code: a centred progress view and an
 * initially invisible WebView inside a padded white container. It shows the dialog before any page
 * starts loading. Intent extras pick a privacy-policy, privacy-center or do-not-sell URL from
 * Conf; otherwise the terms address is fetched asynchronously and delivered to tosCallback. When a
 * page finishes, the web view client reveals the WebView and hides the progress view.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class WebviewDialog extends BaseLocatorActivity {

    public WebView webView;
    public RelativeLayout container;

    /**
     * Loads the fetched terms address. Empty results are ignored and failures are only logged, so
     * in those cases the progress view stays up and the WebView remains hidden.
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
     * container must be built before this runs, since it becomes the dialog's content. OK logs an
     * analytics event and then finishes; cancelling finishes without one.
     */
    public final void showTermsDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setView(container);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_TOS_OK_BUTTON"), 0L);
                finish();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        FinderUtils.getDialog(builder).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final LinearLayout containerProgress = new LinearLayout(this);

        View v = layoutInflater.inflate(R.layout.progress_bar, containerProgress, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(lp);
        // The id is set by hand because the view is created in code; onPageFinished finds the
        // progress view by this id through the WebView's parent.
        v.setId(1001);

        webView = new WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        webView.setLayoutParams(params);
        // webViewClient is declared further down, but field initializers run at construction, so
        // it is already assigned when onCreate uses it.
        webView.setWebViewClient(webViewClient);
        // Stays hidden until the first page finishes, so until then the user sees only the
        // progress view.
        webView.setVisibility(View.INVISIBLE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        // getDimension returns pixels as a float, and the cast truncates it; for example, 16.8
        // becomes 16.
        int padding = (int) (this.getResources().getDimension(R.dimen.padding_terms_of_service));

        container = new RelativeLayout(this);
        container.setPadding(padding, padding, padding, padding);
        params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        container.setLayoutParams(params);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundResource(android.R.color.white);
        container.addView(v);
        container.addView(webView);

        // The dialog is shown before loading begins, so the progress view is visible while the
        // page is fetched.
        showTermsDialog();
        final Intent intent = getIntent();
        boolean privacyPolicy = false, privacyCenter = false, doNotSell = false;
        if (intent != null && intent.getExtras() != null) {
            privacyPolicy = intent.getBooleanExtra("com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK", false);
            privacyCenter = intent.getBooleanExtra("com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_CENTER_LINK", false);
            doNotSell = intent.getBooleanExtra("com.fenlazo.finder.android.core.EXTRA_KEY_SHOW_DO_NOT_SELL_LINK", false);
        }

        // Only the first flag that is set counts: if both the privacy-policy and do-not-sell
        // extras are true, the privacy policy loads.
        if (privacyPolicy) {
            webView.loadUrl(Conf.needStr("PRIVACY_POLICY_URL"));
        }
        else if (privacyCenter) {
            webView.loadUrl(Conf.needStr("PRIVACY_CENTER_URL"));
        }
        else if (doNotSell) {
            webView.loadUrl(Conf.needStr("DO_NOT_SELL_DATA_URL"));
        }
        else {
            AccountManager.getTermsOfService(tosCallback);
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.setVisibility(View.VISIBLE);
            View v = (View) view.getParent();
            // The parent is the container built in onCreate, which also holds the progress view
            // with id 1001.
            v.findViewById(1001).setVisibility(View.GONE);
            // Runs a script that makes the page body wrap long words instead of overflowing
            // horizontally.
            webView.loadUrl("javascript:(function() { " +
                    "document.body.style.wordWrap='break-word'; })()");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto links are handed to an email app through ACTION_SENDTO; if none can be
            // started, the error is logged and the dialog stays open.
            if (url.startsWith("mailto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(e, "Error while launching Intent.ACTION_SENDTO");
                }
            } else {
                // Every other link loads in the same WebView, and returning true tells the WebView
                // that the URL has already been handled here.
                view.loadUrl(url);
            }
            return true;
        }
    };
}
