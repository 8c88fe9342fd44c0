/*
 * Static helpers for the check-in screen. One builds a Contact for the device's own number; the
 * other lists the names of the recipients selected in DataStore.
 */
package com.fenlazo.finder.android.util;

import android.Manifest;
import android.content.res.Resources;

import androidx.annotation.RequiresPermission;

import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for CheckIn screen.
 */
public class CheckInUtils {
    public static Contact getLoggedInUser(Resources resources) {
        Contact loggedInUser = null;
        // If getMSISDN throws, the method returns null, which checkIn treats as having no fallback
        // recipient. If the exception comes after the Contact is created, the partly filled
        // Contact is returned instead.
        try {
            String uid = Utils.getMSISDN();
            loggedInUser = new Contact();
            loggedInUser.setName(resources.getString(R.string.recipient_me));
            loggedInUser.setPhoneNumber(Utils.getFormattedPhoneNumber(uid));
            loggedInUser.setIsLoggedInUser(true);
        } catch (PhoneNumberUnavailableException ex) {
            Log.e(ex, "PhoneNumberUnavailableException:");
        }
        return loggedInUser;
    }

    //Builds the list of names of the selected recipients
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static List<String> updateRecipientList(){

        List<Contact> selectedRecipients = DataStore.getSelectedRecipients();
        List<String> recipientList = new ArrayList<>();

        // A null or empty selection yields an empty list, so the result is never null.
        if(selectedRecipients != null && !selectedRecipients.isEmpty()){
            for(Contact contact : selectedRecipients){
                recipientList.add(contact.getName());
            }
        }

        return recipientList;
    }

}
