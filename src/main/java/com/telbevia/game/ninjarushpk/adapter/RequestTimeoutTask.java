/*
 * Timer task that forwards its firing to the adapter's requestTimeOut, on the timer's thread.
 */
package com.telbevia.game.ninjarushpk.adapter;

import java.util.TimerTask;

final class RequestTimeoutTask extends TimerTask {
	private NinjarushpkAdapter adapter;

	RequestTimeoutTask(NinjarushpkAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.requestTimeOut();
	}
}
