/*
 * Supplies fixed URL pieces: a click-report query template with nine %s slots, a second-level
 * name, and a top-level suffix that is also offered as a one-element list.
 */
package com.telbevia.game.ninjarushpk.util;

import java.util.Arrays;
import java.util.List;

public class NinjarushpkRequestDomain {
	/** Click report path, filled by SplashCounter.countClick. */
	public static String urlClick = "/exclick.ashx?appid=%s&country=%s&nid=%s&type=%s&adtype=%s&download=%s&tag=%s&q=%s&uuid=%s";

	public static String getSecondDomain() {
		return "adsmogo";
	}

	public static String getThirdDomain() {
		return ".net";
	}

	public static List<String> getThirdDomains() {
		return Arrays.asList(".net");
	}
}
