package com.telbevia.game.ninjarushpk.itl;

/** Counter an adapter keeps for its interstitial; no member of it is called. */
public interface NinjarushpkInterstitialCount {
}
