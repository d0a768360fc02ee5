package com.telbevia.game.ninjarushpk.model.obj;

/**
 * One ad network entry of a config: "rations" in the config JSON, read by AdsDataHelper.
 */
public class Ration {
	/** Network id, sent with the counts. */
	public String nid;
	/** Network type: 66 is the API banner, 81-83 the custom-event platforms. */
	public int type;
	public String name;
	/** The network's keys, a JSON object as text. */
	public String key;
	public int weight;
	/** Lower values are tried first. */
	public int priority;
	/** Request timeout in ms; 0 keeps the adapter's default. */
	public int timeOut;
	/** Stale time in ms; 0 keeps the adapter's default. */
	public int ate;
}
