package com.fenlazo.util.android.api;

import com.fenlazo.util.debug.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is for ApiTasks that get started way too often.
 * 
 * For many tasks, you want to share your queries. Every entry
 * point might start the same request.
 * 
 * A named ApiTask is only executed when no task of the same name
 * is running; otherwise its callback is added to the running one.
 */
public class ApiTaskLimiter implements ApiTaskListener {
	/**
	 * Keyed by task name. taskFinished removes the entry once the task it belongs to completes.
	 */
	public Map<String, ApiTask> runningTasks = Collections.synchronizedMap(new HashMap<String, ApiTask>());

	/**
	 * Returns the running task with the same name as the given one.
	 * 
	 * Tasks without a name always get null.
	 * 
	 * If we don't know the name, add the task to the map and return null.
	 */
	public <T> ApiTask<Void,Void,T> getExistingTask(ApiTask<Void,Void,T> newTask) {
		String newName = newTask.getName();
		if (newName == null) {
			// nothing to do; always allow this method.
			return null;
		}
		else {
			ApiTask<Void,Void,T> taskToUse = runningTasks.get(newName);
			if (taskToUse != null) {
				//
				// return a known quantity.
				//
				return taskToUse;

			}
			else {
				// The new task is registered as the running one before it has started.
				runningTasks.put(newName, newTask);
				return null;
			}
		}
	}

	/**
	 * Starts the ApiTask unless one of the same name is running.
	 * 
	 * But ... if we've already got one, we'll have to combine the callbacks.
	 */
	public <T> void maybeExecute(ApiTask<Void,Void,T> newTask) {
		ApiTask<Void,Void,T> runningTask = getExistingTask(newTask);
		if (runningTask == null) {
			Log.d("starting task " + newTask.getName());
			newTask.setListener(this);
			// With the listener set, completion calls taskFinished, which frees the name for the
			// next task.
			newTask.execute(); // this'll get back to us.
		}
		else {
			OneToManyCallback<T> combinedCallback = null;
			Log.d("NOT starting task " + newTask.getName());
			
			// Reuse the running task's OneToManyCallback, or wrap its
			// callback in a new one.
			Callback existingCallback = runningTask.getCallback();
			// When the running task already fans out to several callbacks, the new callback joins
			// it instead of being nested.
			if (existingCallback instanceof OneToManyCallback) {
				combinedCallback = (OneToManyCallback<T>) existingCallback;
			}
			if (combinedCallback == null) {
				combinedCallback = new OneToManyCallback<T>();
				combinedCallback.add(existingCallback);
			}
			combinedCallback.add(newTask.getCallback());
			// The new task itself is never executed; its callback is served by the running task.
			runningTask.setCallback(combinedCallback);
		}
	}

	/**
	 * If we're in some map of running tasks, please remove us.
	 */
	@Override
	public void taskFinished(ApiTask who) {
		Log.d("task " + who.getName() + " finished");
		String name = who.getName();
		if (name != null) {
			Log.d("removing " + who.getName() + " from execution map");
			runningTasks.remove(name);
		}
	}

}
