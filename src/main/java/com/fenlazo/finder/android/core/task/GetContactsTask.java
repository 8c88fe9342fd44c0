/*
 * Reads the contact list through the ContactsClass singleton using the application context; no
 * Finder API call is made. The list base class handles the cache time, persister and callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.util.ContactsClass;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

public class GetContactsTask extends AbstractGetListTask<Contact> {

    public GetContactsTask(int cacheTime, Persister<List<Contact>> persister, Callback<List<Contact>> callback) {
        super(cacheTime, persister, callback);
    }
    
    @Override
    public List<Contact> doAction() {
        ContactsClass contactsClass = ContactsClass.getInstance();
        // If the singleton is not available, null is returned in place of a list.
        if (contactsClass != null) {
            return contactsClass.getContactsInfoList(FenlaZoApplication.getAppContext());
        }
    
        return null;
    }
}
