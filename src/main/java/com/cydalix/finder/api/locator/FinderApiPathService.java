package com.cydalix.finder.api.locator;

import java.util.Map;

/**
 * The URL locator, served at the locator address itself: for a tier (the carrier), the base URL
 * of each API version, keyed by version name.
 */
public interface FinderApiPathService {

    Map<String, String> getPaths(String tier);
}
