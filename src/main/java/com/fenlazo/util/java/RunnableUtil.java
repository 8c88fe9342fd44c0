package com.fenlazo.util.java;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for running work on other threads.
 */
public class RunnableUtil {

    /**
     * Runs the operation on a new thread and waits up to timeoutMs for it. Then calls onSuccess, or
     * onTimeout with the semaphore that the worker releases once it has finished. An interrupt of
     * the wait counts as a timeout.
     */
    public static void runBlockingOperation(final BlockingOperation operation, long timeoutMs) {
        final Semaphore finished = new Semaphore(0);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    operation.runBlocking();
                } finally {
                    finished.release();
                }
            }
        }, "BlockingOperation");
        worker.setDaemon(true);
        worker.start();

        boolean done;
        try {
            done = finished.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            done = false;
        }
        if (done) {
            operation.onSuccess();
        } else {
            operation.onTimeout(finished);
        }
    }
}
