/*
 * Carries an Intent plus the launch options that Router.startActivityWithRouteDetails reads. A
 * null requestCode gives a plain start and a non-null one starts for result; a non-null resultCode
 * is set on the calling activity; finishOnRoute finishes it. Routers build a fresh instance in
 * getRouteDetails, and navigation helpers then change its intent and options before launching.
 */
package com.fenlazo.finder.android.core.routing;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Metadata container for storing information related to a particular {@link Router}.
 * <p>
 * Other components are able to access the {@link RouteDetails#getIntent()}
 * and manipulate its properties as needed.
 */
public class RouteDetails {
    public Intent intent;
    /**
     * Every constructor leaves resultCode null, and only the requestCode overloads set this field
     * to non-null.
     */
    public Integer requestCode;
    public Integer resultCode;
    public boolean finishOnRoute;

    public RouteDetails(@NonNull Intent intent) {
        this(intent, null, false);
    }

    public RouteDetails(@NonNull Intent intent, boolean finish) {
        this(intent, null, finish);
    }

    public RouteDetails(@NonNull Intent intent, @NonNull Integer requestCode) {
        this(intent, requestCode, false);
    }

    /**
     * All the other constructors delegate here, so any new field that needs a starting value is
     * set in this one place.
     */
    public RouteDetails(@NonNull Intent intent, Integer requestCode, boolean finish) {
        this.intent = intent;
        this.requestCode = requestCode;
        this.finishOnRoute = finish;
    }

    public boolean doFinish() {
        return finishOnRoute;
    }

    public Intent getIntent() {
        return intent;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setDoFinish(boolean finish) {
        this.finishOnRoute = finish;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
