/*
 * Static entry point for landmarks. Add, update, delete, geocoding, place lookup and suggestions
 * each start a one-shot task, and reads go through one shared LandmarkPersister. getLandmarks
 * hands GetLandmarksTask to an ApiTaskLimiter with a 60-second maximum cache age. getLandmark
 * reuses that path by wrapping its callback in a LandmarkFetcher. The remaining helpers read the
 * persisted list directly (the raw list, a distance filter and an id map) and lock that list while
 * iterating.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.LandmarkPersister;
import com.fenlazo.finder.android.core.task.AddLandmarkTask;
import com.fenlazo.finder.android.core.task.DeleteLandmarkTask;
import com.fenlazo.finder.android.core.task.GeocodeTask;
import com.fenlazo.finder.android.core.task.GetGooglePlaceLongLatTask;
import com.fenlazo.finder.android.core.task.GetLandmarksTask;
import com.fenlazo.finder.android.core.task.PlaceSuggestionTask;
import com.fenlazo.finder.android.core.task.UpdateLandmarkTask;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LandmarkManager {
    public static final int MAX_LANDMARK_CACHE_AGE_SEC = 60;
    /**
     * Guards only cacheLandmark's contains, add and persist sequence.
     */
    public static final Object lock = new Object();

    public static LandmarkPersister persister = new LandmarkPersister();

    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    public static void addLandmark(Landmark landmark, Callback<Landmark> callback) {
        new AddLandmarkTask(landmark, persister, callback).execute();
    }

    /**
     * Does nothing when there is no cached list, so it never creates one. Duplicates are judged by
     * contains, and the list is persisted again even when the landmark was already present.
     */
    public static void cacheLandmark(Landmark landmark) {
        Cached<List<Landmark>> cached = persister.load();
        if (null == cached || null == cached.record) {
            return;
        }
        synchronized (lock) {
            if (! cached.record.contains(landmark)) {
                cached.record.add(landmark);
            }
            persister.persist(cached.record);
        }
    }

    /**
     * Returns null when nothing is cached; otherwise it returns the cached record itself, which
     * may also be null.
     */
    public static List<Landmark> cachedLandmarks() {
        Cached<List<Landmark>> cached = persister.load();
        if (cached == null) {
            return null;
        }
        return cached.record;
    }

    /**
     * Returns null rather than an empty list when nothing is cached. The comparison is strict, so
     * with meters 500, a landmark exactly 500 m away is left out.
     */
    public static List<Landmark> cachedLandmarksNearLocation(LongLat location, int meters) {
        List<Landmark> result = new LinkedList<Landmark>();
        List<Landmark> landmarks = cachedLandmarks();
        if (null == landmarks) {
            return null;
        }
        synchronized(landmarks) {
            for (Landmark l : landmarks) {
                if (Utils.distanceMeters(location, l.getLocation()) < meters)
                    result.add(l);
            }
        }
        return result;
    }


    /**
     * Returns null for null input; when ids repeat, the later landmark replaces the earlier one in
     * the map.
     */
    public static HashMap<Long,Landmark> convert(List<Landmark> landmarks) {
        if (null == landmarks) {
            return null;
        }
        HashMap<Long,Landmark> hash = new HashMap<Long,Landmark>(landmarks.size());
        synchronized (landmarks) {
            for (Landmark l : landmarks) {
                hash.put(l.getId(), l);
            }
        }
        return hash;
    }

    public static void deleteLandmark(Landmark landmark, Callback<Void> callback) {
        // Also passes ScheduleCheckManager's persister to the delete task alongside the landmark
        // persister.
        new DeleteLandmarkTask(landmark, persister, ScheduleCheckManager.persister, callback).execute();
    }

    public static void geocode(Address address, Callback<List<GeocodeMatch>> callback) {
        (new GeocodeTask(address, callback)).execute();
    }

    public static void getGooglePlaceLongLat(String ref, Callback<LongLat> callback) {
        (new GetGooglePlaceLongLatTask(ref, callback)).execute();
    }

    public static void getLandmark(long landmarkId, Callback<Landmark> callback) {
        getLandmarks(new LandmarkFetcher(landmarkId, callback));
    }

    /**
     * Hands the task to the shared taskLimiter instead of calling execute directly.
     */
    public static void getLandmarks(Callback<List<Landmark>> callback) {
        GetLandmarksTask t = new GetLandmarksTask(MAX_LANDMARK_CACHE_AGE_SEC, persister, callback);
        taskLimiter.maybeExecute(t);
    }

    public static void getSuggestions(String query, Callback<ArrayList<GoogleLandmark>> callback) {
        (new PlaceSuggestionTask(query, callback)).execute();
    }

    /**
     * Clears the persisted landmark cache.
     */
    public static void resetLandmarks() {
        persister.clear();
    }

    public static void updateLandmark(Landmark landmark, Callback<Landmark> callback) {
        new UpdateLandmarkTask(landmark, persister, callback).execute();
    }

}
