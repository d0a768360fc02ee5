/*
 * Exercises three utility areas under Robolectric: starting APK downloads through UpdateService
 * together with the hash helpers, the per-view mark that checkMarkVersion keeps in shared
 * preferences and on external storage, and FlipAnimation's matrix and progress callbacks. The mark
 * test moves the default time zone so the local hour is twelve, which lets it write marks from an
 * earlier hour of the same day. It restores the original zone in finally.
 */
package com.telbevia.game.ninjarushpk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.telbevia.game.ninjarushpk.anim.FlipAnimation;
import com.telbevia.game.ninjarushpk.controller.service.UpdateService;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
		// startDownload passes the link, a prompt flag of 1 and the package name as extras.
		assertEquals("http://dl.example/a.apk 1 com.x", it.getStringExtra("mogo_link") + " " + it.getIntExtra("promptInstall", -1) + " " + it.getStringExtra("pkg"));
		NinjarushpkUtilTool.downloadAPK(1, "com.x", "http://dl.example/b.apk", "B", app);
		it = shadowOf(app).getNextStartedService();
		// downloadAPK sends promptInstall 0 and no pkg extra.
		assertEquals(0, it.getIntExtra("promptInstall", -1));
		assertFalse(it.hasExtra("pkg"));
		// An empty link starts no service and shows a toast quoting the game's name instead.
		NinjarushpkUtilTool.startDownload(1, "", "Game", app, null, null, null, null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());

		// The MD5 of "abc"; getMd5Hex and convertToHex agree on it, while encrypt gives a
		// different digest.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NinjarushpkUtilTool.getMd5Hex("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NinjarushpkUtilTool.convertToHex("abc"));
		assertEquals("8990c983ea56d4295181e4b563f0b4b6", NinjarushpkUtilTool.encrypt("abc"));
		assertEquals("00000000000000000000000000000000", NinjarushpkUtilTool.convertToHex("000000000000000"));
		// A null input yields an empty string rather than an exception.
		assertEquals("", NinjarushpkUtilTool.convertToHex(null));
	}

	/**
	 * The mark's preferences file is named from the package name, the view name and the
	 * MAC-derived id with its colons removed.
	 */
	private SharedPreferences marks(String view) {
		return app.getSharedPreferences(app.getPackageName() + view + GetUserInfo.getIDByMAC(app).replaceAll(":", ""), 0);
	}

	@Test
	public void markVersionDayHourAndStorageBranches() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 12:xx, so an earlier hour of today exists
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
		try {
			// now is the current time as yyMMddHH, the form stored after the pDelimiter prefix;
			// for example, at 09:xx UTC the zone above is GMT+3, making the hour 12.
			String now = new SimpleDateFormat("yyMMddHH").format(new Date());
			// With no mark the check returns 1 and saves one; a second check within the same hour
			// returns 0.
			assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals(0, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			SharedPreferences sp = marks("v");
			// A mark from an earlier day returns 2 and is rewritten to the current hour.
			sp.edit().putString("mark", "pDelimiter00010100").commit();
			assertEquals(2, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals("pDelimiter" + now, sp.getString("mark", null));
			// The same day with the earlier hour 03 returns 3.
			sp.edit().putString("mark", "pDelimiter" + now.substring(0, 6) + "03").commit();
			assertEquals(3, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			// A mark dated after now is treated like a missing one: it returns 1 and is rewritten.
			sp.edit().putString("mark", "pDelimiter99123123").commit();
			assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "v"));
			assertEquals("pDelimiter" + now, sp.getString("mark", null));
		} finally {
			TimeZone.setDefault(zone);
		}
		// on external storage the mark outlives cleared preferences
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, NinjarushpkUtilTool.checkMarkVersion(app, "s"));
		String mark = marks("s").getString("mark", null);
		// Clearing the preferences does not reset the mark: the next check returns 0 and writes
		// back the same value from external storage.
		marks("s").edit().clear().commit();
		assertEquals(0, NinjarushpkUtilTool.checkMarkVersion(app, "s"));
		assertEquals(mark, marks("s").getString("mark", null));
	}

	@Test
	public void flipTurnsAboutItsCenterAndReportsProgress() {
		final List<Float> progress = new ArrayList<Float>();
		// The center (160, 25) is half of the 320 by 50 size passed to initialize.
		FlipAnimation flip = new FlipAnimation(160f, 25f, true, true);
		flip.setListener(progress::add);
		flip.setInterpolator(new LinearInterpolator());
		flip.initialize(320, 50, 320, 50);
		flip.setStartTime(0);
		Transformation t = new Transformation();
		// At 200 ms the matrix is translated by minus the center before the rotation and back
		// after it, so the turn happens about the center.
		flip.getTransformation(200, t);
		assertEquals("[translate -160.0 -25.0][translate 160.0 25.0]",
				"" + shadowOf(t.getMatrix()).getPreOperations() + shadowOf(t.getMatrix()).getPostOperations());
		flip.getTransformation(900, t);
		// The listener hears 0.25 at 200 ms and 1.0 once the animation has ended at 900 ms.
		assertEquals("[0.25, 1.0]", progress.toString());
	}
}
