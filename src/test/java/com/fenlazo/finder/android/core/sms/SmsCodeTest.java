package com.fenlazo.finder.android.core.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fenlazo.finder.android.core.SMSReceiver;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/**
 * SMSReceiver reading the temporary sign-up code that the stand-in server texts to the OPEN line
 * 4255550111, and handing it to SmsReceiverListenerImpl, which keeps it for the paywall.
 */
@RunWith(HostRunner.class)
@Config(application = FenlaZoApplication.class)
public class SmsCodeTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        app = RuntimeEnvironment.getApplication();
        FinderApiFactory.getApi().requestTempPassword(new SignUpInfo("4255550111", "en_US"));
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /** The network's SMS-DELIVER PDU of a text in the GSM 7-bit alphabet (digits and letters). */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81); // national number, digits in swapped nibbles
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(0); // 7-bit alphabet
        pdu.write(new byte[] {0x62, 0x21, 0x71, 0x40, 0x00, 0x00, 0x00}, 0, 7); // sent time
        pdu.write(text.length());
        int bits = 0;
        int packed = 0;
        for (char c : text.toCharArray()) {
            packed |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(packed & 0xFF);
                packed >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(packed);
        }
        return pdu.toByteArray();
    }

    /** The phone receives the text, as the system hands it to the app's receiver. */
    void receive(String from, String... parts) {
        SMSReceiver receiver = new SMSReceiver(SmsReceiverListenerImpl.getInstance());
        app.registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(from, parts[i]);
        }
        sms.putExtra("pdus", pdus);
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheCodeFromTheCarriersText() {
        String text = PhoneHost.store.sms.get("4255550111");
        receive(Conf.getStr("AUTHENTICATED_MESSAGE_SENDER"), text);

        assertEquals(text.substring(text.length() - 6), LocatorSharedPreferences.getSignupTempCode(app));
    }

    @Test
    public void onlyACodeStandingAloneIsRead() {
        receive(Conf.getStr("AUTHENTICATED_MESSAGE_SENDER"), "Your new password is pw12345678");
        assertNull(LocatorSharedPreferences.getSignupTempCode(app));

        // A long text comes in parts, and the code is in the last one.
        String text = PhoneHost.store.sms.get("4255550111");
        receive(Conf.getStr("AUTHENTICATED_MESSAGE_SENDER"), "Welcome to the family locator.", text);
        assertEquals(text.substring(text.length() - 6), LocatorSharedPreferences.getSignupTempCode(app));
    }

    @Test
    public void aTextFromAnotherSenderIsIgnored() {
        receive("4255550177", PhoneHost.store.sms.get("4255550111"));

        assertNull(LocatorSharedPreferences.getSignupTempCode(app));
    }
}
