/*
 * Picks one landmark by id out of a full landmark list and hands it to the wrapped callback, or
 * reports a "landmark not found" failure when no id matches; LandmarkManager.getLandmark uses it
 * on top of getLandmarks.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;

import java.util.List;

public class LandmarkFetcher extends DerivedCallback<List<Landmark>, Landmark> {
    public long landmarkId;

    public LandmarkFetcher(long landmarkId, Callback<Landmark> callback) {
        super(callback);
        this.landmarkId = landmarkId;
    }

    @Override
    public void success(List<Landmark> landmarks) {
        // Locks the list while iterating, as the other readers of cached lists in these managers
        // do.
        synchronized(landmarks) {
            for (Landmark landmark : landmarks) {
                if (landmark.getId() == landmarkId) {
                    if (callback.get() != null) {
                        callback.get().success(landmark);
                    }
                    // Returns at the first id match, so later duplicates are ignored; it also
                    // returns silently if the wrapped callback is gone.
                    return;
                }
            }
        }
        // Reached only when no id matched, including for an empty list.
        if (callback.get() != null) {
            callback.get().failure(new Exception("landmark not found"));
        }
    }
}
