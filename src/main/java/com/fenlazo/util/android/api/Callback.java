package com.fenlazo.util.android.api;

/**
 * It's useful to implement a callback that doesn't force the class 
 * doing all the work to implement all methods.
 */

public class Callback<Result extends Object> { // runs on UI thread
    public boolean referenceWeakly() {
        // ApiTask.setCallback holds callbacks weakly unless this is overridden to return false.
        return true;
    }
    public boolean wasModified() {
        return false;
    }
    public void cancelled() {}
    public void failure(Exception t) {}
    public void success(Result t) {}
}
