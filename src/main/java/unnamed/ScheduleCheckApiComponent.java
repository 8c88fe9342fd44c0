/*
 * Dagger component that supplies ScheduleCheckRecommendationService with its FinderCommonApis. It
 * is built in two steps: the builder first receives the module, and build then verifies that it
 * has one before constructing the component. The constructor wraps the module's provide factory in
 * DoubleCheck, and getFinderCommonApis always goes through that wrapper.
 */
package unnamed;

import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationService;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for ScheduleCheckRecommendationService.FinderApiComponent: hands out the
 * FinderCommonApis of the module it is built with, made once per component (activity scope).
 */
@DaggerGenerated
@SuppressWarnings({"unchecked","rawtypes"})
public final class ScheduleCheckApiComponent implements ScheduleCheckRecommendationService.FinderApiComponent {
  public Provider<FinderCommonApis> provideFinderCommonApisProvider;

  public ScheduleCheckApiComponent(FinderCommonApiModule finderCommonApiModule) {
    // The DoubleCheck wrapper runs the factory no more than once, even with calls from several
    // threads, and keeps the result for later gets.
    this.provideFinderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public FinderCommonApis getFinderCommonApis() {
    // The module's provide method is reached on the first call, not when the component is built.
    return provideFinderCommonApisProvider.get();
  }

  public static final class Builder {
    public FinderCommonApiModule finderCommonApiModule;

    public Builder() {
    }

    public Builder finderCommonApiModule(FinderCommonApiModule finderCommonApiModule) {
      // Passing null throws NullPointerException right away, so the fault shows at the setter
      // rather than later.
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      return this;
    }

    // The module has no default constructor, so it must have been set.
    public ScheduleCheckRecommendationService.FinderApiComponent build() {
      // Throws IllegalStateException if the builder was never given a module.
      Preconditions.checkBuilderRequirement(finderCommonApiModule, FinderCommonApiModule.class);
      return new ScheduleCheckApiComponent(finderCommonApiModule);
    }
  }
}
