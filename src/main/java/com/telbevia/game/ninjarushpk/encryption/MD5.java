package com.telbevia.game.ninjarushpk.encryption;

import java.security.MessageDigest;

/**
 * MD5 for the counting signatures.
 */
public class MD5 {

	/**
	 * The 32-character lowercase hex MD5 of the UTF-8 bytes of text, or "" when it cannot be made.
	 */
	public static String MD5Encode(String text) {
		StringBuilder hex = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			return "";
		}
		return hex.toString();
	}
}
