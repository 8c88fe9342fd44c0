package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes one item through doAction, then removes it from the cached list. It can also append the
 * item to a target list.
 */
public abstract class AbstractDeleteFromListTask<E extends Comparable<E>> extends ApiTask<Void, Void, Void> {

    public Persister<List<E>> persister;
    public Persister<List<E>> targetPersister;
    public E item;

    /**
     * Create an instance of {@link AbstractDeleteFromListTask}
     *
     * @param item      The item to be delete
     * @param persister The persister providing routines to fetch/store a list object
     * @param callback  The callback routines
     */
    public AbstractDeleteFromListTask(E item, Persister<List<E>> persister, Callback<Void> callback) {
        super(callback);
        this.item = item;
        this.persister = persister;
        Log.d("AbstractDeleteFromListTask %s", toString());
    }

    /**
     * Create an instance of {@link AbstractDeleteFromListTask}
     *
     * @param item            The item to be delete
     * @param persister       The persister providing routines to fetch/store a list object
     * @param targetPersister The persister providing routines to fetch/store removed item to
     * @param callback        The callback routines
     */

    public AbstractDeleteFromListTask(E item, Persister<List<E>> persister, Persister<List<E>> targetPersister, Callback<Void> callback) {
        super(callback);
        this.item = item;
        this.persister = persister;
        this.targetPersister = targetPersister;
        Log.d("AbstractDeleteFromListTask %s", toString());
    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("AbstractDeleteFromListTask %s doInBackground", toString());
        try {
            // doAction's boolean result is not checked. The cache changes whenever doAction
            // returns without throwing.
            doAction(item);
            Cached<List<E>> cached = persister.load();
            if (cached != null) {
                Iterator<E> iterator = cached.record.iterator();
                while (iterator.hasNext()) {
                    // Matching uses compareTo == 0 rather than equals, and only the first match is
                    // removed.
                    if (iterator.next().compareTo(item) == 0) {
                        iterator.remove();
                        break;
                    }
                }
                persister.persist(cached.record);
            }

            // Runs even when the source cache was absent. The item is appended without a duplicate
            // check.
            if (targetPersister != null) {
                Cached<List<E>> cachedTarget = targetPersister.load();
                if (cachedTarget != null) {
                    cachedTarget.record.add(item);
                    targetPersister.persist(cachedTarget.record);
                }
            }
        } catch (FinderApiException finderApiException) {
            // Only FinderApiException is reported to CrashManager. Both error types reach the
            // callback.
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        // Always null. Failures reach the caller only through passError.
        return null;
    }


    public abstract boolean doAction(E removeItem) throws FinderApiException, FinderAuthorizationException;

}
