/*
 * Sends tracking GET requests for a splash ad. countImpression reports to the exmet endpoint and
 * then requests each third-party impression URL. countClick reports the click with a check header,
 * requests each third-party click URL and then, when all server-to-server fields are present,
 * sends a signed click. Each stage has its own try/catch, so a failure in one stage is logged and
 * the next still runs. All requests run synchronously on the calling thread.
 */
package com.telbevia.game.ninjarushpk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.controller.CountryHelper;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.encryption.MD5;
import com.telbevia.game.ninjarushpk.util.GetUserInfo;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkRequestDomain;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtilTool;

import java.util.HashMap;
import java.util.List;

public final class SplashCounter
{
  /**
   * Requests each third-party impression URL in list order and makes nothing when the list is
   * null; an exception on any entry ends the loop, so the URLs after it are skipped.
   */
  private static void sendThirdImps(AdsCount count)
  {
    try
    {
      List impList = count.getImpList();
      if (impList != null)
      {
        L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + impList.size());
        for (int i = 0; i < impList.size(); i++)
        {
          String url = (String)impList.get(i);
          int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
          L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url + " finish code:" + statusCode);
        }
      }
    }
    catch (Exception exception)
    {
      L.e("AdsMOGO SDK", "sendThirdImp e:" + exception.getMessage());
    }
  }

  /**
   * Same as sendThirdImps but for the click list: a null list sends nothing, and an exception
   * stops the remaining URLs.
   */
  private static void sendThirdClicks(AdsCount count)
  {
    try
    {
      List clickList = count.getClickList();
      if (clickList != null)
      {
        L.i("AdsMOGO SDK", "sendThirdClick click start size:" + clickList.size());
        for (int i = 0; i < clickList.size(); i++)
        {
          String url = (String)clickList.get(i);
          int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
          L.i("AdsMOGO SDK", "sendThirdClick click url:" + url + " finish code:" + statusCode);
        }
      }
    }
    catch (Exception exception)
    {
      L.e("AdsMOGO SDK", "sendThirdClick e:" + exception.getMessage());
    }
  }

  public final void countImpression(AdsCount count, Context context)
  {
    try
    {
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countExmet finish start");
      // Same host rule as the request report but under "imp.", with a ninth slot that carries the
      // device ID as uuid.
      String urlFormat = "http://imp." + NinjarushpkRequestDomain.getSecondDomain() + NinjarushpkRequestDomain.getThirdDomains().get(0) + "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
      Object[] args = new Object[9];
      args[0] = count.getAid();
      args[1] = count.getNid();
      args[2] = Integer.valueOf(325);
      args[3] = CountryHelper.getCountryCode(context);
      args[4] = count.getType();
      args[5] = Integer.valueOf(12);
      args[6] = Integer.valueOf(0);
      args[7] = Integer.valueOf(0);
      args[8] = GetUserInfo.getDeviceID(context);
      String url = String.format(urlFormat, args);
      int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countExmet finish url" + url + ", code-->" + statusCode);
    }
    catch (Exception exception)
    {
      L.d("AdsMOGO SDK", "NinjarushpkSplashCount countExmet e :" + exception.getMessage());
    }
    // Placed after the catch, so third-party impressions go out even when the report above failed.
    sendThirdImps(count);
  }

  public final void countClick(AdsCount count, Context context)
  {
    try
    {
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countClick finish start");
      // The format comes from urlClick and is filled with nine args in this order; an empty or
      // null action tag is sent as "0".
      String urlFormat = "http://imp." + NinjarushpkRequestDomain.getSecondDomain() + NinjarushpkRequestDomain.getThirdDomain() + NinjarushpkRequestDomain.urlClick;
      Object[] args = new Object[9];
      args[0] = count.getAid();
      args[1] = CountryHelper.getCountryCode(context);
      args[2] = count.getNid();
      args[3] = count.getType();
      args[4] = Integer.valueOf(12);
      args[5] = "0";
      args[6] = TextUtils.isEmpty(count.getActionTag()) ? "0" : count.getActionTag();
      args[7] = "?";
      args[8] = GetUserInfo.getDeviceID(context);
      String url = String.format(urlFormat, args);
      // Check value: hex of the lower-cased click fields followed by a salt
      String checkSource = CountryHelper.getCountryCode(context) + count.getAid() + count.getNid() + count.getType() + "12" + GetUserInfo.getDeviceID(context);
      checkSource = checkSource.toLowerCase() + "YOUR_CLICK_SALT";
      String check = NinjarushpkUtilTool.convertToHex(checkSource);
      HashMap headers = new HashMap();
      headers.put("c", check);
      int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url, headers);
      L.i("AdsMOGO SDK", "NinjarushpkSplashCount countClick finish url" + url + ", code-->" + statusCode);
    }
    catch (Exception exception)
    {
      L.d("AdsMOGO SDK", "NinjarushpkSplashCount countClick e :" + exception.getMessage());
    }
    // Third-party clicks are sent whether or not the click report above succeeded.
    sendThirdClicks(count);
    try
    {
      // The signed click goes out only when sid, key and type are all non-null. The key never
      // appears in the URL; it is used only inside the signature.
      if ((count.getS2sSid() != null) && (count.getS2sKey() != null) && (count.getS2sType() != null))
      {
        Object[] s2sArgs = new Object[6];
        s2sArgs[0] = NinjarushpkRequestDomain.getSecondDomain();
        s2sArgs[1] = NinjarushpkRequestDomain.getThirdDomain();
        s2sArgs[2] = Integer.valueOf(325);
        s2sArgs[3] = count.getAid();
        s2sArgs[4] = count.getS2sSid();
        s2sArgs[5] = count.getS2sType();
        // Path segments are the two domain parts joined as the host, then 325, aid, sid and type.
        String s2sUrl = String.format("http://api2.%s%s/clk/%s/%s/%s/%s", s2sArgs);
        L.v("AdsMOGO SDK", "s2s click url:" + s2sUrl);
        HashMap s2sHeaders = new HashMap();
        s2sHeaders.put("AuthKey", "mogo_sdk");
        // MD5 over 325, aid, type, sid, key and mac id in that order; here type comes before sid,
        // the reverse of the URL path.
        String signature = "325" + count.getAid() + count.getS2sType() + count.getS2sSid() + count.getS2sKey() + count.getMacid();
        signature = MD5.MD5Encode(signature);
        s2sHeaders.put("Signature", signature);
        int s2sStatusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(s2sUrl, s2sHeaders);
        L.v("AdsMOGO SDK", "s2s send StatusCode:" + s2sStatusCode);
      }
    }
    catch (Exception exception)
    {
      L.e("AdsMOGO SDK", "sendS2sClick e:" + exception.getMessage());
    }
  }
}
