package com.telbevia.game.server;

import java.util.Base64;

public class MDS_Base64Util {

	/**
	 * Standard Base64 with padding. The result can hold '+', '/' and '=', so callers URL-encode it.
	 */
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
