/*
 * Declares a single call through which the client sends a crash report under its session token.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;

import java.util.Map;

/**
 * Reports the client sends about itself.
 */
public interface StatsService {

    /**
     * The report is an open map of names to values, with no keys fixed by this interface.
     */
    void logCrash(TAuthToken authToken, Map<String, Object> crashReport) throws AuthorizationException, ServiceException;
}
