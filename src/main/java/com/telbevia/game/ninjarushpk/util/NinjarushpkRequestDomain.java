package com.telbevia.game.ninjarushpk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's domain parts: its hosts are prefix + second domain + third domain, e.g.
 * imp.adsmogo.net.
 */
public class NinjarushpkRequestDomain {
	/**
	 * Click report path, filled by SplashCounter.countClick with appid, country, nid, type, adtype,
	 * download, action tag, the "?" marker and uuid, in that order.
	 */
	public static String urlClick = "/exclick.ashx?appid=%s&country=%s&nid=%s&type=%s&adtype=%s&download=%s&tag=%s&q=%s&uuid=%s";

	private static final List<String> thirdDomains = new ArrayList<String>();

	static {
		thirdDomains.add(".net");
	}

	public static String getSecondDomain() {
		return "adsmogo";
	}

	public static String getThirdDomain() {
		return ".net";
	}

	public static List<String> getThirdDomains() {
		return thirdDomains;
	}
}
