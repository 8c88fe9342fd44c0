package com.fenlazo.finder.android.core.model;

/**
 * Holds the name of the header and visibility, which will give the ability to toggle the data
 * display.
 */
public class HistoryHeader implements HistoryObjectTypeIdentifier<HistoryHeader> {

    public String mHeader;

    /**
     * Defaults to false until setVisibility is called.
     */
    public boolean mVisibility;

    public String getHeaderName() {
        return mHeader;
    }

    @Override
    public HistoryObjectTypeIdentifier.Type getType() {
        return HistoryObjectTypeIdentifier.Type.HEADER;
    }

    public boolean getVisibility() {
        return mVisibility;
    }

    public void setHeaderName(String header) {
        this.mHeader = header;
    }

    public void setVisibility(boolean visibility) {
        this.mVisibility = visibility;
    }

    @Override
    public int compareTo(HistoryHeader historyHeader) {
        return 0;
    }

}
