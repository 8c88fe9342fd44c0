/*
 * Implements ApplicationComponent with no state of its own: each plus method checks its module
 * arguments for null and returns a new nested sub-component. Sub-components for screens that
 * receive FinderCommonApis build, in their constructor, a DoubleCheck provider over the
 * FinderCommonApiModule factory, and hand its value to the screen's members injector when inject
 * is called. The other sub-components return the object unchanged. Because every plus call makes a
 * fresh sub-component, one FinderCommonApis value is shared only among inject calls on the same
 * sub-component.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.BaseAddAssetsActivity_MembersInjector;
import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.CreateScheduleScreen_MembersInjector;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.HistoryScreen_MembersInjector;
import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.ScheduleScreen_MembersInjector;
import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment;
import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment_MembersInjector;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.injection.module.TimeZoneModule;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({"unchecked","rawtypes"})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Self-reference passed to each sub-component constructor; none of the constructors here keep
  // it.
  public final DaggerApplicationComponent applicationComponentImpl = this;

  public DaggerApplicationComponent() {
  }

  // The Builder holds no modules, so builder().build() and create() give equivalent new
  // components.
  public static Builder builder() {
    return new Builder();
  }

  public static ApplicationComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    public Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module still throws NullPointerException here, even though the module is then
      // dropped.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Each build returns a separate component, and two built instances share nothing.
      return new DaggerApplicationComponent();
    }
  }

  @Override
  public AndroidLocatorApplication inject(AndroidLocatorApplication contractActivity) {
    // Nothing is injected into the application; the argument comes back as it was passed.
    return contractActivity;
  }

  @Override
  public LandingScreenComponent plus(LandingScreenModule landingScreenModule) {
    // Null is rejected with NullPointerException before the sub-component exists; every plus
    // method below follows this pattern.
    Preconditions.checkNotNull(landingScreenModule);
    return new LandingScreenComponentImpl(applicationComponentImpl, landingScreenModule);
  }

  @Override
  public BaseSignupWelcomeComponent plus(BaseSignupWelcomeModule signupWelcomeModule) {
    Preconditions.checkNotNull(signupWelcomeModule);
    return new BaseSignupWelcomeComponentImpl(applicationComponentImpl, signupWelcomeModule);
  }

  @Override
  public SignupCreateAccountComponent plus(
      SignupCreateAccountModule signupCreateAccountModule) {
    Preconditions.checkNotNull(signupCreateAccountModule);
    return new SignupCreateAccountComponentImpl(applicationComponentImpl, signupCreateAccountModule);
  }

  @Override
  public InviteCodeComponent plus(InviteCodeModule inviteCodeModule) {
    Preconditions.checkNotNull(inviteCodeModule);
    return new InviteCodeComponentImpl(applicationComponentImpl, inviteCodeModule);
  }

  @Override
  public AddAssetsComponent plus(AddAssetsModule addAssetsModule,
      FinderCommonApiModule finderCommonApiModule) {
    // The modules are checked in order, so a null addAssetsModule is reported before the second
    // argument is looked at.
    Preconditions.checkNotNull(addAssetsModule);
    Preconditions.checkNotNull(finderCommonApiModule);
    return new AddAssetsComponentImpl(applicationComponentImpl, addAssetsModule, finderCommonApiModule);
  }

  @Override
  public FinderMapComponent plus(FinderMapModule finderMapModule) {
    Preconditions.checkNotNull(finderMapModule);
    return new FinderMapComponentImpl(applicationComponentImpl, finderMapModule);
  }

  @Override
  public ContractComponent plus(ContractModule contractModule) {
    Preconditions.checkNotNull(contractModule);
    return new ContractComponentImpl(applicationComponentImpl, contractModule);
  }

  @Override
  public CreatePlaceComponent plus(CreatePlaceModule createPlaceModule) {
    Preconditions.checkNotNull(createPlaceModule);
    return new CreatePlaceComponentImpl(applicationComponentImpl, createPlaceModule);
  }

  @Override
  public CreateScheduleComponent plus(CreateScheduleModule createScheduleModule,
      FinderCommonApiModule finderCommonApiModule) {
    Preconditions.checkNotNull(createScheduleModule);
    Preconditions.checkNotNull(finderCommonApiModule);
    return new CreateScheduleComponentImpl(applicationComponentImpl, createScheduleModule, finderCommonApiModule);
  }

  @Override
  public HistoryComponent plus(HistoryModule finderCommonApiModule,
      FinderCommonApiModule finderCommonApiModule1) {
    // Here the first parameter holds the HistoryModule; only the second, the
    // FinderCommonApiModule, feeds the provider.
    Preconditions.checkNotNull(finderCommonApiModule);
    Preconditions.checkNotNull(finderCommonApiModule1);
    return new HistoryComponentImpl(applicationComponentImpl, finderCommonApiModule, finderCommonApiModule1);
  }

  @Override
  public ImproveLocationComponent plus(ImproveLocationModule improveLocationModule) {
    Preconditions.checkNotNull(improveLocationModule);
    return new ImproveLocationComponentImpl(applicationComponentImpl, improveLocationModule);
  }

  @Override
  public ScheduleScreenComponent plus(FinderCommonApiModule finderCommonApiModule) {
    Preconditions.checkNotNull(finderCommonApiModule);
    // Built from the API module alone, since this screen has no module of its own.
    return new ScheduleScreenComponentImpl(applicationComponentImpl, finderCommonApiModule);
  }

  @Override
  public PaywallScreenComponent plus(PaywallScreenModule paywallScreenModule) {
    Preconditions.checkNotNull(paywallScreenModule);
    return new PaywallScreenComponentImpl(applicationComponentImpl, paywallScreenModule);
  }

  @Override
  public TimeZoneFragmentComponent plus(TimeZoneModule timeZoneModule,
      FinderCommonApiModule finderCommonApiModule) {
    Preconditions.checkNotNull(timeZoneModule);
    Preconditions.checkNotNull(finderCommonApiModule);
    // Reached from TimeZoneSelectFragment.onCreate once per fragment instance, so each fragment
    // gets its own sub-component and its own provider.
    return new TimeZoneFragmentComponentImpl(applicationComponentImpl, timeZoneModule, finderCommonApiModule);
  }

  // Sub-components of this shape accept their modules but keep none of their arguments, and their
  // inject returns the argument with no fields set.
  public static final class LandingScreenComponentImpl implements LandingScreenComponent {
    public LandingScreenComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        LandingScreenModule landingScreenModule) {

    }

    @Override
    public BaseLandingScreenActivity inject(BaseLandingScreenActivity baseLandingScreenActivity) {

      // The activity comes back untouched; the module passed to plus has no effect on it.
      return baseLandingScreenActivity;
    }
  }

  public static final class BaseSignupWelcomeComponentImpl implements BaseSignupWelcomeComponent {
    public BaseSignupWelcomeComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        BaseSignupWelcomeModule signupWelcomeModule) {

    }

    @Override
    public BaseSignupWelcomeActivity inject(BaseSignupWelcomeActivity baseSignupWelcomeActivity) {

      return baseSignupWelcomeActivity;
    }
  }

  public static final class SignupCreateAccountComponentImpl implements SignupCreateAccountComponent {
    public SignupCreateAccountComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        SignupCreateAccountModule signupCreateAccountModule) {

    }

    @Override
    public BaseCreateAccountActivity inject(BaseCreateAccountActivity baseCreateAccountActivity) {

      return baseCreateAccountActivity;
    }
  }

  public static final class InviteCodeComponentImpl implements InviteCodeComponent {
    public InviteCodeComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        InviteCodeModule inviteCodeModule) {

    }

    @Override
    public InviteCodeActivity inject(InviteCodeActivity inviteCodeActivity) {

      return inviteCodeActivity;
    }
  }

  public static final class AddAssetsComponentImpl implements AddAssetsComponent {
    /**
     * Assigned once, from the constructor through initialize. For example, injecting two
     * BaseAddAssetsActivity objects through one AddAssetsComponentImpl gives both the same
     * FinderCommonApis, while two separate plus calls give two.
     */
    public Provider<FinderCommonApis> finderCommonApisProvider;

    public AddAssetsComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        AddAssetsModule addAssetsModule, FinderCommonApiModule finderCommonApiModule) {

      // Runs during construction, so the provider exists before inject can be called.
      initialize(addAssetsModule, finderCommonApiModule);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final AddAssetsModule addAssetsModule,
        final FinderCommonApiModule finderCommonApiModule) {
      // Only the FinderCommonApiModule is read, and addAssetsModule is accepted but unused.
      // DoubleCheck makes the factory run at most once for this sub-component.
      this.finderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
    }

    @Override
    public BaseAddAssetsActivity inject(BaseAddAssetsActivity baseAddAssetsActivity) {
      return injectBaseAddAssetsActivity(baseAddAssetsActivity);
    }

    public final BaseAddAssetsActivity injectBaseAddAssetsActivity(
        BaseAddAssetsActivity instance) {
      // get() creates the value on the first call and returns the cached one afterwards; the
      // activity receives it through its members injector.
      BaseAddAssetsActivity_MembersInjector.injectFinderCommonApis(instance, finderCommonApisProvider.get());
      return instance;
    }
  }

  public static final class FinderMapComponentImpl implements FinderMapComponent {
    public FinderMapComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        FinderMapModule finderMapModule) {

    }

    @Override
    public FinderMapActivity inject(FinderMapActivity finderMapActivity) {

      return finderMapActivity;
    }
  }

  public static final class ContractComponentImpl implements ContractComponent {
    public ContractComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        ContractModule contractModule) {

    }

    @Override
    public ContractActivity inject(ContractActivity contractActivity) {

      return contractActivity;
    }
  }

  public static final class CreatePlaceComponentImpl implements CreatePlaceComponent {
    public CreatePlaceComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        CreatePlaceModule createPlaceModule) {

    }

    @Override
    public CreatePlaceActivity inject(CreatePlaceActivity createPlaceActivity) {

      return createPlaceActivity;
    }
  }

  public static final class CreateScheduleComponentImpl implements CreateScheduleComponent {
    /**
     * Same role as in AddAssetsComponentImpl: a per-sub-component cache of the API object.
     */
    public Provider<FinderCommonApis> finderCommonApisProvider;

    public CreateScheduleComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        CreateScheduleModule createScheduleModule, FinderCommonApiModule finderCommonApiModule) {

      initialize(createScheduleModule, finderCommonApiModule);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final CreateScheduleModule createScheduleModule,
        final FinderCommonApiModule finderCommonApiModule) {
      // createScheduleModule is not read; the provider depends only on the API module.
      this.finderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
    }

    @Override
    public CreateScheduleScreen inject(CreateScheduleScreen createScheduleScreen) {
      return injectCreateScheduleScreen(createScheduleScreen);
    }

    public final CreateScheduleScreen injectCreateScheduleScreen(
        CreateScheduleScreen instance) {
      // Sets the screen's finderCommonApis field and returns the same instance, so inject can be
      // used inline.
      CreateScheduleScreen_MembersInjector.injectFinderCommonApis(instance, finderCommonApisProvider.get());
      return instance;
    }
  }

  public static final class HistoryComponentImpl implements HistoryComponent {
    /**
     * Filled in initialize from the second constructor argument.
     */
    public Provider<FinderCommonApis> finderCommonApisProvider;

    public HistoryComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        HistoryModule finderCommonApiModule, FinderCommonApiModule finderCommonApiModule1) {

      initialize(finderCommonApiModule, finderCommonApiModule1);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final HistoryModule finderCommonApiModule,
        final FinderCommonApiModule finderCommonApiModule1) {
      // Built from finderCommonApiModule1, the FinderCommonApiModule; the HistoryModule named
      // finderCommonApiModule is not read.
      this.finderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule1));
    }

    @Override
    public HistoryScreen inject(HistoryScreen historyScreen) {
      return injectHistoryScreen(historyScreen);
    }

    public final HistoryScreen injectHistoryScreen(HistoryScreen instance) {
      // The first inject call on this sub-component creates the API object, and later calls reuse
      // it.
      HistoryScreen_MembersInjector.injectFinderCommonApis(instance, finderCommonApisProvider.get());
      return instance;
    }
  }

  public static final class ImproveLocationComponentImpl implements ImproveLocationComponent {
    public ImproveLocationComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        ImproveLocationModule improveLocationModule) {

    }

    @Override
    public ImproveLocationActivity inject(ImproveLocationActivity improveLocationActivity) {

      return improveLocationActivity;
    }
  }

  public static final class ScheduleScreenComponentImpl implements ScheduleScreenComponent {
    /**
     * Set once by initialize; there is no screen module, so the API module is the only input.
     */
    public Provider<FinderCommonApis> finderCommonApisProvider;

    public ScheduleScreenComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        FinderCommonApiModule finderCommonApiModule) {

      initialize(finderCommonApiModule);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final FinderCommonApiModule finderCommonApiModule) {
      // Wrapped in DoubleCheck, so the API module's factory is consulted at most once per
      // ScheduleScreenComponentImpl.
      this.finderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
    }

    @Override
    public ScheduleScreen inject(ScheduleScreen scheduleScreen) {
      return injectScheduleScreen(scheduleScreen);
    }

    public final ScheduleScreen injectScheduleScreen(ScheduleScreen instance) {
      // Each ScheduleScreen injected through this sub-component receives the same cached value.
      ScheduleScreen_MembersInjector.injectFinderCommonApis(instance, finderCommonApisProvider.get());
      return instance;
    }
  }

  public static final class PaywallScreenComponentImpl implements PaywallScreenComponent {
    public PaywallScreenComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        PaywallScreenModule paywallScreenModule) {

    }

    @Override
    public PaywallActivity inject(PaywallActivity paywallActivity) {

      // Returned as passed; PaywallScreenModule is not kept, so nothing is set on the activity.
      return paywallActivity;
    }
  }

  public static final class TimeZoneFragmentComponentImpl implements TimeZoneFragmentComponent {
    /**
     * One provider per fragment injection in practice, since the fragment builds a new
     * sub-component in each onCreate.
     */
    public Provider<FinderCommonApis> finderCommonApisProvider;

    public TimeZoneFragmentComponentImpl(DaggerApplicationComponent applicationComponentImpl,
        TimeZoneModule timeZoneModule, FinderCommonApiModule finderCommonApiModule) {

      initialize(timeZoneModule, finderCommonApiModule);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final TimeZoneModule timeZoneModule,
        final FinderCommonApiModule finderCommonApiModule) {
      // timeZoneModule is not read; only the API module reaches the factory.
      this.finderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
    }

    @Override
    public TimeZoneSelectFragment inject(TimeZoneSelectFragment timeZoneSelectFragment) {
      return injectTimeZoneSelectFragment(timeZoneSelectFragment);
    }

    public final TimeZoneSelectFragment injectTimeZoneSelectFragment(
        TimeZoneSelectFragment instance) {
      // Calls the static injector directly rather than injectMembers, passing the cached value, so
      // the fragment's finderCommonApis is set before its onCreate returns.
      TimeZoneSelectFragment_MembersInjector.injectFinderCommonApis(instance, finderCommonApisProvider.get());
      return instance;
    }
  }
}
