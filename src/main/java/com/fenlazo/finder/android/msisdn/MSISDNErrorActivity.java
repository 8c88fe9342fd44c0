/*
 * Shows one of three error messages and an exit button. An integer extra in the launching intent
 * picks the message. The extra's key and the three type codes it is compared with all come from
 * Conf, so the sender must use the same settings. The cases differ in which texts are built from
 * HTML with tappable links. The ERROR_SCREEN_ALREADY_PAH case also puts the device's formatted
 * phone number into the header. Back only closes the screen, while exit also opens the main menu
 * or the main map, chosen by DataStore's map visibility flag.
 */
package com.fenlazo.finder.android.msisdn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;

import com.fenlazo.finder.android.FirstTimeMainMenuActivity;
import com.fenlazo.finder.android.MainMapActivity;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

/**
 * Error screen whose message is chosen by the error screen type passed in the intent.
 */
public class MSISDNErrorActivity extends TrackedActivity {

    /**
     * Assigned from the layout in onCreate after setContentView; null before that.
     */
    public TrackedTextView headerTextView;
    public TrackedTextView bodyTextView;
    public TrackedTextView footerTextView;
    public TrackedButton exitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msisdn_error_screen);
        headerTextView = (TrackedTextView) findViewById(R.id.header);
        bodyTextView = (TrackedTextView) findViewById(R.id.body);
        footerTextView = (TrackedTextView) findViewById(R.id.footer);
        exitButton = (TrackedButton) findViewById(R.id.btn_exit);

        // With no extras, no text is set and the layout's own text stays, but the exit button is
        // still wired.
        if (getIntent().getExtras() != null) {
            // Defaults to -1 when the extra is missing; unless a configured code is -1, no branch
            // matches and no text is set.
            int error_screen_type = getIntent().getIntExtra(Conf.needStr("ERROR_SCREEN_TYPE"),
                    -1);

            if (error_screen_type == Conf.getInt("ERROR_SCREEN_NOT_ELIGIBLE")) {
                headerTextView.setText(getString(R.string.error_not_eligible));
                bodyTextView.setText(getString(R.string.error_body));
                footerTextView.setText(Html.fromHtml(getString(R.string.error_not_eligible_footer)));
                // Needed so links inside the HTML footer respond to taps; without it they show as
                // plain text.
                footerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (error_screen_type == Conf.getInt("ERROR_SCREEN_INVALID_PAH")) {
                headerTextView.setText(Html.fromHtml(getString(R.string.error_invalid_pah)));
                // In this case the header holds links as well, so it needs the movement method
                // too.
                headerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                bodyTextView.setText(getString(R.string.error_body));
                footerTextView.setText(Html.fromHtml(getString(R.string.error_invalid_pah_footer)));
                footerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (error_screen_type == Conf.getInt("ERROR_SCREEN_ALREADY_PAH")) {
                // Stays empty if the number cannot be read, since the exception is swallowed and
                // the header still gets built.
                String phoneNumber = "";
                try {
                    phoneNumber = Utils.getMSISDN();
                } catch (PhoneNumberUnavailableException e) {
                }
                // String.replace swaps every literal "%%phone_number" in the resource for the
                // formatted number.
                String header = getString(R.string.error_already_pah).replace("%%phone_number", Utils
                        .getFormattedPhoneNumber(phoneNumber));
                headerTextView.setText(header);
                bodyTextView.setText(getString(R.string.error_body));
                footerTextView.setText(Html.fromHtml(getString(R.string.error_already_pah_footer)));
                footerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the activity started below still launches.
                MSISDNErrorActivity.this.finish();
                // A false flag opens FirstTimeMainMenuActivity and a true flag opens
                // MainMapActivity; the else-if reads the flag a second time.
                if (!DataStore.getMainMapVisibilityStatus()) {
                    Intent mainMenuIntent = new Intent(MSISDNErrorActivity.this, FirstTimeMainMenuActivity.class);
                    MSISDNErrorActivity.this.startActivity(mainMenuIntent);
                } else if (DataStore.getMainMapVisibilityStatus()) {
                    Intent mainMenuIntent = new Intent(MSISDNErrorActivity.this, MainMapActivity.class);
                    MSISDNErrorActivity.this.startActivity(mainMenuIntent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without opening another one, and returning true consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
