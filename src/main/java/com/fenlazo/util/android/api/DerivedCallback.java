package com.fenlazo.util.android.api;

import java.lang.ref.WeakReference;

/**
 * A callback for results of type From that a subclass turns into a To for the wrapped callback,
 * in its own success method. Failures and cancels pass straight through. The wrapped callback is
 * held the way a task would hold it (weakly unless it asks otherwise), while this wrapper, which
 * nothing else keeps, is held strongly by its task.
 */
public abstract class DerivedCallback<From, To> extends Callback<From> {

    public WeakReference<Callback<To>> callback;

    /**
     * Set only for a wrapped callback that asks to be held strongly.
     */
    public Callback<To> strongCallback;

    public DerivedCallback(Callback<To> callback) {
        this.callback = new WeakReference<Callback<To>>(callback);
        if (callback != null && !callback.referenceWeakly()) {
            strongCallback = callback;
        }
    }

    @Override
    public boolean referenceWeakly() {
        return false;
    }

    @Override
    public void cancelled() {
        if (callback.get() != null) {
            callback.get().cancelled();
        }
    }

    @Override
    public void failure(Exception t) {
        if (callback.get() != null) {
            callback.get().failure(t);
        }
    }
}
