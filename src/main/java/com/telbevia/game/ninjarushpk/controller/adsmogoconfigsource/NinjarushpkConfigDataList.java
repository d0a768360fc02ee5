package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

/**
 * The config a host works from. Every source puts what it found with add; the newest one is the
 * current config. A splash's service result that comes while the splash still waits is kept
 * pending and becomes current once the wait is over.
 */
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

	/** 1 once a config is held, else 0. */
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
