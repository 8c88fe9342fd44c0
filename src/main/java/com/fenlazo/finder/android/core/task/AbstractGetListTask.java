package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Fetches a list through doAction. resultsAreEqual treats two lists as equal regardless of item
 * order.
 */
public abstract class AbstractGetListTask<E extends Comparable<E>> extends PersistentApiTask<Void, Void, List<E>> {

    /**
     * Create an instance of {@link AbstractGetListTask} whose delivered list is handled by the given persister.
     *
     * @param pollingInterval The polling interval
     * @param persister       The persister providing routines to fetch/store a list object
     * @param callback        The callback routines
     */
    public AbstractGetListTask(int pollingInterval, Persister<List<E>> persister, Callback<List<E>> callback) {
        super(pollingInterval, persister, callback);
        Log.d("AbstractGetListTask %s", this);
    }

    /**
     * This method is run in a background thread. In it the implementation of the task action
     * needs to be done, which can be anything you like.
     *
     * @return Returns whatever it was decided to be returned
     */
    @Override
    public List<E> doInBackground(Void... params) {
        Log.d("AbstractGetListTask %s doInBackground", toString());
        List<E> items = null;
        try {
            // On either exception, items stays null and null is returned.
            items = doAction();
        } catch (FinderApiException finderApiException) {
            CrashManager.caught(finderApiException);
            passError(finderApiException);
        } catch (FinderAuthorizationException finderAuthorizationException) {
            passError(finderAuthorizationException);
        }
        Log.d(String.format(Locale.ENGLISH, "AbstractGetListTask %s doInBackground returning: %s ", this, items));
        return items;
    }

    /**
     * Compares the two lists of items and checks if they are equal and return the result. The order of items
     * in the list should not matter, both lists are sorted and then compared entry by entry.
     *
     * @param items1 The first list to compare with the second
     * @param items2 The second list to compare with the first
     * @return true if the lists contain the same items otherwise false
     */
    @Override
    public boolean resultsAreEqual(List<E> items1, List<E> items2) {
        // If either list is null, the result is false, even when both are null.
        if (items1 != null && items2 != null) {
            // Sorting copies leaves the callers' lists in their original order.
            List<E> list1 = new ArrayList<>(items1);
            List<E> list2 = new ArrayList<>(items2);

            // Different sizes cannot match. Checking first also skips the sort.
            if (list1.size() != list2.size()) {
                return false;
            }

            // Sorting both copies lets them be compared pairwise. Example: [b, a] and [a, b] both
            // become [a, b], so they are equal.
            Collections.sort(list1);
            Collections.sort(list2);

            Iterator<E> it1 = list1.iterator();
            Iterator<E> it2 = list2.iterator();

            while (it1.hasNext() && it2.hasNext()) {
                E item1 = it1.next();
                // Assets are compared with checkAssetsEqulity. ScheduleCheck and every other type
                // use equals.
                if (item1 instanceof Asset) {
                    Asset asset1 = (Asset) item1;

                    if (!asset1.checkAssetsEqulity(it2.next()))
                    {
                        return false;
                    }
                } else if (item1 instanceof ScheduleCheck) {
                    if (!item1.equals(it2.next())) {
                        return false;
                    }
                } else if (!item1.equals(it2.next())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public abstract List<E> doAction() throws FinderApiException, FinderAuthorizationException;

}
