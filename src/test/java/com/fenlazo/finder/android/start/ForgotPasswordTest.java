package com.fenlazo.finder.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A forgotten password, asked for from its screen with the line typed digit by digit. */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    @Test
    public void aTypedLineGetsANewPasswordByText() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        screen.mSubmitButton.performClick();
        assertEquals(screen.getString(R.string.enter_phone_number), screen.phoneEditTextContainer.getError().toString());
        assertTrue(PhoneHost.store.sms.isEmpty());
        ShadowLooper.idleMainLooper(); // the button takes clicks again after one pass of the main loop

        for (char digit : "4255550100".toCharArray()) {
            screen.mPhoneEditText.append(String.valueOf(digit));
        }
        assertEquals("425-555-0100", screen.mPhoneEditText.getText().toString());
        screen.mSubmitButton.performClick();

        PhoneHost.waitFor(() -> PhoneHost.store.sms.containsKey("4255550100"), 20000);
        assertTrue(PhoneHost.store.sms.get("4255550100").startsWith("Your new password is "));
        PhoneHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000);
        assertEquals(screen.getString(R.string.complete_recover_password),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
