package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TInfoPage;
import com.cydalix.finder.core.dto.meta.TApiStatus;

/**
 * Facts about the service itself; no session is needed.
 */
public interface MetaService {

    /**
     * Whether this API version may still be used.
     */
    TApiStatus getApiStatus() throws ServiceException;

    int getMaxNumberOfChildrenPerAccount() throws ServiceException;

    String getInformationUrl(TInfoPage page) throws OperationException.NotFound, ServiceException;
}
