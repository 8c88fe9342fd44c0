/*
 * Asks the Finder API for a check-in URL built from a location, a list of contacts, a message and
 * a subject. All four are given to the constructor and kept in public fields that doInBackground
 * reads. The URL string goes to the callback. On an API failure the error is reported to
 * CrashManager and passed on, and the result is null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GetCheckInUrlTask extends ApiTask<Void, Void, String> {

    // arguments
    public LocateData locateData;
    public List<Contact> contacts;
    public String message;
    public String subject;

    public GetCheckInUrlTask(LocateData locateData, List<Contact> contacts, String message, String subject, Callback<String> callback) {
        super(callback);
        this.locateData = locateData;
        this.contacts = contacts;
        this.message = message;
        this.subject = subject;
        Log.d("GetCheckInUrlTask %s", this);
    }

    @Override
    public String doInBackground(Void... arg0) {
        Log.d("GetCheckInUrlTask %s doInBackground", this.toString());

        try {
            return FinderApiFactory.getApi().getCheckInURL(locateData, contacts, message, subject);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        }

        // Reached only after a FinderApiException, so a null result always comes together with a
        // passError call.
        return null;
    }
}
