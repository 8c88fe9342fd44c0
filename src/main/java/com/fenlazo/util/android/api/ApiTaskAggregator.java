package com.fenlazo.util.android.api;

import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * You're executing a pipeline of ApiTasks. You want to make sure that all
 * of these are executed and that they'll return together. With this class,
 * you store a callback for each ApiTask that you call and keep tabs on
 * when they finish. The callback does not get executed until every one
 * of them has reported.
 */
public class ApiTaskAggregator extends ApiTask<Void, Void, ApiTaskAggregate> {
	/*
	 * The object the background loop waits on until
	 * everyone's done.
	 */
	public Object lock = new Object();
	
	public boolean runInSequence = false; 
	public int expectedCount = 0;
	public int completedCount = 0;
	
	public List<ApiTask<Void,Void,ApiTaskResponse<? super Object>>> tasks = new ArrayList<ApiTask<Void,Void,ApiTaskResponse<? super Object>>>();
	public List<AggregatorCallback<?>> callbacks = new ArrayList<AggregatorCallback<?>>();
	public ApiTaskAggregate aggregate = new ApiTaskAggregate();

	public ApiTaskAggregator(Callback<ApiTaskAggregate> CB) {
		super(CB);
	}
	
	/**
	 * Add an ApiTask that we'll execute in the onPreExecute callback
	 * against the data it generates.
	 */
	public <T> void addApiTask(ApiTask<Void,Void,ApiTaskResponse<T>> apiTask) {
		// unchecked cast; it's on the coder that he can't cast to two incompatible ApiTask<Void,Void, underlying<T>> where
		// one of the types is a primitive and the other is not.
		
		@SuppressWarnings("unchecked")
		ApiTask<Void,Void,ApiTaskResponse<? super Object>> task =
					(ApiTask<Void,Void,ApiTaskResponse<? super Object>>) (ApiTask<Void,Void,?>) apiTask;
		tasks.add(task);
	}
	
	/**
	 * Returns a new callback with the next id; the class only fixes the type.
	 */
	public <T> AggregatorCallback<T> getNextCallback(Class<T> clazz) {
		// Ids start at 0 in call order. Each call raises expectedCount, so doInBackground waits
		// for this callback to report; a callback that never reports keeps it waiting until it is
		// cancelled.
		AggregatorCallback<T> ret = new AggregatorCallback<T>(expectedCount++);
		callbacks.add(ret);
		return ret;
	}

	/**
	 * Whether the tasks are started one after another.
	 */
	public boolean isRunInSequence() {
		return runInSequence;
	}

	/**
	 * Starts the first task, or all of them when not running in sequence.
	 */
	@Override
	public void onPreExecute() {
		if (runInSequence) {
			// In sequence mode only the task at completedCount starts here; each later one starts
			// from onProgressUpdate after the previous one has reported.
			tasks.get(completedCount).execute();
		}
		else {
			for (ApiTask<Void,Void,?> task : tasks) {
				task.execute();
			}
		}
	}

	/**
	 * Unless we reset this state, it'll collect tasks over its lifetime.
	 */
	public void reset() {
		expectedCount = 0;
		completedCount = 0;
		tasks = new ArrayList<ApiTask<Void,Void,ApiTaskResponse<? super Object>>>();
		callbacks = new ArrayList<AggregatorCallback<?>>();
		aggregate = new ApiTaskAggregate();
	}

	/**
	 * Mark this if you want these fired in order.
	 */
	public void setRunInSequence(boolean inSequence) {
		runInSequence = inSequence;
	}

	/**
	 * Waits until every callback has reported, then sets the overall result.
	 */
	@Override
	public ApiTaskAggregate doInBackground(Void... p) {
		/*
		 * Wait for all the outstanding callbacks to fill. If someone's cancelled
		 * this ApiTask, we break out of the loop.
		 */

		synchronized (lock) {
			int published = 0;
			// cancel(true) interrupts the wait. The InterruptedException is caught, and the loop
			// re-checks isCancelled.
			while (completedCount < expectedCount && !isCancelled()) {
				try {
					if (runInSequence && published < completedCount) {
						published = completedCount;
						// Moves to the UI thread so that onProgressUpdate can start the next task
						// in the sequence.
						publishProgress();
					}
					else {
						// unlock our lock and wait for someone's ping.
						lock.wait();
					}
				} catch (InterruptedException e) {
					Log.dw("catch interrupted exception");
				}
			}
		}

		// A failure recorded by a callback, or leaving the loop early, makes
		// the aggregate FAILED.
		if (aggregate.getAggregateState() == null && completedCount == expectedCount) {
			aggregate.setAggregateState(ResultCode.RESULT_OK);
		}
		else {
			aggregate.setAggregateState(ResultCode.RESULT_FAILED);
		}
		return aggregate;
	}

	/**
	 * We've been cancelled. Kill all our pending ApiTask executions
	 */
	@Override
	public void onCancelled(ApiTaskAggregate result) {
		super.onCancelled(result);

		Log.dw("cancelled aggregator");
		for (ApiTask<Void,Void,?> task : tasks) {
			// The child tasks are cancelled after the aggregator's own callback has been told.
			task.cancel(true);
		}
	}

	/**
	 * Resets the completed count before passing the result on.
	 */
	@Override
	public void onPostExecute(ApiTaskAggregate result) {
		// Only completedCount is reset. expectedCount, the tasks and the aggregate stay until
		// reset() is called.
		completedCount = 0;
		super.onPostExecute(result);
	}

	/**
	 * In sequence mode, a task has reported, so start the next ApiTask.
	 */
	@Override
	public void onProgressUpdate(Void... progress) {
		if (runInSequence) {
			// completedCount is read here on the UI thread without the lock, while the callbacks
			// increment it under the lock.
			if (completedCount < expectedCount && !isCancelled()) {
				tasks.get(completedCount).execute();
			}
		}
	}

	/**
	 * Returns a new callback with the next id; the instance only fixes the type.
	 */
	public <T> AggregatorCallback<T> getNextCallback(T inst) {
		AggregatorCallback<T> ret = new AggregatorCallback<T>(expectedCount++);
		callbacks.add(ret);
		return ret;
	}

	public class AggregatorCallback <T extends Object> extends Callback<ApiTaskResponse<T>> {
		// Id under which the response is stored.
		public long index;
		public AggregatorCallback(long idx) {
			index = idx;
		}

		@Override
		public void cancelled() {
			synchronized (lock) {
				// We're not even going to register a ApiTaskResponse here; the
				// aggregate is just marked as failed.
				aggregate.setAggregateState(ResultCode.RESULT_FAILED);
				// A cancelled child counts as completed but stores no response, so getResponse
				// returns null for its id.
				ApiTaskAggregator.this.completedCount ++;
				lock.notifyAll();
			}
		}

		/**
		 * The aggregate state is set to failed and a failed response is recorded.
		 */
		@Override
		public void failure(Exception E) {
			synchronized (lock) {
				// The first failure state recorded is kept.
				if (aggregate.getAggregateState() == null) {
					aggregate.setAggregateState(ResultCode.RESULT_FAILED);
				}
				
				ApiTaskResponse<T> resp = new ApiTaskResponse<T>(ResultCode.RESULT_FAILED);
				aggregate.addResponse(index, resp);
				ApiTaskAggregator.this.completedCount ++;
				lock.notifyAll();
			}
		}

		/**
		 * It may be useful to identify where we are.
		 */
		public long getId() {
			return index;
		}

		@Override
		public void success(ApiTaskResponse<T> response) {
			synchronized(lock) {
				Log.v("response state here is " + response.getResultCode().name() + " for " + index);
				// A success that carries a non-OK result code still makes the whole aggregate
				// fail.
				if (response.getResultCode() != ResultCode.RESULT_OK) {
					aggregate.setAggregateState(ResultCode.RESULT_FAILED);
				}
				aggregate.addResponse(index, response);
				ApiTaskAggregator.this.completedCount ++;
				lock.notifyAll();
			}
		}		
	}
}
