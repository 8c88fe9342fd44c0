/*
 * Fetches the contact list through one shared persister with a one-hour maximum cache age (60 * 60
 * = 3600 seconds). Each GetContactsTask is started with execute() directly rather than through a
 * limiter.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.persister.ContactPersister;
import com.fenlazo.finder.android.core.task.GetContactsTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

public class ContactManager {

    private static final int MAX_CACHE_AGE_SEC = 60 * 60;

    public static Persister<List<Contact>> contactPersister = new ContactPersister();

    public static void getContacts(Callback<List<Contact>> callback) {
        GetContactsTask task = new GetContactsTask(MAX_CACHE_AGE_SEC, contactPersister, callback);
        task.execute();
    }

}
