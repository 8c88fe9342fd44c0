package com.cydalix.finder.core.api;

/**
 * Continuous tracking. The client calls none of its methods; the locators only build its proxy.
 */
public interface ContTrackingService {
}
