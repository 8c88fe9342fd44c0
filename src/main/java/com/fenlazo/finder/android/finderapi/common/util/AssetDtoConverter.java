/*
 * Maps between Asset models and asset DTOs in both directions. Going out, each Asset becomes a
 * TAddAssetRequest with its phone number and name, plus the locate notification and owner email
 * passed for the whole batch. These are wrapped in a TAddAssetRequestList. Coming in, a TAssetList
 * becomes Assets holding the id, contact phone and name. Each list method delegates to its
 * single-item method and keeps the input order.
 */
package com.fenlazo.finder.android.finderapi.common.util;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequest;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAsset;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.finder.core.lv2.dto.TLocateNotification;

import java.util.ArrayList;
import java.util.List;

public class AssetDtoConverter {
    public static TAddAssetRequestList assetListToTaddAssetRequestList(List<Asset> assetList, TLocateNotification locateNotification, String owernEmail) {
        TAddAssetRequestList tAddAssetRequestList = new TAddAssetRequestList();
        List<TAddAssetRequest> tAddAssetRequests = new ArrayList<>();
        // assetList must not be null; an empty list yields a request list with no items.
        for (Asset a : assetList) {
            tAddAssetRequests.add(assetToTAddAssetRequest(a, locateNotification, owernEmail));
        }
        tAddAssetRequestList.setItems(tAddAssetRequests);
        return tAddAssetRequestList;
    }

    public static TAddAssetRequest assetToTAddAssetRequest(Asset asset, TLocateNotification locateNotification, String ownerEmail) {
        TAddAssetRequest tAddAssetRequest = new TAddAssetRequest();
        tAddAssetRequest.setContactPhone(asset.getPhoneNumber());
        tAddAssetRequest.setDisplayName(asset.getName());
        // Every request in a batch gets the same locateNotification and owner email arguments.
        tAddAssetRequest.setLocateNotification(locateNotification);
        tAddAssetRequest.setOwnerEmail(ownerEmail);
        return tAddAssetRequest;
    }

    public static List<Asset> tAssetListToAssetList(@Nullable TAssetList tAssetList) {
        List<Asset> assetList = new ArrayList<>();
        // A null TAssetList gives an empty list, not null.
        if (tAssetList == null) {
            return assetList;
        }

        // Each element goes through tassetToAsset, so a null element becomes a blank Asset, not a
        // null entry.
        for (TAsset tAsset : tAssetList.getItems()) {
            assetList.add(tassetToAsset(tAsset));
        }
        return assetList;
    }

    public static Asset tassetToAsset(@Nullable TAsset tAsset) {
        Asset asset = new Asset();
        // Returns a blank Asset for null input, so callers never receive null.
        if (tAsset == null) {
            return asset;
        }

        asset.setId(tAsset.getId());
        asset.setPhoneNumber(tAsset.getContactPhone());
        asset.setName(tAsset.getName());
        return asset;
    }
}
