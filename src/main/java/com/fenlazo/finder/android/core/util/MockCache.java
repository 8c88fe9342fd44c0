/*
 * Keeps one MockAccount in a static field shared across the process; it is null until setAccount
 * runs.
 */
package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.model.mock.MockAccount;

public class MockCache {

    public static MockAccount account;

    public static MockAccount getAccount() {
        return account;
    }

    public static void setAccount(MockAccount account) {
        MockCache.account = account;
    }

}
