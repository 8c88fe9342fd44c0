/*
 * One history entry: an asset name with its locate result, typed HISTORY_ITEM so a mixed list can
 * tell it from HistoryHeader entries, which report HEADER.
 */
package com.fenlazo.finder.android.core.model;

/**
 * Just a place to store the history with the asset name.
 */
public class HistoryAssetName implements HistoryObjectTypeIdentifier<HistoryAssetName> {

    public String mAssetName;

    public LocateData locateData;

    public String getAssetName() {
        return mAssetName;
    }

    public LocateData getLocateData() {
        return locateData;
    }

    @Override
    public HistoryObjectTypeIdentifier.Type getType() {
        return HistoryObjectTypeIdentifier.Type.HISTORY_ITEM;
    }

    /**
     * Reads the same field as getAssetName; setmAssetName likewise writes the same field as
     * setAssetName.
     */
    public String getmAssetName() {
        return mAssetName;
    }

    public void setAssetName(String assetName) {
        this.mAssetName = assetName;
    }

    public void setLocateData(LocateData locateData) {
        this.locateData = locateData;
    }

    public void setmAssetName(String assetName_) {
        this.mAssetName = assetName_;
    }

    @Override
    public int compareTo(HistoryAssetName historyAssetName) {
        return 0;
    }

}
