/*
 * Reads and refreshes the account record through one shared AccountDataPersister, which
 * AccountManager also hands to its email, consent and timezone tasks. cachedAccountData returns
 * the stored record at once. getAccountData starts a GetAccountDataTask with a 60-second maximum
 * cache age and routes it through this class's own ApiTaskLimiter.
 */
package com.fenlazo.finder.android.core.manager;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.finder.android.core.task.GetAccountDataTask;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

/**
 * Facade to the account data operations.
 *
 */
public class AccountDataManager {
    public static final int MAX_CACHE_AGE_SEC = 60;

    public static AccountDataPersister persister = new AccountDataPersister();

    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    @Nullable
    public static AccountData cachedAccountData() {
        // No age is checked here, so a stored record of any age is returned as long as its id is
        // non-null.
        final Cached<AccountData> cached = persister.load();

        // Don't return historic object.
        if ((cached == null) ||
            (cached.record.getId() == null)) {
            return null;
        }

        return cached.record;
    }

    public static void getAccountData(Callback<AccountData> callback) {
        GetAccountDataTask task = new GetAccountDataTask(MAX_CACHE_AGE_SEC, persister, callback);
        taskLimiter.maybeExecute(task);
    }
}
