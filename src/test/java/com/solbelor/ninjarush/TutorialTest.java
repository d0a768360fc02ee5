/*
 * Drives training mode from the start menu. Tapping ui_training must set GameMode 1 and show the
 * Training text with a skip button. The test then forces TutorialMode.curStep through steps 1 to 5
 * and checks each step's prompt and hint sprite. Step 6, or a tap on skip2 after a restart, must
 * leave the tutorial for a regular run with GameMode 2.
 */
package com.solbelor.ninjarush;

import static com.solbelor.ninjarush.data.GameData.*;
import static com.solbelor.ninjarush.game.GameGlobalControl.*;
import static org.junit.Assert.*;

import com.solbelor.ninjarush.game.TutorialMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends GameTestBase
{
    @Test
    public void stepsFollowCurStepAndStepSixOrSkipLeaveIntoARun()
    {
        startMenu();
        tapOn("ui_training");
        assertEquals(1, GameMode);
        assertEquals(GAME, status);
        assertTrue(screen().contains("text \"Training\"") && screen().contains("sprite skip2"));
        // step 1's text blinks: shown in some frames, hidden in others
        int shown = 0;
        // Over 20 single frames the prompt must be visible in more than 5 and fewer than 15. A
        // blinking text passes; one always shown or never shown fails.
        for (int i = 0; i < 20; i++)
        {
            frames(1);
            shown += screen().contains("Tap the screen to jump") ? 1 : 0;
        }
        assertTrue(shown > 5 && shown < 15);

        // Row step-1 holds the prompt for that step and, when present, a sprite that must also
        // appear within ten frames.
        String[][] steps = {{"Tap again in the air to jump twice"}, {"Press the dart button to throw a dart", "arrow3"},
            {"Swipe down to slide", "finger"}, {"Swipe up to dash", "arrow2"}, {"Well done, now run"}};
        for (int step = 1; step <= 5; step++)
        {
            TutorialMode.curStep = step;
            String[] s = steps[step - 1];
            assertTrue("step " + step, seenWithin(20, "text \"" + s[0] + "\"")
                && (s.length == 1 || seenWithin(10, "sprite " + s[1])));
        }
        // Once step 5 is reached, the finger hint from step 3 must no longer be drawn.
        assertFalse(seenWithin(10, "sprite finger"));

        // Setting step 6 directly must end the tutorial within ten frames, switching GameMode from
        // 1 to 2.
        TutorialMode.curStep = 6;
        frames(10);
        assertEquals(2, GameMode);
        assertFalse(screen().contains("Training"));

        // Starts training again so the skip button can be tested from a fresh tutorial.
        restartTutorialMode();
        frames(2);
        tapOn("skip2");
        assertEquals(2, GameMode);
        assertEquals(GAME, status);
        assertFalse(screen().contains("Training"));
    }
}
