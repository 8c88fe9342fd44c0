package com.fenlazo.finder.android.core.model;

import com.fenlazo.util.java.Copyable;

/**
 * An entry of the schedule and family lists, which tells what kind of row it is.
 */
public interface ObjectTypeIdentifier<T> extends Copyable<T> {

    enum Type {
        HEADER,
        SCHEDULE_CHECK,
        ASSET
    }

    Type getType();
}
