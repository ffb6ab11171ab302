/*
 * Application subclass that only runs the SDK base class's startup.
 */
package com.game.platform;

import com.bribenex.sdk.FApplication;

public class Application extends FApplication{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
