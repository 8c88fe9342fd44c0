/*
 * Deletes a landmark on the server and then drops the schedule checks tied to it from their local
 * cache. The landmark persister goes to the base class, while the schedule check persister is kept
 * here and used only after the server call returns without throwing.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Delete landmark utility task. This allows the caller to asynchronously delete the landmark on the server.
 */
public class DeleteLandmarkTask extends AbstractDeleteFromListTask<Landmark> {

    public Persister<List<ScheduleCheck>> scheduleCheckPersister;

    public DeleteLandmarkTask(Landmark landmark, Persister<List<Landmark>> landmarkPersister, Persister<List<ScheduleCheck>> scheduleCheckPersister, Callback<Void> callback) {
        super(landmark, landmarkPersister, callback);
        this.scheduleCheckPersister = scheduleCheckPersister;
        Log.d("DeleteLandmarkTask %s", toString());
    }

    @Override
    public boolean doAction(Landmark landmark) throws FinderApiException, FinderAuthorizationException {

        long id = landmark.getId();
        // Runs first, so a failed server delete throws before any cached schedule check is
        // removed.
        FinderApiFactory.getApi().deleteLandmark(id);

        // Removes the locally cached schedule checks associated with this landmark.
        if (scheduleCheckPersister != null) {
            Cached<List<ScheduleCheck>> scheduleCheckCache = scheduleCheckPersister.load();
            if (scheduleCheckCache != null) {
                // Locks the cached list itself, so other code that synchronizes on the same list
                // cannot change it while it is being walked.
                synchronized (scheduleCheckCache.record) {
                    // The iterator's remove lets entries be dropped during the walk without a
                    // ConcurrentModificationException. For example, cached checks with landmark
                    // ids 5, 7, 5 leave only the check with id 7 when landmark 5 is deleted.
                    Iterator<ScheduleCheck> iterator = scheduleCheckCache.record.iterator();
                    while (iterator.hasNext()) {
                        ScheduleCheck nextItem = iterator.next();

                        if (nextItem.getLandmarkId() == id) {
                            iterator.remove();
                        }
                        scheduleCheckPersister.persist(scheduleCheckCache.record);
                    }
                }
            }
        }

        return true;
    }
}
