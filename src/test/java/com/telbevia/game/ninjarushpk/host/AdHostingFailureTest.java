package com.telbevia.game.ninjarushpk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.solbelor.ninjarush.GameTestBase;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.standin.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The config service's configs hold only a ration of a type no adapter serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostingFailureTest extends GameTestBase {

	@Override
	@Before
	public void launch() throws Exception {
		NinjarushpkConfigCenter.ramConfig.clear();
		File dir = Files.createTempDirectory("adconfig").toFile();
		String section = "{\"extra\":{\"timestamp\":\"9\",\"cl\":false,\"dl\":true},\"rations\":[{\"nid\":\"none\",\"type\":9999,"
				+ "\"name\":\"Unknown\",\"key\":\"{}\",\"weight\":100,\"priority\":1,\"timeOut\":0,\"ate\":0}]}";
		Files.write(new File(dir, "ninjarushpk.config").toPath(), ("{\"banner_en\":" + section + ",\"banner_cn\":" + section
				+ ",\"fullscreen_en\":" + section + ",\"fullscreen_cn\":" + section + "}").getBytes("UTF-8"));
		StandInAdServer.assetsDir = dir;
		super.launch();
	}

	@After
	public void realConfigs() {
		StandInAdServer.assetsDir = new File("assets");
		activity.finish();
	}

	@Test
	public void noUsableRationLeavesTheGameRunningWithNoAd() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View splash = content.getChildAt(content.getChildCount() - 1);
		waitFor("splash closed", () -> splash.getParent() == null);
		assertEquals(1, adServer.requests("req.adsmogo.net/exrequest.ashx?appid=ninjarushpk&nid=none").size());
		assertEquals(0, AdHostingTest.find(content, NinjarushpkCore.class).getChildCount());

		startMenu();
		GameGlobalControl.restartRegularGame();
		GameGlobalControl.GameOver();
		GameGlobalControl.GameOverImSure();
		waitFor("interstitial config", () -> !adServer.requests("cfg.adsmogo.net/config.ashx?appid=ninjarushpk&adtype=128").isEmpty());
		Thread.sleep(300);
		frames(2);
		assertNull(AdHostingTest.find(content, NinjarushpkRMWebView.class));
		assertEquals(GameGlobalControl.END_MENU, GameGlobalControl.status);
		GameGlobalControl.restartRegularGame();
		assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
	}
}
