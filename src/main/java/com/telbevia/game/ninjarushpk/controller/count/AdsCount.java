/*
 * Holds the fields of one ad counting record: slot, platform and adapter ids, an action tag,
 * impression and click lists, device and user ids, locale, country, version numbers, a bucket, the
 * ad type, a map from nid to type, and server-to-server settings. The Context constructor fills
 * the device and version fields, and the rest are set through setters. clone copies every field by
 * setter into an instance made with the no-argument constructor.
 */
package com.telbevia.game.ninjarushpk.controller.count;

import android.content.Context;
import android.os.Build;

import com.telbevia.game.ninjarushpk.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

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
	 * Leaves every field null or zero, including nidAndType; clone relies on this and then sets
	 * each field itself.
	 */
	public AdsCount() {
	}

	public AdsCount(Context context) {
		// Only this constructor creates the map, so an instance from the no-argument constructor
		// has none until setNidAndType is called.
		nidAndType = new LinkedHashMap();
		bucket = 0;
		uuid = GetUserInfo.getDeviceID(context);
		macId = GetUserInfo.getIDByMAC(context);
		// The model name is stored URL-encoded, e.g. a space becomes "+".
		device = URLEncoder.encode(Build.MODEL);
		versionCode = GetUserInfo.getVersionCode(context);
		// Both values are fixed in code here, unlike versionCode, which is read through
		// GetUserInfo.
		versionName = "1.5.1";
		protocolVersion = 325;
	}

	/**
	 * Builds the copy with setters instead of super.clone, so the class need not implement
	 * Cloneable. The map and both lists are the same objects in the copy, so a change made through
	 * one instance shows in the other.
	 */
	@Override
	public AdsCount clone() {
		AdsCount copy = new AdsCount();
		copy.setAdtype(adType);
		copy.setAid(appId);
		copy.setBk(bucket);
		copy.setCn(country);
		copy.setDev(device);
		copy.setLc(locale);
		copy.setNidAndType(nidAndType);
		copy.setUuid(uuid);
		copy.setMacid(macId);
		copy.setUv(versionCode);
		copy.setV(protocolVersion);
		copy.setVr(versionName);
		copy.setS2sKey(s2sKey);
		copy.setS2sSid(s2sSid);
		copy.setS2sType(s2sType);
		copy.setThirdDomain(thirdDomain);
		copy.setImpList(impList);
		copy.setClickList(clickList);
		copy.setNid(nid);
		copy.setType(type);
		copy.setActionTag(actionTag);
		return copy;
	}

	public String getActionTag() {
		return actionTag;
	}

	/**
	 * Short accessor names map to fields as follows: Adtype is adType, Aid is appId, Bk is bucket,
	 * Cn is country, Dev is device, Lc is locale, Macid is macId, Uv is versionCode, V is
	 * protocolVersion and Vr is versionName.
	 */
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
	 * Declared as HashMap but holds the LinkedHashMap given to the constructor or setter, so
	 * iteration keeps insertion order.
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

	public void setActionTag(String actionTag) {
		this.actionTag = actionTag;
	}

	public void setAdtype(int adType) {
		this.adType = adType;
	}

	public void setAid(String appId) {
		this.appId = appId;
	}

	public void setBk(int bucket) {
		this.bucket = bucket;
	}

	public void setClickList(List clickList) {
		this.clickList = clickList;
	}

	public void setCn(String country) {
		this.country = country;
	}

	public void setDev(String device) {
		this.device = device;
	}

	public void setImpList(List impList) {
		this.impList = impList;
	}

	public void setLc(String locale) {
		this.locale = locale;
	}

	public void setMacid(String macId) {
		this.macId = macId;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setNidAndType(LinkedHashMap nidAndType) {
		this.nidAndType = nidAndType;
	}

	public void setS2sKey(String s2sKey) {
		this.s2sKey = s2sKey;
	}

	public void setS2sSid(String s2sSid) {
		this.s2sSid = s2sSid;
	}

	public void setS2sType(String s2sType) {
		this.s2sType = s2sType;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setUv(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setV(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public void setVr(String versionName) {
		this.versionName = versionName;
	}
}
