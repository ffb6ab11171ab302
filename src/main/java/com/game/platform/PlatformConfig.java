package com.game.platform;

/**
 * The game's keys for the analytics and crash SDKs. The integrator fills these in.
 */
public class PlatformConfig {
	// true: Adjust sandbox environment, false: production
	public static final boolean adjustDebug = true;
	/**
	 * Compile-time constants are copied into the classes that read them; rebuild those after
	 * changing a value.
	 */
	public static final String adjustToken = "YOUR_ADJUST_APP_TOKEN";
	public static final String bugly_appId = "YOUR_BUGLY_APP_ID";
}
