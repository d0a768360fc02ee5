package com.telbevia.game.ninjarushpk.splash;

/**
 * Listener an adapter keeps for the splash. No member of it is called yet.
 */
public interface NinjarushpkSplashListener {
}
