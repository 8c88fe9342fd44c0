/*
 * Supplies per-asset colours and themed icons, and orders asset lists for display. A static
 * initializer reads four resource arrays into assetResourceIds, one row of drawable ids per colour
 * slot. setAssetColors gives each asset a slot by its list position and stores the AssetResource
 * in assetResources by asset id. getAssetResource reads that map and rebuilds it on a miss; both
 * methods lock the class.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceUtil {

    public static final Context appContext = FenlaZoApplication.getAppContext();
    public static Map<Long, AssetResource> assetResources = new LinkedHashMap<>();
    /**
     * Row i holds the call, message and refresh button ids, the shared try-again drawable, and the
     * schedule artwork id, which stays 0 unless IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED is
     * on.
     */
    public static int[][] assetResourceIds;

    static {
        TypedArray assetActionbarCall = appContext.getResources().obtainTypedArray(R.array.asset_actionbar_call_button);
        TypedArray assetActionbarMessage = appContext.getResources().obtainTypedArray(R.array.asset_actionbar_sms_button);
        TypedArray assetActionbarRefresh = appContext.getResources().obtainTypedArray(R.array.asset_actionbar_refresh_button);
        TypedArray assetScheduleColorMatchView = appContext.getResources().obtainTypedArray(R.array.asset_schedules_artwork);
        // The row count comes from the call-button array; the other arrays are read at the same
        // indexes, so each needs at least as many entries.
        assetResourceIds = new int[assetActionbarCall.length()][];

        for (int i = 0; i < assetActionbarCall.length(); i++) {
            assetResourceIds[i] = new int[5];
            assetResourceIds[i][0] = assetActionbarCall.getResourceId(i, 0);
            assetResourceIds[i][1] = assetActionbarMessage.getResourceId(i, 0);
            assetResourceIds[i][2] = assetActionbarRefresh.getResourceId(i, 0);
            assetResourceIds[i][3] = R.drawable.content_try_again_btn_normal;
            if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                assetResourceIds[i][4] = assetScheduleColorMatchView.getResourceId(i, 0);
            }
        }
        assetActionbarCall.recycle();
        assetActionbarMessage.recycle();
        assetActionbarRefresh.recycle();
        assetScheduleColorMatchView.recycle();
    }


    @NonNull
    public static List<Asset> addParentPhoneNumber(@NonNull List<Asset> allAssets,String parentPhoneNumber) {
        // Finds the first asset whose phone number equals parentPhoneNumber, which must be
        // non-null because equals is called on it.
        int parentIndex = -1;
        int i=0;
        for (Iterator iterator = allAssets.iterator(); iterator.hasNext(); ) {
            Asset al = (Asset)iterator.next();
            if(parentPhoneNumber.equals(al.getPhoneNumber())) {
                parentIndex = i;
                break;
            }
            i++;
        }

        if (parentIndex >=0) {
            // The match is renamed and moved to the end: appending first and then removing by int
            // index drops the original slot, e.g. [A, P, B] with P at 1 becomes [A, P, B, P], then
            // remove(1) gives [A, B, P].
            allAssets.get(parentIndex).setName("Me");
            allAssets.add(allAssets.get(parentIndex));
            allAssets.remove(parentIndex);
        }
        return allAssets;
    }

    public static float convertPixelsToDp(float pixelValue, Context context){
        // densityDpi divided by the 160 dpi baseline gives the scale, so on a 320 dpi screen 100
        // px becomes 100 / 2 = 50 dp.
        return pixelValue / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Gets the {@link AssetResource} for an asset
     * @param assetId the asset ID
     * @return any set of values for the asset given
     *         null if there are none
     */
    @Nullable
    public static synchronized AssetResource getAssetResource(long assetId) {
        // A miss rebuilds the whole map from AssetController's current list; if the id is still
        // absent, null is returned.
        if (!assetResources.containsKey(assetId)){
            setAssetColors(AssetController.getAssets());
        }

        return assetResources.get(assetId);
    }

    /**
     * Sets the assets colors.
     * Synchronized so that {@link ResourceUtil#assetResources} can be cleared
     * between assignments atomically.  Also, synchronized blocks should be added
     * around the uses of {@link ResourceUtil#assetResources}.
     */
    public synchronized static void setAssetColors(List<Asset> assetList) {
        if (assetList == null) {
            Log.i("Either the persister has not been filled before using it here or an asset list has not been explicitly passed.");
            return;
        }
        Bitmap temp;
        // Clearing first means that ids of assets no longer in the list stop resolving.
        assetResources.clear();
        TypedArray colorsArray = appContext.getResources().obtainTypedArray(R.array.child_colors);
        synchronized (assetList) {
            for (int i = 0; i < assetList.size(); ++i) {
                // Slots repeat by list position: with 5 colours, the asset at index 6 gets slot 6
                // % 5 = 1, which must also be a valid row of assetResourceIds.
                int colorsArrayIndex = i % colorsArray.length();
                int asset_color = colorsArray.getColor(i % colorsArray.length(), 0);
                Drawable icon1 = ContextCompat.getDrawable(appContext, assetResourceIds[colorsArrayIndex][0]);
                Drawable icon2 = ContextCompat.getDrawable(appContext, assetResourceIds[colorsArrayIndex][1]);
                Drawable icon3 = ContextCompat.getDrawable(appContext, assetResourceIds[colorsArrayIndex][2]);
                Drawable bitMapTryAgain = null;

                temp = BitmapFactory.decodeResource(appContext.getResources(), assetResourceIds[colorsArrayIndex][3]);
                // Only the try-again bitmap is recoloured with the asset colour, through
                // Utils.setColor; the three button icons are used as stored.
                bitMapTryAgain = new BitmapDrawable(appContext.getResources(), Utils.setColor(temp, asset_color));

                AssetResource assetResource;
                if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                    Drawable assetScheduleColorMatchView = ContextCompat.getDrawable(appContext, assetResourceIds[colorsArrayIndex][4]);
                    assetResource = new AssetResource(icon1, icon2, icon3, bitMapTryAgain, asset_color, assetScheduleColorMatchView);
                } else {
                    assetResource = new AssetResource(icon1, icon2, icon3, bitMapTryAgain, asset_color);
                }

                // Assets that share an id keep only the last resource written.
                assetResources.put(assetList.get(i).getId(), assetResource);
            }
        }
        colorsArray.recycle();
    }

    /**
     * Sort the assets alphabetically, named ones first, then the rest.
     * @return a sorted list of the assets
     */
    public static List<Asset> sortList(List<Asset> assets,String parentPhoneNumber){
        List<Asset> sortedAssets = new ArrayList<>();
        List<Asset> validAssets = new ArrayList<>();
        List<Asset> invalidAssets = new ArrayList<>();

        // A null list gives null; null entries are skipped.
        if ( assets == null) {
            return null;
        }
        for (Asset al : assets) {
            if (al == null) {
                continue;
            }
            // The boolean from AssetManager.setName picks the group, true first and false second,
            // and each group is sorted by Asset's own ordering.
            if (AssetManager.setName(al)) {
                validAssets.add(al);
            } else {
                invalidAssets.add(al);
            }
        }

        if(!validAssets.isEmpty()){
            Collections.sort(validAssets);
            sortedAssets.addAll(validAssets);
        }
        if(!invalidAssets.isEmpty()){
            Collections.sort(invalidAssets);
            sortedAssets.addAll(invalidAssets);
        }

        return addParentPhoneNumber(sortedAssets, parentPhoneNumber);
    }

}
