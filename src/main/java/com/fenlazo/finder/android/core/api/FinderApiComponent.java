package com.fenlazo.finder.android.core.api;

import dagger.Component;

/**
 * Hands out the FinderApi that FinderApiModule provides; DaggerFinderApiComponent implements it.
 */
@Component(modules = FinderApiModule.class)
public interface FinderApiComponent {

    FinderApi get();
}
