package com.cydalix.finder.core.api;

/**
 * Administration. The client calls none of its methods; the locators only build its proxy.
 */
public interface AdminToolService {
}
