package com.fenlazo.util.android.api;

import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * We only want a fixed number of Tasks running at once.
 * 
 * Tasks over the limit wait on a stack; when it overflows, the oldest
 * waiting task is cancelled.
 */
public class ApiTaskManager {
	public class TaskStack {
		/**
		 * Capacity is one above the limit because push adds before it trims.
		 */
		public List<ApiTask> tasks = new ArrayList<ApiTask>(1+maxRunningTasks);
		
		public boolean hasNext() {
			return !tasks.isEmpty();
		}

		public ApiTask pop() {
			// Takes the newest waiting task first.
			return tasks.size() == 0 ? null : tasks.remove(tasks.size() - 1); // gimme the top of the stack! 

		}

		/*
		 * Push a waiting task; past maxRunningTasks the oldest one is
		 * removed and cancelled.
		 */
		public void push(ApiTask next) {
			tasks.add(next);
			// With maxRunningTasks 2, a third waiting task pushes out the oldest one, which is
			// cancelled; at most maxRunningTasks tasks wait at once.
			if (tasks.size() > maxRunningTasks) {
				ApiTask removed = tasks.remove(0);
				removed.cancel(true);
			}
		}
	}
	
	public void logState() {
	}

	public int maxRunningTasks = -1;
	public TaskStack taskStack;
	public List<ApiTask> runningTasks; 
	
	public ApiTaskManager(int max) {
		maxRunningTasks = max;
		
		taskStack = new TaskStack();
		runningTasks = new ArrayList<ApiTask>(maxRunningTasks);
	}

	/**
	 * Runs the task while below the limit, else pushes it on the stack.
	 */
	public synchronized void startTask(ApiTask nextAsyncTask) {
		if (runningTasks.size() < maxRunningTasks) {
			runningTasks.add(nextAsyncTask);
			nextAsyncTask.reallyExecute(null);
		}
		else {
			taskStack.push(nextAsyncTask);
		}
	}
	
	public synchronized void taskCompleted(ApiTask completed) {
		boolean removed = runningTasks.remove(completed);
		if (!removed) {
			Log.e("taskCompleted: remove failed! runningTasks missing the completed task " + completed);
		}
		if (taskStack.hasNext()) {
			// Calls the synchronized startTask on the same thread, which is allowed because the
			// lock is reentrant.
			startTask(taskStack.pop());
		}
	}
}
