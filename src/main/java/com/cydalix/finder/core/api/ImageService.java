package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TImageInfo;

import java.util.List;

/**
 * Asset pictures: stock images to choose from, and photos the user uploads. Image data is the bytes
 * of an encoded image (such as PNG), scaled to the width and height asked for.
 */
public interface ImageService {

    byte[] getAssetImageData(TAuthToken authToken, long assetId, int width, int height)
        throws AuthorizationException, GatewayException, OperationException.NotFound, PersistException, ServiceException;

    List<TImageInfo> getStockImageInfo() throws GatewayException, PersistException, ServiceException;

    byte[] getStockImageData(int imageId, int width, int height)
        throws GatewayException, OperationException.NoDataFound, PersistException, ServiceException;

    void chooseStockImage(TAuthToken authToken, long assetId, long imageId)
        throws AuthorizationException, ServiceException;

    /**
     * Stores a photo for the asset; it is shown only after promoteTempImageData.
     */
    void uploadCustomImageToTemp(TAuthToken authToken, long assetId, byte[] imageData)
        throws AuthorizationException, GatewayException, ServiceException;

    void promoteTempImageData(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, ServiceException;
}
