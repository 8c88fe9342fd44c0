/*
 * Stores an optional survey answer and then suspends the account through the Finder API, as one
 * ApiTask whose work all happens in doInBackground. The survey fields are set once in the
 * constructor and read there, and errors are handed to passError instead of being thrown.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class SuspendAccountTask extends ApiTask<Void, Void, Void> {

    public String surveyId;
    public int questionId;
    public String response;

    public SuspendAccountTask(String surveyId, int questionId, String response, Callback<Void> callback) {
        super(callback);
        this.surveyId = surveyId;
        this.questionId = questionId;
        this.response = response;

        Log.d("SuspendAccountTask %s", this.toString());
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("SuspendAccountTask %s doInBackground", this.toString());
        try {
            // An empty response skips storing. If storing throws, control jumps to a catch block,
            // so suspendAccount is never called.
            if (response.length() > 0) {
                FinderApiFactory.getApi().storeSurveyResponse(surveyId, questionId, response);
            }
            FinderApiFactory.getApi().suspendAccount();
        } catch (FinderApiException ex) {
            CrashManager.caught(ex);
            passError(ex);
        } catch (FinderAuthorizationException ex) {
            passError(ex);
        }
        return null;
    }
}
