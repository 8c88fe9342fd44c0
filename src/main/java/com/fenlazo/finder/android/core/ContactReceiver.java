package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.model.Contact;

import java.util.List;

/**
 * Takes what a ContactFetcher read from the phone's contacts: the contacts, and their labels for
 * portrait (name and number on two lines) and landscape (joined by a hyphen).
 */
public interface ContactReceiver {

    void setContactList(List<Contact> contacts);

    void setPortraitNameList(List<String> names);

    void setLandscapeNameList(List<String> names);
}
