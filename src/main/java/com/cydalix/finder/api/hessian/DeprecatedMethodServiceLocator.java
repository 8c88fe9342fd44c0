/*
 * Lazily creates one Hessian proxy for the deprecated-method endpoint and caches it in a static
 * field shared by all callers. The first getService call builds it, later calls return the cached
 * proxy, and once the field is set the coreServiceUrl argument is ignored.
 */
package com.cydalix.finder.api.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.core.api.DeprecatedMethodService;

import java.net.MalformedURLException;

public class DeprecatedMethodServiceLocator {

    public static DeprecatedMethodService deprecatedMethodService;

    public static void createDeprecatedMethodService(String coreServiceUrl) throws MalformedURLException {
        if (deprecatedMethodService == null) {
            final HessianProxyFactory factory = new HessianProxyFactory();
            deprecatedMethodService = (DeprecatedMethodService) factory.create(DeprecatedMethodService.class, coreServiceUrl + "/finder_core_api/deprecatedMethod.svc");
        }
    }

    public static DeprecatedMethodService getService(String coreServiceUrl) throws MalformedURLException {
        createDeprecatedMethodService(coreServiceUrl);
        return deprecatedMethodService;
    }
}
