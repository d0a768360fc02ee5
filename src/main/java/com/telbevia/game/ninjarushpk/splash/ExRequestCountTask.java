/*
 * Reports one ad request to the stats server: run() takes a clone of the core's adsCount, fills a
 * GET URL with its fields plus the device's country code, sends the request and logs the status
 * code it gets back. Any exception is caught and logged, so a failed report never leaves run() to
 * disturb the thread that runs this task.
 */
package com.telbevia.game.ninjarushpk.splash;

import android.content.Context;

import com.telbevia.game.ninjarushpk.controller.CountryHelper;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkRequestDomain;

final class ExRequestCountTask
  implements Runnable
{
  private Context context;
  private NinjarushpkSplashCore core;

  ExRequestCountTask(NinjarushpkSplashCore splashCore, Context appContext)
  {
    this.core = splashCore;
    this.context = appContext;
  }

  @Override
  public final void run()
  {
    AdsCount count = this.core.adsCount.clone();
    try
    {
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countExrequest finish start");
      // The host is "req." plus the second domain plus the first entry of the third-domain list;
      // if that list is empty, get(0) throws and the catch below logs it.
      String urlFormat = "http://req." + NinjarushpkRequestDomain.getSecondDomain() + NinjarushpkRequestDomain.getThirdDomains().get(0) + "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
      Object[] args = new Object[8];
      args[0] = count.getAid();
      args[1] = count.getNid();
      args[2] = Integer.valueOf(325);
      args[3] = CountryHelper.getCountryCode(this.context);
      args[4] = count.getType();
      args[5] = Integer.valueOf(12);
      args[6] = Integer.valueOf(0);
      args[7] = Integer.valueOf(0);
      // The eight args fill the eight %s slots in order, and four of them are fixed numbers.
      String url = String.format(urlFormat, args);
      int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countExrequest finish url" + url + ", code-->" + statusCode);
    }
    catch (Exception exception)
    {
      L.d("AdsMOGO SDK", "NinjarushpkSplashCount countExrequest e :" + exception.getMessage());
    }
  }
}
