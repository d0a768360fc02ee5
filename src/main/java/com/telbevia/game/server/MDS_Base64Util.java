/*
 * Encodes bytes as standard padded Base64 text with java.util.Base64.
 */
package com.telbevia.game.server;

import java.util.Base64;

public class MDS_Base64Util {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
