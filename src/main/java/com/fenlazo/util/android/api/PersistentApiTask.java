package com.fenlazo.util.android.api;

import com.fenlazo.util.debug.Log;

/**
 * An ApiTask whose result is kept by a Persister. A stored result younger than maxCacheAgeSec
 * seconds is passed to the callback at once, without running the task; a negative age, or
 * network_always, always runs it. A fetched result that is not null is stored, unless
 * resultsAreEqual finds it equal to the stored one: then only the stored entry's time is renewed
 * (touched), and whoever listens to changes of the store is not told.
 */
public abstract class PersistentApiTask<Params, Progress, Result> extends ApiTask<Params, Progress, Result> {

    public int maxCacheAgeSec;
    public Persister<Result> persister;
    public boolean network_always = false;

    public PersistentApiTask(int maxCacheAgeSec, Persister<Result> persister, Callback<Result> callback) {
        super(callback);
        this.maxCacheAgeSec = maxCacheAgeSec;
        this.persister = persister;
    }

    /**
     * Whether two results hold the same data, so the stored one can stay.
     */
    public abstract boolean resultsAreEqual(Result stored, Result fetched);

    @Override
    public ApiTask<Params, Progress, Result> reallyExecute(Params... params) {
        Cached<Result> cached = persister.load();
        if (!network_always && cached != null && cached.record != null && maxCacheAgeSec >= 0
                && cached.ageInSeconds() < maxCacheAgeSec) {
            Log.d("%s: using the stored result, %d s old", getClass().getSimpleName(), cached.ageInSeconds());
            passSuccess(cached.record);
            notifyCompleted();
            return this;
        }
        return super.reallyExecute(params);
    }

    @Override
    public void onPostExecute(Result result) {
        if (errorToPass == null && result != null) {
            Cached<Result> cached = persister.load();
            if (cached == null || cached.record == null || !resultsAreEqual(cached.record, result)) {
                persister.persist(result);
            } else {
                cached.touch();
            }
        }
        super.onPostExecute(result);
    }
}
