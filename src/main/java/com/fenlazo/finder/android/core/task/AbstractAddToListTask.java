package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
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
 * Sends one item through doAction and adds the returned item to the cached list. It can sort the
 * list, persists it, and can remove the item from a source list.
 */
public abstract class AbstractAddToListTask<E extends Comparable<E>> extends ApiTask<Void, Void, E> {

    public Persister<List<E>> persister;
    public Persister<List<E>> sourcePersister;
    public E item;
    public boolean sortOnAdd = false;


    /**
     * Create an instance of {@link AbstractAddToListTask}
     *
     * @param item      The item to add
     * @param persister The persister providing routines to fetch/store a list object
     * @param callback  The callback routines
     */
    public AbstractAddToListTask(E item, Persister<List<E>> persister, Callback<E> callback) {
        super(callback);
        this.item = item;
        this.persister = persister;
        Log.d("AbstractAddToListTask %s", toString());
    }

    /**
     * Create an instance of {@link AbstractAddToListTask}
     *
     * @param item            The item to add
     * @param persister       The persister providing routines to fetch/store a list object
     * @param sourcePersister The persister to remove the added item from
     * @param callback        The callback routines
     */
    public AbstractAddToListTask(E item, Persister<List<E>> persister, Persister<List<E>> sourcePersister, Callback<E> callback) {
        super(callback);
        this.item = item;
        this.persister = persister;
        this.sourcePersister = sourcePersister;
        Log.d("AbstractAddToListTask %s", toString());
    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public E doInBackground(Void... params) {
        Log.d("AbstractAddToListTask %s doInBackground", toString());
        E addedItem = null;
        try {
            // Cache writes follow a successful doAction. If it throws, both lists stay unchanged.
            addedItem = doAction(item);
            Cached<List<E>> cached = persister.load();
            if (cached != null && cached.record != null) {
                // Skipped when an equal item is already cached, so repeated calls add no
                // duplicate.
                if (!cached.record.contains(addedItem)) {
                    cached.record.add(addedItem);
                }

                if (sortOnAdd) {
                    try {
                        // A NullPointerException from compareTo is logged, and the unsorted list
                        // is still persisted.
                        Collections.sort(cached.record);
                    } catch (NullPointerException e) {
                        Log.e("Couldn't sort: %s", e.getMessage());
                    }
                }
                persister.persist(cached.record);

                if (sourcePersister != null) {
                    cached = sourcePersister.load();
                    if (cached != null) {
                        // Removes the requested item, not the one doAction returned. The two can
                        // differ by equals.
                        cached.record.remove(item);
                        sourcePersister.persist(cached.record);
                    }
                }
            }
        } catch (DuplicateNumberException duplicateNumberException) {
            passError(duplicateNumberException);
        } catch (FinderApiException finderApiException) {
            // Only FinderApiException goes to CrashManager. All three error types reach the
            // callback.
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        // Null when doAction threw.
        return addedItem;
    }

    public abstract E doAction(E newItem) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException;
}
