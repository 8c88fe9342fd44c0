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
 * Sends new items through doAction, then merges the returned items into the cached list. It can
 * sort that list, persists it, and removes the items from an optional source list.
 */
public abstract class AbstractAddListTask<E extends Comparable<E>> extends ApiTask<Void, Void, List<E>> {

    public Persister<List<E>> persister;
    public Persister<List<E>> sourcePersister;
    public List<E> items;
    public boolean sortOnAdd = false;

    /**
     * Create an instance of {@link AbstractAddListTask}
     *
     * @param items     The items to add
     * @param persister The persister providing routines to fetch/store a list object
     * @param callback  The callback routines
     */
    public AbstractAddListTask(List<E> items, Persister<List<E>> persister, Callback<List<E>> callback) {
        super(callback);
        this.items = items;
        this.persister = persister;
        Log.d("AbstractAddListTask %s", toString());
    }

    /**
     * Create an instance of {@link AbstractAddListTask}
     *
     * @param items           The items to add
     * @param persister       The persister providing routines to fetch/store a list object
     * @param sourcePersister The persister to remove the added items from
     * @param callback        The callback routines
     */
    public AbstractAddListTask(List<E> items, Persister<List<E>> persister, Persister<List<E>> sourcePersister, Callback<List<E>> callback) {
        super(callback);
        this.items = items;
        this.persister = persister;
        this.sourcePersister = sourcePersister;
        Log.d("AbstractAddListTask %s", toString());
    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public List<E> doInBackground(Void... params) {
        Log.d("AbstractAddListTask %s doInBackground", toString());
        List<E> addedItems = null;
        try {
            // Cache writes happen only after doAction returns. If it throws, neither list is
            // touched.
            addedItems = doAction(items);
            Cached<List<E>> cached = persister.load();
            // The source list is only changed when the target cache exists and holds a record.
            if (cached != null && cached.record != null) {
                // Each returned item is checked on its own. Only items not already present are
                // added.
                for (E addedItem : addedItems) {
                    if (!cached.record.contains(addedItem)) {
                        cached.record.add(addedItem);
                    }
                }

                if (sortOnAdd) {
                    try {
                        // Sorting uses compareTo. A NullPointerException is logged, and the
                        // unsorted list is persisted anyway.
                        Collections.sort(cached.record);
                    } catch (NullPointerException e) {
                        Log.e("Couldn't sort: %s", e.getMessage());
                    }
                }

                persister.persist(cached.record);

                if (sourcePersister != null) {
                    cached = sourcePersister.load();
                    if (cached != null) {
                        // Removes the items doAction returned, not the items originally requested.
                        cached.record.removeAll(addedItems);
                        sourcePersister.persist(cached.record);
                    }
                }
            }
        } catch (DuplicateNumberException duplicateNumberException) {
            passError(duplicateNumberException);
        } catch (FinderApiException finderApiException) {
            // Only FinderApiException is reported to CrashManager. Every error is handed to the
            // callback.
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        // Null when doAction threw.
        return addedItems;
    }

    public abstract List<E> doAction(List<E> newItems) throws FinderApiException , FinderAuthorizationException, DuplicateNumberException;
}
