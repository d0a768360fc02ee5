package com.telbevia.game.ninjarushpk.model.obj;

public class Ration {
	public String nid;
	public int type;
	public String name;
	/** The network's keys, a JSON object as text. */
	public String key;
	public int weight;
	/** Lower values are tried first. */
	public int priority;
	/** Request timeout in ms; 0 keeps the adapter's default. */
	public int timeOut;
	/** Stale time in minutes; 0 keeps the adapter's default. */
	public int ate;
}
