/*
 * Stores the single AccountData under the "account_settings" key in the disk region, using
 * AccountDataConverter wrapped in a CachedConverter.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.HashMap;

public class AccountDataPersister extends AbstractPersister<AccountData, HashMap> {
    public static final String ACCOUNT_DATA_CACHE_KEY_NAME = "account_settings";
    
    /**
     * The DISK region keeps account settings beyond the in-memory cache.
     */
    public static final WMCache.Key<Cached<AccountData>, Cached<HashMap>> CACHE_KEY = new WMCache.Key<Cached<AccountData>, Cached<HashMap>>(ACCOUNT_DATA_CACHE_KEY_NAME, WMCache.Region.DISK);
    
    /**
     * Static, so every AccountDataPersister shares one converter instance.
     */
    public static CachedConverter<AccountData, HashMap> accountSettingsConverter = new CachedConverter<AccountData, HashMap>(new AccountDataConverter());
        
    public AccountDataPersister() {        
        super(CACHE_KEY, accountSettingsConverter);
    }
}
