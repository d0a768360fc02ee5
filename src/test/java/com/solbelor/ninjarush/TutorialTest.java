package com.solbelor.ninjarush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.game.TutorialMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends GameTestBase
{
    private static final String[] TEXTS = {"Tap again in the air to jump twice",
        "Press the dart button to throw a dart", "Swipe down to slide", "Swipe up to dash",
        "Well done, now run"};
    private static final String[] HINTS = {null, "sprite arrow3", "sprite finger", "sprite arrow2", null};

    @Test
    public void stepsFollowCurStepAndStepSixOrSkipLeaveIntoARun()
    {
        startMenu();
        tapOn("ui_training");
        assertEquals(1, GameData.GameMode);
        assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
        assertTrue(screen().contains("text \"Training\"") && screen().contains("sprite skip2"));
        // step 1's text blinks: shown in some frames, hidden in others
        int shown = 0;
        for (int i = 0; i < 20; i++)
        {
            frames(1);
            shown += screen().contains("Tap the screen to jump") ? 1 : 0;
        }
        assertTrue(shown > 5 && shown < 15);

        for (int step = 1; step <= 5; step++)
        {
            TutorialMode.curStep = step;
            assertTrue("step " + step, seenWithin(20, "text \"" + TEXTS[step - 1] + "\""));
            if (HINTS[step - 1] != null)
            {
                assertTrue("step " + step, seenWithin(10, HINTS[step - 1]));
            }
        }
        assertFalse(seenWithin(10, "sprite finger"));

        TutorialMode.curStep = 6;
        frames(10);
        assertEquals(2, GameData.GameMode);
        assertFalse(screen().contains("Training"));

        GameGlobalControl.restartTutorialMode();
        frames(2);
        tapOn("skip2");
        assertEquals(2, GameData.GameMode);
        assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
        assertFalse(screen().contains("Training"));
    }
}
