package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TShortMessage;
import com.cydalix.finder.core.dto.TTimeWindow;

import java.util.List;

/**
 * Handles retrieving instances of SMS data.
 */
public interface SMSService {
    // Get SMS

    /**
     * Retrieves messages from the asset SMS database
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the SMS messages
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or asset is not associated with the user, or asset
     *          requires special permissions which authenticationToken does not have
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessages(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Calls getMessages(authenticationToken, assetId)
     * and filter the results by start / end times
     *
     * @param authenticationToken
     * @param assetId             the asset for which looked it up
     * @param timeWindow          the start and end times to filter
     * @return List of TShortMessage instances that were found
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or assetId is not associated with the user
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.OperationException.InvalidParameter
     *          If the time window is not a valid window
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesInWindow(TAuthToken authenticationToken, long assetId, TTimeWindow timeWindow)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset,
                   OperationException.InvalidParameter, ServiceException;

    /**
     * Retrieves the messages that were received ONLY! (not sent)
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the messages
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or asset is not associated with the user, or asset
     *          requires special permissions which authenticationToken does not have
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesReceived(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Retrieves the messages that were received ONLY! (not sent) matching the time window
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the messages
     * @param timeWindow          the start and end times to filter
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or assetId is not associated with the user
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.OperationException.InvalidParameter
     *          If the time window is not a valid window
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesReceivedInWindow(TAuthToken authenticationToken, long assetId,
                                                    TTimeWindow timeWindow)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset,
                   OperationException.InvalidParameter, ServiceException;


    /**
     * Retrieve the messages that were sent ONLY.
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the messages
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or asset is not associated with the user, or asset
     *          requires special permissions which authenticationToken does not have
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesSent(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Retrieve the messages that were sent ONLY matching the time window
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the messages
     * @param timeWindow          the start and end times to filter
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or asset is not associated with the user
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.OperationException.InvalidParameter
     *          If the time window is not a valid window
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesSentInWindow(TAuthToken authenticationToken, long assetId, TTimeWindow timeWindow)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset,
                   OperationException.InvalidParameter, ServiceException;

    /**
     * Retrieves messages which involve a given number.
     *
     * @param authenticationToken
     * @param assetId             the asset for which to retrieve the messages
     * @param number              the sent/received number (phone number)
     * @return List of TShortMessage instances that were retrieved
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *          If the authenticationToken is no longer valid or asset is not associated with the user, or asset
     *          requires special permissions which authenticationToken does not have
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     *          If assetId is not associated with a valid asset
     * @throws com.cydalix.finder.core.api.exception.OperationException.InvalidParameter
     *          If number is not a valid number (phone number)
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *          If the command could not be performed by the back-end system
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *          If the command produced an internal error
     */
    List<TShortMessage> getMessagesByNumber(TAuthToken authenticationToken, long assetId, String number)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset,
                   OperationException.InvalidParameter, ServiceException;
}
