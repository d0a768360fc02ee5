package com.telbevia.game.ninjarushpk.encryption;

import com.telbevia.game.ninjarushpk.util.NinjarushpkUtilTool;

public class MD5 {

	public static String MD5Encode(String text) {
		return NinjarushpkUtilTool.getMd5Hex(text);
	}
}
