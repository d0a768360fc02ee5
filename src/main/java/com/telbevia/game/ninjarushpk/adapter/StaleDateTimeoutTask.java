/*
 * Timer task that forwards its firing to the adapter's onStaleDatedTimeOut, on the timer's thread.
 */
package com.telbevia.game.ninjarushpk.adapter;

import java.util.TimerTask;

final class StaleDateTimeoutTask extends TimerTask {

	private NinjarushpkAdapter adapter;

	StaleDateTimeoutTask(NinjarushpkAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();
	}
}
