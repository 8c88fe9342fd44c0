package com.fenlazo.finder.android.core.model;

/**
 * Marks the end of one day's entries in the history list.
 */
public class HistoryEndOfDay implements HistoryObjectTypeIdentifier<HistoryEndOfDay> {

    @Override
    public HistoryObjectTypeIdentifier.Type getType() {
        return HistoryObjectTypeIdentifier.Type.HISTORY_END_DAY;
    }

    @Override
    public int compareTo(HistoryEndOfDay other) {
        // all markers compare as equal
        return 0;
    }
}
