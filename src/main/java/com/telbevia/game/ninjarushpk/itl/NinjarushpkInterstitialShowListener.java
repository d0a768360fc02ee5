package com.telbevia.game.ninjarushpk.itl;

/**
 * Listener an adapter keeps for the interstitial's show. No member of it is called yet.
 */
public interface NinjarushpkInterstitialShowListener {
}
