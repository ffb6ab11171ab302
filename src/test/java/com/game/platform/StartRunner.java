package com.game.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.backend.BackendServer;

/**
 * The start, run by name (see README): the stand-in server, then Robolectric makes the Application
 * and launches AppActivity, then this plays Lua for a visitor login and prints what Lua received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        for (int i = 0; i < 40; i++) {
            idle(); // the SDK's host choice: CDN list, ping
        }
        int received = Cocos2dxLuaJavaBridge.calls.size();
        PlatformHuaqing.login(1, 99);
        for (int i = 0; i < 200 && Cocos2dxLuaJavaBridge.calls.size() == received; i++) {
            idle();
        }
        System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.calls.subList(received, Cocos2dxLuaJavaBridge.calls.size()));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }
}
