/*
 * Asks the API returned by FinderApiFactory to re-invite the children of the asset identified by
 * assetId, and yields no value. Each of the four caught failures is handed to passError. All of
 * them except FinderAuthorizationException also go to CrashManager.caught first. The task returns
 * null whether or not the call succeeded, so a failure differs from success only in that passError
 * was called.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class ReInviteAssetTask extends ApiTask<Void, Void, Void> {

    public long assetId;

    public ReInviteAssetTask(long assetId, Callback<Void> callback) {
        super(callback);
        this.assetId = assetId;
        Log.d("ReInviteAssetTask %s", this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("ReInviteAssetTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().reInviteChildren(assetId);

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        } catch (ResendRequestOutsideInvitePeriod e) {
            CrashManager.caught(e);
            passError(e);
        } catch (ResendRequestAlreadySent e) {
            CrashManager.caught(e);
            passError(e);
        }
        return null;
    }
}
