package com.fenlazo.util.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the result of one task to several callbacks, in the order they were added. It is held
 * strongly by its task, since nothing else keeps it.
 */
public class OneToManyCallback<R> extends Callback<R> {

    public List<Callback<R>> callbacks = new ArrayList<Callback<R>>();

    /**
     * A null callback, such as one whose weak reference was cleared, is skipped.
     */
    public void add(Callback<R> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public boolean referenceWeakly() {
        return false;
    }

    @Override
    public void cancelled() {
        for (Callback<R> callback : callbacks) {
            callback.cancelled();
        }
    }

    @Override
    public void failure(Exception t) {
        for (Callback<R> callback : callbacks) {
            callback.failure(t);
        }
    }

    @Override
    public void success(R t) {
        for (Callback<R> callback : callbacks) {
            callback.success(t);
        }
    }
}
