/*
 * Resolves a backend service URL for an api type, version and release. The configured
 * API_LOCATOR_ACCESS_TYPE setting picks the lookup: "hessian" uses the Hessian ServiceLocator and
 * "rest" uses BaseFinderApiUtil's REST lookup.
 */
package com.fenlazo.finder.android.finderapi.common.service;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.api.BaseFinderApiUtil;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.api.v1.hessian.ServiceLocator;

public class FinderCommonApiService {

    /**
     * Compared against the configured setting; both are public and non-final, so reassigning them
     * changes which setting values match.
     */
    public static String hessianAccessType = "hessian";
    public static String restAccessType = "rest";

    /*
     * Returns the Service URL located through the access type configured in
     * API_LOCATOR_ACCESS_TYPE, or null if it cannot be located.
     */
    @Nullable
    public static String getServiceUrl(String apiType, String version, String release) {
        // Any exception from reading the setting or from either lookup is swallowed, and the
        // method falls through to null.
        try {
            String apiLocatorAccessProperties = Conf.needStr("API_LOCATOR_ACCESS_TYPE");

            if (hessianAccessType.equals(apiLocatorAccessProperties)) {
                return ServiceLocator.locateService(apiType, version, release);
            } else if (restAccessType.equals(apiLocatorAccessProperties)) {
                return BaseFinderApiUtil.getServiceUrlRest(apiType, version, release);
            }
        } catch (Exception e) {
        }

        // Also reached when the setting matches neither access type, so callers must handle null.
        return null;
    }
}
