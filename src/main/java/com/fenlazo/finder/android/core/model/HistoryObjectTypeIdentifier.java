package com.fenlazo.finder.android.core.model;

/**
 * An entry of the history list, which tells what kind of row it is.
 */
public interface HistoryObjectTypeIdentifier<T> extends Comparable<T> {

    /**
     * The row kinds; each value is the adapter's view type.
     */
    enum Type {
        HEADER(0),
        HISTORY_ITEM(1),
        HISTORY_END_DAY(2);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    Type getType();
}
