/*
 * Submits one location event, made of an asset, its LocateData and the event time, through the
 * API's submitLocationEvent call, and yields no value. Unlike the other tasks here, it passes both
 * caught failures, FinderAuthorizationException included, to CrashManager.caught before passError.
 * Null is returned in every case, so a failure shows only through those calls.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.Date;

public class SubmitLocationEventTask extends ApiTask<Void, Void, Void> {

    public Asset asset;
    public LocateData locateData;
    public Date eventTime;

    public SubmitLocationEventTask(Asset asset, LocateData locateData, Date eventTime,
            Callback<Void> callback) {
        super(callback);
        this.asset = asset;
        this.locateData = locateData;
        this.eventTime = eventTime;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().submitLocationEvent(asset, locateData, eventTime);

        } catch (FinderAuthorizationException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        }
        return null;
    }
}
