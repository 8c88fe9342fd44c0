/*
 * Runs a check-in from recipient selection through to handing an SMS to the messaging app. checkIn
 * takes recipients from DataStore, falling back to the logged-in user, and validates the message.
 * It then requests location data, which arrives at locationCallback. That callback settles on a
 * LocateData, retrying through a direct lookup from the stored location when needed, and asks
 * AccountManager for a check-in URL with this object as the callback. success records analytics,
 * opens the SMS app addressed to every recipient and notifies the activity; failure records, logs
 * and notifies. The sending flag is set when a request starts and makes further checkIn calls
 * return early until a path clears it.
 */
package com.fenlazo.finder.android.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for CheckInActivity to check contacts with location.
 */

public class CheckInHelper extends Callback<String> {

    public CheckInActivity activity;
    public String message;
    public String emoticon;
    /**
     * sending blocks overlapping check-ins. smsSent records whether the SMS app actually opened.
     */
    public boolean sending;
    public boolean smsSent;
    public View view;
    public Location location;

    // Contacts
    public ArrayList<Contact> recipients = null;

    public CheckInHelper(CheckInActivity activity, View view) {
        this.sending = false;
        this.smsSent = false;
        this.activity = activity;
        this.view = view;
    }

    public void checkIn(String message, int currentEmoticon, Location location) {
        if (sending) {
            return;
        }
        //check to see if any contacts were selected
        List<Contact> selectedContacts = DataStore.getSelectedRecipients();
        // A null selection ends the call silently, with no dialog and no progress view.
        if (selectedContacts == null) {
            return;
        }

        // When nothing is selected, the user's own number becomes the recipient, but only if it
        // could be read.
        if (selectedContacts.size() == 0) {
            Contact loggedInUser = CheckInUtils.getLoggedInUser(activity.getResources());
            if (loggedInUser != null) {
                selectedContacts.add(loggedInUser);
            }
        }

        this.location = location;
        this.message = message;
        // The message is checked before the progress view is shown, so an invalid message produces
        // only the error dialog.
        if (FinderUtils.hasSpecialChar(this.message)) {
            CustomDialogs.showGenericErrorDialog(activity, R.string.invalid_charactor_msg);
            return;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        emoticon = FinderUtils.getEmoticonString(currentEmoticon);
        // The recipients are copied into a new list owned by this request, and buildSmsUri and
        // getCheckInUrl read from it.
        recipients = new ArrayList<>();
        for (Contact contact : selectedContacts) {
            recipients.add(contact);
        }

        if (this.message == null || recipients.size() == 0) {
            return;
        }
        // The flag is set before the asynchronous lookup starts, so a second tap made while the
        // lookup is in flight is ignored.
        sending = true;
        Utils.getUserLocationData(this.location, locationCallback);
    }

    public Callback<LocateData> locationCallback = new Callback<LocateData>() {
        @Override
        public void success(LocateData locateData) {
            // When no reverse-geocoded address is present, a second lookup is tried from the
            // stored location before falling back to the error dialog.
            if (locateData.getReverseGeocodedAddress() == null) {
                LocateData geoMsisdnLocateData = Utils.getUserLocationData(location);
                if (geoMsisdnLocateData == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.error_geocoder)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Dismissing the error dialog notifies the activity and clears
                                    // sending, which allows another attempt.
                                    activity.smsWasSent();
                                    sending = false;
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    AccountManager.getCheckInUrl(geoMsisdnLocateData, recipients, message, emoticon,
                            CheckInHelper.this);
                }
            } else {
                AccountManager.getCheckInUrl(locateData, recipients, message, emoticon,
                        CheckInHelper.this);
            }
        }

        @Override
        public void failure(Exception e) {
            // On failure the same fallback lookup is tried. If that also yields nothing,
            // dismissing the dialog routes to this object's failure, which tracks, logs, notifies
            // and clears sending.
            LocateData geoMsisdnLocateData = Utils.getUserLocationData(location);
            if (geoMsisdnLocateData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.error_geocoder)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                CheckInHelper.this.failure(e);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                AccountManager.getCheckInUrl(geoMsisdnLocateData, recipients, message, emoticon,
                        CheckInHelper.this);
            }
        }
    };

    @Override
    public void success(String url) {

        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CHECK_IN"),
                Conf.needStr("GA_ACTION_SUCCESS"), Conf
                .needStr("GA_LABEL_CHECK_IN"), 0L);
        // The message label is the text itself only when it equals the default check-in message;
        // any other text is reported as "custom".
        AmplitudeTrackerFactory
            .getInstance()
            .getChildModeCheckinTrackerBuilder()
                .message(message.equals(activity.getResources().getString(R.string.default_check_in_msg)) ?
                message :
                "custom")
                .emoticon(emoticon)
                .send();

        // The header is prepended to the stored message field, so it is changed before the SMS is
        // built.
        message = activity.getResources().getString(R.string.check_in_msg_header) + message;
        // The screen closes only if the SMS app actually opened; otherwise it stays for a retry.
        setSmsSent(sendSms(message, url));
        // The activity is notified whether or not the SMS app opened, and smsSent records which
        // happened.
        activity.smsWasSent();
    }

    @Override
    public void failure(Exception exc) {
        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CHECK_IN"), Conf
                .needStr("GA_ACTION_SUCCESS"), Conf
                .needStr("GA_LABEL_CHECK_IN"), 0L);
        AmplitudeTrackerFactory
            .getInstance()
            .getChildModeCheckinTrackerBuilder()
                .message(message.equals(activity.getResources().getString(R.string.default_check_in_msg)) ?
                    message :
                    "custom")
                .emoticon(emoticon)
                .error(exc).send();
        Log.e(exc, "couldn't send sms: %s", exc.getMessage());
        activity.smsWasSent();
        sending = false;
    }

    public final String buildSmsUri() {
        // Builds "smsto:" followed by each number with separators removed and a ";" after it. For
        // example, "(555) 123-4567" and "555 987 6543" give "smsto:5551234567;5559876543;".
        StringBuilder smsUri = new StringBuilder("smsto:");
        Iterator<Contact> it = recipients.iterator();
        Contact contact;
        while(it.hasNext()) {
            contact = it.next();
            smsUri.append(PhoneNumberUtils.stripSeparators(contact.getPhoneNumber().trim()));
            smsUri.append(";");
        }

        return smsUri.toString();
    }

    public final boolean sendSms(String message, String url) {
        Uri data = Uri.parse(buildSmsUri());
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, data);
        // The body is the message, a space, a newline and then the URL.
        sendIntent.putExtra("sms_body", String.format("%s \n%s", message, url));
        sendIntent.setData(data);
        // NEW_TASK lets the SMS app start as its own task.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(sendIntent);
            return true;
        } catch (Exception ex) {
            Log.e(ex, "Error while launching SMS ACTION_SENDTO intent");
            CustomDialogs.showGenericErrorDialog(activity, R.string.exception_default);
            return false;
        }
    }

    public boolean isSending() {
        return sending;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setSmsSent(boolean smsSent) {
        this.smsSent = smsSent;
    }

    public boolean wasSmsSent() {
        return smsSent;
    }
};
