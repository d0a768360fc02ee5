package com.solbelor.ninjarush;

import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (mvn -q test -Dtest=StartGame): runs the game two seconds, prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class StartGame extends GameTestBase
{
    @Test
    public void run()
    {
        frames(125);
        System.out.println("status: " + (GameGlobalControl.status == GameGlobalControl.START_MENU
            ? "START_MENU" : String.valueOf(GameGlobalControl.status)));
        System.out.println("banner shown: " + NinjaRushActivity.isAdsBannerShown());
        System.out.println("screen (visible sprites and texts, drawing order, scene units 854x480, y up):");
        System.out.print(screen());
    }
}
