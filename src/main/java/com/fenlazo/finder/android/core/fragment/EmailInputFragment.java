/*
 * Edits the account email in a dialog. The field is prefilled from an optional "email" argument,
 * and a watcher re-checks the text on each edit, setting or clearing the error on the surrounding
 * TextInputLayout. On OK the text goes to AccountManager.changeEmail. The watcher and the button
 * listener share state only through the error text on inputLayout: the watcher writes it and the
 * listener reads it.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.FenlaZoApplication;

import java.lang.ref.WeakReference;

public class EmailInputFragment extends DialogFragment {
    /**
     * Holds the validation message. An empty string means valid, because the click handler treats
     * only non-empty error text as a failure.
     */
    private TextInputLayout inputLayout;
    private EditText emailField;


    public static DialogFragment newInstance() {
        return new EmailInputFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        ViewGroup layout = (ViewGroup)
                LayoutInflater.from(getContext()).inflate(R.layout.change_email_dialog_layout, null);
        builder.setView(layout);

        // The cast requires email_view in change_email_dialog_layout to be a TrackedEditText; any
        // other EditText type would throw ClassCastException.
        emailField = (TrackedEditText) layout.findViewById(R.id.email_view);
        inputLayout = layout.findViewById(R.id.error_indicator);
        // Starts with an empty error, so the dialog opens without a warning.
        clearEmailError();

        Bundle args = getArguments();
        if(args != null){
            emailField.setText(args.getString("email"));
        }

        // Puts the cursor after the last character; for a 15-character address the selection index
        // is 15.
        emailField.setSelection(emailField.getText().length());
        // The watcher is attached after the prefill, so a prefilled address is not validated until
        // the first edit.
        emailField.addTextChangedListener(EmailValidationWatcher.forFragment(this));

        DialogInterface.OnClickListener emailChangeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons. While an error is shown, neither button does
                // any further work.
                if(inputLayout.getError() != null && inputLayout.getError().length() > 0) return;
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    AmplitudeTrackerFactory.getInstance().getEmailEditTrackerBuilder().source("settings").send();
                    // The failure toast uses the application context, which does not depend on
                    // this fragment's lifecycle.
                    AccountManager.changeEmail(emailField.getText().toString(), new LocatorCallback<Void>(getActivity()) {
                        @Override
                        public void handleOnFailure(Exception e) {
                            Toast.makeText(FenlaZoApplication.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        builder.setTitle(R.string.email_label).setPositiveButton(R.string.ok, emailChangeClickListener)
                .setNegativeButton(R.string.cancel, emailChangeClickListener);
        return builder.create();
    }

    private void clearEmailError(){
        inputLayout.setError("");
    }

    private void showEmailError(){
        inputLayout.setError(getString(R.string.email_default_error));
    }

    /**
     * Holds the fragment only weakly, so the listener registered on the field does not keep the
     * fragment reachable. Once the fragment is collected, later edits are ignored.
     */
    private static final class EmailValidationWatcher implements TextWatcher {
        private final WeakReference<EmailInputFragment> fragmentRef;

        private EmailValidationWatcher(WeakReference<EmailInputFragment> fragmentRef){
            this.fragmentRef = fragmentRef;
        }

        static EmailValidationWatcher forFragment(EmailInputFragment fragment){
            return new EmailValidationWatcher(new WeakReference<>(fragment));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            EmailInputFragment frag = fragmentRef.get();
            if(frag != null) {
                if (FinderUtils.validateEmailAddress(s.toString())) {
                    frag.clearEmailError();
                } else {
                    frag.showEmailError();
                }
            }
        }
    }

}
