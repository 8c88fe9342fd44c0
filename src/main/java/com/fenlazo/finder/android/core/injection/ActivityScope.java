package com.fenlazo.finder.android.core.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the per-screen subcomponents: a binding marked with it is made once for each component
 * instance, that is once for each screen that builds one.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
