/*
 * Sends one answer, identified by surveyId and questionIndex and carrying responseText, to the
 * API's storeSurveyResponse call, and yields no value. A FinderApiException is passed to
 * CrashManager.caught and passError, a FinderAuthorizationException only to passError, and null is
 * returned either way. Unlike most tasks here, it writes no debug log.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class StoreSurveyResponseTask extends ApiTask<Void, Void, Void> {

    public String surveyId;
    public int questionIndex;
    public String responseText;

    public StoreSurveyResponseTask(String surveyId, int questionIndex, String responseText, Callback<Void> callback) {
        super(callback);
        this.surveyId = surveyId;
        this.questionIndex = questionIndex;
        this.responseText = responseText;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().storeSurveyResponse(surveyId, questionIndex, responseText);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
