/*
 * Runnable that continues the source chain by calling refreshConfig on the next source of the
 * RomConfigSource kept from its constructor, if there is one.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl;

import com.telbevia.game.ninjarushpk.util.Logger;

final class RomRefreshRunnable implements Runnable {

	public RomRefreshRunnable(RomConfigSource configSource, String time, RomConfigSource romSource) {
		this.romSource = romSource;
	}
	private RomConfigSource romSource;

	@Override
	public final void run() {
		Logger.i("AdsMOGO SDK", "Runnable call service");
		if (romSource.next != null) {
			romSource.next.refreshConfig();
		}
	}

}
