package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

public abstract class AbstractGetTask<E extends Comparable<E>> extends PersistentApiTask<Void, Void, E> {

    /**
     * Create an instance of {@link AbstractGetTask} whose delivered result is handled by the given persister.
     *
     * @param pollingInterval The polling interval
     * @param persister       The persister providing routines to fetch/store the result
     * @param callback        The callback routines
     */
    public AbstractGetTask(int pollingInterval, Persister<E> persister, Callback<E> callback) {
        // Fetches one result through doAction. The persister and polling interval are passed to
        // PersistentApiTask.
        super(pollingInterval, persister, callback);
        Log.d("AbstractGetTask %s", this);
    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public E doInBackground(Void... params) {
        Log.d("AbstractGetTask %s doInBackground", toString());
        try {
            // On either exception, the error goes to the callback and null is returned.
            return doAction();
        } catch (FinderApiException finderApiException) {
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        return null;
    }

    /**
     * Compares the two results and checks if they are equal and return the result.
     *
     * @param item1 The first result to compare with the second
     * @param item2 The second result to compare with the first
     * @return true if the result object are the same otherwise false
     */
    @Override
    public boolean resultsAreEqual(E item1, E item2) {
        // Equality means compareTo == 0, not equals. A null on either side gives false.
        return item1 != null && item2 != null && item1.compareTo(item2) == 0;
    }

    public abstract E doAction() throws FinderApiException,
            FinderAuthorizationException;

}
