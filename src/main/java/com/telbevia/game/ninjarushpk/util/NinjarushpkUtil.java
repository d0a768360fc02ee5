package com.telbevia.game.ninjarushpk.util;

/**
 * The launch splash's config flags, shared by the splash config sources and the splash host.
 */
public class NinjarushpkUtil {
	/**
	 * True while the splash waits on its config: a service config that comes meanwhile is held as
	 * pending. Cleared 1 s after the splash config was found on the device.
	 */
	public static volatile boolean splashWaiting = true;

	/** Whether the last splash chain found its config on the device. */
	public static boolean romConfigLoaded = false;
}
