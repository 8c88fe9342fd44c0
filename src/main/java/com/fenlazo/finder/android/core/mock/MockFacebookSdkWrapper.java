/*
 * Overrides both FacebookSdkWrapper hooks with empty bodies, so the SDK is neither initialized nor
 * sent events wherever this is passed as the wrapper.
 */
package com.fenlazo.finder.android.core.mock;

import android.app.Application;
import android.content.Context;

import com.fenlazo.finder.android.core.util.FacebookSdkWrapper;

/** Facebook SDK wrapper that does nothing. */
public class MockFacebookSdkWrapper extends FacebookSdkWrapper {

    @Override
    public void initialize(Application app) {
        if (useFacebookSdk) {
        }
    }

    @Override
    public void logFacebookAppEvent(Context context, String key) {
        if (useFacebookSdk) {
        }
    }

}
