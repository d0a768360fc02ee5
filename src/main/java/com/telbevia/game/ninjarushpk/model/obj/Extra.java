package com.telbevia.game.ninjarushpk.model.obj;

/**
 * The "extra" part of a config: settings that apply to all of its rations.
 */
public class Extra {
	/** Version of the config; the config service answers 304 when it is unchanged. */
	public String timestamp;
	/** Crash logging on. */
	public boolean cl;
	/** A download asks for confirmation first. */
	public boolean dl;
}
