package com.fenlazo.util.android;

import android.content.Context;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Serializer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Backup container class for writing Serializable objects.  Basically a cross-thread pipeline for
 * writing up to file system.
 */
public class SerializerBackupUtil {

    /**
     * Basic container class for our persisted data.
     */
    public static class BackupEntry {

        public String key;

        public Serializable value;

        public BackupEntry(String key, Serializable value) {
            super();
            this.key = key;
            this.value = value;
        }
    }

    public final BlockingQueue<BackupEntry> queue;

    public Context context;

    /**
     * Convenience constructor. Starts the background persistence thread immediately.
     */
    public SerializerBackupUtil(Context c) {
        // The queue is unbounded, so put never waits for space. Interruption is its only failure.
        queue = new LinkedBlockingQueue<BackupEntry>();
        context = c;
        // Each instance starts its own worker, and that worker never exits. A single thread writes
        // entries in the order they were queued.
        Thread thread = new Thread(new PersistenceWorker());
        thread.start();
    }

    /**
     * Queues data referenced by the passed in key to be written to flash
     * on the background thread.
     * 
     * @param key
     * @param data
     */
    public void backupData(String key, Serializable data) {
        BackupEntry entry = new BackupEntry(key, data);
        try {
            // Key and value are queued as given, so changes made to the object before the worker
            // writes it are persisted.
            queue.put(entry);
        } catch (InterruptedException e) {
            Log.d("This should never happen -- if it does, you're abusing device memory.", e);
            Log.e("Backup persistence queue full.", e);
            queue.offer(entry);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Restores data stored under the given key.
     */
    public <T> T restoreData(String key, Class<T> clazz) throws FileNotFoundException, ClassNotFoundException, IOException {
        // This reads synchronously on the caller's thread and does not look at the queue. An entry
        // still waiting there is not yet visible.
        return Serializer.readObject(context, key, clazz);
    }

    /**
     * Job that calls the blocking methods of the class in a separate thread so they aren't
     * accidentally done on the main application thread.
     */
    public class PersistenceWorker implements Runnable {

        @Override
        @RequiresPermission("android.permission.GET_ACCOUNTS")
        public void run() {
            for (;;) {
                try {
                    // take() blocks while the queue is empty. An interrupt just restarts the wait,
                    // so the worker cannot be stopped this way.
                    persist(queue.take());
                } catch (InterruptedException e) {
                    // ignore and keep waiting for entries
                } catch (RuntimeException e) {
                    Log.e("Backup persistence failed.", e);
                }
            }

        }
    }

    /**
     * Accepts a BackupEntry off the queue and persists it as asked.
     * 
     * @param entry
     *            The entry holding the key to store it under and the
     *            {@link Serializable} instance to store to flash.
     */
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public final void persist(BackupEntry entry) {
        // identityHashCode tells apart different instances of the same class across log lines.
        Log.d("Persisting "+entry.value.getClass()+":"+System.identityHashCode(entry.value)+" "+entry.key);
        Serializer.writeObject(context, entry.value, entry.key);
        Log.d("Done Persisting to "+entry.key);
    }
}
