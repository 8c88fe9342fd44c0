/*
 * Checks how PersistentApiTask chooses between a stored result and a fetch, with an in-memory
 * Persister kept in the field stored and a count of doInBackground calls. run executes a task,
 * waits for its background work when it has started, and idles the main looper so the callback's
 * delivery lands in delivered.
 */
package com.fenlazo.util.android.api;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.fenlazo.util.android.FenlaZoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistentApiTaskTest {

    Cached<String> stored;
    int fetches;
    List<String> delivered = new ArrayList<>();

    final Persister<String> persister = new Persister<String>() {
        public void clear() { stored = null; }
        public Cached<String> load() { return stored; }
        public void persist(String value) { stored = new Cached<>(value); }
    };

    final Callback<String> callback = new Callback<String>() {
        @Override
        public void success(String result) { delivered.add(result); }
    };

    class FetchTask extends PersistentApiTask<Void, Void, String> {
        FetchTask(int maxCacheAgeSec) { super(maxCacheAgeSec, PersistentApiTaskTest.this.persister, PersistentApiTaskTest.this.callback); }
        public String doInBackground(Void... params) { fetches++; return "fetched"; }
        public boolean resultsAreEqual(String stored, String fetched) { return stored.equals(fetched); }
    }

    @Before
    public void setUp() {
        FenlaZoApplication.setAppContext(RuntimeEnvironment.getApplication());
    }

    void run(FetchTask task) throws Exception {
        task.execute();
        // A task answered from the store may stay PENDING, and get() on it would block, so get()
        // is called only once the task has left PENDING.
        if (task.getStatus() != android.os.AsyncTask.Status.PENDING) {
            task.get();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshStoredResultIsServedAndStaleOneIsFetchedAndStored() throws Exception {
        // A record 30 s old: within the 60 s limit it is served with no fetch; past the 10 s limit
        // it is fetched and stored.
        stored = new Cached<>("stored", System.currentTimeMillis() - 30000);

        run(new FetchTask(60));
        assertEquals(0, fetches);

        run(new FetchTask(10));
        assertEquals(1, fetches);
        assertEquals("fetched", stored.record);

        FetchTask always = new FetchTask(60);
        // Forces a fetch although the just-stored record is within 60 s.
        always.network_always = true;
        run(always);
        assertEquals(2, fetches);
        assertEquals(List.of("stored", "fetched", "fetched"), delivered);
    }
}
