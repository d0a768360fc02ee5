/*
 * Loads a stored configuration through AdsDataHelper.readConfigData, which needs the Activity that
 * the config interface holds by weak reference. A hit is appended to the config center's data list
 * and copied into the shared static ramConfig map, so a later RamConfigSource lookup with the same
 * appid, adType and countryCode finds it. A missing interface, config center, data list, reference
 * or Activity returns at once without asking the next source.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources;

import android.app.Activity;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;

/**
 * 广告从rom里获取配置.
 */
public final class RomConfigSource extends BaseConfigSource {

    /**
     * 构造函数传入配置对象接口.
     * 
     * @param configInterface
     *            具体的配置对象接口实现类
     */
    public RomConfigSource(NinjarushpkConfigInterface configInterface) {
        super(configInterface);
    }

    @Override
    public final void refreshConfig() {
        if (null == configInterface) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
            return;
        }
        NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        if (configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
            return;
        }
        // The Activity is only weakly held and can be collected at any time, so both the reference
        // and its target are checked.
        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (null == weakReference) {
            L.e("AdsMOGO SDK", "weakReference is null");
            return;
        }
        Activity activity = weakReference.get();
        if (null == activity) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigRomSourceFast refreshConfig adsMogoLayout is null");
            return;
        }
        String appid = configCenter.getAppid();
        int adType = configCenter.getAdType();
        String countryCode = configCenter.getCountryCode();
        // adType is passed as text, e.g. 2 becomes "2".
        NinjarushpkConfigData data = AdsDataHelper.readConfigData(activity, appid, adType + "", countryCode);

        if (null == data) {
            L.i("AdsMOGO SDK", "rom is null");
        } else {
            L.i("AdsMOGO SDK", "rom is no null");
            // A stored hit is applied and cached under the key RamConfigSource reads. The chain
            // then still continues, if there is a next source, so a later source may replace it.
            configCenter.adsMogoConfigDataList.add(data);
            // The key joins appid, adType and countryCode exactly as RamConfigSource reads it,
            // e.g. "a1", 2 and "CN" give "a12CN".
            NinjarushpkConfigCenter.ramConfig.put(appid + adType + countryCode, data);
        }
        if (null != next) {
            next.refreshConfig();
        }
    }
}
