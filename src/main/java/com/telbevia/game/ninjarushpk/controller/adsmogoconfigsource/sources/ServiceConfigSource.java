/*
 * Requests a configuration from a service through ServiceConfigFetcher, sending the timestamp of
 * the current configuration if one is held. A result is cached in the shared ramConfig map and
 * appended to the data list. When the request yields nothing, the next source is asked only if the
 * list is still empty, so data supplied earlier stays in use.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Extra;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * 广告从服务获取配置.
 */
public final class ServiceConfigSource extends BaseConfigSource {

    /**
     * 构造函数传入配置对象接口.
     * 
     * @param configInterface
     *            具体的配置对象接口实现类
     */
    public ServiceConfigSource(NinjarushpkConfigInterface configInterface) {
        super(configInterface);
    }

    @Override
    public final void refreshConfig() {
        if (null == configInterface) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigServiceSource refreshConfig adsMogoConfigInterface is null");
            return;
        }
        NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        if (configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigServiceSource refreshConfig configList is null");
            return;
        }

        // Stays empty when the list holds no data yet or when the current entry carries no Extra.
        String timeStamp = "";
        if (configCenter.adsMogoConfigDataList.size() > 0) {
            Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
            if (extra != null) {
                timeStamp = extra.timestamp;
            }
        }
        L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
        NinjarushpkConfigData data = new ServiceConfigFetcher(configInterface, timeStamp).fetch();
        if (null != data) {
            L.i("AdsMOGO SDK", "NinjarushpkConfigCallService configData is not null");
            // This is the same appid + adType + countryCode key that RamConfigSource reads, and
            // the cache is written before the list is updated.
            NinjarushpkConfigCenter.ramConfig.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), data);
            configCenter.adsMogoConfigDataList.add(data);
        } else {
            L.i("AdsMOGO SDK", "NinjarushpkConfigCallService configData is null");
            // Only an empty list lets the chain go on, so another source can still supply data.
            if (configCenter.adsMogoConfigDataList.size() <= 0) {
                next.refreshConfig();
            }
        }
    }

}
