package com.w3i.gamesplatformsdk;

import java.util.LinkedList;

/**
 * Runs the SDK's tasks one at a time, in the order they were added.
 */
public class TaskManager {

	private static TaskManager taskManager;

	private final LinkedList<GamesPlatformTask> queue = new LinkedList<GamesPlatformTask>();

	private GamesPlatformTask running;

	private TaskManager() {
	}

	public static synchronized void createInstance() {
		if (taskManager == null) {
			taskManager = new TaskManager();
		}
	}

	public static synchronized void destroyInstance() {
		if (taskManager != null) {
			taskManager.queue.clear();
			taskManager = null;
		}
	}

	public static TaskManager getInstance() {
		return taskManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Queues the task, and starts it when no other task runs.
	 */
	public synchronized void addTask(GamesPlatformTask task) {
		queue.add(task);
		if (running == null) {
			startNext();
		}
	}

	/**
	 * Called when a task finished or was cancelled: starts the next queued task.
	 */
	public synchronized void executeNextTask(GamesPlatformTask finished) {
		if (finished == running) {
			running = null;
			startNext();
		}
	}

	private void startNext() {
		running = queue.poll();
		if (running != null) {
			running.execute();
		}
	}
}
