package com.game.platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by name (see README): the stand-in server, then Robolectric makes the Application
 * and launches AppActivity, then this plays Lua for a visitor login and prints what Lua received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        GameSession.start();
        // Login flag 99 on handle 1; the raw answer is printed, "function 1: " prefix included.
        System.out.println("Lua received: " + GameSession.luaAnswer(() -> PlatformHuaqing.login(1, 99)));
    }
}
