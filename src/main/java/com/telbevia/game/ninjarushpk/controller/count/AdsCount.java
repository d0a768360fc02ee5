package com.telbevia.game.ninjarushpk.controller.count;

import android.content.Context;
import android.os.Build;

import com.telbevia.game.ninjarushpk.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This is one counting record for ad requests, impressions and clicks, plus the device fields sent
 * with it.
 */
public class AdsCount {
	// 广告位ID
	private String appId;
	// 广告平台ID
	private String nid;
	// 适配器ID
	private String type;
	// 渠道 点击；展示 ； 请求
	private String actionTag;
	// 当前SDK的展现
	private List impList;
	// 当前SDK的点击
	private List clickList;
	// UUID
	private String uuid;
	// mac uuid
	private String macId;
	// 设备信息
	private String device;
	// 区域
	private String locale;
	// 国家
	private String country;

	private int versionCode;

	private String versionName;

	private int bucket;

	private int protocolVersion;

	private int adType;

	private LinkedHashMap nidAndType;
	// 对外域名
	private String thirdDomain;

	private String s2sType;

	private String s2sSid;

	private String s2sKey;

	/**
	 * This constructor leaves every field at its default, including a null nidAndType. clone
	 * relies on it.
	 */
	public AdsCount() {
	}

	public AdsCount(Context context) {
		// nidAndType is insertion-ordered, so entries keep the order they were added in.
		nidAndType = new LinkedHashMap();
		bucket = 0;
		uuid = GetUserInfo.getDeviceID(context);
		macId = GetUserInfo.getIDByMAC(context);
		// The model name is URL-encoded once here. clone copies the encoded form.
		device = URLEncoder.encode(Build.MODEL);
		versionCode = GetUserInfo.getVersionCode(context);
		// These values are fixed here rather than read from the context. The no-arg constructor
		// leaves them unset until copied.
		versionName = "1.5.1";
		protocolVersion = 325;
	}

	@Override
	public AdsCount clone() {
		AdsCount clickCount = new AdsCount();
		clickCount.setAdtype(adType);
		clickCount.setAid(appId);
		clickCount.setBk(bucket);
		clickCount.setCn(country);
		clickCount.setDev(device);
		clickCount.setLc(locale);
		clickCount.setNidAndType(nidAndType);
		clickCount.setUuid(uuid);
		clickCount.setMacid(macId);
		clickCount.setUv(versionCode);
		clickCount.setV(protocolVersion);
		clickCount.setVr(versionName);
		clickCount.setS2sKey(s2sKey);
		clickCount.setS2sSid(s2sSid);
		clickCount.setS2sType(s2sType);
		clickCount.setThirdDomain(thirdDomain);
		clickCount.setImpList(impList);
		clickCount.setClickList(clickList);
		clickCount.setNid(nid);
		clickCount.setType(type);
		clickCount.setActionTag(actionTag);
		return clickCount;
	}

	public String getActionTag() {
		return actionTag;
	}

	public int getAdtype() {
		return adType;
	}

	public String getAid() {
		return appId;
	}

	public int getBk() {
		return bucket;
	}

	public List getClickList() {
		return clickList;
	}

	public String getCn() {
		return country;
	}

	public String getDev() {
		return device;
	}

	public List getImpList() {
		return impList;
	}

	public String getLc() {
		return locale;
	}

	public String getMacid() {
		return macId;
	}

	public String getNid() {
		return nid;
	}

	/**
	 * This returns the same LinkedHashMap instance, typed as HashMap, so callers can change this
	 * object's map.
	 */
	public HashMap getNidAndType() {
		return nidAndType;
	}

	public String getS2sKey() {
		return s2sKey;
	}

	public String getS2sSid() {
		return s2sSid;
	}

	public String getS2sType() {
		return s2sType;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public String getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public int getUv() {
		return versionCode;
	}

	public int getV() {
		return protocolVersion;
	}

	public String getVr() {
		return versionName;
	}

	public void setActionTag(String paramString) {
		actionTag = paramString;
	}

	public void setAdtype(int paramInt) {
		adType = paramInt;
	}

	public void setAid(String paramString) {
		appId = paramString;
	}

	public void setBk(int paramInt) {
		bucket = paramInt;
	}

	public void setClickList(List paramList) {
		clickList = paramList;
	}

	public void setCn(String paramString) {
		country = paramString;
	}

	public void setDev(String paramString) {
		device = paramString;
	}

	public void setImpList(List paramList) {
		impList = paramList;
	}

	public void setLc(String paramString) {
		locale = paramString;
	}

	public void setMacid(String paramString) {
		macId = paramString;
	}

	public void setNid(String paramString) {
		nid = paramString;
	}

	/**
	 * The map is stored by reference, not copied.
	 */
	public void setNidAndType(LinkedHashMap paramLinkedHashMap) {
		nidAndType = paramLinkedHashMap;
	}

	public void setS2sKey(String paramString) {
		s2sKey = paramString;
	}

	public void setS2sSid(String paramString) {
		s2sSid = paramString;
	}

	public void setS2sType(String paramString) {
		s2sType = paramString;
	}

	public void setThirdDomain(String paramString) {
		thirdDomain = paramString;
	}

	public void setType(String paramString) {
		type = paramString;
	}

	public void setUuid(String paramString) {
		uuid = paramString;
	}

	public void setUv(int paramInt) {
		versionCode = paramInt;
	}

	public void setV(int paramInt) {
		protocolVersion = paramInt;
	}

	public void setVr(String paramString) {
		versionName = paramString;
	}
}
