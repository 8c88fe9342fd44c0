/*
 * Picks a temporary password out of incoming SMS and hands it to a listener. onReceive accepts
 * only the SMS_RECEIVED action and passes the extras to handleReceivedPdus. That method decodes
 * each PDU and checks the sender against two configured numbers and a configured whitelist string.
 * For an accepted sender it stores the message in lastMessage and calls extractTemporaryPassword,
 * which reads that field. The password pattern is built once per instance from a length resource,
 * and a match must also equal the configured TEMPORARY_PASSWORD_LENGTH.
 */
package com.fenlazo.finder.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenlazo.finder.android.core.listeners.SMSReceiverListener;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {

    public final SMSReceiverListener listener;
    public SmsMessage lastMessage;

    /**
     * Matches exactly N lowercase letters or digits at the end of the body, and the lookbehind
     * stops them from being the tail of a longer run: with N = 6, "code abc123" matches but "code
     * xabc123" and "code ABC123" do not.
     */
    public Pattern passwordPattern = Pattern.compile(String.format(Locale.ENGLISH,
            "(?<![a-z\\d])[a-z\\d]{%d}$", FenlaZoApplication.getAppContext().getResources().getInteger(R.integer.temp_password_length)));

    public SMSReceiver(SMSReceiverListener listener) {
        this.listener = listener;
    }

    public final void handleReceivedPdus(Context context, Bundle bundle) {
        // A PDU is a "protocol data unit". This is the industrial standard for SMS message.
        Object[] pdus = (Object[]) bundle.get("pdus");
        String msgFormat = bundle.getString("format");
        if (pdus == null) return;

        final SmsMessage messages[] = new SmsMessage[pdus.length];
        // With the empty default, isListedSender matches no sender.
        String approvedSender = Conf.getStr("AUTHENTICATED_MESSAGE_SENDER_WHITELIST", "");
        Log.d("approved test sms sender: %s", approvedSender);
        for (int i = 0; i < messages.length; i++) {
            // From API 23 the bundle's "format" value (3GPP or 3GPP2) is passed so the PDU is
            // decoded in the right encoding; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], msgFormat);
            } else {
                //noinspection deprecation
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }

            if (messages[i] == null) {
                Log.d("Unable to parse SMS message.");
            } else {
                String number = messages[i].getOriginatingAddress();

                Log.d("got message '%s' from sender %s", messages[i].getMessageBody(), number);

                // The first message from an accepted sender that holds a password ends processing.
                // abortBroadcast runs only when a password was found, and it keeps an
                // ordered broadcast from reaching lower-priority receivers.
                if (number != null && (number.equals(Conf.getStr("AUTHENTICATED_MESSAGE_SENDER")) || number.equals(Conf.getStr("AUTHENTICATED_MESSAGE_SENDER_2")) || isListedSender(approvedSender, number))
                        && listener != null) {
                    lastMessage = messages[i];
                    String password = extractTemporaryPassword();
                    Log.d("got temp_password %s", password);
                    if (password != null) {
                        listener.onTemporaryPasswordReceived(password);
                        abortBroadcast();
                        return;
                    }
                    // A message from an accepted sender that holds no password moves on to the
                    // next PDU. The log below is reached only for unaccepted senders or a null
                    // listener.
                    continue;
                }

                Log.d("NULL smsListener");
            }
        }
    }

    /**
     * Matches the number only as a whole token, where its neighbours are not letters or digits.
     * For list "+4911, 4922", "+4911" matches. "491" does not match, because it is followed by
     * '1'.
     */
    private static boolean isListedSender(String list, String number) {
        if (list == null || number == null || number.isEmpty()) {
            return false;
        }
        int from = 0;
        int idx;
        while ((idx = list.indexOf(number, from)) >= 0) {
            int end = idx + number.length();
            boolean startOk = idx == 0 || !Character.isLetterOrDigit(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !Character.isLetterOrDigit(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Searching again from one past the hit also checks overlapping occurrences.
            from = idx + 1;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.de("Intent was null");
            return;
        }

        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Log.d("An SMS received");

            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            handleReceivedPdus(context, extras);
        } else {
            Log.dw("Wrong intent action: %s", intent.getAction());
        }
    }

    /**
     * Extracts the temporary password from an SMS message. If more than one password was found,
     * the first one is returned.
     *
     * @return the extracted password or null if no password was found.
     */
    public final String extractTemporaryPassword() {
        // lastMessage must be set before this call, as handleReceivedPdus does.
        String smsBody = lastMessage.getMessageBody();

        List<String> foundPasswords = new LinkedList<>();

        Matcher passwordMatcher = passwordPattern.matcher(smsBody);

        // Only the first match is taken, and it is kept only if its length equals
        // TEMPORARY_PASSWORD_LENGTH. If that setting differs from the resource length used by the
        // pattern, the result is null.
        if (passwordMatcher.find(0)) {
            String temporaryPassword = passwordMatcher.group(0);

            if (temporaryPassword.length() == Conf.getInt("TEMPORARY_PASSWORD_LENGTH")) {
                foundPasswords.add(temporaryPassword);
            }
        }

        if (foundPasswords.size() == 0) {
            return null;
        } else if (foundPasswords.size() > 1) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Error, parsed more than one (").append(foundPasswords.size()).append(") temporary password out of sms (");
            for (String foundPw : foundPasswords) {
                logMessage.append(foundPw).append(", ");
            }

            return foundPasswords.get(0);
        } else {
            return foundPasswords.get(0);
        }
    }
}
