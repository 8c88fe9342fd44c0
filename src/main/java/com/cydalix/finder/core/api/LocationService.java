package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.admintool.TDevice;
import com.cydalix.finder.core.dto.job.TLocateJob;
import com.cydalix.finder.core.dto.location.TCheckInData;
import com.cydalix.finder.core.dto.location.TLocateData;

import java.util.List;

/**
 * Locates run as jobs: a request returns a TLocateJob that is later polled by its String id.
 */
public interface LocationService {

    /**
     * It takes no TAuthToken. The child and parent devices are passed in directly, and a String is
     * returned.
     */
    String childCheckInRequest(TDevice childDevice, TLocateData locateData, List<TDevice> parentDevices,
        String checkInLocationProviderId, String abuseReportingPhoneNumber)
        throws AuthorizationException, GatewayException, ServiceException;

    /**
     * It declares only ServiceException, so an unknown checkInId is not reported as NotFound.
     */
    TCheckInData findChildCheckIn(String checkInId) throws ServiceException;

    TLocateJob requestLocation(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Polling takes only a jobId with no assetId, so it cannot raise NoSuchAsset.
     */
    TLocateJob checkLocationRequestStatus(TAuthToken authToken, String jobId)
        throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Shares the sender's location with the recipient devices and returns the URL of the check-in.
     * The client looks it up by reflection, by this exact name and these parameter types.
     */
    String childCheckinRequest(TDevice sender, TLocateData locateData, List<TDevice> recipientDevices,
        String recipients, String userNote)
        throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Polls a job by the byte id that TLocateJob.getJobId gives.
     */
    TLocateJob checkLocationRequestStatus(TAuthToken authToken, byte[] jobId)
        throws AuthorizationException, GatewayException, ServiceException;

}
