/*
 * Declares the application-wide component: an inject method for the application and a set of plus
 * factories, each taking the modules for one screen and returning that screen's sub-component.
 * Screens that call the server also take a FinderCommonApiModule, which supplies the
 * FinderCommonApis they receive. TimeZoneSelectFragment calls the last factory from its onCreate.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.injection.module.TimeZoneModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped, so bindings with that scope live as long as one component instance;
 * ApplicationModule is its only module.
 */
@Singleton
@Component(modules = {
        ApplicationModule.class
})
public interface ApplicationComponent {

    // The implementation hands back the same application object it receives.
    AndroidLocatorApplication inject(AndroidLocatorApplication application);

    LandingScreenComponent plus(LandingScreenModule landingScreenModule);

    BaseSignupWelcomeComponent plus(BaseSignupWelcomeModule signupWelcomeModule);

    SignupCreateAccountComponent plus(SignupCreateAccountModule signupCreateAccountModule);

    InviteCodeComponent plus(InviteCodeModule inviteCodeModule);

    // Like the schedule, history and time-zone factories, this pairs a screen module with a
    // FinderCommonApiModule.
    AddAssetsComponent plus(AddAssetsModule addAssetsModule, FinderCommonApiModule finderCommonApiModule);

    FinderMapComponent plus(FinderMapModule finderMapModule);

    ContractComponent plus(ContractModule contractModule);

    CreatePlaceComponent plus(CreatePlaceModule createPlaceModule);

    CreateScheduleComponent plus(CreateScheduleModule createScheduleModule, FinderCommonApiModule finderCommonApiModule);

    HistoryComponent plus(HistoryModule historyModule, FinderCommonApiModule finderCommonApiModule);

    ImproveLocationComponent plus(ImproveLocationModule improveLocationModule);

    // The only factory that takes just a FinderCommonApiModule, with no screen module of its own.
    ScheduleScreenComponent plus(FinderCommonApiModule finderCommonApiModule);

    PaywallScreenComponent plus(PaywallScreenModule paywallScreenModule);

    // Both modules are required; the implementation rejects null for either one.
    TimeZoneFragmentComponent plus(TimeZoneModule timeZoneModule, FinderCommonApiModule finderCommonApiModule);
}
