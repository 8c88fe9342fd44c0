package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.GeoException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.GeocodeResult;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLongLat;

import java.util.List;

/**
 * Turns addresses into coordinates and back.
 */
public interface GeoService {

    /**
     * Every match for a possibly partial address; an empty list when nothing matches.
     */
    List<GeocodeResult> geocode(TAuthToken authToken, TAddress address)
        throws AuthorizationException, GatewayException, GeoException, PersistException, ServiceException;

    TAddress reverseGeocode(TAuthToken authToken, TLongLat location)
        throws AuthorizationException, GatewayException, GeoException, PersistException, ServiceException;

    /**
     * The centre of a ZIP code.
     */
    TLongLat getCoordForZipcode(String zipcode) throws OperationException.NotFound, ServiceException;
}
