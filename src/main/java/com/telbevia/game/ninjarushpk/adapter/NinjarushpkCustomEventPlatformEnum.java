/*
 * Lists three custom event platform constants, numbered one to three.
 */
package com.telbevia.game.ninjarushpk.adapter;

public enum NinjarushpkCustomEventPlatformEnum {
	NinjarushpkCustomEventPlatform_1,
	NinjarushpkCustomEventPlatform_2,
	NinjarushpkCustomEventPlatform_3;
}
