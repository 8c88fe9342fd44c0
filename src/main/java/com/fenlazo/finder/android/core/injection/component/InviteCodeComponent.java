/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of InviteCodeActivity from
 * InviteCodeModule plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for InviteCodeActivity.
 */
@Subcomponent(modules = {InviteCodeModule.class})
@ActivityScope
public interface InviteCodeComponent {

    // Returns the instance it was passed.
    InviteCodeActivity inject(InviteCodeActivity inviteCodeActivity);
}
