package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

/** The config a host works from: the newest added; a pending one becomes current once the splash wait is over. */
public class NinjarushpkConfigDataList {
	private NinjarushpkConfigData current;
	private NinjarushpkConfigData pending;

	public synchronized void add(NinjarushpkConfigData configData) {
		if (configData == null) {
			return;
		}
		current = configData;
		pending = null;
	}

	public synchronized void addPending(NinjarushpkConfigData configData) {
		pending = configData;
	}

	public synchronized int size() {
		return current == null ? 0 : 1;
	}

	public synchronized NinjarushpkConfigData getCurConfigData() {
		if (pending != null && !NinjarushpkUtil.splashWaiting) {
			current = pending;
			pending = null;
		}
		return current;
	}
}
