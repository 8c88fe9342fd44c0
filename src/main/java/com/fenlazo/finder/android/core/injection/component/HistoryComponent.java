/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of HistoryScreen from HistoryModule
 * and FinderCommonApiModule, plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for HistoryScreen.
 */
@Subcomponent(modules = {HistoryModule.class, FinderCommonApiModule.class})
@ActivityScope
public interface HistoryComponent {

    // Returns the instance it was passed, so the call can be chained.
    HistoryScreen inject(HistoryScreen historyScreen);
}
