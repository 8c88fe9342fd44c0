/*
 * Converts phone account DTOs into Asset models and carries over only the mdn value as the phone
 * number. The list method maps each item in order through the single-item method.
 */
package com.fenlazo.finder.android.finderapi.common.util;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.core.lv2.dto.TPhoneAccountData;
import com.fenlazo.finder.core.lv2.dto.TPhoneAccountDataList;

import java.util.ArrayList;
import java.util.List;

public class AccountDtoConverter {

    public static List<Asset> TPhoneAccountDataListToAssetList(TPhoneAccountDataList tPhoneAccountDataList) {
        List<Asset> assets = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (tPhoneAccountDataList == null) {
            return assets;
        }

        // getItems() is iterated directly, so a non-null list object must return non-null items.
        for (TPhoneAccountData data : tPhoneAccountDataList.getItems()) {
            assets.add(TPhoneAccountDataToAsset(data));
        }
        return assets;
    }

    public static Asset TPhoneAccountDataToAsset(TPhoneAccountData data) {
        // Only the phone number is set; every other Asset field keeps its default.
        Asset asset = new Asset();
        asset.setPhoneNumber(data.getMdn());
        return asset;
    }
}
