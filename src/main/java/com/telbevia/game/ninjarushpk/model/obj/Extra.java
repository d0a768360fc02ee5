package com.telbevia.game.ninjarushpk.model.obj;

public class Extra {
	public String timestamp;
	/** Crash logging on. */
	public boolean cl;
	/** A download asks for confirmation first. */
	public boolean dl;
}
