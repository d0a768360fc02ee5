package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import java.util.HashMap;

public class NinjarushpkConfigCenter {
	/** Configs of this run, keyed by appid + adType + countryCode. */
	public static HashMap<String, NinjarushpkConfigData> ramConfig = new HashMap<String, NinjarushpkConfigData>();

	public NinjarushpkConfigDataList adsMogoConfigDataList = new NinjarushpkConfigDataList();

	private String appid;
	private int adType;
	private String countryCode;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public boolean getDownloadIsShowDialog() {
		NinjarushpkConfigData configData = adsMogoConfigDataList.getCurConfigData();
		return configData != null && configData.getExtra() != null && configData.getExtra().dl;
	}
}
