/*
 * Persists the list of mock accounts under the disk key "accounts", writing synchronously, and
 * converts each account with a MockAccountConverter wrapped for lists.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.mock.MockAccount;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MockAccountPersister extends AbstractListPersister<MockAccount, HashMap>
{
    public final static WMCache.Key<Cached<List<MockAccount>>, Cached<ArrayList<HashMap>>> CACHE_KEY = 
        new WMCache.Key<Cached<List<MockAccount>>,Cached<ArrayList<HashMap>>>(
                "accounts", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC);
    
    /**
     * One static converter, and so one MockAccountConverter with all its sub-converters, serves
     * every instance of this persister.
     */
    public static CachedConverter<List<MockAccount>, ArrayList<HashMap>> accountConverter = 
        new CachedConverter<List<MockAccount>, ArrayList<HashMap>>(new ListConverterImpl<MockAccount, HashMap>(
                new MockAccountConverter()));
    
    public MockAccountPersister () {
        super (CACHE_KEY, accountConverter);
    }
}
