/*
 * Declares adding, deleting, listing and updating the account's landmarks, each behind the session
 * token. addLandmark takes the coordinate, address and name separately and returns a TLandmark.
 * That landmark's id is what deleteLandmark takes, while updateLandmark takes a whole TLandmark.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLongLat;

import java.util.List;

/**
 * The account's places.
 */
public interface LandmarkService {

    /**
     * Declares OperationException.Duplicate, whereas updateLandmark declares DuplicateName
     * instead.
     */
    TLandmark addLandmark(TAuthToken authToken, TLongLat location, TAddress address, String name)
        throws AuthorizationException, GatewayException, OperationException.Duplicate, PersistException, ServiceException;

    /**
     * Declares no OperationException, unlike AlertService.deleteScheduleCheck, which declares
     * NotFound.
     */
    void deleteLandmark(TAuthToken authToken, long landmarkId)
        throws AuthorizationException, GatewayException, PersistException, ServiceException;

    List<TLandmark> getLandmarks(TAuthToken authToken)
        throws AuthorizationException, GatewayException, PersistException, ServiceException;

    void updateLandmark(TAuthToken authToken, TLandmark landmark)
        throws AuthorizationException, GatewayException, OperationException.DuplicateName, PersistException,
               ServiceException;
}
