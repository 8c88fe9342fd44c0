package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.Collections;
import java.util.List;

/**
 * Sends an updated item through doAction. On success, it replaces the equal cached entry with the
 * new object.
 */
public abstract class AbstractUpdateListTask<E extends Comparable<E>> extends ApiTask<Void, Void, E> {

    public Persister<List<E>> persister;
    public E item;
    public boolean sortOnUpdate = false;

    /**
     * Create an instance of {@link AbstractUpdateListTask}
     *
     * @param item      The item to be updated
     * @param persister The persister providing routines to fetch/store a list object
     * @param callback  The callback routines
     */
    public AbstractUpdateListTask(E item, Persister<List<E>> persister, Callback<E> callback) {
        super(callback);
        this.item = item;
        this.persister = persister;
        Log.d("AbstractUpdateListTask %s", toString());

    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public E doInBackground(Void... params) {
        Log.d("AbstractUpdateListTask %s doInBackground", toString());
        try {
            // The cache is only touched when doAction returns true. A false result leaves it
            // unchanged.
            if (doAction(item)) {
                updateCache();
            }
        } catch (FinderApiException finderApiException) {
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        // Returns the input item even when doAction returned false or threw.
        return item;
    }

    public abstract boolean doAction(E item) throws FinderApiException, FinderAuthorizationException;

    public void updateCache() {
        // A null cache leaves nothing to update.
        Cached<List<E>> cached = persister.load();
        if (cached != null) {
            // Items not already cached are never added. Removing and re-adding moves the entry to
            // the end unless sortOnUpdate is set.
            if (cached.record.contains(item)) {
                cached.record.remove(item); //Gets removed using equality find we just made sure is contained
                cached.record.add(item);
                if (sortOnUpdate) {
                    try {
                        // A NullPointerException from compareTo is logged, and the list is
                        // persisted unsorted.
                        Collections.sort(cached.record);
                    } catch (NullPointerException e) {
                        Log.e("Couldn't sort: %s", e.getMessage());
                    }
                }
                persister.persist(cached.record);
            }
        }
    }
}
