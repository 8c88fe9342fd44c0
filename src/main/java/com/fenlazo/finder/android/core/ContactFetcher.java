/*
 * Loads the contact list through ContactManager and, when it arrives, hands it and two sorted
 * display-string lists to a ContactReceiver, optionally filling a dropdown. fetch shows the
 * progress view and starts the request with this object as the callback; success and failure both
 * hide the progress view again. The dropdown shows the list that matches the screen orientation at
 * the moment the result arrives.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.fenlazo.finder.android.core.manager.ContactManager;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches Contact information in the given background and gets callbacks for
 * success scenarios.
 */
public class ContactFetcher extends Callback<List<Contact>> {

    /**
     * Progress indicator and dropdown are both optional; each use is null-checked.
     */
    public View progressView;
    public AutoCompleteTextView recipientDropdown;
    public ContactReceiver receiver;

    /**
     * The progress view and dropdown may be null; receiver must not be, since success
     * calls it unconditionally.
     */
    public ContactFetcher(View progressSircle, AutoCompleteTextView recipientDropdown, ContactReceiver receiver) {
        this.progressView = progressSircle;
        this.recipientDropdown = recipientDropdown;
        this.receiver = receiver;
    }

    /**
     * Shows the progress view, then starts the load with this object as the callback.
     */
    public void fetch() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        ContactManager.getContacts(this);
    }

    @Override
    public void failure(Exception exception) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // On failure the progress view is hidden and the error is logged; the receiver gets
        // nothing.
        Log.e(exception, "failed to get contacts: ");
    }

    @Override
    public void success(List<Contact> contacts) {
        // The receiver gets the raw list first, even when it is null.
        receiver.setContactList(contacts);
        ArrayList<String> landscapeContactsName = null;
        ArrayList<String> potraitContactsName = null;

            // Both name lists stay null only when contacts is null, and then neither the
            // receiver's name lists nor the dropdown change.
            if (null != contacts) {
                landscapeContactsName = new ArrayList<String>();
                potraitContactsName = new ArrayList<String>();
                for (int i = 0; i < contacts.size(); i++) {
                    // Example: name "Ana" and number "555" give " Ana\n 555" for portrait and "
                    // Ana-555" for landscape; every entry starts with a space, so sorting orders
                    // by name and then by number.
                    potraitContactsName.add(" " + contacts.get(i).getName() + "\n " + contacts.get(i).getPhoneNumber());
                    landscapeContactsName.add(" " + contacts.get(i).getName() + "-" + contacts.get(i).getPhoneNumber());
                }

                Collections.sort(potraitContactsName);
                Collections.sort(landscapeContactsName);
            }

        if (landscapeContactsName != null && potraitContactsName != null) {
            receiver.setPortraitNameList(potraitContactsName);
            receiver.setLandscapeNameList(landscapeContactsName);
            // The application context is used for the orientation lookup and the adapter.
            final Context context = FenlaZoApplication.getAppContext();
            if (recipientDropdown != null) {
                // Orientation is read when the result arrives, not when the fetch started.
                int orientation = context.getResources().getConfiguration().orientation;
                ArrayAdapter<String> adapter;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adapter = new ArrayAdapter<String>(context, R.layout.recipient_drop_down_list_item, landscapeContactsName);
                    recipientDropdown.setAdapter(adapter);
                } else {
                    adapter = new ArrayAdapter<String>(context, R.layout.recipient_drop_down_list_item, potraitContactsName);
                    recipientDropdown.setAdapter(adapter);
                }
            }
        }

        // Hidden last, after the lists are delivered.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
