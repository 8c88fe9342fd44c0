/*
 * Declares on-demand locking and unlocking, a lookup of the next lock status change, and a read
 * and a write of whether a lock override is allowed, each for one asset id under a TAuthToken.
 * Every method declares the same six exceptions, with AuthorizationException split into
 * NotPermitted, AccountSuspended and InvalidToken, so one handler shape fits every call.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TDuration;
import com.cydalix.finder.core.dto.TLockStatusChange;

public interface LockingService {

    /**
     * Takes a TDuration, while onDemandUnlock takes none; both return a TLockStatusChange, the
     * same type that getNextLockStatusChange reports.
     */
    TLockStatusChange addOnDemandLock(TAuthToken authToken, long assetId, TDuration duration)
        throws AuthorizationException.NotPermitted, AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken,
               GatewayException, OperationException.NoSuchAsset, ServiceException;

    TLockStatusChange onDemandUnlock(TAuthToken authToken, long assetId)
        throws AuthorizationException.NotPermitted, AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken,
               GatewayException, OperationException.NoSuchAsset, ServiceException;

    TLockStatusChange getNextLockStatusChange(TAuthToken authToken, long assetId)
        throws AuthorizationException.NotPermitted, AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken,
               GatewayException, OperationException.NoSuchAsset, ServiceException;

    boolean isLockOverrideAllowed(TAuthToken authToken, long assetId)
        throws AuthorizationException.NotPermitted, AuthorizationException.AccountSuspended,
            AuthorizationException.InvalidToken, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Returns void, so a caller that needs the value afterwards must read it back with
     * isLockOverrideAllowed.
     */
    void updateLockOverrideAllowed(TAuthToken authToken, long assetId, boolean allowed)
        throws AuthorizationException.NotPermitted, AuthorizationException.AccountSuspended,
            AuthorizationException.InvalidToken, GatewayException, OperationException.NoSuchAsset, ServiceException;

}
