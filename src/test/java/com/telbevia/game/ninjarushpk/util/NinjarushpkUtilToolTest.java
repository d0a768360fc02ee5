package com.telbevia.game.ninjarushpk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.telbevia.game.ninjarushpk.controller.service.UpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NinjarushpkUtilToolTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadStartsUpdateServiceAndHashesMatch() {
		NinjarushpkUtilTool.startDownload(1, "http://dl.example/a.apk", "Game", app, "com.x", null, null, "http://d");
		Intent it = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), it.getComponent().getClassName());
		assertEquals("http://dl.example/a.apk", it.getStringExtra("mogo_link"));
		assertEquals(1, it.getIntExtra("promptInstall", -1));
		assertEquals("com.x", it.getStringExtra("pkg"));
		NinjarushpkUtilTool.downloadAPK(1, "com.x", "http://dl.example/b.apk", "B", app);
		it = shadowOf(app).getNextStartedService();
		assertEquals(0, it.getIntExtra("promptInstall", -1));
		assertFalse(it.hasExtra("pkg"));
		NinjarushpkUtilTool.startDownload(1, "", "Game", app, null, null, null, null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());

		assertEquals("900150983cd24fb0d6963f7d28e17f72", NinjarushpkUtilTool.getMd5Hex("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NinjarushpkUtilTool.convertToHex("abc"));
		assertEquals("8990c983ea56d4295181e4b563f0b4b6", NinjarushpkUtilTool.encrypt("abc"));
		assertEquals("00000000000000000000000000000000", NinjarushpkUtilTool.convertToHex("000000000000000"));
		assertEquals("", NinjarushpkUtilTool.convertToHex(null));
	}

	@Test
	public void deviceChecksAndKeys() throws Exception {
		assertFalse(NinjarushpkUtilTool.isEmulator(app));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("000000000000000");
		assertTrue(NinjarushpkUtilTool.isEmulator(app));
		assertTrue(NinjarushpkUtilTool.hasRtsKey("{\"rts\":1}"));
		assertFalse(NinjarushpkUtilTool.hasRtsKey("{rts"));
		assertNotNull(NinjarushpkUtilTool.openAsset(app, "ninjarushpk.config"));
		assertNull(NinjarushpkUtilTool.openAsset(app, "missing.config"));
		assertNull(NinjarushpkUtilTool.getApkPackageName(app, "/nonexistent.apk"));
		assertEquals("com.telbevia.game.ninjarushpk.adp.a2.APIAdapter", NinjarushpkUtilTool.getPlatformInfo(66).bannerApiAdapter);
	}

	private SharedPreferences marks(Context ctx, String view) {
		return ctx.getSharedPreferences(GetUserInfo.getPackageName(ctx) + view + GetUserInfo.getIDByMAC(ctx).replaceAll(":", ""), 0);
	}

	@Test
	public void markVersionDayAndHourBranches() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 12:xx, so an earlier hour of today exists
		int utcHour = Integer.parseInt(new SimpleDateFormat("HH") {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}.format(new Date()));
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
		try {
			String now = new SimpleDateFormat("yyMMddHH").format(new Date());
			assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals(0, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			SharedPreferences sp = marks(app, "v");
			sp.edit().putString("mark", "pDelimiter00010100").commit();
			assertEquals(2, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals("pDelimiter" + now, sp.getString("mark", null));
			sp.edit().putString("mark", "pDelimiter" + now.substring(0, 6) + "03").commit();
			assertEquals(3, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			sp.edit().putString("mark", "pDelimiter99123123").commit();
			assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals("pDelimiter" + now, sp.getString("mark", null));
			sp.edit().putString("mark", "broken").commit();
			try {
				NinjarushpkUtilTool.checkMarkVersion(app, "v");
				fail();
			} catch (ArrayIndexOutOfBoundsException expected) {
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void markOnExternalStorageOutlivesClearedPreferences() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "s"));
		String mark = marks(app, "s").getString("mark", null);
		marks(app, "s").edit().clear().commit();
		assertEquals(0, NinjarushpkUtilTool.checkMarkVersion(app, "s"));
		assertEquals(mark, marks(app, "s").getString("mark", null));
	}
}
