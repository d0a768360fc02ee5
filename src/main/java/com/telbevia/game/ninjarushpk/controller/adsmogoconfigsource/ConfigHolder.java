package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

final class ConfigHolder {
	final BaseConfigSource source;

	ConfigHolder(BaseConfigSource source) {
		this.source = source;
	}
}
