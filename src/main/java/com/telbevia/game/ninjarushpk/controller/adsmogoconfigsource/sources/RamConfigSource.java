/*
 * Looks up a configuration already held in memory, in the static map
 * NinjarushpkConfigCenter.ramConfig shared by all sources, and appends a hit to the config
 * center's data list. A miss hands control to the next source in the chain, while a hit ends the
 * chain here.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * 广告从Ram里获取配置.
 */
public final class RamConfigSource extends BaseConfigSource {

    /**
     * 构造函数传入配置对象接口.
     * 
     * @param configInterface
     *            具体的配置对象接口实现类
     */
    public RamConfigSource(NinjarushpkConfigInterface configInterface) {
        super(configInterface);
    }

    @Override
    public final void refreshConfig() {
        if (null == configInterface) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigRamSourceNormal refreshConfig adsMogoLayout is null");
            return;
        }
        NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        NinjarushpkConfigData data = null;
        // The key is appid, adType and countryCode joined as text, so appid "a1", adType 2 and
        // country "CN" give "a12CN". RomConfigSource and ServiceConfigSource write under this same
        // key.
        if (NinjarushpkConfigCenter.ramConfig.size() > 0) {
            data = NinjarushpkConfigCenter.ramConfig.get(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode());
        }
        if (null == data) {
            L.i("AdsMOGO SDK", "ram is null");
            if (null != next) {
                next.refreshConfig();
            }
        } else {
            L.i("AdsMOGO SDK", "ram is no null");
            // If the list is null, the found data is not stored and no later source is asked.
            if (configCenter.adsMogoConfigDataList != null) {
                configCenter.adsMogoConfigDataList.add(data);
            }
        }
    }

}
