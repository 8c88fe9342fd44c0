/*
 * Acts as a static facade for the tracked assets, holding the shared persisters for the asset
 * list, the signup list and the last located position, and building one task per operation.
 * Asset-list, image-fetch, locate, self-locate and child-limit calls go through taskLimiter, while
 * the other calls use execute() directly. Three dirty flags, set by the touch methods, each swap
 * the usual maximum cache age for -1 on the next fetch of their kind, and that fetch clears the
 * flag. setName and setPhoto fill in an asset from the phone book only when READ_CONTACTS is
 * granted.
 */
package com.fenlazo.finder.android.core.manager;

import android.graphics.Bitmap;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.AssetImagePersister;
import com.fenlazo.finder.android.core.model.persister.AssetPersister;
import com.fenlazo.finder.android.core.model.persister.LongLatPersister;
import com.fenlazo.finder.android.core.model.persister.SignupAssetPersister;
import com.fenlazo.finder.android.core.task.AddAssetTask;
import com.fenlazo.finder.android.core.task.AddAssetsTask;
import com.fenlazo.finder.android.core.task.ChangeAssetNameTask;
import com.fenlazo.finder.android.core.task.DeleteAssetTask;
import com.fenlazo.finder.android.core.task.GetAssetImageTask;
import com.fenlazo.finder.android.core.task.GetAssetsLastKnownLocationTask;
import com.fenlazo.finder.android.core.task.GetAssetsTask;
import com.fenlazo.finder.android.core.task.GetMaxNumberOfChildrenPerAccountTask;
import com.fenlazo.finder.android.core.task.GetNonAddedPhonesTask;
import com.fenlazo.finder.android.core.task.GetSelfLocationTask;
import com.fenlazo.finder.android.core.task.LocateAssetTask;
import com.fenlazo.finder.android.core.task.ReInviteAssetTask;
import com.fenlazo.finder.android.core.task.SetAssetImageTask;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.ManyToOneCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetManager {

    /**
     * Given in seconds and used for both the asset list and the signup list of non-added phones.
     */
    public static final int MAX_ASSET_CACHE_AGE_SEC = 60;
    /**
     * This is 60 * 60 = 3600 seconds, or one hour, for asset images.
     */
    public static final int MAX_ASSET_IMAGE_CACHE_AGE_SEC = 60 * 60;

    public static AssetPersister persister = new AssetPersister();
    public static SignupAssetPersister signupPersister = new SignupAssetPersister();

    /**
     * Set by touchDirty and cleared by the one-argument getAssets, which then passes -1 instead of
     * 60. The two-argument getAssets neither reads nor clears it.
     */
    public static boolean dirty = false;
    /**
     * Holds the task most recently started by getNonAddedPhones so that addAsset and addAssets can
     * cancel it. It stays null until the first lookup and is not reset afterwards.
     */
    public static GetNonAddedPhonesTask getNonAddedPhonesTask;
    public static boolean signup_dirty = false;
    public static boolean assetImageDirty = false;

    /**
     * The anonymous subclass braces keep the key's generic types at runtime, and the value lives
     * on disk under last_located_location.
     */
    public static WMCache.Key<Cached<LongLat>, Cached<HashMap>> lastLocatedLocationKey =
            new WMCache.Key<Cached<LongLat>, Cached<HashMap>>("last_located_location", WMCache.Region.DISK){};
    public static LongLatPersister lastLocationPersister = new LongLatPersister(lastLocatedLocationKey);

    /**
     * A separate instance from AccountDataManager's limiter, shared by every limited asset call in
     * this class.
     */
    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    public static void addAsset(Asset asset, Callback<Asset> callback) {
        AddAssetTask task = new AddAssetTask(asset, persister, signupPersister, callback);
        task.execute();

        // Runs after the add task has started. When no lookup was ever started, the field is null
        // and nothing is cancelled.
        if (getNonAddedPhonesTask != null) {
            getNonAddedPhonesTask.cancel(true);
        }
    }

    public static void addAssets(List<Asset> assets, Callback<List<Asset>> callback) {
        AddAssetsTask task = new AddAssetsTask(assets, persister, signupPersister, callback);
        task.execute();

        if (getNonAddedPhonesTask != null) {
            getNonAddedPhonesTask.cancel(true);
        }
    }

    public static void changeAssetName(String name, Asset asset, Callback<Asset> callback) {
        ChangeAssetNameTask task = new ChangeAssetNameTask(name, asset, persister, callback);
        task.execute();
    }

    public static void deleteAsset(Asset asset, Callback<Void> callback) {
        DeleteAssetTask task = new DeleteAssetTask(asset, persister, signupPersister, callback);
        task.execute();
    }

    /**
     * Fetches the whole list, subject to the dirty flag, and lets AssetFetcher pick out the asset
     * by its id.
     */
    public static void getAsset(long assetId, Callback<Asset> callback) {
        getAssets(new AssetFetcher(assetId, callback));
    }

    public static void getAssetImage(int maxCacheAge, long assetId, Callback<BitmapHolder> callback) {
        // Builds a new persister on each call from the given asset id.
        AssetImagePersister persister = new AssetImagePersister(assetId);
        GetAssetImageTask task = new GetAssetImageTask(maxCacheAge, assetId, persister, callback);
        taskLimiter.maybeExecute(task);
    }

    public static void getAssets(Callback<List<Asset>> callback) {
        int maxCacheAge;
        // For example, after touchDirty() the first call passes -1 and clears the flag, and the
        // next call passes 60.
        if (dirty) {
            maxCacheAge = -1;
            dirty = false;
        } else {
            maxCacheAge = MAX_ASSET_CACHE_AGE_SEC;
        }

        AssetManager.getAssets(callback, maxCacheAge);
    }

    public static void getAssetsLastKnownLocation(Callback<Map<String, LocateData>> callback) {
        GetAssetsLastKnownLocationTask task = new GetAssetsLastKnownLocationTask(callback);
        task.execute();
    }

    public static void getImagesForAssets(List<Long> assetIds, ManyToOneCallback<BitmapHolder> callback) {
        int maxCacheAge;
        // The flag is read once per batch, so every id in one call gets the same age. After
        // touchAssetImageDirty(), ids 4 and 8 both get -1, and the next batch gets 3600. The flag
        // is cleared even when assetIds is null.
        if (assetImageDirty) {
            maxCacheAge = -1;
            assetImageDirty = false;
        } else {
            maxCacheAge = MAX_ASSET_IMAGE_CACHE_AGE_SEC;
        }

        if (assetIds != null) {
            for (Long assetId : assetIds) {
                // Every image request reports to the same ManyToOneCallback.
                getAssetImage(maxCacheAge, assetId, callback);
            }
        }
    }

    /**
     * Reads the persister that is also given to the locate and self-locate tasks. The stored value
     * is returned with no age check, or null when none exists.
     */
    public static LongLat getLastLocation() {
        final Cached<LongLat> cached = lastLocationPersister.load();
        if (cached != null) {
            return cached.record;
        }

        return null;
    }

    public static void getLocation(Asset asset, Callback<Asset> callback) {
        // Delegates to the carrier route, swapping the arguments to match getLocationFromCarrier's
        // order.
        getLocationFromCarrier(callback, asset);
    }

    public static void getLocationFromCarrier(Callback<Asset> callback, Asset asset) {
        LocateAssetTask task = new LocateAssetTask(asset, lastLocationPersister, persister, callback);
        taskLimiter.maybeExecute(task);
    }

    /**
     * Despite the Task suffix in its name, this starts the lookup through the limiter and returns
     * nothing.
     */
    public static void getMaxNumberOfChildrenPerAccountTask(Callback<Integer> callback) {
        GetMaxNumberOfChildrenPerAccountTask task = new GetMaxNumberOfChildrenPerAccountTask(callback);
        taskLimiter.maybeExecute(task);
    }

    public static void getNonAddedPhones(Callback<List<Asset>> callback) {
        int maxCacheAge;
        if (signup_dirty) {
            maxCacheAge = -1;
            signup_dirty = false;
        } else {
            maxCacheAge = MAX_ASSET_CACHE_AGE_SEC;
        }

        // The started task is kept in getNonAddedPhonesTask, replacing any earlier one, so a later
        // add cancels only this latest lookup.
        getNonAddedPhonesTask = (GetNonAddedPhonesTask) new GetNonAddedPhonesTask(maxCacheAge,
                signupPersister, callback).execute();
    }

    public static void getSelfLocation(Asset asset, Callback<Asset> callback) {
        GetSelfLocationTask task = new GetSelfLocationTask(asset, lastLocationPersister, persister, callback);
        taskLimiter.maybeExecute(task);
    }

    public static void reInviteAsset(long assetId, Callback<Void> callback) {
        ReInviteAssetTask task = new ReInviteAssetTask(assetId, callback);
        task.execute();
    }

    public static void setAssetImage(Asset asset, Bitmap image, Callback<Bitmap> callback) {
        // The asset must be non-null, because its id builds the image persister before the task
        // starts.
        AssetImagePersister persister = new AssetImagePersister(asset.getId());
        SetAssetImageTask task = new SetAssetImageTask(asset, image, persister, callback);
        task.execute();
    }

    public static void setAssetImages(List<Asset> assets, ManyToOneCallback<Bitmap> callback) {
        if (assets != null) {
            for (Asset asset : assets) {
                // Sends each asset's own photo. A null list does nothing.
                AssetManager.setAssetImage(asset, asset.getPhoto(), callback);
            }
        }
    }

    public static boolean setName(Asset asset) {
        // Without this permission nothing is read and false is returned.
        if (!DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), "android.permission.READ_CONTACTS")) return false;

        String number = asset.getPhoneNumber();
        // A null number, or one with any non-digit character such as 12-34, skips the lookup and
        // still returns true with the name unchanged.
        if (number != null && TextUtils.isDigitsOnly(number)) {
            String name = Utils.getNameFromPhoneBook(asset);
            if (name != null) {
                // Separators are stripped, before the name is shortened, only from a name that is
                // a phone number, as for a contact saved without a name.
                name = Utils.shortLongNames(PhoneNumberUtils.isGlobalPhoneNumber(name) ? Utils.getPhoneNumberWithoutSeparator(name) : name);
            }
            // Returns false only when the phone book gave no name for an all-digit number.
            if (name == null) return false;
            asset.setName(name);
        }
        return true;
    }

    public static boolean setPhoto(Asset asset) {
        // Returns true only when the permission is granted, the asset is non-null and a photo is
        // found. Otherwise the asset is left unchanged.
        if (DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), "android.permission.READ_CONTACTS")) {
            if (asset != null) {
                Bitmap photo = Utils.getBitmapFromPhoneBook(asset.getPhoneNumber());
                if (photo != null) {
                    asset.setPhoto(photo);
                    return true;
                }
            }
        }
        return false;
    }

    public static void touchAssetImageDirty() {
        assetImageDirty = true;
    }

    public static void touchDirty() {
        dirty = true;
    }

    public static void touchSignupDirty() {
        signup_dirty = true;
    }

    public static void updateCache() {
        Cached<List<Asset>> cached = persister.load();
        // Writes the loaded list back unchanged. A null cache leaves nothing to update.
        if (cached != null) {
            persister.persist(cached.record);
        }
    }

    /**
     * Uses the age as given, so a pending dirty flag stays set for the next one-argument call.
     */
    public static void getAssets(Callback<List<Asset>> callback, int maxCacheAge) {
        GetAssetsTask task = new GetAssetsTask(maxCacheAge, persister, callback);
        taskLimiter.maybeExecute(task);
    }
}
