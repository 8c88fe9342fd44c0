/*
 * Fetches the account data from the Finder API through the get-task base class, which receives the
 * cache time, persister and callback. This subclass supplies only the task name and the API call.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

public class GetAccountDataTask extends AbstractGetTask<AccountData> {
	public GetAccountDataTask(int cacheTime, Persister<AccountData> persister, Callback<AccountData> callback) {
        super(cacheTime, persister, callback);
        name = "getAccountData";
	}

    @Override
    public AccountData doAction() throws FinderApiException, FinderAuthorizationException {
        // The API exceptions are declared rather than caught, so whatever calls doAction has to
        // handle them.
        return FinderApiFactory.getApi().getAccountData();
    }
}
