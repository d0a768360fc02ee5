/*
 * Wraps one core.loadRation call, with its ration and context fixed at construction, as a Runnable
 * so the load can be handed to a thread or handler and run later.
 */
package com.telbevia.game.ninjarushpk.splash;

import android.content.Context;

import com.telbevia.game.ninjarushpk.model.obj.Ration;

final class RationLoadTask
  implements Runnable
{
  private Context context;
  private NinjarushpkSplashCore core;
  private Ration ration;

  public RationLoadTask(NinjarushpkSplashCore splashCore, Ration rationToLoad, Context appContext)
  {
    this.core = splashCore;
    this.ration = rationToLoad;
    this.context = appContext;
  }

  @Override
  public final void run()
  {
    this.core.loadRation(this.ration, this.context);
  }
}
