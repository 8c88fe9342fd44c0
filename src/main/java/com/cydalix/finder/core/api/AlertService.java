/*
 * Declares the account's schedule-check calls, each taking the session token first.
 * addScheduleCheck builds a check from separate parameters and returns it as a TScheduleCheck. Its
 * id is what deleteScheduleCheck takes, and updateScheduleCheck takes the whole object instead.
 * addScheduleCheck has no timezone parameter, though TScheduleCheck carries one.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TWeekday;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;

import java.util.List;
import java.util.Set;

/**
 * The account's schedule checks.
 */
public interface AlertService {

    /**
     * Adds a check of the asset against the landmark and returns it with its new id.
     */
    TScheduleCheck addScheduleCheck(TAuthToken authToken, long assetId, long landmarkId, Set<TWeekday> daysToFire,
                                    int timeToFire, boolean notifyParentViaEmail, boolean notifyParentViaSMS,
                                    boolean notifyThirdPartyViaEmail, String thirdPartyEmail, TAlertDirection direction)
        throws AuthorizationException, GatewayException, OperationException.AlreadyAtMaximum, PersistException,
               ServiceException;

    /**
     * The id comes from a TScheduleCheck that addScheduleCheck or getScheduleChecks returned. The
     * call can end in OperationException.NotFound.
     */
    void deleteScheduleCheck(TAuthToken authToken, long scheduleCheckId)
        throws AuthorizationException, GatewayException, OperationException.NotFound, PersistException, ServiceException;

    /**
     * Declares no OperationException, unlike the other three calls. It fails only for token,
     * gateway, storage or service reasons.
     */
    List<TScheduleCheck> getScheduleChecks(TAuthToken authToken)
        throws AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * Takes a whole TScheduleCheck rather than separate fields. It is the only call here that
     * declares both Duplicate and NotFound.
     */
    void updateScheduleCheck(TAuthToken authToken, TScheduleCheck scheduleCheck)
        throws AuthorizationException, GatewayException, OperationException.Duplicate, OperationException.NotFound,
               PersistException, ServiceException;
}
