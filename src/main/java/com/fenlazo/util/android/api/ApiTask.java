package com.fenlazo.util.android.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * The root of all tasks that call remote APIs. The work runs on a delegate
 * AsyncTask and the result is passed to a Callback.
 */
public abstract class ApiTask<Params, Progress, Result> {

	/**
	 * Forwards the AsyncTask lifecycle calls to the enclosing ApiTask.
	 */
	public class DelegateAsyncTask extends AsyncTask<Params, Progress, Result> {

		@Override
		public Result doInBackground(Params ... params) {
			return ApiTask.this.doInBackground(params);
		}

		public void myPublishProgress(Progress ... progress) {
			publishProgress(progress);
		}

		@Override
		public void onCancelled(Result result) {
			ApiTask.this.onCancelled(result);
		}

		@Override
		public void onPostExecute(Result result) {
			ApiTask.this.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			ApiTask.this.onPreExecute();
		}

		@Override
		public void onProgressUpdate(Progress ... progress) {
			ApiTask.this.onProgressUpdate(progress);
		}

		@Override
		public void onCancelled() {
			ApiTask.this.onCancelled();
		}
	}

	/**
	 * Runs every task on a thread of its own.
	 */
	public class ThreadPerTaskExecutor implements Executor {
		public void execute(Runnable r) {
			new Thread(r).start();
		}
	}

	/**
	 * Stays null when AsyncTask has no executeOnExecutor; reallyExecute then falls back to plain
	 * execute().
	 */
	public static Method executeOnExecutorMethod;

	/**
	 * Keyed by the concrete class, so every instance of one subclass shares one manager, and a
	 * subclass never shares its parent's.
	 */
	public static Map<Class,ApiTaskManager> taskManagers = new HashMap<Class,ApiTaskManager>();
	
	public static Executor threadPoolExecutor;

	/**
	 * Set when the callback may be held by a weak reference, so things like
	 * closed activities are not pinned in memory.
	 */
	public WeakReference <Callback<Result>> weakCallback = null;

	/**
	 * Set when the callback asks not to be held weakly.
	 */
	public Callback<Result> strongCallback = null;
	public Exception errorToPass = null;
	public boolean assignedCallback = false;

	/**
	 * We want to name some of our ApiTasks so they don't execute many times.
	 */
	public String name;

	/**
	 * Limit of running tasks of this class; an ApiTaskManager is used when it's set.
	 *
	 * by default, it's -1.
	 */
	public int maxRunningTasks = -1;
	public boolean finishIfNoNetwork = false;

	public ApiTaskListener listener;
	
	public WeakReference<Activity> exec_activity;
	public DelegateAsyncTask delegateAsyncTask;
	
	static {
		// Look up executeOnExecutor and THREAD_POOL_EXECUTOR by reflection; either may be missing.
		for (Method m : AsyncTask.class.getMethods()) {
			// If several methods carry this name, the last one found is kept.
			if (m.getName().equals("executeOnExecutor")) {
				executeOnExecutorMethod = m;
			}
		}

		try {
			threadPoolExecutor = (Executor)AsyncTask.class.getField("THREAD_POOL_EXECUTOR").get(null);
		} catch (NoSuchFieldException e) {
			Log.dw("NoSuchField: THREAD_POOL_EXECUTOR");
		} catch (IllegalAccessException e) {
			Log.dw("IllegalAccess: THREAD_POOL_EXECUTOR");
		}

		// reallyExecute reads these flags again to choose the executor; this block only logs
		// whether that choice can work.
		if (Conf.getBool("USE_THREAD_PER_TASK", false)) {
			if (executeOnExecutorMethod == null) {
				Log.dw("can't USE_THREAD_PER_TASK; no executeOnExecutor method");
			}
			else {
				Log.d("USE_THREAD_PER_TASK: using separate thread per ApiTask");
			}
		}
		else if (Conf.getBool("USE_THREAD_POOL_EXECUTOR", false)) {
			if (threadPoolExecutor == null || executeOnExecutorMethod == null) {
				Log.dw("can't USE_THREAD_POOL_EXECUTOR: no executeOnExecutor or threadPoolExecutor");
			}
			else {
				Log.d("USE_THREAD_POOL_EXECUTOR: using concurrent threadpool for ApiTasks");
			}
		}
	}

	/**
	 * The task was cancelled; passes the cancel to the callback and
	 * reports the task as completed.
	 */
	public void onCancelled(Result result) {
    Callback<Result> callback = getCallback();
    if (callback != null) {
      Log.d("passing CANCEL");

      callback.cancelled();
    }
    // Completion is reported even without a callback, so a manager slot is freed and listeners
    // hear of it.
    notifyCompleted();
  }

	/**
	 * Check if a network connection is active or being established.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		else {
			Log.v("network not available!");
		}
		return false;
	}

  public final void passFailure(Exception ex) {
    showErrorOnActivity(ex);
    Callback<Result> callback = getCallback();
    if (callback != null) {
      callback.failure(ex);
    } else {
        // Warns only when a callback was set and is now gone, typically a weak reference that has
        // been cleared.
        if (assignedCallback) {
            Log.dw(String.format(Locale.ENGLISH,
                    "class name: %s, lost Callback.. activity closed, or, didn't keep a non-transient copy of it.",
                    this.getClass().getSimpleName()));
        }
    }
  }

	/**
	 * The error passed when no network connection (that we know of) exists
	 * for the ApiTask.
	 */
	public Exception getNoNetworkConnection() {
		return new NoNetworkConnection();
	}

	/**
	 * Shows the error on the executing activity, if it is still there and
	 * has a showModalError method.
	 */
	public final void showErrorOnActivity(Exception exception) {
		// exec_activity is never null, because every constructor chains to ApiTask(Activity); with
		// no activity, get() returns null and nothing is shown.
		if (exec_activity.get() != null) {
			View.OnClickListener listener = finishIfNoNetwork ? finishClickListener : null;
			try {
				// Any activity class with a public showModalError(Exception, OnClickListener) gets
				// the error; reflection failures are ignored.
				Method pushError = exec_activity.get().getClass().getMethod("showModalError", Exception.class, View.OnClickListener.class);
				pushError.invoke(exec_activity.get(), exception, listener);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return delegateAsyncTask.cancel(mayInterruptIfRunning);
	}

	public void createTaskManager() {
		// A limit of 0 or below means no manager. The first instance registers the manager with
		// its own limit, and later instances of the class reuse it whatever their limit.
		if (maxRunningTasks > 0) {
			if (taskManagers.get(getClass()) == null) {
				taskManagers.put(getClass(), new ApiTaskManager(maxRunningTasks));
			}
		}
	}

	/**
	 * Only execute in the UI thread.
	 */
	public ApiTask<Params, Progress, Result> execute(Params ... params) {
		// The AsyncTask callbacks and the manager bookkeeping expect to start from the main
		// thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("execute must be called from the UI thread");
		}

		// Calls that pass params go around the manager even when a limit is set.
		if (maxRunningTasks > 0 && params.length == 0) {
			ApiTaskManager taskManager = taskManagers.get(getClass());
			if (taskManager == null) {
				Log.e("we're missing an ApiTaskManager for type " + getClass());
			}
			else {
				// The task may run now, wait on the manager's stack, or be cancelled there if the
				// stack overflows; this is returned in every case.
				taskManager.startTask(this);
			}
		}
		else {
			if (params.length > 0) {
				Log.dw("passing Params arguments to execute() is deprecated");
			}

			// May return null when there is no network or the task is already cancelled.
			return reallyExecute(params);
		}
		return this;
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return delegateAsyncTask.get();
	}

	/**
	 * Returns the callback, or null if none was set or the weak reference was cleared.
	 */
	public Callback<Result> getCallback() {
		Callback<Result> CB = null;
		// A weak callback takes priority; setting a strong one clears weakCallback, so only one is
		// ever consulted.
		if (weakCallback != null) {
			CB = weakCallback.get();
			if (CB == null) {
				Log.d("ApiTask onPostExecute callback has empty weak ref");
			}
		}
		else {
			if (strongCallback != null) {
				CB = strongCallback;
			}
		}
		return CB;
	}
	
	public String getName() {
		return name;
	}

	public final AsyncTask.Status getStatus() {
		return delegateAsyncTask.getStatus();
	}
	
	public final boolean isCancelled() {
		return delegateAsyncTask.isCancelled();
	}
	
	/**
	 * We're done executing when we're not running.
	 */
	public final boolean isFinished() {
		return getStatus() == AsyncTask.Status.FINISHED;
	}
	
	/**
	 * This method will be called when we've succeeded, failed, or been cancelled
	 */
	public void notifyCompleted() {
		// Called for tasks that never went through the manager as well; the manager then logs that
		// the task was missing.
		ApiTaskManager taskManager = taskManagers.get(getClass());
		if (taskManager != null) {
			taskManager.taskCompleted(this);
		}
		if (listener != null) {
			listener.taskFinished(this);
		}
	}

	/**
	 * Does the work on a background thread; the result goes to onPostExecute.
	 */
	public abstract Result doInBackground(Params ... p);

	public void onPreExecute() {}
	
	public void onProgressUpdate(Progress... prog) {}

	/**
	 * Cancels with a null result.
	 */
	public void onCancelled() {
		onCancelled(null);
	}

	public void onPostExecute(Result result) {
		try {
			// An error recorded through passError during the background work takes precedence over
			// the result.
			if (this.errorToPass == null) {
			  passSuccess(result);
			}
			else {
				passFailure(errorToPass);
			}
		} catch (IllegalArgumentException iae) {
			// These exceptions come from callbacks touching the window of an activity that has
			// gone away. They are matched by message text, and any other message is rethrown.
			if ("View not attached to window manager".equals(iae.getMessage())) {
				// dropping callback
				Log.w("dropping callback to detached view: " + iae);
			}
			else {
				throw iae;
			}
		} catch (WindowManager.BadTokenException bte) {
			if (bte.getMessage().contains("Unable to add window -- token")) {
				// dropping callback
				Log.w("dropping callback to bad window: " + bte);
			}
			else {
				throw bte;
			}
		}
		// Reached only if no other exception escaped the callback.
		notifyCompleted();
	}
	
	public void passError(Exception errorToPass) {
		this.errorToPass = errorToPass;
	}

	/**
	 * Passing here allows a subclass to override, not just, the onPostExecute method, 
	 * but the success implementation call.
	 */
	public void passSuccess(Result result) {
	  Callback<Result> callback = getCallback();
	  if (callback != null) {
	    Log.d("ApiTask onPostExecute has callback " + callback);
	    callback.success(result);
	  } else {
	    if (assignedCallback) {
	      Log.dw(String.format(Locale.ENGLISH,
	          "class name: %s, lost Callback.. activity closed, or, didn't keep a non-transient copy of it.",
	          this.getClass().getSimpleName()));
	    }
	  }
	}

	/**
	 * Call this method to pass progress to onProgressUpdate
	 */
	public final void publishProgress(Progress ... progress) {
		delegateAsyncTask.myPublishProgress(progress);
	}

	public ApiTask<Params, Progress, Result> reallyExecute(Params ... params) {
		// With no network, the failure and the completion are reported at once on the calling
		// thread; onPreExecute and doInBackground never run.
		if (!Conf.getBool("API_TASK_IGNORE_NO_NETWORK", false) && !isNetworkAvailable(FenlaZoApplication.getAppContext())) {
			Log.d("passing no network error");
			passFailure(getNoNetworkConnection());
			notifyCompleted();
			return null;
		}

		Executor executor = null;
		// Thread-per-task wins over the pool when both flags are set. Either one is used only when
		// reflection found executeOnExecutor; otherwise executor stays null.
		if (Conf.getBool("USE_THREAD_PER_TASK", false)) {
			if (executeOnExecutorMethod != null) {
				executor = new ThreadPerTaskExecutor();
			}
		}
		else if (Conf.getBool("USE_THREAD_POOL_EXECUTOR", false)) {
			if (threadPoolExecutor != null && executeOnExecutorMethod != null) {
				executor = threadPoolExecutor;
			}
		}
		
		// A task cancelled before it starts, such as one dropped from a manager's stack, is never
		// executed.
		if (isCancelled()) {
			Log.d("we're cancelled; don't execute");
			return null;
		}
		else {
			if (executor == null) {
				delegateAsyncTask.execute(params);
			}
			else {
				try {
					// If the reflective call fails, the error is only logged and the task never
					// starts.
					executeOnExecutorMethod.invoke(delegateAsyncTask, executor, params);
				} catch (IllegalAccessException e) {
					Log.dw(e);
				} catch (InvocationTargetException e) {
					Log.dw(e);
				}
			}
		}
		return this;
	}

	public void setCallback(Callback<Result> CB) {
		if (CB != null) {
			// Callback.referenceWeakly defaults to true, so the caller must hold its own reference
			// or the callback can be collected before a result arrives.
			if (CB.referenceWeakly()) {
				weakCallback = new WeakReference<Callback<Result>>(CB);
			}
			else {
				strongCallback = CB;
				weakCallback = null;
			}
		}
		// A null argument leaves any earlier callback in place and only clears the flag that
		// enables the lost-callback warnings.
		assignedCallback = CB != null ? true : false;
	}

	/**
	 * Whether dismissing an error shown on the executing activity finishes that activity.
	 */
	public void setFinishIfNoNetwork(boolean b) {
		finishIfNoNetwork = b;
	}

  public void setListener(ApiTaskListener listener) {
    this.listener = listener;
  }

	/**
	 * Limits how many tasks of this class run at once through an ApiTaskManager.
	 */
	public ApiTask(Callback<Result> CB, int maxConcurrent) {
		this(CB);
		maxRunningTasks = maxConcurrent;
		// Runs after the limit is set; the manager is only created when that limit is positive.
		createTaskManager();
	}

	/**
	 * A task without an executing activity that reports to the given callback.
	 */
	public ApiTask(Callback<Result> CB) {
		// A null activity is still wrapped, which keeps exec_activity non-null.
		this((Activity)null);
		setCallback(CB);
	}

	/**
	 * Holds a weak reference to the executing activity, on which
	 * errors can be shown.
	 */
	public ApiTask(Activity activity) {
		exec_activity = new WeakReference<Activity>(activity);
		delegateAsyncTask = new DelegateAsyncTask();
	}

	/**
	 * This constructor is here for placing modal dialogs on the error view;
	 * with finish set, dismissing the error finishes the activity.
	 */
	public ApiTask(Activity activity, boolean finish) {
		this(activity);
		finishIfNoNetwork = finish;
	}

	/**
	 * Finishes the executing activity.
	 */
	public final View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (exec_activity.get() != null) {
				exec_activity.get().finish();
			}
		}
	};
}
