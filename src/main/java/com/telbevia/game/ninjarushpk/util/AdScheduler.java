package com.telbevia.game.ninjarushpk.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs an ad host's background work (requests, config refreshes) on its own thread.
 */
public class AdScheduler {

	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);

	/**
	 * Returns true when the task was refused (the scheduler is shut down), false when it is
	 * scheduled.
	 */
	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "AdScheduler refused a task: " + e);
			return true;
		}
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
