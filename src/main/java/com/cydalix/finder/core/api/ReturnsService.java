package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.ServiceException;

/**
 * Interface to carrier returns services.
 */
public interface ReturnsService {
    /**
     * Start the internal carrier return process.
     * @param uimsi The UIMSI of the asset to be returned.
     * @param reason The reason of the (restock or destroy) return.
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *                                    If the command could not be performed by the back-end system.
     * @throws com.cydalix.finder.core.api.exception.ServiceException If the command produced an internal error.
     */
    void startReturn(String uimsi, ReturnType reason)
            throws GatewayException, ServiceException;

    /**
     * Check to see if the internal carrier return process is finished.
     * @param uimsi The UIMSI of the asset to be returned.
     * @param reason The reason of the (restock or destroy) return.
     * @return If the return process returns or not.
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *                                    If the command could not be performed by the back-end system.
     * @throws com.cydalix.finder.core.api.exception.ServiceException If the command produced an internal error.
     */
    Result checkReturn(String uimsi, ReturnType reason)
            throws GatewayException, ServiceException;

    /**
     * Finish the internal carrier return process.
     * @param uimsi The UIMSI of the asset to be returned.
     * @param reason The reason of the (restock or destroy) return.
     * @param note A brief note for the record in the carrier's systems.
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException.NotPermitted
     *                                    If the user submitting a return is not a customer service representative.
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *                                    If the command could not be performed by the back-end system.
     * @throws com.cydalix.finder.core.api.exception.ServiceException If the command produced an internal error.
     */
    void finishReturn(String uimsi, ReturnType reason, String note)
            throws AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /** For marking product as either "restock" or "destroy" */
    public static enum ReturnType {
        /**
         * Passed unchanged to startReturn, checkReturn and finishReturn. None of those methods
         * takes a return id, only the UIMSI and this reason, so one return is followed through its
         * three steps by passing the same pair each time. Unlike the other services, these methods
         * take no token. Only finishReturn declares AuthorizationException.NotPermitted.
         */
        RESTOCK, DESTROY
    }

    /** Result for check. */
    public enum Result {
        /** Success, everything goes through. */
        SUCCESS,
        /** Pending... can never end or don't know if it will end! */
        PENDING,
        /** The return failed. */
        FAIL
    }
}
