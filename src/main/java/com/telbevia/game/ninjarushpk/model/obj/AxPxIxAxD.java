package com.telbevia.game.ninjarushpk.model.obj;

/**
 * One ad of the API banner, read by APIAdapter.parseAdResponse from the ad.mh reply.
 */
public class AxPxIxAxD {
	/** "sid": the ad's id, sent back with its click event. */
	public String id;
	/** "ad_text": the banner's text, also the download's title. */
	public String text;
	/** "ad_img": the banner's image address; empty for a text banner. */
	public String img;
	/** "link_url": where a tap goes. */
	public String link_Url;
	/** "apk": the address of the advertised app's APK, opened when the app to launch is missing. */
	public String apk;
	/** "ad_type". */
	public int type;
	/** "link_type": the action a tap asks for (see BannerWebViewClient). */
	public int link_Type;

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLink_Url(String link_Url) {
		this.link_Url = link_Url;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLink_Type(int link_Type) {
		this.link_Type = link_Type;
	}
}
