package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

/**
 * The source whose chain SplashCheckTask checks.
 */
final class ConfigHolder {
	final BaseConfigSource source;

	ConfigHolder(BaseConfigSource source) {
		this.source = source;
	}
}
