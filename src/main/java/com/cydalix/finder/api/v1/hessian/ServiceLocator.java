/*
 * Asks a remote path directory over Hessian for the service paths of a tier and returns the entry
 * for the named service.
 */
package com.cydalix.finder.api.v1.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.api.locator.FinderApiPathService;

import java.net.MalformedURLException;
import java.util.Map;

public class ServiceLocator {
	public static String locateService(String finderApiHost, String tier, String service) throws MalformedURLException {
        final HessianProxyFactory factory = new HessianProxyFactory();
        factory.setOverloadEnabled(true);
        factory.setHessian2Reply(false);
        factory.setDebug(true);
        FinderApiPathService pathService = (FinderApiPathService) factory.create(FinderApiPathService.class, finderApiHost, ServiceLocator.class.getClassLoader());
        Map<String, String> paths = pathService.getPaths(tier);
        // Returns null when the service is absent from the map. If getPaths returns null, a
        // NullPointerException is thrown.
        return paths.get(service);
    }
}
