package com.telbevia.game.ninjarushpk.itl;

/**
 * Told once when an interstitial goes away.
 */
public interface NinjarushpkInterstitialCloseedListener {

	/** The user closed it. */
	void onInterstitialCloseed();

	/** It closed by itself. */
	void onInterstitialAutomaticClosingCloseed();

	/** It ended without being closed (failed or finished). */
	void onInterstitialEnd();
}
