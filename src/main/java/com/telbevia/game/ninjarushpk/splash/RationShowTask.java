/*
 * Runnable that defers core.showRation for one ration until whatever thread or handler receives it
 * runs it.
 */
package com.telbevia.game.ninjarushpk.splash;

import com.telbevia.game.ninjarushpk.model.obj.Ration;

final class RationShowTask
  implements Runnable
{
  private NinjarushpkSplashCore core;
  private Ration ration;

  public RationShowTask(NinjarushpkSplashCore splashCore, Ration rationToShow)
  {
    this.core = splashCore;
    this.ration = rationToShow;
  }

  @Override
  public final void run()
  {
    this.core.showRation(this.ration);
  }
}
