/*
 * Shows the signup contract screen and handles its links and buttons. onCreate injects
 * dependencies, sets the layout, binds the views, builds the fine-print links and sends a
 * terms-view event tagged "signup". The scroll link scrolls the page down past the short contract.
 * The start button records acceptance and opens the signup welcome screen. Each fine-print link
 * sends its own tracking event before routing to the privacy policy or terms screen.
 */
package com.fenlazo.finder.android.core.signup;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.routing.routers.ContractRouter;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.gavfour.android.analytics.TrackedActivity;

public class ContractActivity extends TrackedActivity {

    @BindView(R.id.privacy_policy_and_terms)
    public TrackedTextView privacyPolicyTermsText;

    @BindView(R.id.vertical_scrollview_id)
    public ScrollView scrollView;

    @BindView(R.id.scroll_link)
    public TrackedTextView link;

    @BindView(R.id.short_contract)
    public TrackedTextView shortContract;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set, with a ContractModule built around this
        // activity.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new ContractModule(this)).inject(this);
        setContentView(R.layout.activity_contract);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view. setupFinePrint must come after it, or privacyPolicyTermsText would still be
        // null.
        ButterKnife.bind(this);
        setupFinePrint();
        AmplitudeTrackerFactory.getInstance().getTermsAppViewTrackerBuilder().source("signup").send();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.scroll_link)
    public void click(View view) {
        // Posting defers the scroll until pending layout work has run, so the heights read below
        // are measured values rather than zero.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The target y is the short contract's height plus the link's height plus 64dp in
                // pixels. For example, heights of 800 and 48 with 64dp converted to 128px scroll
                // to y = 976.
                scrollView.smoothScrollTo(0, shortContract.getHeight() + link.getHeight() + (int) FinderUtils.convertDpToPixel(64, ContractActivity.this));
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.start_btn)
    public void onStartTrialClick() {
        AmplitudeTrackerFactory.getInstance().getTermsAppAcceptedTrackerBuilder().send();
        ContractRouter.getInstance().navigateToSignupWelcomeScreen(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setupFinePrint() {
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AmplitudeTrackerFactory.getInstance().getPrivacyViewTrackerBuilder().source("signup").send();

                ContractRouter.getInstance().navigateToPrivacyPolicyScreen(ContractActivity.this);
            }
        };
        ClickableSpan termsClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AmplitudeTrackerFactory.getInstance().getTermsCarrierViewTrackerBuilder().source("signup").send();
                ContractRouter.getInstance().navigateToTermsAndConditionsScreen(ContractActivity.this);
            }

        };

        // The array lists the privacy span before the terms span, and setupText receives them in
        // that order together with the fine-print string.
        ClickableSpan[] clickableSpans = new ClickableSpan[]{privacyClickSpan, termsClickSpan};

        privacyPolicyTermsText.setupText(this, R.string.contract_fine_print, clickableSpans);
    }

}
