/*
 * Dagger module that hands the graph the PaywallActivity given to its constructor, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PaywallScreenModule {
    /**
     * Final, so the activity cannot be swapped after construction; a null value is still not
     * checked here.
     */
    public final PaywallActivity activity;

    public PaywallScreenModule(PaywallActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public PaywallActivity provideActivity() {
        return this.activity;
    }
}
