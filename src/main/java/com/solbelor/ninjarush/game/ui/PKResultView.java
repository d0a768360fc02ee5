/*
 * Builds and drives the screen shown after a PK run: a dimmed background, a result banner, both
 * runners' scores, a status hint and a confirm button. The constructor creates a child node and
 * lays out every sprite, and the button starts hidden. showPKResult compares
 * GameData.totalRunMeter with the opponent's meters, updates the win/lose counters in GameData and
 * picks the banner. If the opponent is still running, the final banner is shown after a delay. In
 * both cases uploadMyPKResult then sends the counters, and the confirm button appears once the
 * upload reports success or failure.
 */
package com.solbelor.ninjarush.game.ui;

import android.os.Handler;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.glengine3d.opengl.texture.TextureRegionManager;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.solbelor.ninjarush.utils.Utils;
import com.telbevia.game.server.MDS_User;

public class PKResultView {
	/**
	 * Size of the background region, also used to centre the background and the panel at (404,
	 * 240).
	 */
	private final float m_pkBGWidth = 808;
	private final float m_pkBGHeight = 480;

	public GameNode2D m_Node;

	private Sprite2D m_backgroundView;
	private Sprite2D m_panelBG;
	private Sprite2D m_resultBG;

	private Sprite2D m_detailViewBackButton;

	private NativeTextSprite m_myScoreText;
	private NativeTextSprite m_pkUserScoreText;
	private NativeTextSprite m_hintText;

	public PKResultView(GameNode2D node) {
		this.m_Node = node.createNode();

		// Swallow the back key while the result view is shown
		this.m_Node.registeKeybackListener(new FkeybackListener() {
			@Override
			public boolean onKeyBack() {
				// Returning true consumes the key, so back presses do nothing while this node is
				// shown.
				return true;
			}

		});

		loadResourses();

		setListeners();
	}

	private void loadResourses() {
		m_backgroundView = new Sprite2D(TextureRegionManager.getInstance()
				.createTextureRegion(ResourceManager.pkLoadingViewBg, 2, 2,
						m_pkBGWidth, m_pkBGHeight, false));
		m_Node.addChild(m_backgroundView);
		m_backgroundView.moveTo(0 + m_pkBGWidth / 2, 0 + m_pkBGHeight / 2);
		// Halves the colour channels so the background sits darker behind the panel.
		m_backgroundView.setRGBA(0.5f, 0.5f, 0.5f, 1f);
		
		m_panelBG = new Sprite2D(ResourceManager.textureMap.get("ui_blank"));
		m_Node.addChild(m_panelBG);
		m_panelBG.moveTo(0 + m_pkBGWidth / 2, 0 + m_pkBGHeight / 2);

		m_resultBG = new Sprite2D(ResourceManager.textureMap.get("ui_pk_failed"));
		m_Node.addChild(m_resultBG);
		// Banner sits 20 units off the panel centre; it is re-textured on each result.
		m_resultBG.moveTo(m_panelBG.centerX(), m_panelBG.centerY() + 20 );
		
		m_myScoreText = new NativeTextSprite(ResourceManager.font2, 50);
		m_myScoreText.setText("--");
		m_Node.addChild(m_myScoreText);
		m_myScoreText.moveTo(444.40002f, 217.44f);

		m_pkUserScoreText = new NativeTextSprite(ResourceManager.font2, 50);
		m_pkUserScoreText.setText("--");
		m_Node.addChild(m_pkUserScoreText);
		m_pkUserScoreText.moveTo(444.40002f, 193.44f);
		
		/********** PKDetailViewBackButton ********************/
		m_detailViewBackButton = new Sprite2D(ResourceManager.textureMap.get("ui_pk_confirm"));
		m_Node.addChild(m_detailViewBackButton);
		// Button is centred horizontally and offset from the panel bottom by half its own height
		// plus 10.
		m_detailViewBackButton.moveTo(m_panelBG.centerX(), m_panelBG.bottom() + m_detailViewBackButton.height() / 2 + 10);
		Utils.registerCommonListeners(m_detailViewBackButton);
		// Hidden until uploadMyPKResult gets a success or failure callback.
		m_detailViewBackButton.setVisible(false);
		
		m_hintText = new NativeTextSprite(ResourceManager.font2, 50);
		m_hintText.setText("上传成绩中...");
		m_Node.addChild(m_hintText);
		m_hintText.moveTo(m_panelBG.left() + 10, m_detailViewBackButton.centerY() );
		m_hintText.setVisible(false);
	}

	private void setListeners() {
		m_detailViewBackButton.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				togglePKResultViewBackButton();
			}
		});
	}

	/**
	 * Switches back to the PK node, refreshes its info, and hides the ad banner on the Android UI
	 * thread.
	 */
	private void togglePKResultViewBackButton() {
		Game.m_pkNode.setVisible(true);
		Game.m_pkResultNode.setVisible(false);
		Game.m_pkView.updatePKInfo();
		Game.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NinjaRushActivity.showAdsBanner(false);
			}
		});
	}

	public void showPKResult() {
		Game.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NinjaRushActivity.showAdsBanner(true);
			}
		});
		
		m_detailViewBackButton.setVisible(false);
		m_hintText.setVisible(false);
		
		Game.m_pkResultNode.setVisible(true);
		// Ties count as wins. Stats are updated here even when the opponent has not finished, so
		// the counters assume the win/lose verdict holds. Example: the third win in a row raises
		// the streak to 3 and adds 30 experience.
		if(GameData.totalRunMeter >= GameData.m_pkUserRunMeter) {
			// The banner is set here only when the opponent has already finished; otherwise the
			// pending branch below overrides it.
			if(GameData.m_pkUserRunMeter <= GameData.m_pkUserCurrentMeter) {
				m_resultBG.setTextureRegion(ResourceManager.textureMap.get("ui_pk_win"));
			}
			GameData.m_pkWinTimes++;
			GameData.m_pkCurrentWinningStreakTimes++;
			GameData.m_pkExperience += 10 * GameData.m_pkCurrentWinningStreakTimes;
			GameData.m_pkHighestWinningStreakTimes = Math.max(GameData.m_pkCurrentWinningStreakTimes, GameData.m_pkHighestWinningStreakTimes);
		} else {
			if(GameData.m_pkUserRunMeter <= GameData.m_pkUserCurrentMeter) {
				m_resultBG.setTextureRegion(ResourceManager.textureMap.get("ui_pk_failed"));
			}
			GameData.m_pkLoseTimes++;
			GameData.m_pkCurrentWinningStreakTimes = 0;
		}
		m_myScoreText.setText("" + GameData.totalRunMeter);
		
		// Counted on every call, win or lose.
		GameData.m_pkTimes++;
		// Opponent has not finished yet: show a pending result and resolve it after a short delay
		if(GameData.m_pkUserRunMeter > GameData.m_pkUserCurrentMeter) {
			m_resultBG.setTextureRegion(ResourceManager.textureMap.get("ui_pk_concluded"));
			m_myScoreText.setText("" + GameData.totalRunMeter);
		
			m_pkUserScoreText.setText("对手还在奔跑中..");
			Game.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The Handler is created inside the UI-thread runnable, so its delayed
					// callback also runs on that thread.
					final Handler handler = new Handler();
					final Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if(GameData.totalRunMeter >= GameData.m_pkUserRunMeter) {
								m_resultBG.setTextureRegion(ResourceManager.textureMap.get("ui_pk_win"));
								m_pkUserScoreText.setText("" + GameData.m_pkUserRunMeter);
							} else {
								m_resultBG.setTextureRegion(ResourceManager.textureMap.get("ui_pk_failed"));
								// The opponent's final meters are shown only on a win. On a loss
								// it is shown only as greater than this player's score.
								m_pkUserScoreText.setText(">" + GameData.totalRunMeter);
							}
							
							uploadMyPKResult();
							// Drops any still-queued posting of this runnable from the handler.
							handler.removeCallbacks(this);
						}
					};
					// Delay in whole seconds is the opponent's remaining meters times 0.04,
					// truncated and capped at 5. For example, 60 meters left gives 2.4, so 2
					// seconds. 300 left gives 12, capped to 5. Fewer than 25 left gives 0.
					long delaySecond = Math.min((long) ((GameData.m_pkUserRunMeter - GameData.m_pkUserCurrentMeter) * 0.04f), 5L);
					handler.postDelayed(runnable, delaySecond * 1000L); 
				}
		
			});
		} else {
			// Opponent already finished, so the final score is known and the upload starts at
			// once.
			m_pkUserScoreText.setText("" + GameData.m_pkUserRunMeter);
			
			uploadMyPKResult();
		}
	}
	private void uploadMyPKResult() {
		Game.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_hintText.setText("上传成绩中...");
				m_hintText.setVisible(true);
				// The first three fields are passed as null. The counters are sent as decimal
				// strings. The Java literal puts backslash-escaped quotes around pk_experience in
				// the extra JSON text.
				MDS_User.getInstance().updateUserInfo(null, null, null, "" + GameData.m_pkTimes, "" + GameData.m_pkWinTimes, "" + GameData.m_pkLoseTimes, ""
						+ GameData.m_pkCurrentWinningStreakTimes, "" + GameData.m_pkHighestWinningStreakTimes, "{\\\"pk_experience\\\":" + GameData.m_pkExperience
						+ "}", new MDS_User.MDS_UserInfoUpdateListener() {
					@Override
					public void onUpdateUserInfoSuccess() {
						m_hintText.setText("上传成绩成功");
						// Both callbacks reveal the confirm button, so the player can leave the
						// screen whether or not the upload succeeded.
						m_detailViewBackButton.setVisible(true);
					}
			
					@Override
					public void onUpdateUserInfoFailed() {
						m_hintText.setText("上传成绩失败，请检查网络");
						m_detailViewBackButton.setVisible(true);
					}
				});
		}
	});
	}
}
