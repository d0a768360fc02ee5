/*
 * Checks the launch sequence under Robolectric. With the view clock paused, the test steps single
 * engine frames until something is drawn and expects the loading page first. It then reaches the
 * start menu and checks its sprites, the loaded texture and sound maps and the banner. Last, it
 * sends a touch over the start button and expects status GAME with the running ninja drawn.
 */
package com.solbelor.ninjarush;

import static com.solbelor.ninjarush.game.GameGlobalControl.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.solbelor.ninjarush.resources.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase
{
    /** Setup then steps no view frames, so the engine's first frames run in frames(). */
    @Override
    protected void start()
    {
        // Pausing the choreographer before the base setup keeps setup from advancing view frames,
        // so the loading page is still on screen when the test first looks.
        ShadowChoreographer.setPaused(true);
        super.start();
    }

    @Test
    public void launchShowsLoadingPageThenStartMenuAndATapStartsARun()
    {
        // Steps at most ten frames and stops at the first one that draws anything; screen() is
        // empty until the engine renders.
        for (int i = 0; i < 10 && screen().isEmpty(); i++)
        {
            frames(1);
        }
        assertTrue(screen(), screen().startsWith("sprite menubg @427,240\ntext \"Loading\""));

        startMenu();
        String menu = screen();
        assertFalse(menu.contains("Loading"));
        assertTrue(menu.contains("sprite ui_pk @") && menu.contains("sprite ui_achievement"));
        assertEquals(START_MENU, status);
        assertTrue(ResourceManager.textureMap.containsKey("arrow1") && ResourceManager.soundsMap.containsKey("dead"));
        assertTrue(NinjaRushActivity.isAdsBannerShown());

        // a finger on the start button, through the engine's view
        View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
            .getChildAt(0);
        // The touch point is given in scene units and scaled to view pixels: x 427 of 854 is the
        // horizontal centre, and y 180 of 480 on a 960 px tall view becomes 360 px. Only
        // ACTION_DOWN is sent, and that alone must start the run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 427f * view.getWidth() / 854,
            180f * view.getHeight() / 480, 0));
        assertEquals(GAME, status);
        assertTrue(screen().contains("sprite ninja_run"));
        assertFalse(screen().contains("sprite ui_start"));
    }
}
