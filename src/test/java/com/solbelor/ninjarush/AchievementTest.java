/*
 * Checks achievements in two ways. One test finishes some of them during a run, ends the run,
 * restarts the activity and compares each cup on the list screen with that achievement's finished
 * flag. The other builds a group of four goals and checks which goals a step finishes.
 */
package com.solbelor.ninjarush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solbelor.ninjarush.achievement.Achievement;
import com.solbelor.ninjarush.achievement.AchievementGroup;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.achievement.BaseAchievement;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.utils.DefaultPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest extends GameTestBase
{
    @Test
    public void finishedAchievementsShowAnAwardSurviveARestartAndAreListed()
    {
        startMenu();
        tapOn("ui_start");
        AchievementManager.check(3, 1000, 0, 0, 0, 0); // as the run calls it
        // The award shows on the scene right after check, before any frames are advanced.
        assertTrue(screen().contains("sprite ui_award") && screen().contains("text \"Swift Feet\""));
        GameData.totalRunMeter = 10;
        GameGlobalControl.GameOver();
        tapOn("ui_giveup");
        // Reading the step strings after giveup checks that ending the run stored the step of each
        // group.
        List<String> steps = AchievementManager.getStringData(activity);
        assertTrue(steps.toString(), steps.contains("platfrom_jump:1") && steps.contains("high_speed_run:0")
            && steps.contains("total_kill:-1"));

        // the app starts again
        activity.finish();
        // isInit is static and survives finish(), so it is cleared to make the manager load from
        // preferences again, as a new process would.
        AchievementManager.isInit = false;
        start();
        startMenu();
        List<Achievement> all = AchievementManager.getAllAchievements(activity);
        assertEquals(19, all.size());
        // Three finished achievements after the restart must come from storage, since the manager
        // was set to initialise again.
        assertEquals(3, all.stream().filter(a -> a.isFinished).count());

        tapOn("ui_achievement");
        // The intent started by the menu tap is taken from the shadow activity and used to build
        // the list activity under Robolectric.
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(19, list.getListAdapter().getCount());
        for (int i = 0; i < 19; i++)
        {
            ImageView cup = list.getListAdapter().getView(i, null, list.getListView())
                .findViewById(com.telbevia.game.ninjarushpk.lenovo.R.id.flag);
            // small_cup is gold, emptycup grey
            boolean gold = ((BitmapDrawable) cup.getDrawable()).getBitmap().getPixel(24, 24) == 0xfff0c81e;
            assertEquals(all.get(i).title, all.get(i).isFinished, gold);
        }
    }

    @Test
    public void groupStepFinishesAchievementsInOrderAndCachesTheStep()
    {
        AchievementGroup group = new AchievementGroup(0, "test_group", activity);
        for (int goal : new int[] {2, 3, 4, 6})
        {
            BaseAchievement a = new BaseAchievement();
            a.goalValue = goal;
            a.title = "goal " + goal;
            group.addAchievement(a);
        }
        List<String> told = new ArrayList<>();
        group.setAchievementListener(a -> told.add(a.title));
        List<Achievement> list = group.getAchievements();
        assertTrue(list.get(0).isFinished);
        assertFalse(list.get(1).isFinished);

        // Steps 1, 4 and 4 again: step 1 finishes nothing new, the first 4 reports goals 3 and 4
        // in that order, and the repeated 4 reports nothing more.
        group.check(1);
        group.check(4);
        group.check(4);
        assertEquals("[goal 3, goal 4]", told.toString());
        assertTrue(list.get(2).isFinished);
        assertFalse(list.get(3).isFinished);
        AchievementManager.persistAchievement(activity);
        assertEquals(2, DefaultPreferenceUtil.getInt(activity, "test_group", -1));
    }
}
