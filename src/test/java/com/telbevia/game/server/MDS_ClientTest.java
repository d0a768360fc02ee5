/*
 * Runs the login, user and rank clients against a local game server whose clock the test sets,
 * checking what reaches the server and what the listeners hear. MDS_Login, MDS_User and MDS_Rank
 * are singletons, so setUp clears each one's _singleton field by reflection before starting the
 * server at time 1000. Replies come through the main looper, so await idles it in a loop until a
 * condition holds, and the Heard listener records each callback for the assertions. Rank calls
 * need a login and a rank configuration active at the server's time, which the tests move with
 * setTime.
 */
package com.telbevia.game.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telbevia.game.server.standin.StandInGameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDS_ClientTest {
	private StandInGameServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The singletons outlive a test: start logged out.
		for (Class<?> c : new Class<?>[] {MDS_Login.class, MDS_User.class, MDS_Rank.class}) {
			// Without this reset, a login from an earlier test would leave its session in place.
			java.lang.reflect.Field f = c.getDeclaredField("_singleton");
			f.setAccessible(true);
			f.set(null, null);
		}
		server = StandInGameServer.start();
		// The clock starts at 1000, inside most of the rank windows the tests add.
		server.setTime(1000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// Runs the main looper until done; with null, long enough for replies that should not come.
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Waiting on a condition allows 5 s and fails on timeout; waiting on null just pumps for
		// 300 ms and never fails.
		long end = System.currentTimeMillis() + (done == null ? 300 : 5000);
		while (done == null ? System.currentTimeMillis() < end : !done.getAsBoolean()) {
			assertTrue("timed out", done == null || System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	private void login() throws InterruptedException {
		MDS_Login.getInstance().login(app);
		await(() -> MDS_Login.getInstance().isLoginSucceed());
	}

	private int count(String cmd) {
		// Copies the received commands first because the server thread may still be appending.
		return Collections.frequency(new ArrayList<>(server.received), cmd);
	}

	private String upload(long score) throws InterruptedException {
		Heard h = new Heard();
		MDS_Rank.getInstance().uploadMyScore(score, h);
		await(() -> h.result != null);
		return h.result;
	}

	/**
	 * Each field stays null until its callback runs, so a null afterwards shows the callback never
	 * came; ok is a Boolean so success, failure and no answer can be told apart.
	 */
	static class Heard implements MDS_Rank.MDS_RankUploadMyScoreListener, MDS_Rank.MDS_RankListListener, MDS_User.MDS_UserInfoUpdateListener {
		String result;
		Boolean ok;
		ArrayList<MDS_RankItem> list;
		byte[] image;
		String summary;
		MDS_Rank.RankInfo info;
		JSONObject extend;
		public void onRankListUpdateFinished(ArrayList<MDS_RankItem> rankList) { list = rankList; }
		public void onRankImageDownloadFinished(byte[] data) { image = data; }
		public void onRankSummary(String s) { summary = s; }
		public void onMyRankInfo(MDS_Rank.RankInfo rankInfo) { info = rankInfo; }
		public void onRankExtendData(JSONObject extendData) { extend = extendData; }
		public void onUploadMyScoreSuccess() { result = "ok"; }
		public void onUploadMyScoreFailed(String message) { result = message; }
		public void onUpdateUserInfoSuccess() { ok = true; }
		public void onUpdateUserInfoFailed() { ok = false; }
	}

	@Test
	public void loginTakesSessionTimeAndUserFromReply() throws Exception {
		login();
		// Login time and server time both come from the clock set in setUp.
		assertEquals(1000, MDS_Login.getInstance().getLoginTime());
		assertFalse(MDS_Login.getInstance().getSessionID().isEmpty());
		MDS_User user = MDS_User.getInstance();
		// The client's user id must match the one the server stored for this login id.
		assertEquals(user.getUserID(), server.user(user.getLoginID()).getInt("user_id"));
		assertEquals("user1", user.getUserName());
		assertEquals(1000, user.getServerTime());
	}

	@Test
	public void notLoggedInNothingIsSent() throws Exception {
		// Every rank and user call is made without a login, and the server must receive no command
		// at all.
		server.addRankConfig(900, 1100, 1, 1100, "cup", null);
		Heard h = new Heard();
		MDS_Rank rank = MDS_Rank.getInstance();
		rank.uploadMyScore(10, h);
		rank.getRankTopList(h);
		rank.getMyRankInfo(h);
		rank.getSummary(h);
		rank.getExtendData(h);
		rank.getRankImage(app, h);
		MDS_User.getInstance().updateUserInfo(null, null, "5", null, null, null, null, null, null, h);
		await(null);
		assertTrue(server.received.isEmpty());
		assertNull(h.result);
		assertNull(h.list);
		// updateUserInfo alone reports failure to its listener when logged out; the rank callbacks
		// never run.
		assertEquals(false, h.ok);
	}

	@Test
	public void activeRankWindowIsInclusiveAtBothEnds() throws Exception {
		// The window runs from 1000 to 1200: uploads at both ends succeed, and the first stored
		// entry then holds the second score, 2, under this user's id.
		server.addRankConfig(1000, 1200, 1, 1200, "cup", null);
		login();
		assertEquals("ok", upload(1));
		server.setTime(1200);
		assertEquals("ok", upload(2));
		JSONObject entry = server.entries(1).getJSONObject(0);
		assertEquals(2, entry.getInt("score"));
		assertEquals(MDS_User.getInstance().getUserID(), entry.getInt("user_id"));

		// At 1201, one past the end, the client sends neither an upload nor a top-list request,
		// and none of the three callbacks run.
		server.setTime(1201);
		Heard h = new Heard();
		MDS_Rank rank = MDS_Rank.getInstance();
		rank.uploadMyScore(3, h);
		rank.getRankTopList(h);
		rank.getSummary(h);
		await(null);
		assertEquals(2, count("rank.addRank"));
		assertEquals(0, count("rank.getRankTOPList"));
		assertNull(h.result);
		assertNull(h.list);
		assertNull(h.summary);
	}

	@Test
	public void rankEndedBeforeLoginDropsTheUpload() throws Exception {
		// The fourth argument, 999, lies below the server time of 1000: the client fetches the
		// config list once, then sends no addRank and calls no listener.
		server.addRankConfig(900, 1100, 1, 999, "cup", null);
		login();
		Heard h = new Heard();
		MDS_Rank.getInstance().uploadMyScore(50, h);
		await(() -> count("rank.getRankConfigList") == 1);
		await(null);
		assertEquals(0, count("rank.addRank"));
		assertNull(h.result);
	}

	@Test
	public void failedUploadTellsTheListenerWhy() throws Exception {
		server.addRankConfig(900, 1100, 1, 1100, "cup", null);
		login();
		// The rank ends after the client has picked it: setTime waits for the server's answer to
		// the list, and the client's reply waits on the main looper.
		Heard h = new Heard();
		int lists = count("rank.getRankConfigList");
		MDS_Rank.getInstance().uploadMyScore(10, h);
		// Polls for up to about 5 s until the client's config-list request has reached the server,
		// before the clock moves.
		for (int i = 0; i < 1000 && count("rank.getRankConfigList") == lists; i++) {
			Thread.sleep(5);
		}
		// At 1101 the upload's answer carries code 2, which the listener receives inside its
		// message.
		server.setTime(1101);
		await(() -> h.result != null);
		assertEquals("上传成绩失败, code:2", h.result);
		server.setTime(1000);
		// A 200 reply with an error message passes that message through; a 503 reports the HTTP
		// code instead.
		server.fail("rank.addRank", 200, "rank closed");
		assertEquals("rank closed", upload(10));
		server.fail("rank.addRank", 503, null);
		assertEquals("http code: 503", upload(10));
	}

	@Test
	public void rankListsComeFromTheActiveRank() throws Exception {
		// The later config starts at 1100, so at time 1000 only the summer cup is active and
		// supplies the summary, image and extend data.
		server.addRankConfig(1100, 1200, 1, 1200, "later cup", new byte[] {9});
		server.addRankConfig(900, 1100, 1, 1100, "summer cup", new byte[] {1, 2, 3});
		login();
		MDS_Rank rank = MDS_Rank.getInstance();
		Heard l = new Heard();

		rank.getMyRankInfo(l); // no entry yet: built from MDS_User
		await(() -> l.info != null);
		assertEquals(MDS_User.getInstance().getUserName(), l.info.getUserName());
		// With no entry yet the ranking reads 0.
		assertEquals(0, l.info.getRanking());

		assertEquals("ok", upload(700));
		rank.getRankTopList(l);
		await(() -> l.list != null);
		// The listener gets the same list object the rank client keeps, not a copy.
		assertSame(rank.getRankListItems(), l.list);
		assertEquals(1, l.list.size());
		assertEquals(700, l.list.get(0).score);

		l.info = null;
		rank.getMyRankInfo(l);
		await(() -> l.info != null);
		assertEquals(700, l.info.getScore());
		assertEquals(1, l.info.getRanking());

		rank.getSummary(l);
		rank.getExtendData(l);
		rank.getRankImage(app, l);
		await(() -> l.summary != null && l.extend != null && l.image != null);
		assertEquals("summer cup", l.summary);
		// The extend data carries the active config's end under RankInfo.EndDate1.
		assertEquals(1100, l.extend.getJSONObject("RankInfo").getInt("EndDate1"));
		assertArrayEquals(new byte[] {1, 2, 3}, l.image);
	}

	@Test
	public void updateUserInfoSendsTheGivenFields() throws Exception {
		login();
		MDS_User u = MDS_User.getInstance();
		// AchievementManager's call (no listener), then PKResultView's.
		u.updateUserInfo(null, null, "1234", null, null, null, null, null, null, null);
		await(() -> server.received.contains("user.updateUserInfo"));
		Heard update = new Heard();
		// The extend argument is JSON with backslash-escaped quotes; what the server stores parses
		// back to pk_experience 40.
		u.updateUserInfo(null, null, null, "3", "2", "1", "2", "2", "{\\\"pk_experience\\\":40}", update);
		await(() -> update.ok != null);
		assertTrue(update.ok);
		JSONObject user = server.user(u.getLoginID());
		// The first call's best_score is still stored after the second call, and the nickname that
		// was never given reads empty.
		assertEquals("1234", user.getString("best_score"));
		assertEquals("2", user.getString("pk_win_times"));
		assertEquals(40, new JSONObject(user.getString("extend")).getInt("pk_experience"));
		assertEquals("", user.getString("nickname"));

		// A 500 reply to the update turns into the failure callback.
		server.fail("user.updateUserInfo", 500, null);
		update.ok = null;
		u.updateUserInfo(null, null, "1300", null, null, null, null, null, null, update);
		await(() -> update.ok != null);
		assertFalse(update.ok);
	}
}
