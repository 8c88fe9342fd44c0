/*
 * Runs doInBackground on a shared thread pool and delivers progress, results and cancellation back
 * through one static Handler. execute moves the task from PENDING to RUNNING, calls onPreExecute
 * on the calling thread, stores the params in the worker and submits the FutureTask. When the
 * future completes, done() posts a message whose code (1 result, 2 progress, 3 cancelled)
 * InternalHandler turns into onPostExecute, onProgressUpdate or onCancelled on the handler's
 * thread. A task can be executed only once.
 */
package com.fenlazo.finder.android.core.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.manager.CrashManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WMAsyncTask<Params, Progress, Result> {
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that {@link WMAsyncTask#onPostExecute} has finished.
         */
        FINISHED,
    }

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        @NonNull
        public Thread newThread(@NonNull Runnable r) {
            // Numbers threads 1, 2, 3 and so on across all tasks, so pool threads can be told
            // apart by name.
            return new Thread(r, "FMAsyncTask #" + this.threadCount.getAndIncrement());
        }
    };
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    /**
     * Keeps 5 core threads. Once those are busy, up to 10 tasks wait in workQueue; after that,
     * extra threads start up to 128, and idle extra threads end after 10 seconds. A task beyond
     * that is rejected by the executor's default policy with RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * Handler() binds to the Looper of the thread that first initializes this class, so every
     * callback posted below runs on that thread; initializing the class on a thread without a
     * Looper throws.
     */
    public static final InternalHandler handler = new InternalHandler();
    /**
     * volatile because execute writes it on the caller thread while finish writes it on the
     * handler thread.
     */
    public volatile Status status = Status.PENDING;
    public final FutureTask<Result> future;
    public final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // Lowers the pool thread's priority so background work yields to foreground threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground(this.params);
        }
    };


    public WMAsyncTask() {
        this.future = new FutureTask<Result>(this.worker) {
            @Override
            public void done() {
                Result result = null;

                try {
                    // get() does not block here because done() runs only after the future has
                    // completed.
                    result = get();
                } catch (InterruptedException e) {
                    CrashManager.caught(e);
                    Log.w("FMAsyncTask", e);
                } catch (ExecutionException e) {
                    CrashManager.caught(e);
                    // An exception from doInBackground is rethrown from done() on the pool thread,
                    // so no message is posted and onPostExecute is not called for that task.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    CrashManager.caught(e);
                    // Cancellation skips the result and posts code 3, which leads to onCancelled;
                    // finish is not called, so status stays RUNNING.
                    getHandler().obtainMessage(3, new TaskMessage<Result>(WMAsyncTask.this, null)).sendToTarget();
                    return;
                } catch (Throwable e) {
                    CrashManager.caught(e);
                    throw new RuntimeException("An error occured while executing doInBackground()", e);
                }

                getHandler().obtainMessage(1, new TaskMessage<Result>(WMAsyncTask.this, result)).sendToTarget();
            }
        };
    }

    public static InternalHandler getHandler() {
        return handler;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public abstract Result doInBackground(Params... params);

    public final WMAsyncTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        // Status becomes RUNNING before onPreExecute, so a second execute from inside onPreExecute
        // is rejected.
        status = Status.RUNNING;
        onPreExecute();
        // Params must be set before submission, because the pool thread reads them from the worker
        // once the future starts.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public void onCancelled() {
    }

    public void onPostExecute(Result result) {
    }

    public void onPreExecute() {
    }

    public final void publishProgress(Progress... values) {
        handler.obtainMessage(2, new TaskMessage<Progress>(this, values)).sendToTarget();
    }

    public void onProgressUpdate(Progress... values) {
    }

    public final void finish(Result result) {
        // A task cancelled after its result was posted still gets onPostExecute, but with null;
        // status turns FINISHED only after the callback returns.
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }


    public static class InternalHandler extends Handler {
        public InternalHandler() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    // The result travels as the single element of the varargs data array.
                    finishTask(result.task, result.data[0]);
                    break;
                case 2:
                    if (result.task != null) {
                        result.task.onProgressUpdate(result.data);
                    }
                    break;
                case 3:
                    result.task.onCancelled();
            }


        }
    }


    public static class TaskMessage<Data> {
        public final WMAsyncTask task;
        public final Data[] data;

        public TaskMessage(WMAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    @SuppressWarnings("unchecked")
    public static void finishTask(WMAsyncTask task, Object data) {
        task.finish(data);
    }
}
