/*
 * Keeps a process-wide cache of assets keyed by id and reports each refresh or failure to a single
 * weakly held listener. Adding assets over REST goes through addAssetsResponseCallback, which
 * converts the response, optionally tags each asset with the parent phone number and attaches
 * phone-book photos. getPhoneBookPhotos uploads those photos through AssetManager.setAssetImages,
 * and assetImagesCallback then forces a refetch. That refetch goes through assetsCallback into
 * updateAssetMap, which replaces the cache and requests thumbnails whose results photosCallback
 * attaches before notifying the listener with the sorted list. Failures at any step are passed to
 * the listener's onAssetUpdateFailure.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.RequiresPermission;

import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.util.AssetDtoConverter;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.ManyToOneCallback;
import com.fenlazo.util.debug.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Controller class which holds responsibility of keeping copy of assets.
 */

public class AssetController {

    /**
     * Sent as the exception message when the add-assets call returns 401; BaseAddAssetsActivity
     * compares the message against this constant to choose its timeout handling.
     */
    public static final String TIMEOUT = "Timeout";
    /**
     * Held weakly so the cache does not keep the listener alive; every use is guarded by
     * isListenerPresent.
     */
    public static WeakReference<AssetUpdateListener> updateListener;
    /**
     * Keyed by asset id and replaced as a whole by updateAssetMap; ConcurrentHashMap allows the
     * callbacks to read and write it without external locking.
     */
    public static ConcurrentHashMap<Long, Asset> assetMap = new ConcurrentHashMap<>();
    /**
     * Stays set until overwritten, and while it is non-null every add-assets response is passed
     * through ResourceUtil.addParentPhoneNumber before photos are attached.
     */
    public static String parentPhoneNumber;

    public interface AssetUpdateListener {
        void onAssetsUpdated(List<Asset> assets);
        void onAssetUpdateFailure(Exception exception);
    }

    /**
     * Receives the result of every asset fetch this class starts, so a successful fetch always
     * replaces the whole cache.
     */
    public static Callback<List<Asset>> assetsCallback = new Callback<List<Asset>>() {
        @Override
        public void success(List<Asset> assetList) {
            onAssetsFetched(assetList);
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Given the cache size by fetchAssetImages before the image request; holders whose assetId is
     * no longer in the map are skipped, and the listener then gets the sorted cache, a second
     * notification after the one sent from updateAssetMap.
     */
    public static ManyToOneCallback<BitmapHolder> photosCallback
            = new ManyToOneCallback<BitmapHolder>() {

        @Override
        public void allSucceeded(List<BitmapHolder> bitmapHolders) {
            if (bitmapHolders == null) {
                return;
            }

            for (BitmapHolder bitmapHolder : bitmapHolders) {
                Asset asset = assetMap.get(bitmapHolder.assetId);
                if (asset != null) {
                    asset.setPhoto(bitmapHolder.bitmap);
                }
            }
            if (isListenerPresent()) {
                updateListener.get().onAssetsUpdated(getAssets());
            }
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Runs once the phone-book photos have been uploaded, forcing a fresh fetch so the cache
     * reflects what the server now holds.
     */
    public static ManyToOneCallback<Bitmap> assetImagesCallback = new ManyToOneCallback<Bitmap>() {

        @Override
        public void allSucceeded(List<Bitmap> data) {
            fetchAssets(true);
        }

        @Override
        public void failure(Exception e) {
            Log.d("Unable to set asset images");
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Used by addAssets(List); without contacts permission a success stops here and the listener
     * hears nothing further.
     */
    public static Callback<List<Asset>> addAssetsCallback = new Callback<List<Asset>>() {
        @Override
        public void success(List<Asset> assetList) {
            if(DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(),
                    "android.permission.READ_CONTACTS"))
                getPhoneBookPhotos(assetList);
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    public static retrofit2.Callback<TAssetList> addAssetsResponseCallback
            = new retrofit2.Callback<TAssetList>() {
        @Override
        public void onResponse(Call<TAssetList> call, Response<TAssetList> response) {
            // Cleared only on a 200; a 401 becomes TIMEOUT, while a null response or any other
            // code such as 500 keeps this generic message.
            String message = "Something went wrong. Try again";
            if (response != null) {
                if (response.code() == 200) {
                    final List<Asset> assetList = AssetDtoConverter.tAssetListToAssetList(response.body());

                    // The parent number is read when the response arrives, so it must be set
                    // before addAssets is called.
                    if (AssetController.getParentPhoneNumber() != null) {
                        final List<Asset> assetListToAdd = ResourceUtil.addParentPhoneNumber(assetList, AssetController.getParentPhoneNumber());
                        getPhoneBookPhotos(assetListToAdd);
                    } else {
                        getPhoneBookPhotos(assetList);
                    }
                    message = "";
                } else if (response.code() == 401) {
                    message = TIMEOUT;
                }
            }

            // An empty message marks success, whose outcome is reported later through the photo
            // and refetch chain.
            if (!message.isEmpty() && isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(new Exception(message));
            }
        }
        @Override
        public void onFailure(Call<TAssetList> call, Throwable e) {
            if (isListenerPresent()) {
                // Only the throwable's message is passed on, so its type and stack trace are
                // dropped.
                updateListener.get().onAssetUpdateFailure(new Exception(e.getMessage()));
            }
        }
    };

    /**
     * Organizes fetched list of assets and performs
     * any additional needed information.
     * @param assetList List of fetched assets
     */
    public static void onAssetsFetched(List<Asset> assetList) {
        updateAssetMap(assetList);
    }

    /**
     * Adds a list of assets through the server.
     * @param finderCommonApis the FinderCommonApis object, for making a REST call
     * @param taddAssetRequestList the list of assets to add
     */
    public static void addAssets(FinderCommonApis finderCommonApis,
                                          TAddAssetRequestList taddAssetRequestList) {
        // Returns at once; the outcome arrives asynchronously in addAssetsResponseCallback.
        finderCommonApis.addAssets(taddAssetRequestList).enqueue(addAssetsResponseCallback);
    }

    /**
     * Updates assetMap (stores assets) with new assets
     * @param assetList new list of assets
     */
    public static void updateAssetMap(List<Asset> assetList) {
        // Clearing first drops assets missing from the new list; for duplicate ids the last one
        // wins.
        assetMap.clear();
        for (Asset item: assetList) {
            assetMap.put(item.getId(), item);
        }

        // The flag is only raised here and never lowered: an empty first fetch stores false, and a
        // later fetch with two assets stores true.
        if(!DataStore.hasAddedFamilyMember()) {
            DataStore.setHasAddedFamilyMember((assetMap.size() != 0) ? true : false);
        }

        // With an empty map, fetchAssetImages asks for the asset list again instead of images.
        fetchAssetImages();

        // An empty list produces no success notification from this method.
        if (isListenerPresent() && assetList.size() > 0) {
            updateListener.get().onAssetsUpdated(assetList);
        }
    }


    /**
     * Fetches async for asset thumbnail images
     *
     */
    public static void fetchAssetImages() {
        if (assetMap.size() == 0) {
            AssetManager.getAssets(assetsCallback);
        } else {
            // The expected result count is set before the request so the callback can match its
            // results to this batch.
            photosCallback.init(assetMap.size());
            AssetManager.getImagesForAssets(new ArrayList<>(assetMap.keySet()), photosCallback);
        }
    }

    /***
     * gets assets from the server using AssetManager
     * @param force boolean indicating whether to force
     *              or check for recent use in request
     */
    public static void fetchAssets(boolean force) {
        // A forced fetch uses the two-argument getAssets overload with -1; otherwise the
        // one-argument overload is used.
        if (force) {
            AssetManager.getAssets(assetsCallback, -1);
        } else {
            AssetManager.getAssets(assetsCallback);
        }
    }

    /**
     * gets current copy of Asset by Id
     * @param assetId id to return asset for
     * @return the asset, or null if no assets are loaded yet
     */
    public static Asset getAsset(long assetId) {
        // Null means either that nothing is cached yet, in which case a fetch is started, or that
        // the id is unknown.
        if (assetMap.size() == 0) {
            AssetManager.getAssets(assetsCallback);
            return null;
        } else {
            return assetMap.get(assetId);
        }
    }

    /**
     * gets current copy of Asset list
     * @return sorted list of the stored assets
     */
    public static List<Asset> getAssets() {
        // The sorted copy uses Asset's natural ordering and can be changed without touching the
        // cache.
        List<Asset> assetList = new ArrayList<>(assetMap.values());
        Collections.sort(assetList);
        return assetList;
    }

    /**
     * loads the phone book photo for a list of assets and adds them to the assets.
     *
     * @param assets list of assets
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public static void getPhoneBookPhotos(List<Asset> assets) {
        // Filled only when contacts permission is granted; each asset is kept whether or not a
        // photo was found.
        final List<Asset> assetsWithPhoneBookPhotos = new ArrayList<>();
        Bitmap photo;
        if(DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(),
                "android.permission.READ_CONTACTS")) {
            for (Asset assetItem : assets) {
                photo = Utils.getBitmapFromPhoneBook(assetItem.getPhoneNumber());
                if (photo != null) {
                    assetItem.setPhoto(photo);
                }
                assetsWithPhoneBookPhotos.add(assetItem);
            }
        }

        // For example, three assets with permission give init(3) and a single upload, while no
        // permission or no assets skips the upload and refetches directly.
        if (!assetsWithPhoneBookPhotos.isEmpty()) {
            assetImagesCallback.init(assetsWithPhoneBookPhotos.size());
            AssetManager.setAssetImages(assetsWithPhoneBookPhotos, assetImagesCallback);
        } else {
            fetchAssets(true);
        }
    }

    /**
     * Check if asset list has zero assets
     */
    public static boolean hasZeroAssets() {
        return assetMap.size() == 0;
    }

    /**
     * Check if an asset update listener is present
     *
     * @return Boolean
     */
    public static boolean isListenerPresent() {
        // The reference is null before any listener is set, and its referent becomes null once the
        // listener has been collected.
        return updateListener != null && updateListener.get() != null;
    }

    /**
     * Set listener so controller can notify UI of updates
     */
    public static void setAssetUpdateListener(AssetUpdateListener listener) {
        // Null is ignored, so this method cannot clear a listener that is already registered.
        if (listener == null) {
            return;
        }
        updateListener = new WeakReference<>(listener);
    }

    public static void setParentPhoneNumber(String phoneNumber) {
        parentPhoneNumber = phoneNumber;
    }

    public static String getParentPhoneNumber() {
        return parentPhoneNumber;
    }

    /**
     * A second add path through AssetManager, separate from the REST path; its result goes to
     * addAssetsCallback.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public static void addAssets(List<Asset> assetList) {
        AssetManager.addAssets(assetList, addAssetsCallback);
    }
}
