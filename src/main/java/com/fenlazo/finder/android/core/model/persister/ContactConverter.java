/*
 * Turns a Contact into a HashMap of its seven fields plus a "class" tag, and rebuilds a Contact
 * from such a map by writing straight into its fields.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Contact;

import java.util.HashMap;

/**
 * Converts a Contact to a HashMap tagged "class" = "Contact" and back. Null maps to null.
 */
public class ContactConverter implements Converter<Contact, HashMap> {

    @Override
    public HashMap convertForPersistence(Contact contact) {
        if (contact == null) {
            return null;
        }
        HashMap map = new HashMap();
        // The tag is written for the stored form only; convertForUse never reads it back.
        map.put("class", "Contact");
        map.put("name", contact.getName());
        map.put("contactId", contact.getContactId());
        map.put("phoneNumber", contact.getPhoneNumber());
        map.put("loggedInUser", contact.isLoggedInUser());
        map.put("checked", contact.isChecked());
        map.put("smsSent", contact.isSmsSent());
        map.put("infoTagVal", contact.getInfoTagVal());
        return map;
    }

    @Override
    public Contact convertForUse(HashMap map) {
        if (map == null) {
            return null;
        }
        // Boxed fields are written back as stored, so a null stays null.
        Contact contact = new Contact();
        contact.mName = (String) map.get("name");
        // Each cast expects the type convertForPersistence put there; an entry of another type
        // throws ClassCastException.
        contact.mContactId = (Long) map.get("contactId");
        contact.mPhoneNumber = (String) map.get("phoneNumber");
        // Unlike the casts around it, this reads a missing or non-true entry as false rather than
        // null.
        contact.mIsloggedInUser = Boolean.TRUE.equals(map.get("loggedInUser"));
        contact.mChecked = (Boolean) map.get("checked");
        contact.isSmsSent = (Boolean) map.get("smsSent");
        contact.mInfoTagVal = (Integer) map.get("infoTagVal");
        return contact;
    }
}
