/*
 * Checks the exact requests the splash counter sends for an impression and a click, captured by
 * the LocalProxy rule. An AdsCount is filled with ids, third-party tracking lists and
 * server-to-server settings, and the impression and click requests arrive in a fixed order. The
 * test compares their paths, the click's c header and the s2s Signature header. A second click
 * shows how a malformed third-party address and a missing s2s key cut the request list short.
 */
package com.telbevia.game.ninjarushpk.splash;

import static org.junit.Assert.*;

import android.app.Application;

import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.encryption.MD5;
import com.telbevia.game.ninjarushpk.util.GetUserInfo;
import com.telbevia.game.ninjarushpk.util.LocalProxy;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtilTool;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashCounterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final LocalProxy proxy = new LocalProxy();

	@Test
	public void impressionAndClicksWithCheckAndSignature() throws Exception {
		// The device id is appended as uuid to both counting requests.
		String uuid = GetUserInfo.getDeviceID(app);
		AdsCount count = new AdsCount(app);
		count.setAid("A1");
		count.setNid("7");
		count.setType("3");
		count.setImpList(Arrays.asList("http://third.example/imp"));
		count.setClickList(Arrays.asList("http://third.example/click"));
		count.setMacid("02:00:00:00:00:00");
		count.setS2sSid("s9");
		count.setS2sKey("secret");
		count.setS2sType("t1");
		new SplashCounter().countImpression(count, app);
		new SplashCounter().countClick(count.clone(), app);
		assertEquals(Arrays.asList(
				"imp.adsmogo.net/exmet.ashx?appid=A1&nid=7&appver=325&country=US&type=3&adtype=12&download=0&favorite=0&uuid=" + uuid,
				"third.example/imp",
				"imp.adsmogo.net/exclick.ashx?appid=A1&country=US&nid=7&type=3&adtype=12&download=0&tag=0&q=?&uuid=" + uuid,
				"third.example/click",
				"api2.adsmogo.net/clk/325/A1/s9/t1"), proxy.urls);
		// The click's c header is the hex digest of the country, nid, type and adtype digits plus
		// the uuid, lower-cased, with a constant suffix.
		assertEquals(NinjarushpkUtilTool.convertToHex(("USA17312" + uuid).toLowerCase() + "YOUR_CLICK_SALT"), proxy.headers.get(2).getFirst("c"));
		assertEquals("mogo_sdk", proxy.headers.get(4).getFirst("AuthKey"));
		// The signature is the MD5 of version, app id, s2s type, sid, key and MAC joined in that
		// order.
		assertEquals(MD5.MD5Encode("325A1t1s9secret02:00:00:00:00:00"), proxy.headers.get(4).getFirst("Signature"));

		// a bad third-party address stops the rest of the list; no s2s click without its key
		proxy.urls.clear();
		count.setActionTag("banner");
		count.setS2sKey(null);
		count.setClickList(Arrays.asList("not a url", "http://third.example/never"));
		new SplashCounter().countClick(count, app);
		assertEquals(1, proxy.urls.size());
		// The action tag set on the count replaces the tag=0 seen in the first click URL.
		assertTrue(proxy.urls.get(0).contains("&tag=banner&"));
	}
}
