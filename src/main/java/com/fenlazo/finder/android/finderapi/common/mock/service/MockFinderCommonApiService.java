/*
 * Builds a FinderCommonApis whose calls go through Retrofit's mock layer and not the network, then
 * keeps it for reuse. A Retrofit with a placeholder base URL is wrapped in MockRetrofit with a
 * tuned NetworkBehavior. The resulting BehaviorDelegate is handed to MockFinderCommonApis. Only
 * the first getCommonApis call while the cache is null builds it, and later calls return the
 * cached instance.
 */
package com.fenlazo.finder.android.finderapi.common.mock.service;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.mock.api.MockFinderCommonApis;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public class MockFinderCommonApiService {

    /**
     * Public, so other code can set or clear it; getCommonApis rebuilds whenever it finds null.
     */
    public static volatile FinderCommonApis cachedCommonApis;

    /**
     * Synchronized so two threads making the first call together cannot build two instances.
     */
    public static synchronized FinderCommonApis getCommonApis() {
        if (cachedCommonApis == null) {
            Retrofit retrofit =
                    new Retrofit.Builder().baseUrl("http://test.com").build();

            NetworkBehavior behavior = NetworkBehavior.create();
            // A zero failure percent means no mock call fails with a simulated network failure.
            behavior.setFailurePercent(0);
            // A one-nanosecond delay makes mock responses arrive almost at once.
            behavior.setDelay(1, TimeUnit.NANOSECONDS);
            MockRetrofit mockRetrofit =
                    new MockRetrofit.Builder(retrofit).networkBehavior(behavior).build();
            BehaviorDelegate<FinderCommonApis> delegate =
                    mockRetrofit.create(FinderCommonApis.class);

            cachedCommonApis = new MockFinderCommonApis(delegate);
        }
        return cachedCommonApis;
    }
}
