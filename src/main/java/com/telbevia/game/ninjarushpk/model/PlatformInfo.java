package com.telbevia.game.ninjarushpk.model;

/**
 * The adapter classes of one ad network type, as NinjarushpkUtilTool.getPlatformInfo fills them.
 */
public class PlatformInfo {
	public int bannerType;
	public String bannerApiAdapter;
	public String bannerSdkAdapter;
	public int interstitialType;
	public String interstitialApiAdapter;
	public String interstitialSdkAdapter;
	public int interstitialFlag;
	public int splashType;
	public String splashApiAdapter;
	public String splashSdkAdapter;
	public int videoType;
	public String videoApiAdapter;
	public String videoSdkAdapter;
	public int videoFlag;
}
