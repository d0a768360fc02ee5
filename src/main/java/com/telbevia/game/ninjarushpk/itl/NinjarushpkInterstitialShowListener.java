package com.telbevia.game.ninjarushpk.itl;

/** Listener an adapter keeps for the interstitial's show; no member of it is called. */
public interface NinjarushpkInterstitialShowListener {
}
