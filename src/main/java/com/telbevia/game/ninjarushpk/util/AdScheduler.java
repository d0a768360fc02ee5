package com.telbevia.game.ninjarushpk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs an ad host's background work (requests, config refreshes) off the main thread, each task on
 * a worker of its own, so that a request that hangs holds up no other.
 */
public class AdScheduler {

	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
	private final ExecutorService workers = Executors.newCachedThreadPool();

	/**
	 * Returns true when the task was refused (the scheduler is shut down), false when it is
	 * scheduled.
	 */
	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(() -> workers.execute(task), delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "AdScheduler refused a task: " + e);
			return true;
		}
	}

	public void shutdown() {
		executor.shutdownNow();
		workers.shutdownNow();
	}
}
