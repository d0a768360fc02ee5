/*
 * Serves configuration from the static ramConfig map, keyed by app id, ad type and country code
 * joined as text. On a miss it falls back to the next source.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;

public final class RamConfigSource extends BaseConfigSource {

	public RamConfigSource(NinjarushpkConfigInterface configInterface) {
		super(configInterface);
	}
	
	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
		if (configCenter == null) {
			Logger.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		NinjarushpkConfigData configData = null;
		if (NinjarushpkConfigCenter.ramConfig.size() > 0) {
			Logger.i("AdsMOGO SDK", "ramConfig size > 0");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// Example key: app id abc, type 32 and country cn give abc32cn.
			configData = NinjarushpkConfigCenter.ramConfig.get(appid + adType + countryCode);
		}
		if (configData != null) {
			Logger.i("AdsMOGO SDK", "ram is not null");
			// When the list is null, the hit is neither added nor passed on.
			if (configCenter.adsMogoConfigDataList != null) {
				configCenter.adsMogoConfigDataList.add(configData);
				// With next dropped, a later refresh on this instance that misses the map has
				// nowhere to fall through.
				next = null;
			}
		}
		else {
			Logger.i("AdsMOGO SDK", "ram is null");
			if(next != null){
				next.refreshConfig();
			}
		}
	}

}
