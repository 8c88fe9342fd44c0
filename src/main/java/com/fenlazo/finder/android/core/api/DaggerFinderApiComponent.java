/*
 * Dagger component that supplies the FinderApi through FinderApiModule's provider factory.
 * initialize wraps that factory in DoubleCheck, so get() creates the instance once and returns the
 * same one for the life of this component object. build() falls back to a new FinderApiModule when
 * none was set.
 */
package com.fenlazo.finder.android.core.api;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFinderApiComponent implements FinderApiComponent {
  public Provider<FinderApi> finderApiProvider;

  public DaggerFinderApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static FinderApiComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final Builder builder) {

    this.finderApiProvider =
        DoubleCheck.provider(FinderApiModule_ProvideFinderApiFactory.create(builder.finderApiModule));
  }

  @Override
  public FinderApi get() {
    return finderApiProvider.get();
  }

  public static final class Builder {
    public FinderApiModule finderApiModule;

    public Builder() {}

    public FinderApiComponent build() {
      // The setter refuses null through Preconditions.checkNotNull, so null here only means the
      // setter was never called.
      if (finderApiModule == null) {
        this.finderApiModule = new FinderApiModule();
      }
      return new DaggerFinderApiComponent(this);
    }

    public Builder finderApiModule(FinderApiModule finderApiModule) {
      this.finderApiModule = Preconditions.checkNotNull(finderApiModule);
      return this;
    }
  }
}
