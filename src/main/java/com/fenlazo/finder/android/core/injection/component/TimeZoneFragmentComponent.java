/*
 * Dagger subcomponent that fills the injected fields of a TimeZoneSelectFragment from
 * TimeZoneModule and FinderCommonApiModule bindings, sharing ActivityScope bindings for one
 * component instance's life.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.TimeZoneModule;

import dagger.Subcomponent;

@Subcomponent(modules = {TimeZoneModule.class, FinderCommonApiModule.class})
@ActivityScope
public interface TimeZoneFragmentComponent {

	// Returns the same fragment it was given, once its fields are set.
	TimeZoneSelectFragment inject(TimeZoneSelectFragment timezoneFragment);
}
