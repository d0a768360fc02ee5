/*
 * TimerTask that calls core.rotate with the index fixed at construction; exceptions are caught and
 * logged, so none escape run() to end the Timer's thread.
 */
package com.telbevia.game.ninjarushpk.splash;

import com.telbevia.game.ninjarushpk.util.L;

import java.util.TimerTask;

final class RotateTimerTask extends TimerTask
{
  private NinjarushpkSplashCore core;
  private int index = 0;

  public RotateTimerTask(NinjarushpkSplashCore splashCore, int rotateIndex)
  {
    this.core = splashCore;
    this.index = rotateIndex;
  }

  @Override
  public final void run()
  {
    try
    {
      this.core.rotate(this.index);
    }
    catch (Exception exception)
    {
      L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + exception);
    }
  }
}
