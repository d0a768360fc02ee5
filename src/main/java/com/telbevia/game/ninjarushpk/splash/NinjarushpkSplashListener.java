package com.telbevia.game.ninjarushpk.splash;

/** Listener an adapter keeps for the splash; no member of it is called. */
public interface NinjarushpkSplashListener {
}
