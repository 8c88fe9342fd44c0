/*
 * Shows the cancel-service screen, underlines the continue-cancel label and routes its two
 * buttons. Continue-cancel opens CancelServiceFeedbackActivity, and call-support shows
 * CallSupportDialogFragment.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.fragment.CallSupportDialogFragment;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class CancelServiceActivity extends BaseActivity {


    /**
     * Tag under which the support dialog is added to the fragment manager.
     */
    public static String CALL_SUPPORT_DIALOG = "callSupportDialog";

    @BindView(R.id.button_continue_cancel)
    public TrackedTextView textContinueCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.activity_cancel_service);
        // Binding must follow addChildView so the layout's views exist when textContinueCancel is
        // looked up; init() then relies on that field being set.
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.cancel_service_title));
        init();
    }


    public final void init() {
        SpannableString cancelService = new SpannableString(getString(R.string.cancel_service_continue_cancel));
        // The span runs from index 0 to the text's length, so every character is underlined.
        cancelService.setSpan(new UnderlineSpan(), 0, cancelService.length(), 0);
        textContinueCancel.setText(cancelService);
    }

    @OnClick(R.id.button_continue_cancel)
    public void requestCancelServiceFeedbackView() {
        CancelServiceFeedbackActivity.newInstance(this);
    }

    @OnClick(R.id.button_call_support)
    public void requestCallSupportDialog() {
        CallSupportDialogFragment.newInstance().show(getSupportFragmentManager(), CALL_SUPPORT_DIALOG);
    }

}
