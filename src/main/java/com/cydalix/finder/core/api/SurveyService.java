package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;

import java.util.Map;

/** Store the responses of the user to the survey question(s) */
public interface SurveyService {
    /**
     * This function will save the responses to a survey question. It will potentially capture the user's location
     * information in the event the survey question requires it.
     *
     * @param authenticationToken authenticationtoken, so that we know who we are dealing with.
     * @param jobName Name of the job.
     * @param jobVersion version of the job that should be used.
     * @param responses a map of responses.
     */
    void storeSurveyResponse(TAuthToken authenticationToken,
                             String jobName, int jobVersion, Map<String, String> responses)
            throws AuthorizationException,
                   GatewayException,
                   OperationException.InvalidParameter,
                   ServiceException;
}
