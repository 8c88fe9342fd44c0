package com.fenlazo.util.java;

import java.util.concurrent.Semaphore;

/**
 * An operation that may block, run by {@link RunnableUtil#runBlockingOperation} on a thread of its
 * own while the caller waits for it up to a timeout.
 */
public interface BlockingOperation {

    /**
     * The work that may block. Runs on the worker thread.
     */
    void runBlocking();

    /**
     * Called on the caller's thread when runBlocking did not finish in time. The worker releases
     * one permit of acquireResult when it finishes, so this may wait for it.
     */
    void onTimeout(Semaphore acquireResult);

    /**
     * Called on the caller's thread when runBlocking finished in time.
     */
    void onSuccess();
}
