/*
 * Timer task that clears the global splashWaiting flag, then cancels the timer of the
 * RomConfigSource that scheduled it.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl;

import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
	private RomConfigSource romSource;

	ResetFlagTask(RomConfigSource romSource) {
		this.romSource = romSource;
	}

	@Override
	public final void run() {
		NinjarushpkUtil.splashWaiting = false;
		romSource.timer.cancel();
	}
}
