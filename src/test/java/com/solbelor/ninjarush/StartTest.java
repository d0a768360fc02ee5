package com.solbelor.ninjarush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.solbelor.ninjarush.resources.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase
{
    @Test
    public void launchShowsLoadingPageThenStartMenuAndATapStartsARun()
    {
        String first = screen();
        for (int i = 0; i < 10 && first.isEmpty(); i++)
        {
            frames(1);
            first = screen();
        }
        assertTrue(first, first.startsWith("sprite menubg @427,240\ntext \"Loading\""));

        startMenu();
        String menu = screen();
        assertFalse(menu.contains("Loading"));
        assertTrue(menu.contains("sprite ui_pk @") && menu.contains("sprite ui_achievement"));
        assertEquals(GameGlobalControl.START_MENU, GameGlobalControl.status);
        assertTrue(ResourceManager.textureMap.containsKey("arrow1"));
        assertTrue(ResourceManager.soundsMap.containsKey("dead"));
        assertTrue(NinjaRushActivity.isAdsBannerShown());

        // a finger on the start button, through the engine's view
        View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
            .getChildAt(0);
        float x = 427f * view.getWidth() / 854, y = (480 - 300f) * view.getHeight() / 480;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
        assertTrue(screen().contains("sprite ninja_run"));
        assertFalse(screen().contains("sprite ui_start"));
    }
}
