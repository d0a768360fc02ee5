/*
 * Fetches configuration over the network through ServiceConfigFetcher, sending the timestamp of
 * the config already held. A result is cached in the static ramConfig map. It is then either added
 * to the center's list or kept pending while a splash still waits on a stored config. When the
 * fetch returns null and the list is still empty, the request passes to the next source.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Extra;
import com.telbevia.game.ninjarushpk.util.Logger;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

/** *
 * @Description: 从网络获取配置 
 */
public final class ServiceConfigSource extends BaseConfigSource {

	public ServiceConfigSource(NinjarushpkConfigInterface configInterface) {
		super(configInterface);
	}
	
	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
		if (configCenter == null) {
			Logger.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigServiceSource refreshConfig configList is null");
			return;
		}
		// Timestamp sent with the fetch. It is empty when no config is held, otherwise
		// extra.timestamp of getCurConfigData(). Ad type 32 always sends "0".
		String timeStamp = "";
		
		// Example: a held config with timestamp t1 and ad type 128 sends t1, and an empty list
		// sends the empty string.
		if (configCenter.adsMogoConfigDataList.size() > 0) {
			Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			if (extra != null)
				timeStamp = extra.timestamp;
		}
		if(configCenter.getAdType() == 32){
			timeStamp = "0";
		}
		Logger.i("AdsMOGO SDK", "Config timeStamp is :"+timeStamp);	
		ServiceConfigFetcher fetcher = new ServiceConfigFetcher(
				configInterface, timeStamp);
		NinjarushpkConfigData configData = fetcher.fetch();
		if (configData != null) {
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigCallService configData is not null");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			NinjarushpkConfigCenter.ramConfig.put(appid + adType + countryCode, configData);
			// Pending applies only to type 32 while splashWaiting is true, and only when the list
			// already has an entry. ResetFlagTask clears that flag one second after a stored
			// type-32 hit. In every other case the data is added directly.
			if(configCenter.getAdType() == 32 && NinjarushpkUtil.splashWaiting && configCenter.adsMogoConfigDataList.size() != 0){
				Logger.d("AdsMOGO SDK", "splash getinfo the service");
				configCenter.adsMogoConfigDataList.addPending(configData);
			}else{
				Logger.d("AdsMOGO SDK", "splash getinfo the rom");
				configCenter.adsMogoConfigDataList.add(configData);
			}
		} else {
			//获取网络为null
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigCallService configData is null");
			// A null fetch with a config already held leaves the list as it is and ends the chain
			// here.
			if(configCenter.adsMogoConfigDataList.size() <=0){
				next.refreshConfig();
			}
		}
	}

}
