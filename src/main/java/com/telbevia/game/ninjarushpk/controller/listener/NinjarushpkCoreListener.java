package com.telbevia.game.ninjarushpk.controller.listener;

import android.view.ViewGroup;

/**
 * How an adapter reports its request's result to the core that started it.
 */
public interface NinjarushpkCoreListener {

	void requestAdSuccess(ViewGroup view, int type);

	/** The API adapter also reports the banner's size in pixels. */
	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void requestAdFail(ViewGroup view);
}
